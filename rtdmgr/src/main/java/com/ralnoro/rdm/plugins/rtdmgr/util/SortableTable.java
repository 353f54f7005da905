package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SortableTable extends JTable {
	protected SortableTableModel m_model;

	public SortableTable(final TableModel tableModel,
			final TableColumnModel tcm) {
		// JTable's constructor calls the overridden setModel, so m_model is assigned during
		// super(). Giving the field an initializer would reset it to null after this call.
		super(tableModel, tcm);
		final JTableHeader th = getTableHeader();
		th.addMouseListener(new ColumnListener());
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		setColumnRenderers(th);
	}

	public SortableTable(final TableModel tableModel,
			final TableColumnModel tcm, final boolean noSort) {
		super(tableModel, tcm);
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		final JTableHeader th = getTableHeader();
		if (!noSort) {
			th.addMouseListener(new ColumnListener());
		}
		setColumnRenderers(th);
	}

	/**
	 * Every model is wrapped. getModel() returns the sorting wrapper, and m_model.getModel()
	 * returns the caller's model.
	 */
	public void setModel(TableModel dataModel) {
		m_model = new SortableTableModel(dataModel);
		m_model.setAutoResortEnabled(true);
		super.setModel(m_model);

	}

	/**
	 * JTable converts each row it reads, edits or selects through these. The wrapper already gives
	 * its rows in sort order and maps them to the caller's model itself, so to JTable a view row is
	 * the wrapper's row; the wrapper's own conversion gives the caller's model row.
	 */
	public int convertRowIndexToModel(int index) {
		return index;
	}

	public int convertRowIndexToView(int index) {
		return index;
	}

	public void setColumnType(int col, JComboBox comboBox)
			throws ArrayIndexOutOfBoundsException {
		// col is a view column position, checked against the current column count.
		if (col < 0 || col >= this.getColumnCount())
			throw new ArrayIndexOutOfBoundsException();
		TableColumn tc = this.getColumnModel().getColumn(col);
		tc.setCellEditor(new DefaultCellEditor(comboBox));
	}

	/**
	 * The wrapped model must be an AbstractTableModel, or this throws ClassCastException.
	 */
	public void refreshTable() {
		((AbstractTableModel) this.m_model.getModel()).fireTableDataChanged();
	}

	protected class ColumnListener extends MouseAdapter {
		public void mouseClicked(final MouseEvent e) {
			final TableColumnModel colModel = SortableTable.this
					.getColumnModel();
			final int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			// click outside of any column
			if (columnModelIndex < 0)
				return;
			final int modelIndex = colModel.getColumn(columnModelIndex)
					.getModelIndex();

			if (modelIndex < 0)
				return;
			// Clicking the current sort column flips direction. Clicking another column keeps the
			// previous direction. The initial state is column 0, ascending.
			if (SortableTable.this.m_model.m_sortColumn == modelIndex)
				SortableTable.this.m_model.m_sortAsc = !SortableTable.this.m_model.m_sortAsc;
			else
				SortableTable.this.m_model.m_sortColumn = modelIndex;

			// Assumes every model column has a view column and every header renderer is a JLabel,
			// as setColumnRenderers installs by default. A custom renderer of another type throws
			// ClassCastException here.
			for (int i = 0; i < SortableTable.this.m_model.getColumnCount(); i++) {
				TableColumn column = colModel.getColumn(i);
				int index = column.getModelIndex();
				JLabel renderer = (JLabel) column.getHeaderRenderer();
				renderer.setIcon(SortableTable.this.m_model.getColumnIcon(index));
			}
			SortableTable.this.getTableHeader().repaint();
			// 0 sorts ascending, 1 descending
			SortableTable.this.m_model
					.sortColumn(SortableTable.this.m_model
							.getColumnName(SortableTable.this.m_model.m_sortColumn),
							SortableTable.this.m_model.m_sortAsc ? 0
									: 1);
			// A full-table change event makes the view re-read all rows in the new order.
			SortableTable.this.tableChanged(new TableModelEvent(
					SortableTable.this.m_model));
			SortableTable.this.repaint();
		}
	}

	/**
	 * Provides ability for subclasses to handle double click in table.
	 */
	public void handleDoubleClick() {
		// blank, overridden by subclasses to process double click event.
	}

	/**
	 * Set up all columns without a header renderer to use the default
	 * renderer to paint their headers.
	 * 
	 * @param th
	 *            TableHeader to set renderer for.
	 */
	protected void setColumnRenderers(JTableHeader th) {
		TableColumnModel tcm = getColumnModel();

		// iterate over all columns.
		for (Enumeration cols = tcm.getColumns(); cols.hasMoreElements();) {
			TableColumn col = (TableColumn) cols.nextElement();
			if (col.getHeaderRenderer() == null) {
				col.setHeaderRenderer(createDefaultRenderer());
			}
		}
	}

	// Create (and return) a default renderer, instance of a
	// DefaultTableCellRenderer.
	protected TableCellRenderer createDefaultRenderer() {
		// Header colors and font are read on each paint, so the renderer follows header changes. A
		// null value shows as empty text.
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// use header foreground, background, and font
				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}
				setText((value == null) ? "" : value.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};
		label.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		return label;
	}

	/**
	 * Extension of the SortableTableModelAdapter tailored to use different
	 * column icons and a custom comparator.
	 */
	private static class SortableTableModel extends SortableTableModelAdapter {
		private final static ImageIcon COLUMN_UP = RDMPluginResource
				.getImageIcon("Common.sortUp.image");
		private final static ImageIcon COLUMN_DOWN = RDMPluginResource
				.getImageIcon("Common.sortDown.image");

		protected int m_sortColumn = 0;
		protected boolean m_sortAsc = true;

		public SortableTableModel(TableModel model) {
			super(model);

			setDefaultComparator(new TableComparator());
			// we always want to resort when elements are modified in place
			setAutoResortEnabled(true);
		}

		/**
		 * row is a view row and is translated to a model row. column is passed through unchanged.
		 */
		public boolean isCellEditable(final int row, final int column) {
			return this.getModel().isCellEditable(
					super.convertRowIndexToModel(row), column);
		}

		/**
		 * Only the sort column gets an icon: up for ascending, down for descending.
		 */
		public Icon getColumnIcon(final int column) {
			if (m_sortColumn == column)
				return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
			return null;
		}

		/**
		 * Nulls sort before all other values in ascending order.
		 */
		private class TableComparator implements Comparator {
			public int compare(final Object o1, final Object o2) {
				// If either item is null, the other is greater
				// If both are null, they're equal
				if ((o1 == null) && (o2 == null))
					return 0;
				if (o1 == null)
					return -1;
				if (o2 == null)
					return 1;

				if (o1 instanceof Comparable) {
					// Strings use a locale collator, with the pinyin collation variant requested
					// for Chinese. If that throws, control falls through to the generic path
					// below.
					if (o1 instanceof String) {
						try {
							Locale locale = Locale.getDefault();
							if (Locale.CHINESE.getLanguage()
									.equals(locale.getLanguage())) {
								locale = new Locale(locale.getLanguage(),
										locale.getCountry(),
										"@collation=pinyin");
							}
							SASStringComparator comparator = SASCollatorFactory
									.createCollator(locale);
							return comparator.compare(o1, o2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						/* objects support the Comparable interface, use this */
						return ((Comparable) o1).compareTo(o2);
					}
				}

				/* compare by the type of the first object */
				final Class type = o1.getClass();

				// Only direct Number subclasses that are not Comparable reach here, such as
				// AtomicInteger. o2 must also be a Number. Compared as doubles, so NaN against
				// anything returns 0.
				if (type.getSuperclass() == Number.class) {
					final double d1 = ((Number) o1).doubleValue();
					final double d2 = ((Number) o2).doubleValue();

					if (d1 < d2)
						return -1;
					if (d1 > d2)
						return 1;
					return 0;
				} else if (type == Boolean.class) {
					final boolean b1 = ((Boolean) o1).booleanValue();
					final boolean b2 = ((Boolean) o2).booleanValue();

					if (b1 == b2)
						return 0;
					if (b1)
						return 1;
					return -1;
				}

				// ok, we don't know how to do the comparison -- use a string
				// compare
				try {
					// Fallback: compares the toString text of both values with the same locale
					// collator.
					Locale locale = Locale.getDefault();
					if (Locale.CHINESE.getLanguage()
							.equals(locale.getLanguage())) {
						locale = new Locale(locale.getLanguage(),
								locale.getCountry(), "@collation=pinyin");
					}
					final SASStringComparator comparator = SASCollatorFactory
							.createCollator(locale);
					String so1 = o1.toString();
					String so2 = o2.toString();
					return comparator.compare(so1, so2);
				} catch (Exception e) {
					// Unable to compare using SAS utils, treat as equal
					e.printStackTrace();

					// Returning 0 lets the sort continue when collation fails.
					return 0;
				}

			}
		}

	}
}
