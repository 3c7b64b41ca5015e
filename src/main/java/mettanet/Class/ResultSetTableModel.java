/*
 * Adapts a scrollable ResultSet to a Swing table model. Each call moves the cursor and shifts
 * Swing's 0-based indexes to JDBC's 1-based ones. Nothing is cached, so the result set must stay
 * open and scrollable while the model is shown. SQL errors are printed and become an empty name, a
 * zero count or a null value.
 */
package mettanet.Class;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a scrollable result set: every call reads the result set
 * as it is now, and setValueAt writes into it (in memory only for a row set).
 */
public class ResultSetTableModel extends AbstractTableModel {
	private ResultSet rs;

	public ResultSetTableModel(ResultSet rs) {
		this.rs = rs;
	}

	public String getColumnName(int column) {
		try {
			return rs.getMetaData().getColumnName(column + 1);
		} catch (SQLException e) {
			e.printStackTrace();
			return "";
		}
	}

	public int getColumnCount() {
		try {
			return rs.getMetaData().getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int getRowCount() {
		try {
			// The row count is the number of the last row, so an empty set gives 0. Each count
			// moves the cursor.
			rs.last();
			return rs.getRow();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public Object getValueAt(int row, int column) {
		try {
			rs.absolute(row + 1);
			return rs.getObject(column + 1);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValueAt(Object value, int row, int column) {
		try {
			rs.absolute(row + 1);
			// No updateRow follows in this class, so the change stays in the result set's current
			// row.
			rs.updateObject(column + 1, value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
