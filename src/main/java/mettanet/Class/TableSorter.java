/*
 * Wraps another table model and shows its rows in a sorted order, kept as an array of model row
 * indexes. A header click finds the model column, sorts a fresh index array and fires a full data
 * change, so the view repaints. Values and edits pass through modelIndex to the wrapped model. The
 * order is worked out once per click. Rows past the end of the array show in model order.
 */
package mettanet.Class;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted view of a table model: a click on a column header sorts the rows by
 * that column, ascending, and the next click on it descending. Rows and values
 * map through the sort to the model's rows.
 */
public class TableSorter extends AbstractTableModel {
	private TableModel model;
	/**
	 * Starts empty, so before any click every row maps to itself.
	 */
	private Integer[] rowOrder = new Integer[0];
	private int sortColumn = -1;
	private boolean ascending;

	public TableSorter(TableModel model) {
		this.model = model;
	}

	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				int column = header.columnAtPoint(event.getPoint());
				if (column >= 0) {
					// The header gives a view column, which can differ from the model column after
					// the user drags columns; getModelIndex converts it.
					column = header.getColumnModel().getColumn(column)
							.getModelIndex();
					// sortColumn starts at -1, so the first click on a column sorts ascending. A
					// second click on the same column gives !ascending, which is false, so it
					// sorts descending. A third click sorts ascending again.
					sortByColumn(column, column != sortColumn || !ascending);
				}
			}
		});
	}

	private void sortByColumn(final int column, boolean ascending) {
		this.sortColumn = column;
		this.ascending = ascending;
		final int sign = ascending ? 1 : -1;
		rowOrder = new Integer[model.getRowCount()];
		for (int i = 0; i < rowOrder.length; i++) {
			rowOrder[i] = i;
		}
		// Arrays.sort on objects is stable, so rows with equal values keep model order in both
		// directions.
		Arrays.sort(rowOrder, new Comparator<Integer>() {
			public int compare(Integer row1, Integer row2) {
				return sign * compareValues(model.getValueAt(row1, column),
						model.getValueAt(row2, column));
			}
		});
		fireTableDataChanged();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int compareValues(Object value1, Object value2) {
		if (value1 == null || value2 == null) {
			// In ascending order nulls come before any value, and two nulls are equal.
			return value1 == null ? (value2 == null ? 0 : -1) : 1;
		}
		// compareTo is used only when both values have the same class, so Integers 9 and 10
		// compare as numbers. Values of mixed types are compared as text, where "10" comes before
		// "9".
		if (value1 instanceof Comparable
				&& value1.getClass() == value2.getClass()) {
			return ((Comparable) value1).compareTo(value2);
		}
		return value1.toString().compareTo(value2.toString());
	}

	// the model's row of a row of this view
	private int modelIndex(int row) {
		return row < rowOrder.length ? rowOrder[row] : row;
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, modelIndex(row), column);
	}
}
