/*
 * Shows a modal three-tab dialog where the logged-in user sees their security level, switches the
 * session locale, changes a password or enables another login, and, when permitted, edits the
 * system row, the company's boolean settings and its auto-number counters. The constructor checks
 * permission, initComponents builds fixed-position widgets, setComponents loads database values
 * into controls and two disconnected CachedRowSets behind sortable tables, and updateDisplay
 * applies localized fonts and captions. Listeners raise three changed flags; saveSystem and
 * updateAutoNumber write only what those flags mark, then copy the written values into the row
 * sets so the tables redraw without a new query.
 */
package systemSettings;

import com.sun.rowset.CachedRowSetImpl;

import inventory.module.WHChamber;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.sql.rowset.CachedRowSet;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import mettanet.Class.Check;
import mettanet.Class.Constants;
import mettanet.Class.Converter;
import mettanet.Class.DBConnection;
import mettanet.Class.EnterForNextFocus;
import mettanet.Class.ResultSetTableModel;
import mettanet.Class.TableSorter;
import mettanet.Class.UpdateDB;
import mettanet.Class.VerifierOfTextFieldLength;
import mettanet.Class.VerifierOfaNumber;
import mettanet.Entity.Security;
import mettanet.Entity.User;

public class SystemOptions extends JDialog {
	/**
	 * The logged-in user; its locale selects both resource bundles, and the current locale
	 * listener changes it in place, so getCurLocale reports the new locale after the dialog
	 * closes.
	 */
	private User curUser;
	private ResourceBundle displayStrings;
	private ResourceBundle errorMessages;
	private Font font;
	private Font englishFont;
	/**
	 * Table names are lowercased once here and then used both in the SQL strings below and in the
	 * Check lookups.
	 */
	private String dbSystem = "System".toLowerCase();
	private String dbStaff = "Staff".toLowerCase();
	private String dbBooleanSettings = "BooleanSettings".toLowerCase();
	private String dbAutoNumbering = "AutoNumber".toLowerCase();

	/**
	 * Default-locale number parser used to read the formatted integer fields and the CurNumber
	 * column as text, so grouped input such as "1,250" parses to 1250.
	 */
	private DecimalFormat numberFormat = (DecimalFormat) NumberFormat
			.getNumberInstance();

	/**
	 * Raised by edits to the selected boolean-settings row (prefix, activate, remark); saveSystem
	 * writes that row only while this is true and clears it after a successful save.
	 */
	private Boolean changedBooleanSettings = false;
	/**
	 * Raised by edits to the system-wide fields, and also at startup when no default locale
	 * language is stored, so the first Save fills or inserts the system row.
	 */
	private Boolean changedSystem = false;
	/**
	 * Raised only by typing in curNumberText; updateAutoNumber does nothing while this is false.
	 */
	private Boolean changedAutoNumber = false;

	/**
	 * Kept so fillSystemTableFields can detach the previous row's listener before emptying and
	 * refilling the combo; without that, each row selection would add one more listener and the
	 * refill itself would fire them.
	 */
	private ItemListener systemPrefixListener;// the prefix combo's listener of the selected row

	// Not change Activate
	private String[] cannotChangeActivate = { "Inv_Trf_AutoOrd",
			"Inv_Adj_AutoOrd", "Inv_Rev_AutoOrd", "Inv_Upk_AutoOrd" };

	/**
	 * When true, changePasswordButtonActionPerformed checks the typed current password against the
	 * logged-in user's stored password instead of the target login's, which lets the logged-in
	 * user reset another login's password with their own.
	 */
	boolean checkAdminPassword = false;// 检测登入者(Login User)的用户名 VS 更改密码的用户名

	/**
	 * Disconnected copies of the company's boolean settings and auto-number rows; they back the
	 * two tables, and the save methods update them in memory only so the tables show what was just
	 * written.
	 */
	private CachedRowSet rsBooleanSettings;
	private CachedRowSet rsAutoNumbering;

	public static final int RET_CANCEL = 0;

	/**
	 * Reported by getReturnStatus; only the current locale combo listener sets it, so a caller can
	 * tell whether the session locale changed.
	 */
	public static final int RET_OK = 1;

	private JCheckBox accessByMenuOptionCheckBox;
	private JLabel accessByMenuOptionLabel;
	private JCheckBox activateCheckBox;
	private JLabel activateLabel;
	private JCheckBox allowPrintScreenCheckBox;
	private JLabel allowPrintScreenLabel;
	private JTable autoNumberTable;
	private JButton changePasswordButton;
	private JComboBox curLocaleCombo;
	private JLabel curLocaleDescription;
	private JLabel curLocaleLabel;
	private JLabel curNumberLabel;
	private JFormattedTextField curNumberText;
	private JPasswordField curPasswordField;
	private JLabel curPasswordLabel;
	private JLabel curPrefixLabel;
	private JLabel curPrefixPrompt;
	private JCheckBox enableUserCheckBox;
	private JScrollPane autoNumberScrollPane;
	private JScrollPane systemScrollPane;
	private JLabel loginAttempsLabel;
	private JLabel loginAttempsRemark;
	private JFormattedTextField loginAttempsText;
	private JLabel loginNameLabel;
	private JTextField loginNameText;
	private JLabel minPasswordLengthLabel;
	private JFormattedTextField minPasswordLengthText;
	private JPasswordField newPasswordField;
	private JLabel newPasswordLabel;
	private JCheckBox operatorCheckBox;
	private JLabel operatorLabel;
	private JLabel primaryLocalePrompt;
	private JTextField primaryLocaleText;
	private JLabel remarkLabel;
	private JTextField remarkText;
	private JButton saveButton;

	private JLabel securityLevelDescription;
	private JLabel securityLevelLabel;
	private JLabel securityLevelPrompt;
	private JComboBox systemDefaultLocaleCombo;
	private JLabel systemDefaultLocaleDescription;
	private JLabel systemDefaultLocaleLabel;
	private JComboBox systemPrefixCombo;
	private JLabel systemPrefixDescription;
	private JLabel systemPrefixLabel;
	private JTextField systemPrefixText;
	private JComboBox systemPrimaryCompanyCombo;
	private JLabel systemPrimaryCompanyLabel;
	private JLabel companyName;
	private JTable systemTable;
	private JLabel systemTypePrompt;
	private JTextField systemTypeText;
	private JTabbedPane tabbedPane;
	private JLabel typeLabel;
	private JButton updateCurAutoNumberButton;

	private JLayeredPane userLayeredPane;
	private JLayeredPane systemSettingsLayeredPane;
	private JLayeredPane autoNumberLayeredPane;
	private JPasswordField verifyPasswordField;
	private JLabel verifyPasswordLabel;

	/**
	 * Builds the widgets, loads both bundles for the user's locale, decides whether the user may
	 * change system settings, then loads data and captions. The bundles must be loaded before
	 * setComponents and updateDisplay, which read keys from both.
	 */
	public SystemOptions(java.awt.Frame parent, boolean modal, User user) {
		super(parent, modal);
		curUser = user;
		initComponents();
		displayStrings = ResourceBundle.getBundle("SystemOptionsStrings",
				curUser.getLocale());
		errorMessages = ResourceBundle.getBundle("ErrorFile",
				curUser.getLocale());

		boolean allow = false;
		boolean accessByMenuOption = Check.getBooleanFieldFromDB(
				"System", null, null, "AccessByMenuOption");

		// An operator whose security level string is exactly "0" is always allowed; everyone else
		// goes through the access-rights lookup chosen by the system's AccessByMenuOption flag.
		if ((curUser.isOperator())
				&& (curUser.getSecurityLevel().compareTo("0") == 0)) {
			allow = true;
		} else {
			ArrayList<String> fields = new ArrayList<String>();
			ArrayList<Object> values = new ArrayList<Object>();

			// In per-menu mode the AccessRights row for this login, company and the screen name
			// "SystemOptionsSysSet" decides; otherwise the AccessScreen row's required security
			// level and operator flag are passed to Security.allowUseOption.
			if (accessByMenuOption) {
				fields.add("LoginName");
				fields.add("CompanyCode");
				fields.add("Screen");
				values.add(curUser.getUserName());
				values.add(curUser.getCompanyCode());
				values.add("SystemOptionsSysSet");
				allow = Check.getBooleanFieldFromDB("AccessRights",
						fields, values, "Authorized");
			} else {
				fields.add("Screen");
				values.add("SystemOptionsSysSet");
				String secLevel = Check.getStrFieldFromDB(
						"AccessScreen", fields, values,
						"SecurityLevel");
				boolean operatorNeed = Check.getBooleanFieldFromDB(
						"AccessScreen", fields, values, "Operator");
				allow = Security.allowUseOption(curUser, secLevel, operatorNeed);

			}
		}

		if (!allow) {
			loginNameLabel.setVisible(false);
			loginNameText.setVisible(false);
			enableUserCheckBox.setVisible(false);
			updateCurAutoNumberButton.setVisible(false);
			curNumberText.setEnabled(false);

			// This runs before updateDisplay retitles the tabs, so it still matches the
			// "SystemSettings" title given in initComponents; moved after updateDisplay it would
			// compare against localized titles.
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				if (tabbedPane.getTitleAt(i).equalsIgnoreCase("SystemSettings")) {
					tabbedPane.setEnabledAt(i, false);
				}

			}

		} else {
			loginNameLabel.setVisible(true);
			loginNameText.setVisible(true);
			enableUserCheckBox.setVisible(true);
			updateCurAutoNumberButton.setVisible(true);
			curNumberText.setEnabled(true);
			systemSettingsLayeredPane.setEnabled(true);

		}

		// setComponents must come first: updateDisplay relabels column headers of the table models
		// setComponents installs and builds check box captions from states it sets.
		setComponents();
		updateDisplay();

