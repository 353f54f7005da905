/*
 * Public holder for one table column's title, width and alignment code.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

public class ColumnData {
	public String title;
	public int width;
	public int alignment;

	public ColumnData(String title, int width, int alignment) {
		this.title = title;
		this.width = width;
		this.alignment = alignment;
	}
	
	/**
	 * This constructor leaves the title null.
	 */
	public ColumnData(int width, int alignment) {
		this.width = width;
		this.alignment = alignment;
	}
}
