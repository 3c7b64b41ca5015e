/*
 * Tests for the User tab. They cover switching the current locale, enabling or disabling another
 * user's staff row, and changing passwords. Helpers type a login name and fire the dialog's own
 * focus-lost handling, or fill the three password fields and press Change Password, returning the
 * message shown. The assertions check labels, the staff table and Preferences, and the order in
 * which password rules refuse input.
 */
package systemSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import mettanet.Entity.User;

import org.junit.Test;

/** The User tab: switching the locale, enabling a user, changing a password. */
public class UserTabTest extends DialogTestSupport {

	@Test
	public void switchingTheLocaleRelabelsAndSavesIt() throws Exception {
		SystemOptions dialog = open("admin");
		JComboBox<?> curLocaleCombo = get(dialog, "curLocaleCombo");
		JLabel curLocaleDescription = get(dialog, "curLocaleDescription");
		JTextField primaryLocaleText = get(dialog, "primaryLocaleText");

		// Choosing China relabels both descriptions in Chinese and stores the language under the
		// "admin" Preferences node. A new User then resolves that locale, and the dialog reports
		// RET_OK.
		onEDT(() -> curLocaleCombo.setSelectedItem(Locale.CHINA));
		assertEquals("中文 (中国)", curLocaleDescription.getText());
		assertEquals("英语 (美国)", primaryLocaleText.getText());
		assertEquals("zh", Preferences.userRoot().node("admin").get(
				"language", ""));
		assertEquals(SystemOptions.RET_OK, dialog.getReturnStatus());
		assertEquals(Locale.CHINA, dialog.getCurLocale());
		assertEquals(Locale.CHINA, new User("admin").getLocale());

		onEDT(() -> curLocaleCombo.setSelectedItem(Locale.US));
		assertEquals("English (United States)", curLocaleDescription
				.getText());
		assertEquals("English (United States)", primaryLocaleText.getText());
		assertEquals(Locale.US, new User("admin").getLocale());
	}

	/**
	 * The field never really loses focus in a test, so focusLost is called directly. Only
	 * listeners whose class is in the systemSettings package are called, which skips Swing's own
	 * focus listeners.
	 */
	private void typeLoginName(SystemOptions dialog, String loginName)
			throws Exception {
		JTextField loginNameText = get(dialog, "loginNameText");
		onEDT(() -> {
			loginNameText.setText(loginName);
			for (FocusListener listener : loginNameText.getFocusListeners()) {
				if (listener.getClass().getName().startsWith("systemSettings")) {
					listener.focusLost(new FocusEvent(loginNameText,
							FocusEvent.FOCUS_LOST));
				}
			}
		});
	}

	@Test
	public void enablingAnotherUserSetsHisStaffRow() throws Exception {
		SystemOptions dialog = open("admin");
		JCheckBox enableUserCheckBox = get(dialog, "enableUserCheckBox");

		// viewer starts enabled. Each click flips the Enable column in his staff row, where the
		// login name is stored uppercase.
		typeLoginName(dialog, "viewer");
		assertTrue(enableUserCheckBox.isSelected());
		click(enableUserCheckBox);
		assertEquals("0", query("SELECT Enable FROM staff WHERE LoginName = 'VIEWER'"));
		assertEquals("Saved.", lastMessage());
		click(enableUserCheckBox);
		assertEquals("1", query("SELECT Enable FROM staff WHERE LoginName = 'VIEWER'"));

		// For an unknown login the box starts unchecked, the click is refused, and the box stays
		// unchecked.
		typeLoginName(dialog, "nobody");
		assertFalse(enableUserCheckBox.isSelected());
		click(enableUserCheckBox);
		assertEquals("Login Name \"NOBODY\" does not exist.", lastMessage());
		assertFalse(enableUserCheckBox.isSelected());

		// Toggling one's own login is refused, and the box returns to checked.
		typeLoginName(dialog, "admin");
		click(enableUserCheckBox);
		assertEquals("You cannot enable or disable your own login.",
				lastMessage());
		assertTrue(enableUserCheckBox.isSelected());
	}

