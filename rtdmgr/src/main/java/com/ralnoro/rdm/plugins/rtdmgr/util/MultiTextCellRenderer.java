package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.Component;

import javax.swing.JTable;

/**
 * TextCellRenderer that shows each line of a multi-line value on its own line and makes the row
 * tall enough for all of them.
 */
@SuppressWarnings("serial")
public class MultiTextCellRenderer extends TextCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only changed when it differs, so the repaint it causes does not loop.
		int height = Math.max(getPreferredSize().height, table.getRowHeight());
		if (table.getRowHeight(row) != height)
			table.setRowHeight(row, height);
		return this;
	}

	/**
	 * A label shows one line, so a value with line breaks is shown as HTML with a break per line.
	 */
	protected void setValue(Object value) {
		String text = convertValueToString(value);
		if (text != null && text.indexOf('\n') >= 0) {
			text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\r", "").replace("\n", "<br>") + "</html>";
		}
		setText(text);
	}
}
