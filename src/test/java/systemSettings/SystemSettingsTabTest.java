/*
 * Tests for the SystemSettings tab. They cover sorting the settings table by its headers, filling
 * the edit fields from a selected row, saving one setting and refusing a duplicate prefix. They
 * also save the system-wide row, including the first insert into an empty system table, and check
 * the bounds of VerifierOfaNumber. Component changes run on the EDT through onEDT, and results are
 * checked both in the components and in the database rows.
 */
package systemSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import mettanet.Class.VerifierOfaNumber;
import mettanet.Entity.User;

import org.junit.Test;

/** The SystemSettings tab: the settings list, saving a setting, saving the system-wide settings. */
public class SystemSettingsTabTest extends DialogTestSupport {

	/**
	 * Dispatches a synthetic single left click on the header. The point sits two pixels inside the
	 * column's header rectangle, so it lands inside that column and not on its border with the
	 * previous one.
	 */
	private static void clickHeader(JTable table, int column) throws Exception {
		onEDT(() -> {
			JTableHeader header = table.getTableHeader();
			Rectangle rect = header.getHeaderRect(column);
			header.dispatchEvent(new MouseEvent(header,
					MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
					rect.x + 2, rect.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	public void clickingAHeaderSortsUpThenDown() throws Exception {
		JTable systemTable = get(open("admin"), "systemTable");
		// The first click sorts column 2 ascending, so the empty prefix comes first and "UP" last
		// of the 9 rows. The second click reverses the order, and "UP" still has its own
		// description, showing that whole rows move together.
		clickHeader(systemTable, 2);
		assertEquals("", systemTable.getValueAt(0, 2));
		assertEquals("UP", systemTable.getValueAt(8, 2));
		clickHeader(systemTable, 2);
		assertEquals("UP", systemTable.getValueAt(0, 2));
		assertEquals("Unpacking auto numbering", systemTable.getValueAt(0, 1));
	}

	@Test
	public void selectingARowShowsItsFields() throws Exception {
		SystemOptions dialog = open("admin");
		JTable systemTable = get(dialog, "systemTable");
		JCheckBox activateCheckBox = get(dialog, "activateCheckBox");
		JTextField systemPrefixText = get(dialog, "systemPrefixText");
		JComboBox<?> systemPrefixCombo = get(dialog, "systemPrefixCombo");

		selectRow(systemTable, 0, "Inv_Trf_AutoOrd");
		assertEquals("Stock transfer auto numbering", ((JTextField) get(
				dialog, "systemTypeText")).getText());
		// Auto-numbering rows show a free-text prefix with Activate disabled. SO_Delivery_Driver
		// shows a combo of 3 prefixes with Activate enabled. Allow_Negative_Stock shows neither
		// prefix control.
		assertFalse(activateCheckBox.isEnabled());
		assertTrue(systemPrefixText.isVisible());
		assertEquals("TR", systemPrefixText.getText());
		assertEquals("Stock transfers", ((JTextField) get(dialog, "remarkText"))
				.getText());

		selectRow(systemTable, 0, "SO_Delivery_Driver");
		assertTrue(activateCheckBox.isEnabled());
		assertFalse(systemPrefixText.isVisible());
		assertTrue(systemPrefixCombo.isVisible());
		assertEquals(3, systemPrefixCombo.getItemCount());
		assertEquals("DRV", systemPrefixCombo.getSelectedItem());
		assertEquals("Driver", ((JLabel) get(dialog, "systemPrefixDescription"))
				.getText());

		selectRow(systemTable, 0, "Allow_Negative_Stock");
		assertEquals("Allow_Negative_Stock", systemTable.getValueAt(
				systemTable.getSelectedRow(), 1));
		assertFalse(systemPrefixText.isVisible());
		assertFalse(systemPrefixCombo.isVisible());
	}

	@Test
	public void savingASettingWritesItsRow() throws Exception {
		SystemOptions dialog = open("admin");
		JTable systemTable = get(dialog, "systemTable");
		selectRow(systemTable, 0, "SO_AutoOrd");
		((JTextField) get(dialog, "systemPrefixText")).setText("sx");
		((JTextField) get(dialog, "remarkText")).setText("Orders of shops");
		// Clicking toggles Activate. The saved value of 0 below shows this row was active before.
		click(get(dialog, "activateCheckBox"));
		click(get(dialog, "saveButton"));

		assertEquals("Saved.", lastMessage());
		// The lowercase "sx" is stored as "SX". UpdateBy holds the uppercased login, and
		// UpdateTime is set.
		assertEquals("SX", query("SELECT Prefix FROM booleansettings WHERE CompanyCode = 'HQ' AND Type = 'SO_AutoOrd'"));
		assertEquals("0", query("SELECT Activate FROM booleansettings WHERE CompanyCode = 'HQ' AND Type = 'SO_AutoOrd'"));
		assertEquals("Orders of shops", query("SELECT Remark FROM booleansettings WHERE CompanyCode = 'HQ' AND Type = 'SO_AutoOrd'"));
		assertEquals("ADMIN", query("SELECT UpdateBy FROM booleansettings WHERE UpdateTime IS NOT NULL AND Type = 'SO_AutoOrd'"));
		assertEquals("SX", systemTable.getValueAt(systemTable.getSelectedRow(), 2));
		// Column 3 holds a Boolean, and the selected table row is refreshed from the saved values.
		assertEquals(false, systemTable.getValueAt(systemTable.getSelectedRow(), 3));
	}

	@Test
	public void aPrefixOfAnotherRowIsRefused() throws Exception {
		SystemOptions dialog = open("admin");
		selectRow(get(dialog, "systemTable"), 0, "SO_AutoOrd");
		((JTextField) get(dialog, "systemPrefixText")).setText("tr");
		click(get(dialog, "activateCheckBox"));
		click(get(dialog, "saveButton"));

		assertEquals("Prefix TR is already used by Stock transfer auto numbering.", lastMessage());
		assertEquals("SO", query("SELECT Prefix FROM booleansettings WHERE CompanyCode = 'HQ' AND Type = 'SO_AutoOrd'"));
	}

	@Test
	public void savingTheSystemWideSettingsUpdatesTheSystemRow()
			throws Exception {
		SystemOptions dialog = open("admin");
		// The try/catch rethrows as unchecked because the lambda body cannot throw the checked
		// exception that get declares.
		onEDT(() -> {
			try {
				((JComboBox<?>) get(dialog, "systemDefaultLocaleCombo")).setSelectedItem(new Locale("zh", "HK"));
				((JComboBox<?>) get(dialog, "systemPrimaryCompanyCombo")).setSelectedItem("BR");
				((JFormattedTextField) get(dialog, "minPasswordLengthText")).setText("8");
				((JFormattedTextField) get(dialog, "loginAttempsText")).setText("0");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Both labels follow their combos: the locale is described by its English display name,
		// and the company name follows the primary company code.
		assertEquals("Chinese (Hong Kong SAR China)", ((JLabel) get(dialog, "systemDefaultLocaleDescription")).getText());
		assertEquals("Harbour Trading Branch", ((JLabel) get(dialog, "companyName")).getText());
		click(get(dialog, "allowPrintScreenCheckBox"));
		click(get(dialog, "accessByMenuOptionCheckBox"));
		click(get(dialog, "saveButton"));

		assertEquals("Saved.", lastMessage());
		// CONCAT_WS folds every saved column into one string. COUNT(*) over rows with UpdateTime
		// set must be 1, so exactly one row was written. The two clicked checkboxes are stored as
		// 1, and a LoginAttemps of 0 is accepted.
		assertEquals("zh HK BR 8 0 1 1 ADMIN 1", query("SELECT CONCAT_WS(' ', `DefaultLocale-Language`, `DefaultLocale-Country`, PrimaryCompany, "
				+ "MinPasswordLength, LoginAttemps, AllowPrintScreen, AccessByMenuOption, UpdateBy, COUNT(*)) FROM system WHERE UpdateTime IS NOT NULL"));
	}

	@Test
	public void anEmptySystemTableGetsItsRowInserted() throws Exception {
		// With no system row, the dialog shows a prompt, and Save inserts a row with the defaults
		// en US, 6 and 5.
		execute("DELETE FROM system");
		SystemOptions dialog = open("admin");
		assertEquals("No System record yet: create one with Save?", ((JLabel) get(dialog, "systemDefaultLocaleDescription")).getText());
		click(get(dialog, "saveButton"));

		assertEquals("Saved.", lastMessage());
		assertEquals("en US 6 5 1", query("SELECT CONCAT_WS(' ', `DefaultLocale-Language`, `DefaultLocale-Country`, "
				+ "MinPasswordLength, LoginAttemps, COUNT(*)) FROM system"));
	}

	@Test
	public void numberVerifierKeepsToItsBounds() throws Exception {
		JFormattedTextField minPasswordLengthText = get(open("admin"), "minPasswordLengthText");
		// Bounds 3 and 15 are inclusive. Empty text, letters, trailing characters and decimals are
		// refused, along with values outside the bounds. The field's own installed verifier also
		// refuses "2".
		VerifierOfaNumber verifier = new VerifierOfaNumber(3, 15, new User("admin"));
		String[] refused = { "2", "16", "", "abc", "4x", "3.5" };
		for (String text : refused) {
			minPasswordLengthText.setText(text);
			assertFalse(text, verifier.verify(minPasswordLengthText));
		}
		minPasswordLengthText.setText("3");
		assertTrue(verifier.verify(minPasswordLengthText));
		minPasswordLengthText.setText("15");
		assertTrue(verifier.verify(minPasswordLengthText));
		minPasswordLengthText.setText("2");
		assertFalse(minPasswordLengthText.getInputVerifier().verify(minPasswordLengthText));
	}
}
