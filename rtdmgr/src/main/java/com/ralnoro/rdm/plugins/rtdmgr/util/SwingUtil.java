package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Swing helpers.
 */
public class SwingUtil {

	/**
	 * Sets each column's preferred width to the widest of its cells, and of its header when
	 * includeHeader is true, plus a small margin.
	 */
	public static void autoResizeTable(JTable table, boolean includeHeader) {
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = table.getColumnModel().getColumn(col);
			int width = 0;
			if (includeHeader && table.getTableHeader() != null) {
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null)
					renderer = table.getTableHeader().getDefaultRenderer();
				Component comp = renderer.getTableCellRendererComponent(table,
						column.getHeaderValue(), false, false, -1, col);
				width = comp.getPreferredSize().width;
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
				width = Math.max(width, comp.getPreferredSize().width);
			}
			column.setPreferredWidth(width + table.getIntercellSpacing().width + 10);
		}
	}
}
