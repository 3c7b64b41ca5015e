/*
 * Moves keyboard focus to the next component after the one that fired the action, as a text field
 * does on Enter. The event's source must be a Component, or the cast throws.
 */
package mettanet.Class;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action of a text field: Enter moves the focus to the next field. */
public class EnterForNextFocus extends AbstractAction {

	public void actionPerformed(ActionEvent event) {
		((Component) event.getSource()).transferFocus();
	}
}