		// Position Dialog in the Parent
		int locX = 0, locY = 0;
		// Aligns the dialog's right edge with the parent's right edge, never left of the parent's
		// x, 60 pixels below its top; a parent at x 100 and width 1000 with a 625-wide dialog
		// gives x = 100 + 375 = 475.
		if (parent != null) {
			locX = parent.getX()
					+ Math.max(0, parent.getWidth() - this.getWidth());
			locY = parent.getY();
		}
		this.setLocation(locX, locY + 60);
	}

	/**
	 * Rebuilds fonts and every caption from the current bundles; runs once at construction and
	 * again from the current locale listener, so everything shown must be reset here to follow a
	 * locale change. Font sizes come from the bundle and must parse as integers.
	 */
	private void updateDisplay() {
		String fontType = displayStrings.getString("font");
		int fontSize = Integer.parseInt(displayStrings.getString("fontSize"));
		String englishFontType = displayStrings.getString("EnglishFont");
		int englishFontSize = Integer.parseInt(displayStrings
				.getString("EnglishFontSize"));

		font = new Font(fontType, Font.PLAIN, fontSize);
		// Tables and tabs use the base font one point larger, or the English font when the user's
		// language is "en"; the bold italic font is two points larger.
		Font tableFont = new Font(fontType, Font.PLAIN, fontSize + 1);
		englishFont = new Font(englishFontType, Font.PLAIN, englishFontSize);

		if (curUser.getLocale().getLanguage().equalsIgnoreCase("en")) {
			tableFont = new Font(englishFontType, Font.PLAIN, englishFontSize);
		}

		Font boldFont = new Font(fontType, Font.BOLD | Font.ITALIC, fontSize + 2);

		// Every direct child of the three panes gets the base font first, so the bold fonts set on
		// the type fields afterwards are the ones that stay.
		for (Component component : userLayeredPane.getComponents()) {
			component.setFont(font);
		}

		for (Component component : systemSettingsLayeredPane.getComponents()) {
			component.setFont(font);
		}

		for (Component component : autoNumberLayeredPane.getComponents()) {
			component.setFont(font);
		}

		tabbedPane.setFont(tableFont);
		systemTypeText.setFont(boldFont);
		typeLabel.setFont(boldFont);

		// Tabs are retitled by index, relying on the User, SystemSettings, Auto Numbering order of
		// addTab in initComponents.
		tabbedPane.setTitleAt(0, displayStrings.getString("User"));
		tabbedPane.setTitleAt(1, displayStrings.getString("SystemSettings"));
		tabbedPane.setTitleAt(2, displayStrings.getString("AutoNumbering"));

		String title = displayStrings.getString("SystemOptionsTitle");
		this.setTitle(title);

		securityLevelPrompt.setText(displayStrings.getString("SecurityLevel"));
		operatorLabel.setText(displayStrings.getString("Operator"));

		// Check box captions depend on both the box state and the bundle, so each is refreshed
		// here in the new language.
		setOperator();

		primaryLocalePrompt.setText(displayStrings.getString("PrimaryLocale"));

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();

		fields.add("LoginName");
		values.add(curUser.getUserName());

		// Reads the user's primary locale from the staff row; null columns become empty strings
		// because the Locale constructor rejects null arguments.
		String lang = Check.getStrFieldFromDB(dbStaff, fields, values,
				"PrimaryLocale-Language");
		String country = Check.getStrFieldFromDB(dbStaff, fields, values,
				"PrimaryLocale-Country");

		lang = lang == null ? "" : lang;
		country = country == null ? "" : country;

		Locale userLocale = new Locale(lang, country);

		primaryLocaleText.setEnabled(false);
		String display = MessageFormat.format(errorMessages
				.getString("0-10006"), userLocale.getDisplayLanguage(curUser
				.getLocale()), userLocale.getDisplayCountry(curUser.getLocale()));
		primaryLocaleText.setText(display);

		curLocaleLabel.setText(displayStrings.getString("CurLocale"));

		loginNameLabel.setText(displayStrings.getString("LoginName"));

		setEnableUser();

		curPasswordLabel.setText(displayStrings.getString("CurPassword"));
		newPasswordLabel.setText(displayStrings.getString("NewPassword"));
		verifyPasswordLabel.setText(displayStrings
				.getString("VerifyPassword"));

		systemTypePrompt.setText(displayStrings.getString("Type"));
		systemTypePrompt.setFont(boldFont);
		activateLabel.setText(displayStrings.getString("Activate"));
		systemPrefixLabel.setText(displayStrings.getString("Prefix"));
		remarkLabel.setText(displayStrings.getString("Remark"));

		systemDefaultLocaleLabel.setText(displayStrings
				.getString("SystemDefaultLocale"));
		systemPrimaryCompanyLabel.setText(displayStrings
				.getString("SystemPrimaryCompany"));

		minPasswordLengthLabel.setText(displayStrings
				.getString("MinPasswordLength"));
		loginAttempsLabel.setText(displayStrings.getString("LoginAttemps"));
		loginAttempsRemark.setText("(0:" + displayStrings.getString("NoLimit")
				+ ")");

		allowPrintScreenLabel.setText(displayStrings.getString("PrintScreen"));
		setAllowPrintScreen();

		accessByMenuOptionLabel.setText(displayStrings
				.getString("AccessByMenuOptionLabel"));
		setAccessByMenuOption();

		curPrefixPrompt.setText(displayStrings.getString("CurPrefix"));
		curNumberLabel.setText(displayStrings.getString("CurNumber"));

		systemTable.getTableHeader().setToolTipText(errorMessages
				.getString("TableSorting"));
		systemTable.setToolTipText(errorMessages.getString("TableLineRetrieve"));

		// Headers are found by model column name; the SELECT lists Type twice, so both the hidden
		// key column 0 and the display column 1 receive the localized Type header.
		for (int i = 0; i < systemTable.getColumnCount(); i++) {
			if (systemTable.getModel().getColumnName(i).equalsIgnoreCase("Type")) {
				systemTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("Type"));
			} else if (systemTable.getModel().getColumnName(i).equalsIgnoreCase(
					"Prefix")) {
				systemTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("Prefix"));
			} else if (systemTable.getModel().getColumnName(i)
					.equalsIgnoreCase("Activate")) {
				systemTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("Activate"));
			}
		}

		systemTable.setFont(tableFont);
		systemTable.getTableHeader().setFont(tableFont);
		// A fixed 18-pixel row height is set for both tables after their fonts change.
		systemTable.setRowHeight(18);

		autoNumberTable.setFont(tableFont);
		autoNumberTable.getTableHeader().setFont(tableFont);
		autoNumberTable.setRowHeight(18);

		autoNumberTable.getTableHeader().setToolTipText(
				errorMessages.getString("TableSorting"));
		autoNumberTable.setToolTipText(errorMessages
				.getString("TableLineRetrieve"));

		for (int i = 0; i < autoNumberTable.getColumnCount(); i++) {
			if (autoNumberTable.getModel().getColumnName(i).equalsIgnoreCase(
					"Type")) {
				autoNumberTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("Type"));
			} else if (autoNumberTable.getModel().getColumnName(i)
					.equalsIgnoreCase("Prefix")) {
				autoNumberTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("Prefix"));
			} else if (autoNumberTable.getModel().getColumnName(i)
					.equalsIgnoreCase("CurNumber")) {
				autoNumberTable.getColumnModel().getColumn(i).setHeaderValue(
						displayStrings.getString("CurNumber"));
			}
		}

		changePasswordButton.setText(displayStrings
				.getString("changePasswordButton"));
		saveButton.setText(displayStrings.getString("saveButton"));
		updateCurAutoNumberButton.setText(displayStrings
				.getString("updateCurAutoNumberButton"));
	}

	/**
	 * Fills combos, check boxes, fields and both tables from the database, wires the change
	 * listeners, then selects and shows the first row of each table. An SQL or IO failure while
	 * loading the tables prints the trace and returns, leaving both tables without a model and
	 * their detail fields unfilled.
	 */
	private void setComponents() {
		Locale loginLocale = curUser.getLocale();

		Locale[] localeList = Constants.LOCALE_LIST;

		// Set combobox of Language
		for (int i = 0; i < localeList.length; i++) {
			curLocaleCombo.addItem(localeList[i]);
			systemDefaultLocaleCombo.addItem(localeList[i]);
		}

		curLocaleCombo.setSelectedItem(loginLocale);

		// Language label
		String message = MessageFormat.format(errorMessages
				.getString("0-10006"), loginLocale
				.getDisplayLanguage(loginLocale), loginLocale
				.getDisplayCountry(loginLocale));

		// The login locale is described in its own language here; the listener below describes
		// later choices in the user's locale at the time of the event.
		curLocaleDescription.setText(message);

		// Swing sends a deselect and a select event per change and both see the new selection, so
		// these steps run twice; the second run describes the locale in the already switched
		// language.
		curLocaleCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Locale curLocale = (Locale) ((JComboBox) e.getSource())
						.getSelectedItem();

				String message = MessageFormat.format(errorMessages
						.getString("0-10006"), curLocale
						.getDisplayLanguage(curUser.getLocale()), curLocale
						.getDisplayCountry(curUser.getLocale()));

				curLocaleDescription.setText(message);

				// The choice is saved in the user preferences node named by the lowercased login
				// name, as lowercase language and country values.
				Preferences root = Preferences.userRoot();
				Preferences node = root.node(curUser.getUserName()
						.toLowerCase());
				node
						.put("language", curLocale.getLanguage()
								.toLowerCase());
				node.put("country", curLocale.getCountry().toLowerCase());

				curUser.setLocale(curLocale);

				displayStrings = ResourceBundle.getBundle(
						"SystemOptionsStrings", curUser.getLocale());
				errorMessages = ResourceBundle.getBundle("ErrorFile", curUser
						.getLocale());

				updateDisplay();
				
				// Marks the dialog result so the caller knows the session locale changed.
				returnStatus = RET_OK;
			}
		});

		// Set combobox of Default Locale
		String defaultLocaleLanguageField = "DefaultLocale-Language";
		String defaultLocaleCountryField = "DefaultLocale-Country";

		// An empty stored language means the system row has no default locale; changedSystem is
		// raised at once and the description comes from key 4-10121, formatted with the table name
		// and the Save caption, so the first Save writes it.
		String lang = Check.getStrFieldFromDB(dbSystem, null, null,
				defaultLocaleLanguageField);
		String country = Check.getStrFieldFromDB(dbSystem, null, null,
				defaultLocaleCountryField);

		lang = lang == null ? "" : lang;
		country = country == null ? "" : country;

		Locale systemLocale = new Locale(lang, country);
		systemDefaultLocaleCombo.setSelectedItem(systemLocale);

		String description = "";
		if (lang.equals("")) {
			changedSystem = true;
			description = MessageFormat.format(errorMessages
					.getString("4-10121"), "System", displayStrings
					.getString("saveButton"));
		} else {
			description = MessageFormat.format(errorMessages
					.getString("0-10006"), systemLocale
					.getDisplayLanguage(loginLocale), systemLocale
					.getDisplayCountry(loginLocale));
		}

		systemDefaultLocaleDescription.setText(description);

		// Language label
		systemDefaultLocaleCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Locale curLocale = (Locale) ((JComboBox) e.getSource())
						.getSelectedItem();

				String message = MessageFormat.format(errorMessages
						.getString("0-10006"), curLocale
						.getDisplayLanguage(curUser.getLocale()), curLocale
						.getDisplayCountry(curUser.getLocale()));

				systemDefaultLocaleDescription.setText(message);

				changedSystem = true;
			}
		});

		// Set combobox of Primary Company
		Vector<String> companyValues = Check.getComboValues("Company", "Code",
				"", null, null, false);

		// Company codes fill the combo; the stored PrimaryCompany is then selected and its name
		// looked up by Code, and the listener below repeats the lookup and marks the system row
		// changed.
		for (int i = 0; i < companyValues.size(); i++) {
			systemPrimaryCompanyCombo.addItem(companyValues
					.elementAt(i));
		}

		String systemPrimaryCompany = "PrimaryCompany";

		String systemCompany = Check.getStrFieldFromDB(dbSystem, null, null,
				systemPrimaryCompany);
		systemPrimaryCompanyCombo.setSelectedItem(systemCompany);

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();

		fields.add("Code");
		// fields and values are reused and reshaped through the lookups below, ending as a single
		// CompanyCode filter for the two table queries.
		values.add((String) systemPrimaryCompanyCombo.getSelectedItem());
		companyName.setText(Check.getStrFieldFromDB("Company", fields,
				values, "Name"));
		systemPrimaryCompanyCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				ArrayList<String> fields = new ArrayList<String>();
				ArrayList<Object> values = new ArrayList<Object>();
				fields.add("Code");
				values.add((String) systemPrimaryCompanyCombo
						.getSelectedItem());
				companyName.setText(Check.getStrFieldFromDB("Company",
						fields, values, "Name"));
				changedSystem = true;
			}
		});

		// Min Password Length
		int minPL = Check.getIntFieldFromDB("System", null, null,
				"MinPasswordLength");
		// A result of -1 is treated as no stored value, giving a default of 6; the verifier keeps
		// entries between 3 and 15.
		minPL = minPL == -1 ? 6 : minPL;
		minPasswordLengthText.setValue(minPL);
		minPasswordLengthText.setInputVerifier(new VerifierOfaNumber(3, 15,
				curUser));

		// Login Attemps
		int loginAttemps = Check.getIntFieldFromDB("System", null, null,
				"LoginAttemps");
		// Same -1 rule with a default of 5; the verifier allows 0 to 10, 0 meaning no limit as the
		// remark shows.
		loginAttemps = loginAttemps == -1 ? 5
				: loginAttemps;
		loginAttempsText.setValue(loginAttemps);
		loginAttempsText
				.setInputVerifier(new VerifierOfaNumber(0, 10, curUser));

		// Set Allow Print Screen check
		boolean allowPS = Check.getBooleanFieldFromDB("System", null, null,
				"AllowPrintScreen");
		allowPrintScreenCheckBox.setSelected(allowPS);

		boolean accessByMenuOption = Check.getBooleanFieldFromDB("System",
				null, null, "AccessByMenuOption");
		accessByMenuOptionCheckBox.setSelected(accessByMenuOption);

		// The operator right is display only; it comes from the user object and cannot be edited
		// here.
		operatorCheckBox.setSelected(curUser.isOperator());

		operatorCheckBox.setEnabled(false);

		// Security Level
		fields.set(0, "LoginName");
		// The security level code comes from the user's staff row; its description is then looked
		// up in TypeList under Category "SecuLevel" with that code as Type.
		values.set(0, curUser.getUserName());
		securityLevelLabel.setText(Check.getStrFieldFromDB(dbStaff, fields,
				values, "SecurityLevel"));

		fields.set(0, "Category");
		values.set(0, "SecuLevel");
		fields.add("Type");
		values.add(securityLevelLabel.getText());
		securityLevelDescription.setText(Check.getStrFieldFromDB("TypeList",
				fields, values, "Description"));

		// Initializing
		EnterForNextFocus enterNextFocus = new EnterForNextFocus();
		// One verifier instance is shared by the login name and all three password fields.
		VerifierOfTextFieldLength vTextNotBlank = new VerifierOfTextFieldLength(false,curUser);

		// The login name field starts as the logged-in user; typing another name retargets the
		// enable check box and the password change at that login.
		loginNameText.setText(curUser.getUserName());
		loginNameText.setColumns(10);
		loginNameText.setInputVerifier(vTextNotBlank);
		loginNameText.setAction(enterNextFocus);

		setIfUserEnabled();

		// On leaving the field the name is uppercased, and a name different from the logged-in
		// user switches the current password label and checkAdminPassword; the enable state and
		// its caption are then reloaded for that name.
		loginNameText.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent event) {
			}

			public void focusLost(FocusEvent event) {
				String loginTextName = loginNameText.getText().toUpperCase();

				loginNameText.setText(loginTextName);

				if (!curUser.getUserName().equalsIgnoreCase(loginTextName)) {
					curPasswordLabel.setText(curUser.getUserName() + " "
							+ displayStrings.getString("CurPassword"));
					checkAdminPassword = true;
				} else {
					curPasswordLabel.setText(displayStrings
							.getString("CurPassword"));
					checkAdminPassword = false;
				}

				setIfUserEnabled();
				setEnableUser();
			}
		});

		int maxLength = 15;

		curPasswordField.setColumns(maxLength);
		newPasswordField.setColumns(maxLength);
		verifyPasswordField.setColumns(maxLength);

		curPasswordField.setInputVerifier(vTextNotBlank);
		newPasswordField.setInputVerifier(vTextNotBlank);
		verifyPasswordField.setInputVerifier(vTextNotBlank);

		// Clears the design-time text initComponents put in the password fields.
		curPasswordField.setText("");
		newPasswordField.setText("");
		verifyPasswordField.setText("");

		// After replacing the first entry and dropping the Type entry, the filter is CompanyCode =
		// the user's company only, so both queries return every type of that company.
		fields.set(0, "CompanyCode");
		values.set(0, curUser.getCompanyCode());

		fields.remove(fields.size()-1);
		values.remove(values.size()-1);
		// Column positions matter everywhere below: 0 raw type key, 1 type text replaced later by
		// its localized name, 2 Prefix, 3 Activate, 4 CatChecking, 5 DBName, 6 Remark.
		String sql = "SELECT Type, Type, Prefix, Activate,CatChecking,DBName,Remark FROM "
				+ dbBooleanSettings
				+ " WHERE "
				+ Check.mergeConditionsByGivenLastOperator(fields, values, "");

		try (Connection conn = new DBConnection().getConnection(false)) {

			try {
				Statement stat;
				stat = conn.createStatement();

				ResultSet rs = stat.executeQuery(sql);
				// The row set copies all rows, so it keeps its data after the statement and
				// connection close at the end of this block.
				rsBooleanSettings = new CachedRowSetImpl();
				rsBooleanSettings.setTableName(dbBooleanSettings);
				rsBooleanSettings.populate(rs);

				ResultSetMetaData rsmdDB = rsBooleanSettings.getMetaData();

				VerifierOfTextFieldLength vText = new VerifierOfTextFieldLength(
						true,curUser);

				for (int i = 1; i <= rsmdDB.getColumnCount(); i++) {

					// Field width in characters is precision minus scale; a VARCHAR(10) column
					// with scale 0 gives a 10-column field.
					int columnWidth = rsmdDB.getPrecision(i)
							- rsmdDB.getScale(i);

					if (rsmdDB.getColumnName(i).equalsIgnoreCase("Type")) {

						systemTypeText.setText("");
						systemTypeText.setColumns(columnWidth);
						systemTypeText.setAction(enterNextFocus);

					} else if (rsmdDB.getColumnName(i).equalsIgnoreCase(
							"Prefix")) {

						systemPrefixText.setText("");
						systemPrefixText.setColumns(columnWidth);
						systemPrefixText.setAction(enterNextFocus);
						systemPrefixText.setInputVerifier(vText);

					} else if (rsmdDB.getColumnName(i)
							.equalsIgnoreCase("Remark")) {

						remarkText.setText("");
						remarkText.setColumns(columnWidth);
						remarkText.setAction(enterNextFocus);
						remarkText.setInputVerifier(vText);
					}
				}

				// Auto-number columns: 0 raw type key, 1 type text for localizing, 2 Prefix, 3
				// CurNumber.
				rs = stat.executeQuery("SELECT Type, Type, Prefix, CurNumber FROM "
						+ dbAutoNumbering
						+ " WHERE "
						+ Check.mergeConditionsByGivenLastOperator(fields,
								values, ""));
				rsAutoNumbering = new CachedRowSetImpl();
				rsAutoNumbering.setTableName(dbAutoNumbering);
				rsAutoNumbering.populate(rs);

				rsmdDB = rsAutoNumbering.getMetaData();

				// Counters must be at least 1 and fit in an int.
				VerifierOfaNumber vNumber = new VerifierOfaNumber(1,
						Integer.MAX_VALUE, curUser);

				for (int i = 1; i <= rsmdDB.getColumnCount(); i++) {

					if (rsmdDB.getColumnName(i).equalsIgnoreCase("CurNumber")) {
						curNumberText.setName("CurNumber");
						curNumberText.setInputVerifier(vNumber);
					}
				}

				stat.close();

				ResultSetTableModel booleanSettingsTableModel = new ResultSetTableModel(
						rsBooleanSettings);
				// The sorter wraps the row set model and sorts on header clicks; rows are always
				// read through systemTable.getValueAt, so view and data stay consistent after
				// sorting.
				TableSorter sorter = new TableSorter(booleanSettingsTableModel);
				systemTable.setModel(sorter);
				sorter.setTableHeader(systemTable.getTableHeader());

				TableColumnModel colModel = systemTable.getColumnModel();

				// Columns 0, 4, 5 and 6 are hidden by zero width on both column models; their
				// values stay readable through getValueAt, which fillSystemTableFields relies on.
				systemTable.getTableHeader().getColumnModel().getColumn(0)
						.setMaxWidth(0);
				systemTable.getTableHeader().getColumnModel().getColumn(0)
						.setMinWidth(0);
				colModel.getColumn(0).setMaxWidth(0);
				colModel.getColumn(0).setMinWidth(0);

				systemTable.getTableHeader().getColumnModel().getColumn(4)
						.setMaxWidth(0);
				systemTable.getTableHeader().getColumnModel().getColumn(4)
						.setMinWidth(0);
				colModel.getColumn(4).setMaxWidth(0);
				colModel.getColumn(4).setMinWidth(0);

				systemTable.getTableHeader().getColumnModel().getColumn(5)
						.setMaxWidth(0);
				systemTable.getTableHeader().getColumnModel().getColumn(5)
						.setMinWidth(0);
				colModel.getColumn(5).setMaxWidth(0);
				colModel.getColumn(5).setMinWidth(0);

				systemTable.getTableHeader().getColumnModel().getColumn(6)
						.setMaxWidth(0);
				systemTable.getTableHeader().getColumnModel().getColumn(6)
						.setMinWidth(0);
				colModel.getColumn(6).setMaxWidth(0);
				colModel.getColumn(6).setMinWidth(0);

				// Prefix and Activate columns are kept narrow, 40 to 60 pixels wide.
				colModel.getColumn(2).setMaxWidth(60);
				colModel.getColumn(2).setPreferredWidth(50);
				colModel.getColumn(2).setMinWidth(40);

				colModel.getColumn(3).setMaxWidth(60);
				colModel.getColumn(3).setPreferredWidth(50);
				colModel.getColumn(3).setMinWidth(40);

				ResultSetTableModel autoNumberTableModel = new ResultSetTableModel(
						rsAutoNumbering);
				TableSorter sorterAN = new TableSorter(autoNumberTableModel);
				autoNumberTable.setModel(sorterAN);
				sorterAN.setTableHeader(autoNumberTable.getTableHeader());

			} catch (SQLException e) {
				e.printStackTrace();
				return;
			}

		} catch (SQLException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Column 1 gets the bundle text for each type key; a missing key throws and is swallowed,
		// leaving the raw key shown.
		for (int i = 0; i < systemTable.getRowCount(); i++) {
			String categoryValue = (String) systemTable.getValueAt(i, 0);
			String categoryDisplay = categoryValue;
			try {
				categoryDisplay = displayStrings.getString(categoryValue);
			} catch (Exception e) {
			}

			systemTable.setValueAt(categoryDisplay, i, 1);
		}

		// The prefix combo stays hidden and the activate box gets an empty name until a row is
		// chosen, so the activate handler skips its record check.
		systemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		systemPrefixCombo.setVisible(false);
		systemPrefixDescription.setText("");
		activateCheckBox.setName("");
		setActivate();

		systemTypeText.setEnabled(false);

		// Selecting row 0 and filling its fields explicitly is needed because changeSelection does
		// not run the mouse handler that normally fills them.
		if (systemTable.getRowCount() > 0) {
			systemTable.changeSelection(0, 0, false, false);
			fillSystemTableFields();
		}

		for (int i = 0; i < autoNumberTable.getRowCount(); i++) {
			String categoryValue = (String) autoNumberTable.getValueAt(i, 0);
			String categoryDisplay = categoryValue;
			try {
				categoryDisplay = displayStrings.getString(categoryValue);
			} catch (Exception e) {
			}

			autoNumberTable.setValueAt(categoryDisplay, i, 1);
		}

		autoNumberTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The auto-number detail area starts empty; if the table has no rows it stays empty and
		// the update controls are disabled.
		typeLabel.setText("");
		curPrefixLabel.setText("");
		curNumberText.setValue(null);

		// Only the raw key column is hidden; Prefix is kept narrow.
		autoNumberTable.getTableHeader().getColumnModel().getColumn(0)
				.setMaxWidth(0);
		autoNumberTable.getTableHeader().getColumnModel().getColumn(0)
				.setMinWidth(0);
		autoNumberTable.getColumnModel().getColumn(0).setMaxWidth(0);
		autoNumberTable.getColumnModel().getColumn(0).setMinWidth(0);

		autoNumberTable.getColumnModel().getColumn(2).setMaxWidth(60);
		autoNumberTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		autoNumberTable.getColumnModel().getColumn(2).setMinWidth(40);

		if (autoNumberTable.getRowCount() > 0) {
			autoNumberTable.changeSelection(0, 0, false, false);
			fillAutoNumberTableFields();
		} else {
			updateCurAutoNumberButton.setEnabled(false);
			curNumberText.setEnabled(false);
		}

	}

	/**
	 * Shows the stored Enable flag of whichever login the name field holds, looked up by its
	 * uppercased text.
	 */
	private void setIfUserEnabled() {
		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();
		fields.add("LoginName");
		values.add(loginNameText.getText().toUpperCase());

		boolean enableUser = Check.getBooleanFieldFromDB(dbStaff, fields,
				values, "Enable");

		enableUserCheckBox.setSelected(enableUser);
	}

	/**
	 * Copies the selected view row into the detail controls; a row must be selected. The raw type
	 * key is kept as systemTypeText's name, which saveSystem and the duplicate prefix check use as
	 * the key, and the trimmed DBName becomes the activate box's name for
	 * activateCheckBoxActionPerformed.
	 */
	private void fillSystemTableFields() {

		String typeValue = (String) systemTable.getValueAt(systemTable
				.getSelectedRow(), 0);
		String typeForShow = (String) systemTable.getValueAt(systemTable
				.getSelectedRow(), 1);
		systemTypeText.setText(typeForShow);
		systemTypeText.setName(typeValue);

		systemTypeText.setEnabled(false);

		// Column 3 must hold a Boolean; the cast fails otherwise.
		boolean activate = (Boolean) systemTable.getValueAt(systemTable
				.getSelectedRow(), 3);

		String dbChecking = systemTable.getValueAt(systemTable
				.getSelectedRow(), 5).toString().trim();

		activateCheckBox.setName(dbChecking);
		activateCheckBox.setSelected(activate);
		setActivate();

		boolean canChangeActivate = true;

		// Types in cannotChangeActivate, compared ignoring case, show their activate state but
		// cannot be toggled.
		for (int i = 0; i < cannotChangeActivate.length; i++) {
			if (typeValue.equalsIgnoreCase(cannotChangeActivate[i])) {
				canChangeActivate = false;
				break;
			}
		}

		activateCheckBox.setEnabled(canChangeActivate);

		String systemPrefix = systemTable.getValueAt(systemTable
				.getSelectedRow(), 2).toString();

		String catChecking = systemTable.getValueAt(systemTable
				.getSelectedRow(), 4).toString().trim();

		systemPrefixDescription.setText("");

		// CatChecking picks the prefix control: empty hides all prefix controls, "TextPrefix" uses
		// the free text field, any other value uses a combo of StaffType types from TypeList.
		boolean usingText = true;
		boolean noPrefix = catChecking.equals("");

		if (!noPrefix) {
			usingText = catChecking.equalsIgnoreCase("TextPrefix");

			if (!catChecking.equalsIgnoreCase("TextPrefix")) {
				// The old listener must be removed before removeAllItems and addItem, which would
				// otherwise fire it, overwriting the description and setting
				// changedBooleanSettings.
				systemPrefixCombo.removeItemListener(systemPrefixListener);
				systemPrefixCombo.removeAllItems();

				ArrayList<String> fields = new ArrayList<String>();
				ArrayList<Object> values = new ArrayList<Object>();

				fields.add("Category");
				values.add("StaffType");

				Vector<String> staffTypeValues = Check.getComboValues(
						"TypeList", "Type", "Type", fields, values, false);

				for (int i = 0; i < staffTypeValues.size(); i++) {
					systemPrefixCombo.addItem(staffTypeValues
							.elementAt(i));
				}

				// Attached before setSelectedItem below, so selecting the stored prefix fires it
				// and raises changedBooleanSettings; systemTableMousePressed clears the flag after
				// filling.
				systemPrefixCombo.addItemListener(systemPrefixListener = new ItemListener() {
					public void itemStateChanged(ItemEvent event) {
						String code = (String) systemPrefixCombo
								.getSelectedItem();

						ArrayList<String> fields = new ArrayList<String>();
						ArrayList<Object> values = new ArrayList<Object>();
						fields.add("Category");
						fields.add("Type");
						values.add("StaffType");
						values.add(code);
						systemPrefixDescription.setText(Check
								.getStrFieldFromDB("TypeList", fields, values,
										"Description"));
						changedBooleanSettings = true;
					}
				});
				// fields and values become Category = StaffType and Type = stored prefix, giving
				// the description of the row's current prefix.
				fields.add("Type");
				values.add(systemPrefix);
				systemPrefixDescription.setText(Check.getStrFieldFromDB(
						"TypeList", fields, values, "Description"));
			}

			systemPrefixLabel.setVisible(true);
			systemPrefixText.setText(systemPrefix);
			systemPrefixCombo.setSelectedItem(systemPrefix);
			// Text field and combo share one position; exactly one is shown, and the Prefix label
			// stays visible with either.
			systemPrefixText.setVisible(usingText);
			systemPrefixCombo.setVisible(!usingText);
		} else {
			systemPrefixText.setText("");
			systemPrefixLabel.setVisible(false);
			systemPrefixText.setVisible(false);
			systemPrefixCombo.setVisible(false);
		}

		String remark = systemTable.getValueAt(systemTable.getSelectedRow(), 6)
				.toString();

		remarkText.setText(remark);
	}

	/**
	 * Copies the selected auto-number row into the detail area; the raw type key becomes
	 * typeLabel's name, which updateAutoNumber uses as the database key.
	 */
	private void fillAutoNumberTableFields() {

		String typeValue = (String) autoNumberTable.getValueAt(
				autoNumberTable.getSelectedRow(), 0);
		String typeForShow = (String) autoNumberTable.getValueAt(
				autoNumberTable.getSelectedRow(), 1);
		typeLabel.setText(typeForShow);
		typeLabel.setName(typeValue);

		String autoNumberPrefix = autoNumberTable.getValueAt(
				autoNumberTable.getSelectedRow(), 2).toString();

		curPrefixLabel.setText(autoNumberPrefix);

		int curNumber = 0;
		try {
			// CurNumber is read as text and parsed, so a value shown as "1,250" becomes 1250; a
			// parse failure prints the trace and shows 0.
			curNumber = numberFormat.parse(
					autoNumberTable.getValueAt(
							autoNumberTable.getSelectedRow(), 3).toString())
					.intValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		curNumberText.setValue(curNumber);
	}

	/**
	 * The activate, enable, operator, print-screen and access-mode captions below each follow
	 * their box state and must be called again after any state or locale change.
	 */
	private void setActivate() {

		if (activateCheckBox.isSelected()) {
			activateCheckBox.setText(displayStrings.getString("Activate"));
		} else {
			activateCheckBox.setText(displayStrings.getString("De-Activate"));
		}
	}

	private void setEnableUser() {

		if (enableUserCheckBox.isSelected()) {
			enableUserCheckBox.setText(displayStrings.getString("EnableUser"));
		} else {
			enableUserCheckBox.setText(displayStrings.getString("DisableUser"));
		}

	}

	private void setOperator() {
		if (operatorCheckBox.isSelected()) {
			operatorCheckBox.setText(displayStrings.getString("Authorized"));
		} else {
			operatorCheckBox
					.setText(displayStrings.getString("Non-Authorized"));
		}
	}

	private void setAllowPrintScreen() {
		if (allowPrintScreenCheckBox.isSelected()) {
			allowPrintScreenCheckBox.setText(displayStrings.getString("Allow"));
		} else {
			allowPrintScreenCheckBox.setText(displayStrings
					.getString("NotAllow"));
		}
	}

	private void setAccessByMenuOption() {
		if (accessByMenuOptionCheckBox.isSelected()) {
			accessByMenuOptionCheckBox.setText(displayStrings
					.getString("AccessByMenuOption"));
		} else {
			accessByMenuOptionCheckBox.setText(displayStrings
					.getString("AccessBySecurityLevel"));
		}
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Reads the user's locale, which the current locale combo may have changed while the dialog
	 * was open.
	 */
	public Locale getCurLocale() {
		return curUser.getLocale();
	}

	/**
	 * Creates the widgets with fixed bounds inside layered panes, which have no layout manager, so
	 * every widget needs setBounds. Texts set here are English placeholders that setComponents and
	 * updateDisplay replace.
	 */
	private void initComponents() {

		tabbedPane = new JTabbedPane();
		userLayeredPane = new JLayeredPane();
		securityLevelLabel = new JLabel();
		curPasswordLabel = new JLabel();
		securityLevelPrompt = new JLabel();
		verifyPasswordLabel = new JLabel();
		primaryLocalePrompt = new JLabel();
		operatorCheckBox = new JCheckBox();
		newPasswordLabel = new JLabel();
		curPasswordField = new JPasswordField();
		operatorLabel = new JLabel();
		verifyPasswordField = new JPasswordField();
		loginNameLabel = new JLabel();
		newPasswordField = new JPasswordField();
		loginNameText = new JTextField();
		primaryLocaleText = new JTextField();
		changePasswordButton = new JButton();
		curLocaleCombo = new JComboBox<Locale>();
		securityLevelDescription = new JLabel();
		curLocaleLabel = new JLabel();
		curLocaleDescription = new JLabel();
		enableUserCheckBox = new JCheckBox();
		systemSettingsLayeredPane = new JLayeredPane();
		activateLabel = new JLabel();
		activateCheckBox = new JCheckBox();
		systemScrollPane = new JScrollPane();
		systemTable = new JTable();
		systemPrefixLabel = new JLabel();
		remarkLabel = new JLabel();
		systemPrefixText = new JTextField();
		remarkText = new JTextField();
		systemDefaultLocaleLabel = new JLabel();
		systemDefaultLocaleCombo = new JComboBox<Locale>();
		systemPrimaryCompanyCombo = new JComboBox<String>();
		systemPrimaryCompanyLabel = new JLabel();
		companyName = new JLabel();
		systemDefaultLocaleDescription = new JLabel();
		saveButton = new JButton();
		systemTypeText = new JTextField();
		systemTypePrompt = new JLabel();
		systemPrefixCombo = new JComboBox<String>();
		minPasswordLengthText = new JFormattedTextField(NumberFormat
				.getIntegerInstance());
		systemPrefixDescription = new JLabel();
		minPasswordLengthLabel = new JLabel();
		loginAttempsLabel = new JLabel();
		loginAttempsText = new JFormattedTextField(NumberFormat
				.getIntegerInstance());
		loginAttempsRemark = new JLabel();
		allowPrintScreenLabel = new JLabel();
		allowPrintScreenCheckBox = new JCheckBox();

		accessByMenuOptionLabel = new JLabel();
		accessByMenuOptionCheckBox = new JCheckBox();

		autoNumberLayeredPane = new JLayeredPane();
		curNumberText = new JFormattedTextField(NumberFormat
				.getIntegerInstance());
		typeLabel = new JLabel();
		curNumberLabel = new JLabel();
		curPrefixPrompt = new JLabel();
		autoNumberScrollPane = new JScrollPane();
		autoNumberTable = new JTable();
		updateCurAutoNumberButton = new JButton();
		curPrefixLabel = new JLabel();

		// Closing the window hides and disposes the dialog without touching returnStatus.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		securityLevelLabel.setText("1");
		securityLevelLabel.setBounds(140, 20, 20, 20);
		userLayeredPane.add(securityLevelLabel, JLayeredPane.DEFAULT_LAYER);

		curPasswordLabel.setText("Current Password :");
		curPasswordLabel.setBounds(10, 210, 150, 20);
		userLayeredPane.add(curPasswordLabel, JLayeredPane.DEFAULT_LAYER);

		securityLevelPrompt.setText("Security Level :");
		securityLevelPrompt.setBounds(10, 20, 100, 20);
		userLayeredPane.add(securityLevelPrompt, JLayeredPane.DEFAULT_LAYER);

		verifyPasswordLabel.setText("Verify Password :");
		verifyPasswordLabel.setBounds(10, 270, 150, 20);
		userLayeredPane.add(verifyPasswordLabel, JLayeredPane.DEFAULT_LAYER);

		primaryLocalePrompt.setText("Primary Locale:");
		primaryLocalePrompt.setBounds(10, 100, 120, 20);
		userLayeredPane.add(primaryLocalePrompt, JLayeredPane.DEFAULT_LAYER);

		operatorCheckBox.setText("non-authorized");
		operatorCheckBox.setBounds(170, 50, 120, 20);
		userLayeredPane.add(operatorCheckBox, JLayeredPane.DEFAULT_LAYER);

		newPasswordLabel.setText("New Password :");
		newPasswordLabel.setBounds(10, 240, 150, 20);
		userLayeredPane.add(newPasswordLabel, JLayeredPane.DEFAULT_LAYER);

		curPasswordField.setFont(new java.awt.Font("Times New Roman", Font.PLAIN, 14));
		curPasswordField.setText("mypassword");
		curPasswordField.setEchoChar('*');
		curPasswordField.setBounds(170, 210, 140, 23);
		userLayeredPane.add(curPasswordField, JLayeredPane.DEFAULT_LAYER);

		operatorLabel.setText("Data Update/Input Right:");
		operatorLabel.setBounds(10, 50, 150, 20);
		userLayeredPane.add(operatorLabel, JLayeredPane.DEFAULT_LAYER);

		verifyPasswordField.setFont(new java.awt.Font("Times New Roman", Font.PLAIN, 14));
		verifyPasswordField.setText("mypassword");
		verifyPasswordField.setEchoChar('*');
		verifyPasswordField.setBounds(170, 270, 140, 23);
		userLayeredPane.add(verifyPasswordField, JLayeredPane.DEFAULT_LAYER);

		loginNameLabel.setText("Login Name:");
		loginNameLabel.setName("");
		loginNameLabel.setBounds(10, 180, 150, 17);
		userLayeredPane.add(loginNameLabel, JLayeredPane.DEFAULT_LAYER);

		newPasswordField.setFont(new java.awt.Font("Times New Roman", Font.PLAIN, 14));
		newPasswordField.setText("mypassword");
		newPasswordField.setEchoChar('*');
		newPasswordField.setBounds(170, 240, 140, 23);
		userLayeredPane.add(newPasswordField, JLayeredPane.DEFAULT_LAYER);

		loginNameText.setText("Alex");
		loginNameText.setBounds(170, 180, 140, 20);
		userLayeredPane.add(loginNameText, JLayeredPane.DEFAULT_LAYER);

		primaryLocaleText.setText("region:.....Language:.....");
		primaryLocaleText.setBounds(140, 100, 260, 23);
		userLayeredPane.add(primaryLocaleText, JLayeredPane.DEFAULT_LAYER);

		changePasswordButton.setText("Change Password");
		changePasswordButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						changePasswordButtonActionPerformed(evt);
					}
				});
		changePasswordButton.setBounds(320, 270, 150, 25);
		userLayeredPane.add(changePasswordButton, JLayeredPane.DEFAULT_LAYER);

		curLocaleCombo.setBounds(140, 140, 100, 23);
		userLayeredPane.add(curLocaleCombo, JLayeredPane.DEFAULT_LAYER);

		securityLevelDescription.setText("Operator");
		securityLevelDescription.setBounds(170, 20, 240, 20);
		userLayeredPane.add(securityLevelDescription, JLayeredPane.DEFAULT_LAYER);

		curLocaleLabel.setText("Current Locale: ");
		curLocaleLabel.setBounds(10, 140, 100, 17);
		userLayeredPane.add(curLocaleLabel, JLayeredPane.DEFAULT_LAYER);

		curLocaleDescription.setText("Hong Kong, Chinese");
		curLocaleDescription.setBounds(250, 140, 360, 20);
		userLayeredPane.add(curLocaleDescription, JLayeredPane.DEFAULT_LAYER);

		enableUserCheckBox.setText("click to disable user");
		enableUserCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableUserCheckBoxActionPerformed(evt);
			}
		});
		enableUserCheckBox.setBounds(320, 180, 270, 20);
		userLayeredPane.add(enableUserCheckBox, JLayeredPane.DEFAULT_LAYER);

		// This title is what the constructor's permission check looks for when disabling the
		// settings tab.
		tabbedPane.addTab("User", userLayeredPane);

		activateLabel.setText("Activate :");
		activateLabel.setBounds(310, 50, 60, 17);
		systemSettingsLayeredPane.add(activateLabel, JLayeredPane.DEFAULT_LAYER);

		activateCheckBox.setText("de-activate");
		activateCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				activateCheckBoxActionPerformed(evt);
			}
		});
		activateCheckBox.setBounds(370, 50, 130, 20);
		systemSettingsLayeredPane.add(activateCheckBox, JLayeredPane.DEFAULT_LAYER);

		// The detail fields are refreshed on mouse press only; moving the selection with the
		// keyboard does not refill them.
		systemTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				systemTableMousePressed(evt);
			}
		});

		systemScrollPane.setViewportView(systemTable);
		systemScrollPane.setBounds(0, 0, 300, 150);
		systemSettingsLayeredPane.add(systemScrollPane, JLayeredPane.DEFAULT_LAYER);

		systemPrefixLabel.setText("Prefix:");
		systemPrefixLabel.setBounds(310, 80, 40, 17);
		systemSettingsLayeredPane.add(systemPrefixLabel, JLayeredPane.DEFAULT_LAYER);

		remarkLabel.setText("Remark:");
		remarkLabel.setName("");
		remarkLabel.setBounds(310, 110, 50, 17);
		systemSettingsLayeredPane.add(remarkLabel, JLayeredPane.DEFAULT_LAYER);

		systemPrefixText.setText("SC");
		// Typing in the prefix or remark fields marks the selected boolean-settings row changed;
		// the number fields below mark the system row or counter changed the same way.
		systemPrefixText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				systemPrefixTextKeyTyped(evt);
			}
		});
		systemPrefixText.setBounds(370, 80, 40, 23);
		systemSettingsLayeredPane.add(systemPrefixText, JLayeredPane.DEFAULT_LAYER);

		remarkText.setText("remarks....");
		remarkText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				remarkTextKeyPressed(evt);
			}
		});
		remarkText.setBounds(370, 110, 240, 23);
		systemSettingsLayeredPane.add(remarkText, JLayeredPane.DEFAULT_LAYER);

		systemDefaultLocaleLabel.setText("System Default Locale:");
		systemDefaultLocaleLabel.setBounds(10, 160, 160, 17);
		systemSettingsLayeredPane.add(systemDefaultLocaleLabel, JLayeredPane.DEFAULT_LAYER);

		systemDefaultLocaleCombo.setBounds(180, 160, 80, 23);
		systemSettingsLayeredPane.add(systemDefaultLocaleCombo, JLayeredPane.DEFAULT_LAYER);

		systemPrimaryCompanyCombo.setBounds(180, 190, 80, 23);
		systemSettingsLayeredPane.add(systemPrimaryCompanyCombo, JLayeredPane.DEFAULT_LAYER);

		systemPrimaryCompanyLabel.setText("System Primary Company:");
		systemPrimaryCompanyLabel.setBounds(10, 190, 160, 17);
		systemSettingsLayeredPane.add(systemPrimaryCompanyLabel, JLayeredPane.DEFAULT_LAYER);

		companyName.setText("ABC");
		companyName.setBounds(280, 190, 320, 20);
		systemSettingsLayeredPane.add(companyName, JLayeredPane.DEFAULT_LAYER);

		systemDefaultLocaleDescription.setText("Region:    Language:");
		systemDefaultLocaleDescription.setBounds(280, 160, 330, 20);
		systemSettingsLayeredPane.add(systemDefaultLocaleDescription, JLayeredPane.DEFAULT_LAYER);

		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		saveButton.setBounds(430, 310, 140, 25);
		systemSettingsLayeredPane.add(saveButton, JLayeredPane.DEFAULT_LAYER);

		systemTypeText.setFont(new java.awt.Font("微软雅黑", Font.BOLD, 14));
		systemTypeText.setText("type value");
		systemTypeText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				systemTypeTextActionPerformed(evt);
			}
		});
		systemTypeText.setBounds(370, 10, 230, 30);
		systemSettingsLayeredPane.add(systemTypeText, JLayeredPane.DEFAULT_LAYER);

		systemTypePrompt.setText("Type :");
		systemTypePrompt.setBounds(310, 10, 50, 20);
		systemSettingsLayeredPane.add(systemTypePrompt, JLayeredPane.DEFAULT_LAYER);

		// Shares the prefix text field's position; fillSystemTableFields shows only one of them.
		systemPrefixCombo.setBounds(370, 80, 60, 23);
		systemSettingsLayeredPane.add(systemPrefixCombo, JLayeredPane.DEFAULT_LAYER);

		minPasswordLengthText.setHorizontalAlignment(SwingConstants.RIGHT);
		minPasswordLengthText.setText("0");
		minPasswordLengthText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				minPasswordLengthTextKeyTyped(evt);
			}
		});
		minPasswordLengthText.setBounds(180, 220, 40, 21);
		systemSettingsLayeredPane.add(minPasswordLengthText, JLayeredPane.DEFAULT_LAYER);

		systemPrefixDescription.setText("description");
		systemPrefixDescription.setBounds(440, 80, 160, 20);
		systemSettingsLayeredPane.add(systemPrefixDescription, JLayeredPane.DEFAULT_LAYER);

		minPasswordLengthLabel.setText("Minimun Password Length:");
		minPasswordLengthLabel.setName("");
		minPasswordLengthLabel.setBounds(10, 220, 160, 17);
		systemSettingsLayeredPane.add(minPasswordLengthLabel, JLayeredPane.DEFAULT_LAYER);

		loginAttempsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		loginAttempsLabel.setText("Login Attemps:");
		loginAttempsLabel.setName("");
		loginAttempsLabel.setBounds(280, 220, 130, 17);
		systemSettingsLayeredPane.add(loginAttempsLabel, JLayeredPane.DEFAULT_LAYER);

		loginAttempsText.setHorizontalAlignment(SwingConstants.RIGHT);
		loginAttempsText.setText("0");
		loginAttempsText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				loginAttempsTextKeyTyped(evt);
			}
		});
		loginAttempsText.setBounds(420, 220, 30, 21);
		systemSettingsLayeredPane.add(loginAttempsText, JLayeredPane.DEFAULT_LAYER);

		loginAttempsRemark.setText("0 for no limit");
		loginAttempsRemark.setName("");
		loginAttempsRemark.setBounds(460, 220, 100, 17);
		systemSettingsLayeredPane.add(loginAttempsRemark, JLayeredPane.DEFAULT_LAYER);

		allowPrintScreenLabel.setText("Allow to Print Screen:");
		allowPrintScreenLabel.setBounds(10, 250, 150, 17);
		systemSettingsLayeredPane.add(allowPrintScreenLabel, JLayeredPane.DEFAULT_LAYER);

		allowPrintScreenCheckBox.setText("not allowed");
		allowPrintScreenCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				allowPrintScreenCheckBoxActionPerformed(evt);
			}
		});
		allowPrintScreenCheckBox.setBounds(180, 250, 130, 20);
		systemSettingsLayeredPane.add(allowPrintScreenCheckBox, JLayeredPane.DEFAULT_LAYER);

		accessByMenuOptionLabel.setText("Access Security Type :");
		accessByMenuOptionLabel.setBounds(10, 280, 150, 20);
		systemSettingsLayeredPane.add(accessByMenuOptionLabel, JLayeredPane.DEFAULT_LAYER);

		accessByMenuOptionCheckBox.setText("by SecurityLevel && Operator");
		accessByMenuOptionCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accessByMenuOptionCheckBoxActionPerformed(evt);
			}
		});
		accessByMenuOptionCheckBox.setBounds(180, 280, 340, 20);
		systemSettingsLayeredPane.add(accessByMenuOptionCheckBox, JLayeredPane.DEFAULT_LAYER);

		tabbedPane.addTab("SystemSettings", systemSettingsLayeredPane);

		curNumberText.setHorizontalAlignment(SwingConstants.RIGHT);
		curNumberText.setText("0");
		curNumberText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				curNumberTextKeyTyped(evt);
			}
		});
		curNumberText.setBounds(420, 80, 100, 21);
		autoNumberLayeredPane.add(curNumberText, JLayeredPane.DEFAULT_LAYER);

		typeLabel.setFont(new java.awt.Font("微软雅黑", Font.BOLD, 14));
		typeLabel.setText("WHJnl#");
		typeLabel.setBounds(320, 20, 290, 20);
		autoNumberLayeredPane.add(typeLabel, JLayeredPane.DEFAULT_LAYER);

		curNumberLabel.setText("Current#:");
		curNumberLabel.setName("");
		curNumberLabel.setBounds(320, 80, 90, 17);
		autoNumberLayeredPane.add(curNumberLabel, JLayeredPane.DEFAULT_LAYER);

		curPrefixPrompt.setText("Cur.Prefix:");
		curPrefixPrompt.setBounds(320, 50, 90, 17);
		autoNumberLayeredPane.add(curPrefixPrompt, JLayeredPane.DEFAULT_LAYER);

		autoNumberTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				autoNumberTableMousePressed(evt);
			}
		});

		autoNumberScrollPane.setViewportView(autoNumberTable);
		autoNumberScrollPane.setBounds(0, 0, 300, 330);
		autoNumberLayeredPane.add(autoNumberScrollPane, JLayeredPane.DEFAULT_LAYER);

		updateCurAutoNumberButton.setText("Update");
		updateCurAutoNumberButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateCurAutoNumberButtonActionPerformed(evt);
			}
		});
		updateCurAutoNumberButton.setBounds(420, 120, 80, 25);
		autoNumberLayeredPane.add(updateCurAutoNumberButton, JLayeredPane.DEFAULT_LAYER);

		curPrefixLabel.setText("SC");
		curPrefixLabel.setBounds(420, 50, 60, 17);
		autoNumberLayeredPane.add(curPrefixLabel, JLayeredPane.DEFAULT_LAYER);

		tabbedPane.addTab("Auto Numbering", autoNumberLayeredPane);

		// The tabbed pane fills the content pane with a preferred size of 625 by 376 pixels and
		// may grow without limit.
		GroupLayout layout = new GroupLayout(getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(tabbedPane,
						GroupLayout.DEFAULT_SIZE,
						625, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(tabbedPane,
						GroupLayout.DEFAULT_SIZE,
						376, Short.MAX_VALUE));

		pack();
	}

	/**
	 * Fills the detail area only when a row is selected; clicking below the last row leaves the
	 * selection at -1 and changes nothing.
	 */
	private void autoNumberTableMousePressed(java.awt.event.MouseEvent evt) {
		JTable table = (JTable) evt.getSource();
		int curRow = table.getSelectedRow();
		if (curRow >= 0) {
			fillAutoNumberTableFields();
		}
	}

	private void systemTableMousePressed(java.awt.event.MouseEvent evt) {
		JTable table = (JTable) evt.getSource();
		int curRow = table.getSelectedRow();
		if (curRow >= 0) {
			fillSystemTableFields();
			// Filling the fields can raise changedBooleanSettings through the prefix combo
			// listener, so it is cleared here; only edits made after choosing a row count as
			// changes.
			changedBooleanSettings = false;
		}
	}

	/**
	 * Marks the system row changed and updates the caption between per-menu and security-level
	 * access.
	 */
	private void accessByMenuOptionCheckBoxActionPerformed(
			java.awt.event.ActionEvent evt) {
		changedSystem = true;
		setAccessByMenuOption();
	}

	/**
	 * Writes the Enable flag straight to the staff row of the login in the name field, with no
	 * Save step. The box has already toggled when this runs, so on refusal it is toggled back to
	 * keep it matching the stored value.
	 */
	private void enableUserCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();

		fields.add("LoginName");
		values.add(loginNameText.getText().toUpperCase());

		boolean update = true;
		String message = "";

		// The logged-in user cannot change their own login this way (key 4-10125), and another
		// login must exist in the staff table (key 4-10116, focus back to the name).
		if (!curUser.getUserName().equalsIgnoreCase(loginNameText.getText())) {
			if (!Check.isRecordExistFromDB(dbStaff, fields, values)) {
				message = MessageFormat.format(errorMessages
						.getString("4-10116"), loginNameLabel.getText(),
						loginNameText.getText());
				update = false;
				loginNameText.requestFocus();
			}
		} else {
			update = false;
			message = errorMessages.getString("4-10125");
		}

		if (update) {

			setEnableUser();

			boolean success = UpdateDB.updateDBData(dbStaff, fields, values,
					"Enable", enableUserCheckBox.isSelected());// updating
																// Database

			if (success) {
				JOptionPane.showMessageDialog(this, errorMessages
						.getString("UpdateSuccess"));
			}

		} else {
			JOptionPane.showMessageDialog(this, message);
			enableUserCheckBox.setSelected(!enableUserCheckBox.isSelected());
		}

	}

	private void allowPrintScreenCheckBoxActionPerformed(
			java.awt.event.ActionEvent evt) {
		changedSystem = true;
		setAllowPrintScreen();
	}

	private void loginAttempsTextKeyTyped(java.awt.event.KeyEvent evt) {
		changedSystem = true;
	}

	private void minPasswordLengthTextKeyTyped(java.awt.event.KeyEvent evt) {
		changedSystem = true;
	}

	/**
	 * Changes the password of the login in the name field after checking, in order: typed current
	 * password against the stored one, new equals verify, new differs from current ignoring case,
	 * new is not "password" ignoring case, and new length reaches MinPasswordLength. The first
	 * failing check sets the message and focuses its field.
	 */
	private void changePasswordButtonActionPerformed(
			java.awt.event.ActionEvent evt) {

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();

		fields.add("LoginName");

		String savedPassword = "";

		// With checkAdminPassword set, the stored password read is the logged-in user's, not the
		// target's.
		if (checkAdminPassword) {
			values.add(curUser.getUserName());
			savedPassword = Check.getStrFieldFromDB("Staff", fields,
					values, "Password");

		} else {
			values.add(loginNameText.getText().toUpperCase());
			savedPassword = Check.getStrFieldFromDB("Staff", fields,
					values, "Password");

		}

		boolean update = true;
		String message = "";

		// Overwritten whenever a write happens: update stays true only when every check passes and
		// the last branch encodes the new password.
		String newEncodePassword = "abc";

		// A target other than the logged-in user must exist in the staff table; values now hold
		// the uppercased target name.
		if (!curUser.getUserName().equalsIgnoreCase(loginNameText.getText())) {
			values.set(0, loginNameText.getText().toUpperCase());
			if (!Check.isRecordExistFromDB(dbStaff, fields, values)) {
				message = MessageFormat.format(errorMessages
						.getString("4-10116"), loginNameLabel.getText(),
						loginNameText.getText());
				update = false;
				loginNameText.requestFocus();
			}
		}

		if (update) {

			char curPassword[] = curPasswordField.getPassword();
			String curPasswordString = "";

			for (int i = 0; i < curPassword.length; i++) {
				curPasswordString = curPasswordString
						+ Character.toString(curPassword[i]);
			}

			char newPassword[] = newPasswordField.getPassword();
			String newPasswordString = "";

			for (int i = 0; i < newPassword.length; i++) {
				newPasswordString = newPasswordString
						+ Character.toString(newPassword[i]);
			}

			char verifyPassword[] = verifyPasswordField.getPassword();
			String verifyPasswordString = "";

			for (int i = 0; i < verifyPassword.length; i++) {
				verifyPasswordString = verifyPasswordString
						+ Character.toString(verifyPassword[i]);
			}

			int passwordMinLength = Check
					.getIntFieldFromDB("System", null, null,
							"MinPasswordLength");

			// Stored passwords are BASE64 text, so the stored value is decoded before comparing
			// and the new one encoded before writing.
			if (!curPasswordString.equals(Security.decodeBASE64(savedPassword))) {
				message = MessageFormat.format(errorMessages
						.getString("4-10126"), "", curPasswordLabel.getText());
				update = false;
				curPasswordField.selectAll();
				curPasswordField.requestFocus();

			} else if (!newPasswordString
					.equals(verifyPasswordString)) {
				message = MessageFormat.format(errorMessages
						.getString("4-10128"), newPasswordLabel.getText(),
						verifyPasswordLabel.getText());
				update = false;
				verifyPasswordField.selectAll();
				verifyPasswordField.requestFocus();

			} else if (curPasswordString.equalsIgnoreCase(newPasswordString)) {
				message = MessageFormat.format(errorMessages
						.getString("4-10129"), curPasswordLabel.getText(),
						newPasswordLabel.getText());
				update = false;
				newPasswordField.selectAll();
				newPasswordField.requestFocus();

			} else if (newPasswordString.equalsIgnoreCase("password")) {
				message = MessageFormat.format(errorMessages
						.getString("4-10127"), newPasswordLabel.getText());
				update = false;
				newPasswordField.selectAll();
				newPasswordField.requestFocus();

			} else if (newPasswordString.length() < passwordMinLength) {
				message = MessageFormat.format(errorMessages
						.getString("4-10130"), newPasswordLabel.getText(),
						newPasswordString.length(), passwordMinLength);
				update = false;
				newPasswordField.selectAll();
				newPasswordField.requestFocus();

			} else {
				newEncodePassword = Security.encodeBASE64(newPasswordString);
			}
		}

		if (update) {

			values.set(0, loginNameText.getText());

			boolean success = UpdateDB.updateDBData(dbStaff, fields, values,
					"Password", newEncodePassword);// updating Database

			if (success) {
				JOptionPane.showMessageDialog(this, errorMessages
						.getString("UpdateSuccess"));
			}

		} else {
			JOptionPane.showMessageDialog(this, message, errorMessages
					.getString("4-10001"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void curNumberTextKeyTyped(java.awt.event.KeyEvent evt) {
		changedAutoNumber = true;
	}

	/**
	 * Asks for confirmation with key 3-10010 before writing the counter.
	 */
	private void updateCurAutoNumberButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		String message = errorMessages.getString("3-10010");
		int result = JOptionPane
				.showConfirmDialog(this, message, "Confirmation",
						JOptionPane.YES_NO_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			updateAutoNumber();
		}
	}

	/**
	 * Writes curNumberText to the CurNumber of the selected type and company, only after a
	 * keystroke in the field and with a row shown. A parse failure leaves 0 as the value written.
	 */
	private void updateAutoNumber() {

		if (typeLabel.getText().equals("")) {
			changedAutoNumber = false;
		}

		if (changedAutoNumber) {

			try (Connection conn = new DBConnection().getConnection(false)) {
				Statement stat = conn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_UPDATABLE);

				System.out.println("Saving....AutoNumber :"
						+ changedAutoNumber);

				ArrayList<String> fields = new ArrayList<String>();
				ArrayList<Object> values = new ArrayList<Object>();

				fields.add("CompanyCode");
				fields.add("Type");
				values.add(curUser.getCompanyCode());
				values.add(typeLabel.getName());

				String conditions = Check.mergeConditionsByGivenLastOperator(
						fields, values, "");

				String sql = "SELECT * FROM " + dbAutoNumbering + " WHERE "
						+ conditions;

				ResultSet rs = stat.executeQuery(sql);

				int intNumber = 0;
				try {
					intNumber = numberFormat.parse(curNumberText.getText())
							.intValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// An updatable, scroll-insensitive statement lets the fetched row be changed in
				// place with updateInt and updateRow.
				if (rs != null && rs.next()) {

					rs.updateInt("CurNumber", intNumber);
					rs.updateRow();
					changedAutoNumber = false;

					JOptionPane.showMessageDialog(this, errorMessages
							.getString("UpdateSuccess"));

					// The first cached row whose column 1 matches the type key gets the new value
					// in memory only; the database write is the updateRow above.
					rsAutoNumbering.beforeFirst();
					while (rsAutoNumbering != null && rsAutoNumbering.next()) {
						if (rsAutoNumbering.getString(1).equalsIgnoreCase(
								typeLabel.getName())) {
							rsAutoNumbering.updateInt("CurNumber", intNumber);
							autoNumberTable.repaint();
							break;
						}
					}

				} else {
					// No row for this company and type: key 4-10116 is shown with the Type caption
					// and type name, and the flag stays set.
					String message = MessageFormat.format(errorMessages
							.getString("4-10116"), displayStrings
							.getString("Type"), typeLabel.getText());

					JOptionPane.showMessageDialog(this, message, errorMessages
							.getString("4-10001"),
							JOptionPane.INFORMATION_MESSAGE);
				}
				rs.close();
				stat.close();

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void systemPrefixTextKeyTyped(java.awt.event.KeyEvent evt) {
		changedBooleanSettings = true;
	}

	private void remarkTextKeyPressed(java.awt.event.KeyEvent evt) {
		changedBooleanSettings = true;
	}

	/**
	 * Before saving, a text prefix is rejected if another type already uses it, ignoring case:
	 * editing type A to "sc" while row B holds "SC" shows key 4-10119a with the prefix and B's
	 * display name. Combo prefixes are not checked.
	 */
	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

		boolean goSave = true;
		String message = "";

		if (systemPrefixText.isVisible()) {
			String curPrefix = systemPrefixText.getText().toUpperCase();
			String curType = systemTypeText.getName();

			if (curType != null) {
				for (int i = 0; i < systemTable.getRowCount(); i++) {
					String typeValue = (String) systemTable.getValueAt(i, 0);
					String systemPrefix = systemTable.getValueAt(i, 2)
							.toString();
					if (!typeValue.equalsIgnoreCase(curType)) {
						if (systemPrefix.equalsIgnoreCase(curPrefix)) {
							message = MessageFormat.format(errorMessages
									.getString("4-10119a"), curPrefix,
									systemTable.getValueAt(i, 1).toString());
							goSave = false;
							break;
						}
					}
				}
			}
		}

		if (goSave) {
			saveSystem();
		} else {
			JOptionPane.showMessageDialog(this, message);
		}

	}

	/**
	 * Writes the selected boolean-settings row and/or the system row over one updatable statement,
	 * according to the changed flags. An empty type field means no row was shown, so only the
	 * system row can be written.
	 */
	private void saveSystem() {

		boolean saveSuccessful = false;

		if (systemTypeText.getText().equals("")) {
			changedBooleanSettings = false;
		}

		if (changedBooleanSettings || changedSystem) {

			try (Connection conn = new DBConnection().getConnection(false)) {
				Statement stat = conn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_UPDATABLE);

				Date date = new Date();

				String todayDateTime = Converter.toMySQLDateTime(date, false);

				if (changedBooleanSettings) {

					ArrayList<String> fields = new ArrayList<String>();
					ArrayList<Object> values = new ArrayList<Object>();

					fields.add("CompanyCode");
					fields.add("Type");
					values.add(curUser.getCompanyCode());
					values.add(systemTypeText.getName());

					String conditions = Check
							.mergeConditionsByGivenLastOperator(fields, values,
									"");

					String sql = "SELECT * FROM " + dbBooleanSettings
							+ " WHERE " + conditions;

					ResultSet rs = stat.executeQuery(sql);

					if (rs != null && rs.next()) {

						// The prefix comes from whichever control is visible, the text uppercased;
						// with neither visible an empty prefix is written. Writing it back makes
						// the field show the saved uppercase form.
						String prefix = "";
						if (systemPrefixText.isVisible()
								|| systemPrefixCombo.isVisible()) {
							if (systemPrefixText.isVisible()) {
								prefix = systemPrefixText.getText()
										.toUpperCase();
							} else {
								prefix = (String) systemPrefixCombo
										.getSelectedItem();
							}

							systemPrefixText.setText(prefix);
						}

						rs.updateString("Prefix", prefix);
						rs.updateBoolean("Activate", activateCheckBox
								.isSelected());
						rs.updateString("Remark",
								remarkText.getText());

						rs.updateString("UpdateBy", curUser.getUserName());
						rs.updateString("UpdateTime", todayDateTime);

						rs.updateRow();
						saveSuccessful = true;

						// Mirrors prefix, activate and remark into the cached row found by its key
						// so the table shows them without requerying.
						rsBooleanSettings.beforeFirst();

						while (rsBooleanSettings != null
								&& rsBooleanSettings.next()) {
							if (rsBooleanSettings.getString(1)
									.equalsIgnoreCase(systemTypeText.getName())) {
								rsBooleanSettings.updateString("Prefix", prefix);
								rsBooleanSettings.updateBoolean("Activate",
										activateCheckBox.isSelected());
								rsBooleanSettings.updateString("Remark",
										remarkText.getText());
								systemTable.repaint();
								break;
							}
						}

					} else {

						String message = MessageFormat.format(errorMessages
								.getString("4-10116"), systemTypePrompt
								.getText(), systemTypeText.getText(),
								errorMessages.getString("4-10001"),
								JOptionPane.INFORMATION_MESSAGE);

						JOptionPane.showMessageDialog(this, message);
					}

					rs.close();

				}

				if (changedSystem) {

					// The system table is treated as one row: the first row is updated, and if
					// there is none a row is inserted with the same values.
					ResultSet rs = stat.executeQuery("SELECT * FROM "
							+ dbSystem);

					Locale defaultLocale = (Locale) systemDefaultLocaleCombo
							.getSelectedItem();

					// Both numbers are parsed in one try, so a parse failure on the password
					// length skips the attempts parse too and leaves both at 0.
					int intPL = 0, intLA = 0;
					try {
						intPL = numberFormat.parse(
								minPasswordLengthText.getText()).intValue();

						intLA = numberFormat.parse(loginAttempsText.getText())
								.intValue();

					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (rs != null && rs.next()) {

						rs.updateString("DefaultLocale-Language",
								defaultLocale.getLanguage());
						rs
								.updateString("DefaultLocale-Country",
										defaultLocale.getCountry());
						rs.updateString("PrimaryCompany",
								(String) systemPrimaryCompanyCombo
										.getSelectedItem());
						rs.updateInt("MinPasswordLength", intPL);
						rs.updateInt("LoginAttemps", intLA);
						rs.updateBoolean("AllowPrintScreen",
								allowPrintScreenCheckBox.isSelected());
						rs.updateBoolean("AccessByMenuOption",
								accessByMenuOptionCheckBox.isSelected());

						rs.updateString("UpdateBy", curUser.getUserName());
						rs.updateString("UpdateTime", todayDateTime);

						rs.updateRow();

					} else {

						rs.moveToInsertRow();

						rs.updateString("DefaultLocale-Language",
								defaultLocale.getLanguage());
						rs
								.updateString("DefaultLocale-Country",
										defaultLocale.getCountry());
						rs.updateString("PrimaryCompany",
								(String) systemPrimaryCompanyCombo
										.getSelectedItem());
						rs.updateInt("MinPasswordLength", intPL);
						rs.updateInt("LoginAttemps", intLA);
						rs.updateBoolean("AllowPrintScreen",
								allowPrintScreenCheckBox.isSelected());
						rs.updateBoolean("AccessByMenuOption",
								accessByMenuOptionCheckBox.isSelected());

						rs.updateString("UpdateBy", curUser.getUserName());
						rs.updateString("UpdateTime", todayDateTime);

						rs.insertRow();
						rs.moveToCurrentRow();
					}

					rs.close();
					saveSuccessful = true;

				}

				// The message and flag reset happen only if at least one write completed; a
				// missing boolean-settings row alone leaves both flags set.
				if (saveSuccessful) {
					JOptionPane.showMessageDialog(this, errorMessages
							.getString("UpdateSuccess"));
					changedBooleanSettings = false;
					changedSystem = false;
				}

				stat.close();

			} catch (SQLException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void systemTypeTextActionPerformed(java.awt.event.ActionEvent evt) {
		((JTextField) evt.getSource()).transferFocus();
		// Enter moves focus on and marks the boolean-settings row changed.
		changedBooleanSettings = true;
	}

	/**
	 * Refreshes the caption and marks the row changed. Turning activation on for a row with a
	 * DBName first checks that the named table has a qualifying record: a staff of the selected
	 * prefix type, a customer of this company, or any warehouse chamber record.
	 */
	private void activateCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		setActivate();
		changedBooleanSettings = true;

		if (activateCheckBox.isSelected()) {
			String dbName = activateCheckBox.getName();

			if (!dbName.equals("")) {

				ArrayList<String> fields = new ArrayList<String>();
				ArrayList<Object> values = new ArrayList<Object>();

				String optionName = "";

				if (dbName.equalsIgnoreCase("Staff")) {
					fields.add("Type");
					String staffType = (String) systemPrefixCombo
							.getSelectedItem();
					values.add(staffType);

					optionName = "StaffList";
				} else if (dbName.equalsIgnoreCase("Account")) {
					fields.add("CompanyCode");
					fields.add("IfCustomer");
					values.add(curUser.getCompanyCode());
					values.add(true);

					optionName = "CustomerMaster";
				} else if (dbName.equalsIgnoreCase("WarehouseChamber")) {
					optionName = "WarehousePartition";
				}

				// With no qualifying record the user may open the matching creation screen if
				// allowed to use that option, otherwise key 4-10155 names the missing kind of
				// record.
				if (!Check.isRecordExistFromDB(dbName, fields, values)) {
					String message = MessageFormat.format(errorMessages
							.getString("4-10121"), dbName, errorMessages
							.getString("CorrMenuOp"));

					int result = JOptionPane.showConfirmDialog(null, message,
							null, JOptionPane.YES_NO_OPTION);

					if (result == JOptionPane.YES_OPTION) {
						if (Security.checkIfUserCanAccessOption(curUser,
								optionName)) {
							if (dbName.equalsIgnoreCase("Staff")) {
								StaffList staff = new StaffList(false, curUser,
										"");
								Check.showCreateOption(staff, optionName,
										errorMessages.getString("Staff") + " "
												+ errorMessages
														.getString("Creation"));
							} else if (dbName.equalsIgnoreCase("Account")) {
								Account customer = new Account(true, "", false, curUser);
								Check.showCreateOption(customer, optionName,
										errorMessages.getString("Customer")
												+ " "
												+ errorMessages
														.getString("Creation"));
							} else if (dbName
									.equalsIgnoreCase("WarehouseChamber")) {
								WHChamber chamber = new WHChamber(false,
										curUser);
								Check.showCreateOption(chamber,
										optionName, errorMessages
												.getString("WarehouseLocation")
												+ " "
												+ errorMessages
														.getString("Creation"));
							}
						} else {
							message = MessageFormat.format(errorMessages
									.getString("4-10155"), errorMessages
									.getString(dbName.equalsIgnoreCase("Staff") ? "Staff"
											: dbName.equalsIgnoreCase("Account") ? "Customer"
													: "WarehouseLocation"));
							JOptionPane.showMessageDialog(this, message);
						}
					}

					// The box is cleared whatever the answer, so activation needs another tick
					// once the records exist, which reruns this check.
					activateCheckBox.setSelected(false);
					setActivate();
				}
			}
		}
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose();
	}

	/**
	 * Hides then disposes the dialog; the modal setVisible call in the caller returns at this
	 * point.
	 */
	private void doClose() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * @param args
	 *            the command line arguments: the login name
	 */
	public static void main(final String args[]) {
		// Runs the dialog standalone with args[0] as login name; the modal setVisible blocks until
		// the dialog closes, after which the process exits.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new SystemOptions(new javax.swing.JFrame(), true, new User(
						args[0])).setVisible(true);
				System.exit(0);
			}
		});
	}

	/**
	 * Starts as RET_CANCEL and becomes RET_OK only when the current locale combo changes.
	 */
	private int returnStatus = RET_CANCEL;

}
