/*
 * Lays out label and input pairs in a two-column grid. On Save it reads every input, checks the
 * first shown input as a code, and inserts one row. Subclasses call addValue and addInput in
 * column order, then addSaveButton. fields and inputs grow together, so index i of one matches
 * index i of the other and of the values built on save. Labels and messages come from resource
 * bundles in the user's locale.
 */
package mettanet.Class;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mettanet.Entity.User;

/**
 * A creation screen: a label and an input a line, and a Save button that adds
 * a row to the table. The first input is the code of the new row: it is
 * upper-cased, may not be blank, and together with the fixed values given
 * before it may not exist yet.
 */
public class RecordCreationPanel extends JPanel {
	protected User curUser;
	protected ResourceBundle displayStrings;
	protected ResourceBundle errorMessages;
	private String dbTable;
	private ArrayList<String> fields = new ArrayList<String>();
	/**
	 * Holds either an input component or a fixed value given through addValue.
	 */
	private ArrayList<Object> inputs = new ArrayList<Object>();
	private JTextField codeText;
	private JLabel codeLabel;
	private JButton saveButton = new JButton();

	public RecordCreationPanel(User user, String table) {
		// Zero rows lets the grid grow one row per label and input pair, with 5 px gaps.
		super(new GridLayout(0, 2, 5, 5));
		curUser = user;
		dbTable = table;
		displayStrings = ResourceBundle.getBundle("SystemOptionsStrings",
				curUser.getLocale());
		errorMessages = ResourceBundle.getBundle("ErrorFile", curUser
				.getLocale());
		saveButton.setText(displayStrings.getString("saveButton"));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});
	}

	// a field whose value is given, not shown
	protected void addValue(String field, Object value) {
		fields.add(field);
		inputs.add(value);
	}

	// a field shown with the label of labelKey, in a text field or a combo
	protected void addInput(String field, String labelKey, JComponent input) {
		JLabel label = new JLabel(displayStrings.getString(labelKey));
		add(label);
		add(input);
		// Only the first input becomes the code input. It must be a JTextField, or the cast
		// throws.
		if (codeText == null) {
			codeText = (JTextField) input;
			codeLabel = label;
		}
		fields.add(field);
		inputs.add(input);
	}

	// called once all fields are added
	protected void addSaveButton() {
		add(new JLabel());
		add(saveButton);
	}

	private void saveButtonActionPerformed() {
		// The cleaned code is written back so the user sees what is stored; " c1 " becomes C1.
		String code = codeText.getText().trim().toUpperCase();
		codeText.setText(code);

		ArrayList<Object> values = new ArrayList<Object>();
		for (Object input : inputs) {
			// Every text input is trimmed, but only the code is upper-cased; other texts keep
			// their case.
			if (input instanceof JTextField) {
				values.add(((JTextField) input).getText().trim());
			} else if (input instanceof JComboBox) {
				values.add(((JComboBox<?>) input).getSelectedItem());
			} else {
				values.add(input);
			}
		}

		// For components, indexOf matches by identity, so this gives the code's position in fields
		// and values.
		int codeIndex = inputs.indexOf(codeText);
		String message = null;
		if (code.equals("")) {
			message = MessageFormat.format(errorMessages
					.getString("NotBlank"), codeLabel.getText());
		} else if (Check.isRecordExistFromDB(dbTable, new ArrayList<String>(
				fields.subList(0, codeIndex + 1)), new ArrayList<Object>(
				values.subList(0, codeIndex + 1)))) {
			message = MessageFormat.format(errorMessages
					.getString("AlreadyExists"), codeLabel.getText(), code);
		} else if (UpdateDB.insertDBData(dbTable, fields, values)) {
			message = errorMessages.getString("UpdateSuccess");
		}
		if (message != null) {
			JOptionPane.showMessageDialog(this, message);
		}
	}
}
