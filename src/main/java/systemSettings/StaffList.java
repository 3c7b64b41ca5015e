/*
 * Builds the staff creation screen with login name, name and a type chosen from TypeList, plus the
 * user's company as a fixed value. LoginName is the first input and CompanyCode comes after it, so
 * the duplicate check looks at the login name across all companies.
 */
package systemSettings;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import mettanet.Class.Check;
import mettanet.Class.RecordCreationPanel;
import mettanet.Entity.User;

/**
 * Stands in for the program's staff list, which is not here: only its creation
 * screen, which adds a staff member of the user's company with login name, name
 * and staff type.
 */
public class StaffList extends RecordCreationPanel {

	/**
	 * @param browse
	 *            not used: only the creation screen is here
	 * @param loginName
	 *            the login name to start with
	 */
	public StaffList(boolean browse, User user, String loginName) {
		super(user, "Staff");

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();
		// These conditions pick the TypeList rows whose Category is StaffType, ordered by Type.
		fields.add("Category");
		values.add("StaffType");

		addInput("LoginName", "LoginName", new JTextField(loginName, 10));
		addInput("Name", "Name", new JTextField(20));
		// The combo's items are read once, when the screen is built, so TypeList rows added later
		// don't appear.
		addInput("Type", "StaffType", new JComboBox<String>(Check
				.getComboValues("TypeList", "Type", "Type", fields, values,
						false)));
		addValue("CompanyCode", curUser.getCompanyCode());
		addSaveButton();
	}
}
