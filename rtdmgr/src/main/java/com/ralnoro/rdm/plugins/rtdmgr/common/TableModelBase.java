package com.ralnoro.rdm.plugins.rtdmgr.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * An abstract class to implement the <code>TableModel</code> interface. It
 * provides default implementations for the methods in the
 * <code>TableModel</code> interface other than <code>getValueAt(int,int)</code>.
 * </p>
 *
 */
public abstract class TableModelBase
   extends AbstractTableModel
{
   /**
    * The column names used to identify each column.
    */
   protected Vector m_columnNames = new Vector();

   /**
    * A list that will be used internally to maintain the DOs that will be
    * displayed in the table. The list will vary from table to table.
    */
   protected List m_data = new ArrayList();

   /**
    * The column header is the column name from the vector.
    *
    * @see javax.swing.table.TableModel#getColumnName(int)
    */
   public String getColumnName(int column)
   {
      // An index past the last name gives an empty header instead of an exception; a negative
      // index still throws from Vector.
      String columnName = "";

      if (column < m_columnNames.size())
      {
         columnName = (String) m_columnNames.get(column);
      }

      return columnName;
   }

   /**
    * The column count is the number of entries in the column names vector.
    *
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   public int getColumnCount()
   {
      return m_columnNames.size();
   }

   /**
    * The row count is the number of entries in the list.
    *
    * @see javax.swing.table.TableModel#getRowCount()
    */
   public int getRowCount()
   {
      return m_data.size();
   }

   /**
    * The column class is the class of the value stored in the first row of
    * the column.
    *
    * @see javax.swing.table.TableModel#getColumnClass(int)
    */
   public Class getColumnClass(int columnIndex)
   {
      // With no rows, or a null value in row 0 of the column, the class is Object.
      Object value = getRowCount() > 0 ? getValueAt(0, columnIndex) : null;
      return value != null ? value.getClass() : Object.class;
   }

   /**
    * By default, all cells in an AbstractTableModel are not editable. If a
    * subclass wants to be able to manipulate a particular cell, then it must
    * override this method and do its own thing for each table.
    *
    * @see javax.swing.table.TableModel#isCellEditable(int, int)
    */
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      // Read-only unless a subclass overrides this.
      return false;
   }

   /**
    * Gets the row data object at the specified row from the list.
    *
    * @param row The row being requested.
    * @return The data object at the specified row in the list.
    */
   public Object getRow(int row)
   {
      // The row must lie between 0 and getRowCount() - 1, or the list throws
      // IndexOutOfBoundsException.
      return m_data.get(row);
   }
}
