/*
 * Tests for opening the SystemOptions dialog against the test database: the rows and values its
 * tabs load, and the SQL condition text built by Check.mergeConditionsByGivenLastOperator. They
 * also cover how User resolves a locale and how Security and the system row's AccessByMenuOption
 * decide who may use the SystemSettings tab. Each test opens a dialog for a login name, reads its
 * components by field name, and can change table rows through execute before checking the outcome
 * with query.
 */
package systemSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import mettanet.Class.Check;
import mettanet.Entity.Security;
import mettanet.Entity.User;

import org.junit.Test;

/** Opening the dialog: the start's user, the tabs' contents and who gets the SystemSettings tab. */
public class SystemOptionsTest extends DialogTestSupport {

	@Test
	public void opensWithTabsFilledFromTheDatabase() throws Exception {
		SystemOptions dialog = open("admin");
		JTable systemTable = get(dialog, "systemTable");
		JTable autoNumberTable = get(dialog, "autoNumberTable");

		assertEquals(9, systemTable.getRowCount());
		assertEquals("Inv_Adj_AutoOrd", systemTable.getValueAt(1, 0));
		assertEquals("Stock adjustment auto numbering", systemTable
				.getValueAt(1, 1));
		assertEquals("AJ", systemTable.getValueAt(1, 2));
		// getValueAt(0, 3) is compared with the int 501, which autoboxes to Integer, so the model
		// must hold an Integer in that column and not the text "501".
		assertEquals(3, autoNumberTable.getRowCount());
		assertEquals("Purchase Order", autoNumberTable.getValueAt(0, 1));
		assertEquals(501, autoNumberTable.getValueAt(0, 3));
		assertEquals("Harbour Trading Head Office", ((JLabel) get(dialog,
				"companyName")).getText());
		assertEquals("6", ((JFormattedTextField) get(dialog,
				"minPasswordLengthText")).getText());
		assertEquals("5", ((JFormattedTextField) get(dialog,
				"loginAttempsText")).getText());
		assertEquals("Administrator", ((JLabel) get(dialog,
				"securityLevelDescription")).getText());
	}

	@Test
	public void mergedConditionsEscapeTheirValues() throws Exception {
		// In Java source the four backslashes are two in the SQL text, which MySQL's default
		// escaping reads as one, and '' stores a single quote. The stored name therefore equals
		// the Java string on the next line.
		execute("INSERT INTO company (Code, Name) VALUES ('Q1', 'O''Brien \\\\ Sons')");
		ArrayList<String> fields = new ArrayList<String>(Arrays.asList("Name", "Code"));
		ArrayList<Object> values = new ArrayList<Object>(Arrays.asList("O'Brien \\ Sons", "Q"));
		// With ">" as the last operator the Code condition becomes Code > 'Q', which 'Q1'
		// satisfies. With "" the last comparison is "=", so Code = 'Q' matches nothing and query
		// returns null. The third check shows that "" yields "=" and that true is written as 1.
		assertEquals("Q1", query("SELECT Code FROM company WHERE "
				+ Check.mergeConditionsByGivenLastOperator(fields, values, ">")));
		assertNull(query("SELECT Code FROM company WHERE "
				+ Check.mergeConditionsByGivenLastOperator(fields, values, "")));
		assertEquals("`IfCustomer` = 1", Check.mergeConditionsByGivenLastOperator(
				new ArrayList<String>(Arrays.asList("IfCustomer")),
				new ArrayList<Object>(Arrays.asList(true)), ""));
	}

	@Test
	public void startTakesTheLocaleFromPreferencesThenStaffThenSystem()
			throws Exception {
		User manager = new User("manager");
		assertEquals("HQ", manager.getCompanyCode());
		assertEquals("1", manager.getSecurityLevel());
		assertTrue(manager.isOperator());
		// With no stored preference, manager resolves to zh_HK and branch to en_US.
		assertEquals(new Locale("zh", "HK"), manager.getLocale());
		assertEquals(Locale.US, new User("branch").getLocale());

		// The node is keyed by the lowercase name, yet "MANAGER" finds it, so the login name is
		// lowercased before the lookup. The lowercase "cn" still equals Locale.CHINA because
		// Locale uppercases the country.
		Preferences node = Preferences.userRoot().node("manager");
		node.put("language", "zh");
		node.put("country", "cn");
		assertEquals(Locale.CHINA, new User("MANAGER").getLocale());
	}

	@Test
	public void onlyAllowedUsersGetTheSystemSettingsTab() throws Exception {
		assertAllowed("admin", true);
		assertAllowed("manager", true);
		assertAllowed("clerk", false);
		assertAllowed("viewer", false);

		// Turning on AccessByMenuOption lets clerk reach the tab, while viewer stays locked out
		// under both modes.
		execute("UPDATE system SET AccessByMenuOption = 1");
		assertAllowed("clerk", true);
		assertAllowed("viewer", false);
	}

	/**
	 * The enabled state of tab index 1 and three of its controls must all follow the same flag.
	 * The login name is the assertion message, so a failure shows which user broke it.
	 */
	private void assertAllowed(String loginName, boolean allowed)
			throws Exception {
		SystemOptions dialog = open(loginName);
		JTabbedPane tabbedPane = get(dialog, "tabbedPane");
		assertEquals(loginName, allowed, tabbedPane.isEnabledAt(1));
		assertEquals(allowed, ((JTextField) get(dialog, "loginNameText"))
				.isVisible());
		assertEquals(allowed, ((JButton) get(dialog,
				"updateCurAutoNumberButton")).isVisible());
		assertEquals(allowed, ((JFormattedTextField) get(dialog,
				"curNumberText")).isEnabled());
	}

	@Test
	public void allowUseOptionWeighsLevelAndOperatorRight() {
		User manager = new User("manager");
		// manager has level "1" and is an operator. He passes at level "1" with the flag and at
		// "5" without it, but fails at "0" and when the level is null. viewer fails at "2" with
		// the flag.
		assertTrue(Security.allowUseOption(manager, "1", true));
		assertTrue(Security.allowUseOption(manager, "5", false));
		assertFalse(Security.allowUseOption(manager, "0", false));
		assertFalse(Security.allowUseOption(new User("viewer"), "2", true));
		assertFalse(Security.allowUseOption(manager, null, false));
	}

	@Test
	public void checkIfUserCanAccessOptionFollowsTheSystemsAccessType()
			throws Exception {
		User clerk = new User("clerk");
		assertTrue(Security.checkIfUserCanAccessOption(new User("admin"),
				"WarehousePartition"));
		assertFalse(Security.checkIfUserCanAccessOption(clerk, "StaffList"));
		assertTrue(Security.checkIfUserCanAccessOption(clerk, "CustomerMaster"));
		assertFalse(Security.checkIfUserCanAccessOption(clerk, "NoSuchScreen"));

		// Under menu-option access the answer flips for clerk: StaffList is now allowed and
		// WarehousePartition refused.
		execute("UPDATE system SET AccessByMenuOption = 1");
		assertTrue(Security.checkIfUserCanAccessOption(clerk, "StaffList"));
		assertFalse(Security.checkIfUserCanAccessOption(clerk,
				"WarehousePartition"));
		assertFalse(Security.checkIfUserCanAccessOption(new User("viewer"),
				"StaffList"));
	}
}
