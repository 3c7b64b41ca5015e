/*
 * Builds a creation screen for WarehouseChamber rows from two text inputs. Saving, checks and
 * messages all come from RecordCreationPanel.
 */
package inventory.module;

import javax.swing.JTextField;

import mettanet.Class.RecordCreationPanel;
import mettanet.Entity.User;

/**
 * Stands in for the program's warehouse chambers, which are not here: only
 * their creation screen, which adds a chamber with code and description.
 */
public class WHChamber extends RecordCreationPanel {

	/**
	 * @param browse
	 *            not used: only the creation screen is here
	 */
	public WHChamber(boolean browse, User user) {
		super(user, "WarehouseChamber");

		// Code is added first, so it becomes the code input: it is upper-cased, may not be blank
		// and may not match an existing row.
		addInput("Code", "Code", new JTextField(10));
		addInput("Description", "Description", new JTextField(20));
		addSaveButton();
	}
}
