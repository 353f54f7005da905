/*
 * Ordered row store for a Swing table, kept in one Vector of objects that must all be exactly
 * rowClass. Inserts clamp their index into range, while deletes and moves check the index and
 * return false rather than throw. The model fires no TableModelEvent itself, so a caller such as
 * MutableTablePanel must call tableChanged on its table after each change it makes.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows can be inserted, deleted and reordered.
 *
 */

@SuppressWarnings({"rawtypes","unchecked"})
public abstract class MutableTableModel extends AbstractTableModel {
	
  // Created once in the constructor and never reassigned. The null check in getRowCount therefore
  // never fires for a constructed instance.
  protected final Vector tableData;
  protected final Class  rowClass;
  
  public MutableTableModel( final Class rowClass ) {
	  
	    this.rowClass   = rowClass;
	    this.tableData  = new Vector();
	}

  public int getRowCount() {
	  return (tableData == null ? 0 : tableData.size());  
  }
  
  public Vector getModelData() {
	  return tableData;
  }
  
  public Object getElementAt( final int index ) {
	  return tableData.get( index );
  }

	public void insert(final Object data) {
		insert(getRowCount(), data);
	}
	
	public void insert(final int row) {
		try {
			// Needs a no-argument constructor on rowClass that newInstance can reach. If
			// instantiation fails, the exception is dropped and no row is inserted.
			insert(row, rowClass.newInstance());
		} catch (InstantiationException e) {}
		catch (IllegalAccessException e) {}
	}
	
	public void insert(int row, final Object data) {
		// Exact class match, so an instance of a subclass of rowClass is rejected too.
		if (data.getClass() != rowClass) {
			throw new IllegalArgumentException();
		}
		
		// Clamps the index rather than rejecting it. With 3 rows, row -5 becomes 0 and row 10
		// becomes 3, which appends.
		if (row < 0) {
			row = 0;
		} if (row > tableData.size()) {
			row = tableData.size();
		}
		
		tableData.insertElementAt(data, row);
	}
	
	public boolean delete(final int row) {
		if (row >= 0 && row < tableData.size()) {
			tableData.remove(row);
			return true;
		} 
		return false;
	}
	
	public boolean delete(final Object data) {
		if (data.getClass() != rowClass) {
			throw new IllegalArgumentException();
		}
		
		// indexOf matches by equals and gives -1 when the object is absent, which delete turns
		// into a false result.
		return delete(tableData.indexOf(data));
	}

	public boolean moveUp(final int row) {
		if ((row > 0) && (row < tableData.size())) {
			final Object rowData = tableData.elementAt(row);
			tableData.removeElementAt(row);
			tableData.insertElementAt(rowData, row - 1);
			return true;
		}
		return false;
	}
	
	public boolean moveDown(final int row) {
		// The last row cannot move down. With 3 rows only rows 0 and 1 pass, because size minus 1
		// is 2.
		if ((row >= 0) && (row < (tableData.size() - 1))) {
			final Object rowData = tableData.elementAt(row);
			tableData.removeElementAt(row);
			tableData.insertElementAt(rowData, row + 1);
			return true;
		}
		return false;
	}
	
  
}
