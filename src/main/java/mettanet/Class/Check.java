/*
 * Runs single-column SELECTs against a table and returns the first value as a string, int or
 * boolean, a yes/no for whether a row exists, or every value as combo items. Every query goes
 * through getValuesFromDB. That method builds the WHERE with whereOf, one placeholder per field,
 * and binds the values in the same order through setValues, so fields and values must line up.
 * UpdateDB reuses whereOf and setValues for its writes. A failed connection or query is printed
 * and yields an empty result, so callers get the same answer as for no row.
 */
package mettanet.Class;

import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * Reads single values and lists from the database: the rows of a table where
 * each of the fields equals its value (no condition when fields is null or
 * empty).
 */
public class Check {

	public static String getStrFieldFromDB(String table,
			ArrayList<String> fields, ArrayList<Object> values, String field) {
		Vector<Object> found = getValuesFromDB(table, "`" + field + "`",
				fields, values, "");
		// Only the first row counts; a NULL value and no row both give null.
		return found.isEmpty() || found.get(0) == null ? null : found.get(0)
				.toString();
	}

	// -1 when no row
	public static int getIntFieldFromDB(String table,
			ArrayList<String> fields, ArrayList<Object> values, String field) {
		Vector<Object> found = getValuesFromDB(table, "`" + field + "`",
				fields, values, "");
		// The value is read through Number.intValue, so any numeric type the driver returns is
		// accepted.
		return found.isEmpty() ? -1 : ((Number) found.get(0)).intValue();
	}

	// false when no row
	public static boolean getBooleanFieldFromDB(String table,
			ArrayList<String> fields, ArrayList<Object> values, String field) {
		Vector<Object> found = getValuesFromDB(table, "`" + field + "`",
				fields, values, "");
		// Only a value equal to Boolean.TRUE counts, so a column read back as any other type gives
		// false.
		return !found.isEmpty() && Boolean.TRUE.equals(found.get(0));
	}

	public static boolean isRecordExistFromDB(String table,
			ArrayList<String> fields, ArrayList<Object> values) {
		// Selects the constant 1, so only whether some row matches matters, not any column's
		// value.
		return !getValuesFromDB(table, "1", fields, values, "").isEmpty();
	}

	/**
	 * @param flag
	 *            not used
	 * @return the values of field, ordered by orderBy unless it is ""
	 */
	public static Vector<String> getComboValues(String table, String field,
			String orderBy, ArrayList<String> fields,
			ArrayList<Object> values, boolean flag) {
		Vector<String> comboValues = new Vector<String>();
		for (Object value : getValuesFromDB(table, "`" + field + "`", fields,
				values, orderBy)) {
			// NULL values stay null entries rather than becoming the text "null".
			comboValues.add(value == null ? null : value.toString());
		}
		return comboValues;
	}

	/**
	 * @param operator
	 *            the operator of the last condition; "" for =
	 * @return the WHERE text `field` = value AND ..., with the values as
	 *         escaped literals (booleans as 1/0)
	 */
	public static String mergeConditionsByGivenLastOperator(
			ArrayList<String> fields, ArrayList<Object> values, String operator) {
		String conditions = "";
		// Example: fields [A, B], values [5, "x'y"] and operator ">=" give `A` = 5 AND `B` >=
		// 'x''y'. Empty fields give "". values needs at least as many entries as fields.
		for (int i = 0; i < fields.size(); i++) {
			Object value = values.get(i);
			String literal;
			if (value == null) {
				literal = "NULL";
			} else if (value instanceof Boolean) {
				literal = (Boolean) value ? "1" : "0";
			} else if (value instanceof Number) {
				literal = value.toString();
			} else {
				// Strings and any other objects become quoted text, with backslashes and single
				// quotes doubled.
				literal = "'" + value.toString().replace("\\", "\\\\")
						.replace("'", "''") + "'";
			}
			String sign = i < fields.size() - 1 || operator.equals("") ? "="
					: operator;
			conditions = conditions + (i > 0 ? " AND " : "") + "`"
					+ fields.get(i) + "` " + sign + " " + literal;
		}
		return conditions;
	}

	/** Shows the screen in a modal window with that title until it is closed. */
	public static void showCreateOption(Component screen, String optionName,
			String title) {
		// A modal dialog with no owner makes setVisible block the caller until the dialog closes.
		// DISPOSE_ON_CLOSE then frees the dialog.
		JDialog dialog = new JDialog((Frame) null, title, true);
		dialog.setName(optionName);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(screen);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	// ` = ? AND ` conditions of the fields, "" when there are none
	static String whereOf(ArrayList<String> fields) {
		String where = "";
		// The null check lets callers pass null to read a table with no condition, as for the
		// System table. Example: [LoginName, CompanyCode] gives " WHERE `LoginName` = ? AND
		// `CompanyCode` = ?".
		for (int i = 0; fields != null && i < fields.size(); i++) {
			where = where + (i == 0 ? " WHERE `" : " AND `") + fields.get(i)
					+ "` = ?";
		}
		return where;
	}

	static void setValues(PreparedStatement stat,
			ArrayList<Object> values) throws SQLException {
		for (int i = 0; values != null && i < values.size(); i++) {
			// JDBC parameters are numbered from 1, so values.get(0) binds the first ?.
			stat.setObject(i + 1, values.get(i));
		}
	}

	private static Vector<Object> getValuesFromDB(String table, String column,
			ArrayList<String> fields, ArrayList<Object> values, String orderBy) {
		Vector<Object> found = new Vector<Object>();
		// The table name is lower-cased, so AccessScreen becomes accessscreen, while column names
		// keep their case.
		String sql = "SELECT " + column + " FROM " + table.toLowerCase()
				+ whereOf(fields)
				+ (orderBy.equals("") ? "" : " ORDER BY `" + orderBy + "`");
		try {
			// Each query opens its own connection, and the finally closes it even when the query
			// throws.
			Connection conn = new DBConnection().getConnection(false);
			try {
				PreparedStatement stat = conn.prepareStatement(sql);
				setValues(stat, values);
				ResultSet rs = stat.executeQuery();
				while (rs.next()) {
					found.add(rs.getObject(1));
				}
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			// Errors are only printed, and found is returned empty or with the rows read so far.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return found;
	}
}
