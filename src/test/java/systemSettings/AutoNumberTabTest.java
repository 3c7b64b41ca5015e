/*
 * Tests the Auto Numbering tab of SystemOptions through its private components, which
 * DialogTestSupport reaches by field name. An update must ask for confirmation, then write the new
 * current number to autonumber and to the table. A No answer must leave the stored number
 * unchanged. A company without number rows must get disabled controls.
 */
package systemSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

/** The Auto Numbering tab: setting the current number of a document type. */
public class AutoNumberTabTest extends DialogTestSupport {

	private static void typeNumber(JFormattedTextField curNumberText,
			String number) throws Exception {
		// After setting the text, each key listener is called with a synthetic typed key, so code
		// that reacts to typing runs as it would for the user.
		onEDT(() -> {
			curNumberText.setText(number);
			for (KeyListener listener : curNumberText.getKeyListeners()) {
				listener.keyTyped(new KeyEvent(curNumberText,
						KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '0'));
			}
		});
	}

	@Test
	public void updatingTheCurrentNumberAfterConfirmation() throws Exception {
		SystemOptions dialog = open("admin");
		JTable autoNumberTable = get(dialog, "autoNumberTable");
		JFormattedTextField curNumberText = get(dialog, "curNumberText");
		JButton updateButton = get(dialog, "updateCurAutoNumberButton");

		selectRow(autoNumberTable, 0, "SalesOrder");
		// Commas are stripped because the formatted field may show grouping, as in 1,001.
		assertEquals("1001", curNumberText.getText().replace(",", ""));
		typeNumber(curNumberText, "2000");
		click(updateButton);
		// The first recorded message is the confirmation, which the support class answers with
		// OK/Yes since no answer is queued.
		assertEquals("Update the current number? The next document will be numbered from it.", messages.get(0));
		assertEquals("Saved.", lastMessage());
		assertEquals("2000", query("SELECT CurNumber FROM autonumber WHERE CompanyCode = 'HQ' AND Type = 'SalesOrder'"));
		// The table cell holds a number, so the expected value is the int 2000, not text.
		assertEquals(2000, autoNumberTable.getValueAt(autoNumberTable.getSelectedRow(), 3));

		selectRow(autoNumberTable, 0, "WHJnl");
		typeNumber(curNumberText, "30");
		// The queued No declines the confirmation, so the stored number stays 20 until the Yes on
		// the next click.
		answers.add(JOptionPane.NO_OPTION);
		click(updateButton);
		assertEquals("20", query("SELECT CurNumber FROM autonumber WHERE CompanyCode = 'HQ' AND Type = 'WHJnl'"));
		answers.add(JOptionPane.YES_OPTION);
		click(updateButton);
		assertEquals("30", query("SELECT CurNumber FROM autonumber WHERE CompanyCode = 'HQ' AND Type = 'WHJnl'"));

		// 0 is outside the field's accepted range, so its verifier refuses it.
		curNumberText.setText("0");
		assertFalse(curNumberText.getInputVerifier().verify(curNumberText));
	}

	@Test
	public void aCompanyWithoutNumbersCannotUpdate() throws Exception {
		SystemOptions dialog = open("branch");
		assertEquals(0, ((JTable) get(dialog, "autoNumberTable")).getRowCount());
		assertFalse(((JButton) get(dialog, "updateCurAutoNumberButton")).isEnabled());
		assertFalse(((JFormattedTextField) get(dialog, "curNumberText")).isEnabled());
	}
}
