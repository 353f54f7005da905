/*
 * Lets a table model report whether the cell at a given column and row is calculated.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

public interface CellProperties {
	public boolean isCalculatedCell( int column, int row);
}
