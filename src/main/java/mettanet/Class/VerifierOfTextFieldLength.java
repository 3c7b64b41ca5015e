/*
 * Checks a text field's content when the user leaves the field. verify answers silently.
 * shouldYieldFocus shows the refusal and returns false so focus stays. Both go through getRefusal,
 * which subclasses override with their own rule. Messages come from the ErrorFile bundle in the
 * user's locale.
 */
package mettanet.Class;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import mettanet.Entity.User;

/**
 * Refuses a blank text unless allowBlank, and a text longer than the field's
 * columns; a refusal tells the user why and keeps the focus in the field.
 */
public class VerifierOfTextFieldLength extends InputVerifier {
	private boolean allowBlank;
	private User curUser;

	public VerifierOfTextFieldLength(boolean allowBlank, User user) {
		this.allowBlank = allowBlank;
		this.curUser = user;
	}

	// why the text is refused, null when it passes
	protected String getRefusal(JTextField field) {
		String text = field.getText();
		// Whitespace alone counts as blank, so "   " is refused unless allowBlank.
		if (!allowBlank && text.trim().equals("")) {
			return getErrorMessages().getString("TextNotBlank");
		}
		// The field's column count is the maximum length, and a field made with 0 columns has no
		// limit. Example: 10 columns and 12 characters give TextTooLong with 10 and 12.
		if (field.getColumns() > 0 && text.length() > field.getColumns()) {
			return MessageFormat.format(getErrorMessages().getString(
					"TextTooLong"), field.getColumns(), text.length());
		}
		return null;
	}

	protected ResourceBundle getErrorMessages() {
		// The bundle is fetched for each refusal, so a later change to the user's locale is picked
		// up.
		return ResourceBundle.getBundle("ErrorFile", curUser.getLocale());
	}

	public boolean verify(JComponent input) {
		// The verifier must be installed on a JTextField, or the cast throws.
		return getRefusal((JTextField) input) == null;
	}

	public boolean shouldYieldFocus(JComponent input) {
		String refusal = getRefusal((JTextField) input);
		if (refusal != null) {
			JOptionPane.showMessageDialog(input, refusal);
		}
		return refusal == null;
	}
}
