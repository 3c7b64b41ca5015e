/*
 * Builds UPDATE and INSERT statements with placeholders and runs them through execute. execute
 * opens a connection, binds the values with Check.setValues and reports whether any row changed.
 * Columns are quoted with backticks and the table name is lower-cased, as in Check. Errors are
 * printed and reported as false.
 */
package mettanet.Class;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/** Writes to the database the rows of a table where each field equals its value. */
public class UpdateDB {

	// true when a row was updated
	public static boolean updateDBData(String table, ArrayList<String> fields,
			ArrayList<Object> values, String field, Object value) {
		// The SET value is bound first because its ? comes before the WHERE placeholders. Field
		// Authorized with fields [Screen] gives SET `Authorized` = ? WHERE `Screen` = ?. With null
		// or empty fields there is no WHERE, so every row is updated.
		ArrayList<Object> setAndWhere = new ArrayList<Object>();
		setAndWhere.add(value);
		setAndWhere.addAll(values);
		return execute("UPDATE " + table.toLowerCase() + " SET `" + field
				+ "` = ?" + Check.whereOf(fields), setAndWhere);
	}

	// true when the row was added
	public static boolean insertDBData(String table, ArrayList<String> fields,
			ArrayList<Object> values) {
		String columns = "", marks = "";
		// Example: [Code, Description] gives (`Code`, `Description`) VALUES (?, ?).
		for (int i = 0; i < fields.size(); i++) {
			columns = columns + (i > 0 ? ", `" : "`") + fields.get(i) + "`";
			marks = marks + (i > 0 ? ", ?" : "?");
		}
		return execute("INSERT INTO " + table.toLowerCase() + " (" + columns
				+ ") VALUES (" + marks + ")", values);
	}

	private static boolean execute(String sql, ArrayList<Object> values) {
		try {
			Connection conn = new DBConnection().getConnection(false);
			try {
				PreparedStatement stat = conn.prepareStatement(sql);
				Check.setValues(stat, values);
				// executeUpdate returns the number of rows affected. Zero, as for an UPDATE that
				// matches nothing, counts as false.
				return stat.executeUpdate() > 0;
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
