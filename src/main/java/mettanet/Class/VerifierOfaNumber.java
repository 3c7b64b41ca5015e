/*
 * Replaces the parent's length rule with a whole-number range check and keeps the parent's focus
 * and message handling.
 */
package mettanet.Class;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

import mettanet.Entity.User;

/** Refuses anything but a whole number from min to max. */
public class VerifierOfaNumber extends VerifierOfTextFieldLength {
	private int min;
	private int max;

	public VerifierOfaNumber(int min, int max, User user) {
		super(false, user);
		this.min = min;
		this.max = max;
	}

	protected String getRefusal(JTextField field) {
		String text = field.getText().trim();
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getIntegerInstance().parse(text, position);
		// The whole trimmed text must parse: "12a" stops at position 2 and is refused, and empty
		// text parses to null. The default locale's integer format accepts grouping, so "1,000"
		// reads as 1000.
		if (number == null || position.getIndex() < text.length()
				|| number.longValue() < min || number.longValue() > max) {
			return MessageFormat.format(getErrorMessages().getString(
					"NumberOutOfRange"), text, min, max);
		}
		return null;
	}
}
