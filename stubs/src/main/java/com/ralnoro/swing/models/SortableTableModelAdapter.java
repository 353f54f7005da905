// Stand-in for the console's Swing library: a table model view of another model, sortable by column; starts unsorted.
package com.ralnoro.swing.models;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortableTableModelAdapter extends AbstractTableModel implements TableModelListener {
	private final TableModel m_model;
	private Comparator m_comparator = Comparator.comparing(String::valueOf);
	private boolean m_autoResort;
	private int m_sortColumn = -1;
	private boolean m_descending;
	private int[] m_rows;

	public SortableTableModelAdapter(TableModel model) {
		m_model = model;
		model.addTableModelListener(this);
		reload();
	}

	public TableModel getModel() {
		return m_model;
	}

	public void setDefaultComparator(Comparator comparator) {
		m_comparator = comparator;
	}

	public void setAutoResortEnabled(boolean enabled) {
		m_autoResort = enabled;
	}

	/** direction 0 = ascending, 1 = descending. */
	public void sortColumn(String columnName, int direction) {
		for (int c = 0; c < getColumnCount(); c++) {
			if (columnName.equals(getColumnName(c))) {
				m_sortColumn = c;
				m_descending = direction == 1;
				sort();
				fireTableDataChanged();
				return;
			}
		}
	}

	private void reload() {
		m_rows = new int[m_model.getRowCount()];
		for (int i = 0; i < m_rows.length; i++)
			m_rows[i] = i;
		if (m_autoResort)
			sort();
	}

	private void sort() {
		if (m_sortColumn < 0)
			return;
		Integer[] rows = Arrays.stream(m_rows).boxed().toArray(Integer[]::new);
		Arrays.sort(rows, (a, b) -> {
			int r = m_comparator.compare(m_model.getValueAt(a, m_sortColumn), m_model.getValueAt(b, m_sortColumn));
			return m_descending ? -r : r;
		});
		m_rows = Arrays.stream(rows).mapToInt(Integer::intValue).toArray();
	}

	public int convertRowIndexToModel(int viewRow) {
		return m_rows[viewRow];
	}

	public int convertRowIndexToView(int modelRow) {
		for (int i = 0; i < m_rows.length; i++)
			if (m_rows[i] == modelRow)
				return i;
		return -1;
	}

	/** Drops a model row before its owner removes it from the data. */
	public void deleteRow(int modelRow) {
		int viewRow = convertRowIndexToView(modelRow);
		int[] rows = new int[m_rows.length - 1];
		for (int i = 0, j = 0; i < m_rows.length; i++)
			if (m_rows[i] != modelRow)
				rows[j++] = m_rows[i] > modelRow ? m_rows[i] - 1 : m_rows[i];
		m_rows = rows;
		fireTableRowsDeleted(viewRow, viewRow);
	}

	public void tableChanged(TableModelEvent e) {
		reload();
		fireTableDataChanged();
	}

	public int getRowCount() {
		return m_rows.length;
	}

	public int getColumnCount() {
		return m_model.getColumnCount();
	}

	public String getColumnName(int column) {
		return m_model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return m_model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return m_model.isCellEditable(convertRowIndexToModel(row), column);
	}

	public Object getValueAt(int row, int column) {
		return m_model.getValueAt(convertRowIndexToModel(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		m_model.setValueAt(value, convertRowIndexToModel(row), column);
	}
}
