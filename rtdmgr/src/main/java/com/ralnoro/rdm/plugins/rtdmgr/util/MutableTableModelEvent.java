/*
 * Event passed to a MutableTableModelListener after a row change. It carries one of four type
 * codes and a start and end row. MutableTablePanel sets the end row to 0 for add and remove
 * events, and to the start row for moves.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

public class MutableTableModelEvent {
	public static final int EVENT_MOVE_ROW_UP   = 0;
	public static final int EVENT_MOVE_ROW_DOWN = 1;
	public static final int EVENT_ADD_ROW	    = 2;
	public static final int EVENT_REMOVE_ROW	= 3;
    
	private int _startRow = 0;
	private int _endRow   = 0; 
	
	private int _eventType = 0;
	
    public MutableTableModelEvent( int event, int startRow, int endRow ) {
	    _eventType = event; 
	    _startRow  = startRow;
	    _endRow    = endRow;
	}
    
    public int getStartRow() {
    	return _startRow;
    }
    
    public int getEndRow() {
    	return _endRow;
    }
    
    public int getType() {
    	return _eventType;
    }
    
}
