/*
 * Loads the user's company, security level, operator flag and locale from the Staff row of the
 * upper-cased login name. The locale falls back to saved preferences, then Staff, then System
 * defaults. Each value is read by its own query. A missing Staff row leaves the strings null and
 * operator false. Only the locale can change afterwards.
 */
package mettanet.Entity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.prefs.Preferences;

import mettanet.Class.Check;

/** The logged-in user, read from his staff row. */
public class User {
	private String userName;
	private String companyCode;
	private String securityLevel;
	private boolean operator;
	private Locale locale;

	/**
	 * The user's locale is the one saved in his Preferences node (language,
	 * country) when there is one, else his primary locale, else the system
	 * default locale.
	 */
	public User(String loginName) {
		// Upper-casing makes "admin" and "ADMIN" find the same Staff row. The preferences node
		// uses the lower-cased form.
		userName = loginName.toUpperCase();

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();
		fields.add("LoginName");
		values.add(userName);

		companyCode = Check.getStrFieldFromDB("Staff", fields, values,
				"CompanyCode");
		securityLevel = Check.getStrFieldFromDB("Staff", fields, values,
				"SecurityLevel");
		operator = Check.getBooleanFieldFromDB("Staff", fields, values,
				"Operator");

		// A node with no saved keys returns the "" defaults.
		Preferences node = Preferences.userRoot().node(userName.toLowerCase());
		String lang = node.get("language", "");
		String country = node.get("country", "");

		// Staff's locale is read only when no language was saved, and then its country replaces
		// the saved one.
		if (lang.equals("")) {
			lang = Check.getStrFieldFromDB("Staff", fields, values,
					"PrimaryLocale-Language");
			country = Check.getStrFieldFromDB("Staff", fields, values,
					"PrimaryLocale-Country");
		}

		// A null from a missing Staff row or empty column falls through to the System defaults.
		if (lang == null || lang.equals("")) {
			lang = Check.getStrFieldFromDB("System", null, null,
					"DefaultLocale-Language");
			country = Check.getStrFieldFromDB("System", null, null,
					"DefaultLocale-Country");
		}

		// When System also gives no language, the JVM default locale is used.
		locale = lang == null ? Locale.getDefault() : new Locale(lang, country);
	}

	public String getUserName() {
		return userName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public boolean isOperator() {
		return operator;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
