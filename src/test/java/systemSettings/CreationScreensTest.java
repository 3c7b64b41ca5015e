/*
 * Tests that activating a setting without records opens the matching creation screen only for an
 * authorized user. Also tests that the StaffList, Account and WHChamber screens insert rows,
 * upper-case codes, and refuse blanks and duplicates. The screens are driven by filling their text
 * fields in layout order and clicking Save. DialogTestSupport answers the dialogs they open and
 * records every shown message in order.
 */
package systemSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import inventory.module.WHChamber;
import mettanet.Entity.User;

import org.junit.Test;

/** Activating a setting whose records don't exist yet, and the creation screens. */
public class CreationScreensTest extends DialogTestSupport {

	// types the texts into the screen's text fields in turn and clicks Save
	private static void save(Container screen, String... texts) {
		List<JTextField> fields = new ArrayList<JTextField>();
		JButton saveButton = null;
		// Components come back in the order they were added, so the texts fill the text inputs in
		// field order. Labels and combos are skipped.
		for (Component component : screen.getComponents()) {
			if (component instanceof JTextField) {
				fields.add((JTextField) component);
			} else if (component instanceof JButton) {
				saveButton = (JButton) component;
			}
		}
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		saveButton.doClick();
	}

	private void saveOnEDT(JPanel screen, String... texts) throws Exception {
		// save runs on the event thread and waits. The message dialog it opens blocks until the
		// watcher answers, so the message is recorded before the next assertion.
		onEDT(() -> save(screen, texts));
	}

	@Test
	public void activatingOpensTheCreationScreenUntilARecordExists()
			throws Exception {
		SystemOptions dialog = open("manager");
		JCheckBox activateCheckBox = get(dialog, "activateCheckBox");
		selectRow(get(dialog, "systemTable"), 0, "Inv_Chamber_Control");
		click(activateCheckBox);
		// The manager user may not open the creation screen, so activation is refused and the box
		// stays clear.
		assertEquals("You are not authorized to open the Warehouse Chamber creation screen.", lastMessage());
		assertFalse(activateCheckBox.isSelected());

		dialog = open("admin");
		activateCheckBox = get(dialog, "activateCheckBox");
		selectRow(get(dialog, "systemTable"), 0, "Inv_Chamber_Control");
		// The handler fills and saves the creation screen when its dialog appears, before the
		// support class disposes of the dialog.
		screenHandler = screen -> save((Container) screen, "c1", "Cold room");
		click(activateCheckBox);

		// The indexes count every message recorded in this test, including the refusal shown to
		// manager earlier.
		assertEquals("No WarehouseChamber record yet: create one with the corresponding menu option?", messages.get(2));
		assertEquals("Saved.", messages.get(3));
		assertEquals("Cold room", query("SELECT Description FROM warehousechamber WHERE Code = 'C1'"));
		// Saving a chamber from the prompted screen still leaves the box clear. The next click,
		// with a record present, selects it.
		assertFalse(activateCheckBox.isSelected());

		click(activateCheckBox);
		assertTrue(activateCheckBox.isSelected());
		click(get(dialog, "saveButton"));
		// Activate reads back as 1: the setting is stored as on for company HQ.
		assertEquals("1", query("SELECT Activate FROM booleansettings WHERE CompanyCode = 'HQ' AND Type = 'Inv_Chamber_Control'"));
	}

	@Test
	public void staffListAddsAStaffMemberOfTheCompany() throws Exception {
		StaffList staffList = new StaffList(false, new User("admin"), "");
		// Label and input pairs fill component indexes 0 to 5 in order, so the third input, the
		// type combo, is at 5.
		onEDT(() -> ((JComboBox<?>) staffList.getComponent(5)).setSelectedItem("DRV"));
		saveOnEDT(staffList, "dan", "Dan Driver");
		assertEquals("Saved.", lastMessage());
		assertEquals("Dan Driver HQ DRV", query("SELECT CONCAT_WS(' ', Name, CompanyCode, Type) FROM staff WHERE LoginName = 'DAN'"));

		saveOnEDT(staffList, "clerk", "Someone");
		// CLERK already exists in the sample data. The message names the upper-cased code, and the
		// existing row keeps its name.
		assertEquals("Login Name \"CLERK\" already exists.", lastMessage());
		assertEquals("Carl Clerk", query("SELECT Name FROM staff WHERE LoginName = 'CLERK'"));
	}

	@Test
	public void accountAddsACustomerOfTheCompany() throws Exception {
		Account account = new Account(true, "", false, new User("admin"));
		saveOnEDT(account, "c001", "Corner Shop");
		assertEquals("Saved.", lastMessage());
		// IfCustomer true is stored and reads back as 1.
		assertEquals("Corner Shop 1", query("SELECT CONCAT_WS(' ', Name, IfCustomer) FROM account WHERE CompanyCode = 'HQ' AND Code = 'C001'"));

		saveOnEDT(account, "sup01", "Other");
		// SUP01 already exists for HQ, so only C001 was added and the count stays at 2.
		assertEquals("Code \"SUP01\" already exists.", lastMessage());
		assertEquals(2, Integer.parseInt(query("SELECT COUNT(*) FROM account")));
	}

	@Test
	public void warehouseChamberRefusesABlankCode() throws Exception {
		WHChamber chamber = new WHChamber(false, new User("admin"));
		// A single space trims to empty and is refused before any query, so no row is added.
		saveOnEDT(chamber, " ", "Nowhere");
		assertEquals("Code may not be blank.", lastMessage());
		assertEquals("0", query("SELECT COUNT(*) FROM warehousechamber"));

		saveOnEDT(chamber, "a2", "Aisle 2");
		assertEquals("Aisle 2", query("SELECT Description FROM warehousechamber WHERE Code = 'A2'"));
	}
}