	/**
	 * Fills the three password fields on the EDT, then clicks the button and returns the resulting
	 * message.
	 */
	private String changePassword(SystemOptions dialog, String current,
			String newPassword, String verify) throws Exception {
		onEDT(() -> {
			try {
				((JPasswordField) get(dialog, "curPasswordField")).setText(current);
				((JPasswordField) get(dialog, "newPasswordField")).setText(newPassword);
				((JPasswordField) get(dialog, "verifyPasswordField")).setText(verify);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		click(get(dialog, "changePasswordButton"));
		return lastMessage();
	}

	@Test
	public void changingPasswordsStoresThemInBase64() throws Exception {
		SystemOptions dialog = open("admin");
		assertEquals("Saved.", changePassword(dialog, "admin123", "secret77",
				"secret77"));
		// The stored value is the Base64 text of the new password.
		assertEquals("c2VjcmV0Nzc=", query("SELECT Password FROM staff WHERE LoginName = 'ADMIN'"));

		typeLoginName(dialog, "clerk");
		// For another user the label asks for ADMIN's current password. That is why the admin's
		// new password "secret77" is given when changing clerk's password.
		assertEquals("ADMIN Current Password", ((JLabel) get(dialog,
				"curPasswordLabel")).getText());
		assertEquals("Saved.", changePassword(dialog, "secret77", "clerk777",
				"clerk777"));
		assertEquals("Y2xlcms3Nzc=", query("SELECT Password FROM staff WHERE LoginName = 'CLERK'"));
	}

	@Test
	public void passwordRulesRefuseInTheirOrder() throws Exception {
		SystemOptions dialog = open("manager");
		// The rules are checked in order, so each later message appears only once the earlier
		// rules pass. The current password is case-sensitive, and so is the verify comparison.
		// "Password" is refused whatever its case, and 4 characters fall below the minimum of 6.
		assertEquals("The Current Password is wrong.", changePassword(dialog,
				"wrong", "abcdefg", "abcdefg"));
		assertEquals("The Current Password is wrong.", changePassword(dialog,
				"MANAGER123", "abcdefg", "abcdefg"));
		assertEquals("New Password and Verify Password differ.",
				changePassword(dialog, "manager123", "abcdefg", "abcdefh"));
		assertEquals("New Password and Verify Password differ.",
				changePassword(dialog, "manager123", "abcdefg", "ABCDEFG"));
		assertEquals("New Password must differ from Current Password.",
				changePassword(dialog, "manager123", "manager123",
						"manager123"));
		assertEquals("New Password may not be \"password\".", changePassword(
				dialog, "manager123", "Password", "Password"));
		assertEquals("New Password has 4 characters; at least 6 are needed.",
				changePassword(dialog, "manager123", "abcd", "abcd"));
		// After all these refusals the stored value is still the one checked here, so no refused
		// attempt wrote to staff.
		assertEquals("bWFuYWdlcjEyMw==", query("SELECT Password FROM staff WHERE LoginName = 'MANAGER'"));

		typeLoginName(dialog, "nobody");
		// An unknown login name is refused even when the current password is right.
		assertEquals("Login Name \"NOBODY\" does not exist.", changePassword(
				dialog, "manager123", "abcdefg", "abcdefg"));

		// The field's verifier refuses empty text and 16 characters, and it accepts "abc".
		JPasswordField curPasswordField = get(dialog, "curPasswordField");
		curPasswordField.setText("");
		assertFalse(curPasswordField.getInputVerifier().verify(curPasswordField));
		curPasswordField.setText("abcdefghijklmnop");
		assertFalse(curPasswordField.getInputVerifier().verify(curPasswordField));
		curPasswordField.setText("abc");
		assertTrue(curPasswordField.getInputVerifier().verify(curPasswordField));
	}
}
