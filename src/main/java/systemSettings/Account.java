/*
 * Builds the account creation screen. CompanyCode is fixed to the user's company and comes before
 * the Code input, so the duplicate check is per company. IfCustomer stores the customer flag.
 */
package systemSettings;

import javax.swing.JTextField;

import mettanet.Class.RecordCreationPanel;
import mettanet.Entity.User;

/**
 * Stands in for the program's account master, which is not here: only its
 * creation screen, which adds an account of the user's company with code and
 * name, as a customer where customer is true.
 */
public class Account extends RecordCreationPanel {

	/**
	 * @param code
	 *            the code to start with
	 * @param browse
	 *            not used: only the creation screen is here
	 */
	public Account(boolean customer, String code, boolean browse, User user) {
		super(user, "Account");

		addValue("CompanyCode", curUser.getCompanyCode());
		addInput("Code", "Code", new JTextField(code, 10));
		addInput("Name", "Name", new JTextField(20));
		// Added after the inputs, so it takes no part in the duplicate check.
		addValue("IfCustomer", customer);
		addSaveButton();
	}
}
