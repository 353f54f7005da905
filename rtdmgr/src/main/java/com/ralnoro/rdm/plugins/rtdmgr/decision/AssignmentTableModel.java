/*
 * A DefaultTableModel that registers itself as its own listener in every constructor. Whenever the
 * last row is edited, it appends a blank two-cell row, so the assignment table always offers an
 * empty row at the bottom for a new entry.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class AssignmentTableModel extends DefaultTableModel implements
		TableModelListener {
	
	public AssignmentTableModel(int numRows, int numColumns)
	{
		super(numRows, numColumns);
		addTableModelListener(this);
	}
	public AssignmentTableModel(){
		super();
		addTableModelListener(this);
	}
	public AssignmentTableModel(Vector data,Vector columnNames){
		super(data,columnNames);
		addTableModelListener(this);
	}
	public AssignmentTableModel(Object[][] data,Object[] columnNames){
		super(data,columnNames);
		addTableModelListener(this);
	}

	// Appends an empty row once the last row has been updated
	public void tableChanged(TableModelEvent e) {
	    // addRow fires an insert event, not an update, so appending does not trigger this again.
	    // Example: with 4 rows, editing row 3 fires an update whose last row is 3, which equals 4
	    // - 1, so a fifth row is added.
	    if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() == (getRowCount() -1)) 
	    {
	    	Object [] table = new Object[]{"",""};
	    	this.addRow(table);
	    }
	}

}
