/*
 * Opens a new JDBC connection on every call, using the url, user and password read from
 * db.properties. Check, UpdateDB and the tests all call it for each query.
 */
package mettanet.Class;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a connection to the ERP database named by db.properties on the class
 * path (url, user, password).
 */
public class DBConnection {

	/**
	 * @param transaction
	 *            not used: the callers never commit, so the connection stays
	 *            in auto-commit
	 */
	public Connection getConnection(boolean transaction) throws SQLException,
			IOException {
		Properties props = new Properties();
		InputStream in = DBConnection.class
				.getResourceAsStream("/db.properties");
		// getResourceAsStream returns null rather than throwing when the file is missing. The null
		// becomes an IOException, which the callers already catch.
		if (in == null) {
			throw new IOException("db.properties is not on the class path");
		}
		try {
			props.load(in);
		} finally {
			// The stream is closed even when load fails. The file is read again on every call, so
			// an edit takes effect with the next connection.
			in.close();
		}
		return DriverManager.getConnection(props.getProperty("url"), props
				.getProperty("user"), props.getProperty("password"));
	}
}
