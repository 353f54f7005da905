/*
 * Wraps a JTable subclass and exposes a chosen set of its methods, with getComponent() returning
 * the table itself for placing in a layout or scroll pane. Each constructor mirrors a JTable
 * constructor and passes its arguments straight through. The inner subclass changes one behaviour:
 * selection changes made through changeSelection, which the table's mouse and keyboard handling
 * uses, are ignored unless the table holds focus and no cell is being edited.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class StandardTable
{
	public StandardTable()
	{
		m_table = new SuperJTable();
	}

	public StandardTable(TableModel dm)
	{
		m_table = new SuperJTable(dm);
	}

	public StandardTable(TableModel dm, TableColumnModel cm)
	{
		m_table = new SuperJTable(dm, cm);
	}

	public StandardTable(TableModel dm, TableColumnModel cm,
			ListSelectionModel sm)
	{
		m_table = new SuperJTable(dm, cm, sm);
	}

	public StandardTable(int numRows, int numColumns)
	{
		m_table = new SuperJTable(numRows, numColumns);
	}

	public StandardTable(Vector rowData, Vector columnNames)
	{
		m_table = new SuperJTable(rowData, columnNames);
	}

	public StandardTable(Object[][] rowData, Object[] columnNames)
	{
		m_table = new SuperJTable(rowData, columnNames);
	}

	public boolean isFocusOwner()
	{
		return m_table.isFocusOwner();
	}

	public boolean isEditing()
	{
		return m_table.isEditing();
	}

	/**
	 * getCellEditor() returns null while no cell is being edited, so call this only when
	 * isEditing() is true.
	 */
	public void stopEditing()
	{
		m_table.getCellEditor().stopCellEditing();
	}

	public int getSelectedRow()
	{
		return m_table.getSelectedRow();
	}

	public void addKeyListener(KeyListener listener)
	{
		m_table.addKeyListener(listener);
	}

	public void setSelectionMode(int selectionMode)
	{
		m_table.setSelectionMode(selectionMode);
	}

	public TableColumnModel getColumnModel()
	{
		return m_table.getColumnModel();
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		m_table.setTableHeader(tableHeader);
	}

	public ListSelectionModel getSelectionModel()
	{
		return m_table.getSelectionModel();
	}

	public void addMouseListener(MouseAdapter adapter)
	{
		m_table.addMouseListener(adapter);
	}

	/**
	 * Sets the selection model directly rather than going through changeSelection, so it selects
	 * rows even while the table lacks focus or a cell is being edited. Both indices must lie
	 * within the row count, or JTable throws IllegalArgumentException.
	 */
	public void setRowSelectionInterval(int index0, int index1)
	{
		m_table.setRowSelectionInterval(index0, index1);
	}

	public TableModel getModel()
	{
		return m_table.getModel();
	}

	public void setRowHeight(int rowHeight)
	{
		m_table.setRowHeight(rowHeight);
	}

	public JTableHeader getTableHeader()
	{
		return m_table.getTableHeader();
	}

	public Component getComponent()
	{
		return m_table;
	}

	private SuperJTable m_table = null;

	private class SuperJTable extends JTable
	{
		public SuperJTable()
		{
			super();
		}

		public SuperJTable(TableModel dm)
		{
			super(dm);
		}

		public SuperJTable(TableModel dm, TableColumnModel cm)
		{
			super(dm, cm);
		}

		public SuperJTable(TableModel dm, TableColumnModel cm,
				ListSelectionModel sm)
		{
			super(dm, cm, sm);
		}

		public SuperJTable(int numRows, int numColumns)
		{
			super(numRows, numColumns);
		}

		public SuperJTable(Vector rowData, Vector columnNames)
		{
			super(rowData, columnNames);
		}

		public SuperJTable(Object[][] rowData, Object[] columnNames)
		{
			super(rowData, columnNames);
		}

		/**
		 * When the call is skipped, the selection stays as it was and the table does not scroll to
		 * the cell, since both happen only in the superclass method.
		 */
		public void changeSelection(int rowIndex, int columnIndex,
				boolean toggle, boolean extend)
		{
			if (isFocusOwner() && !isEditing())
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
		}

		private static final long serialVersionUID = 1L;
	}
}
