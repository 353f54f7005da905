package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.DefaultFormatter;

import org.apache.log4j.Logger;

/**
 * Subclass of DefaultTableCellRenderer that draw a black border around a cell's
 * content if it has the focus.
 */
public class TextCellRenderer extends DefaultTableCellRenderer {
	private static final Logger _logger = Logger.getLogger(TextCellRenderer.class);

	private boolean _showFocusBorder;
	private CellProperties _cellProps;

	private Border _focusBorder;
	private Border _focusSelectedBorder;
	private DefaultFormatter _formatter = null;

	/**
	 * Constructs a new instance of a <code>TextCellRenderer</code>. The
	 * content will be leading-aligned and is not focus aware.
	 */
	public TextCellRenderer() {
		this(LEADING);
	}

	/**
	 * Constructs a new instance of a <code>TextCellRenderer</code> with the
	 * given horizontal alignment. Not focus aware.
	 * 
	 * @param alignment
	 *            the horizontal alignment.
	 */
	public TextCellRenderer(int alignment) {
		this(alignment, false);
	}

	/**
	 * Constructs a new instance of a <code>TextCellRenderer</code> with the
	 * given focus policy. The content will be leading-aligned.
	 * 
	 * @param focusBorder
	 *            indicates whether a border should be added to the cell's
	 *            contents when it has the focus.
	 */
	public TextCellRenderer(boolean focusBorder) {
		this(LEADING, focusBorder);
	}

	/**
	 * Constructs a new instance of a <code>TextCellRenderer</code> with the
	 * given attributes.
	 * 
	 * @param alignment
	 *            the horizontal alignment.
	 * @param focusBorder
	 *            indicates whether a border should be added to the cell's
	 *            contents when it has the focus.
	 */
	public TextCellRenderer(int alignment, boolean focusBorder) {
		this(alignment, focusBorder, null);
	}

	/**
	 * Constructs a new instance of a <code>TextCellRenderer</code> with the
	 * given attributes.
	 * 
	 * @param alignment
	 *            the horizontal alignment.
	 * @param focusBorder
	 *            indicates whether a border should be added to the cell's
	 *            contents when it has the focus.
	 * @param formatter
	 *            the formatter for the cell values, or null for the default
	 *            formatting.
	 */
	public TextCellRenderer(int alignment, boolean focusBorder, DefaultFormatter formatter) {
		super();
		// noFocusBorder is a static field of DefaultTableCellRenderer, so this 3-pixel side
		// padding applies to every instance of that class, not only this renderer.
		noFocusBorder = BorderFactory.createEmptyBorder(0, 3, 0, 3);
		setHorizontalAlignment(alignment);
		setFocusBorder(focusBorder);
		setFormatter(formatter);
		// Focused cells get a 2-pixel black outline. The 2-pixel inner padding on each side keeps
		// the text offset near the 3 pixels of the unfocused padding.
		_focusBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.black, 2), BorderFactory
						.createEmptyBorder(0, 2, 0, 2));
		// Used for a focused cell that is selected but not editable.
		_focusSelectedBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.yellow), BorderFactory
						.createEmptyBorder(0, 2, 0, 2));
	}

	/**
	 * Specifies the focus policy being used for the cell content.
	 * 
	 * @param flag
	 *            if true, a black border is drawn around the cell's content if
	 *            it has the focus.
	 */
	public void setFocusBorder(boolean flag) {
		_showFocusBorder = flag;
	}

	/**
	 * Associates the renderer with a <code>CellProperties</code> object. This
	 * allows the renderer to know if a cell is specially marked and requires
	 * different formatting.
	 * 
	 * @param cellProps
	 *            the <code>CellProperties</code> associated with the model to
	 *            which this renderer is associated.
	 */
	public void setCellProperties(CellProperties cellProps) {
		_cellProps = cellProps;
	}
	
	public void setFormatter(DefaultFormatter formatter){
		_formatter = formatter;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Call base implementation.
		hasFocus = hasFocus && _showFocusBorder;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		// Cell is special or calculated, set to a different background color.
		if (_cellProps != null) {
			// The renderer is reused for every cell, so colours are set back to the table's
			// colours in the else branch. Otherwise a calculated cell's background would carry
			// over to the next cell. This happens only when cell properties are set.
			if (!isSelected && _cellProps.isCalculatedCell(row, column)) {
				setForeground(Color.black);
				setBackground(new Color(205, 218, 241));
			} else if (!isSelected
					&& (!hasFocus || !table.isCellEditable(row, column))) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		}

		if (hasFocus) {
			if (isSelected && !table.isCellEditable(row, column))
				setBorder(_focusSelectedBorder);
			else
				setBorder(_focusBorder);
		}

		// Runs last, so a disabled table overrides the calculated-cell colours with the table's
		// colours.
		setEnabled(table.isEnabled());
		if (!isEnabled()) {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		return this;
	}

	/**
	 * Formats an object in the table model.
	 */
	protected void setValue(Object value) {
		setText(convertValueToString(value));
	}

	/**
	 * Formats a value dependent upon its type.
	 * 
	 * @param value
	 *            the value to format.
	 * @return the formatted string dependent on the value type.
	 */
	protected String convertValueToString(Object value) {
		String rval = "";
		
		if (_formatter == null) {
			rval = TextFormatter.formatValue(value);
		} else {
			try {
				// A ParseException leaves the empty string as the cell text.
				rval = _formatter.valueToString(value);
			} catch (ParseException e) {
				_logger.error(e.getMessage(), e);
			}
		}
		
		return rval;
	}
}
