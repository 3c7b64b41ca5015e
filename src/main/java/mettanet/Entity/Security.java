/*
 * Decides whether a user may use an option, and converts text to and from Base64.
 * checkIfUserCanAccessOption reads the AccessByMenuOption switch in System. It then uses either
 * the user's AccessRights row or the option's AccessScreen row, which allowUseOption judges.
 */
package mettanet.Entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import mettanet.Class.Check;

public class Security {

	/**
	 * Security levels are digit strings, "0" the strongest: the user passes
	 * when his level is the given one or stronger and, where the option needs
	 * the operator right, he has it. No level given: he doesn't pass.
	 */
	public static boolean allowUseOption(User user, String securityLevel,
			boolean operatorNeed) {
		if (securityLevel == null) {
			return false;
		}
		// A user of level 1 passes an option of level 2 but not one of level 0. Both levels must
		// parse as integers, or NumberFormatException is thrown.
		return Integer.parseInt(user.getSecurityLevel()) <= Integer
				.parseInt(securityLevel)
				&& (!operatorNeed || user.isOperator());
	}

	/**
	 * An operator of level "0" may use every option; otherwise, when the
	 * system accesses by menu option, his AccessRights row of the option
	 * decides, else the option's AccessScreen row and allowUseOption.
	 */
	public static boolean checkIfUserCanAccessOption(User user,
			String optionName) {
		// This case returns before any table is read.
		if (user.isOperator() && user.getSecurityLevel().equals("0")) {
			return true;
		}

		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();

		// With no System row this reads false, so the AccessScreen path is taken.
		if (Check.getBooleanFieldFromDB("System", null, null,
				"AccessByMenuOption")) {
			fields.add("LoginName");
			fields.add("CompanyCode");
			values.add(user.getUserName());
			values.add(user.getCompanyCode());
			fields.add("Screen");
			values.add(optionName);
			// With no matching AccessRights row this gives false, so any screen not listed is
			// refused.
			return Check.getBooleanFieldFromDB("AccessRights", fields, values,
					"Authorized");
		}

		fields.add("Screen");
		values.add(optionName);
		// A missing AccessScreen row gives a null level, which allowUseOption refuses. The
		// Operator flag is read by a second query with the same conditions.
		return allowUseOption(user, Check.getStrFieldFromDB("AccessScreen",
				fields, values, "SecurityLevel"), Check.getBooleanFieldFromDB(
				"AccessScreen", fields, values, "Operator"));
	}

	// Base64 of the text's UTF-8 bytes
	public static String encodeBASE64(String text) {
		return Base64.getEncoder().encodeToString(
				text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Base64.Decoder throws IllegalArgumentException for text that isn't valid Base64.
	 */
	public static String decodeBASE64(String code) {
		return new String(Base64.getDecoder().decode(code),
				StandardCharsets.UTF_8);
	}
}
