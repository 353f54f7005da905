/*
 * A formatted text field whose maximum size is capped at its preferred size once columns and text
 * are set, so a BoxLayout container will not stretch it, and whose toString() returns its current
 * text.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import javax.swing.JFormattedTextField;
import javax.swing.text.Document;

public class StandardTextField extends JFormattedTextField
{
	public StandardTextField(int columns)
	{
		super();
		setColumns(columns);
		initialize();
	}

	public StandardTextField(String text)
	{
		super();
		setText(text);
		initialize();
	}

	public StandardTextField(String text, int columns)
	{
		super();
		setColumns(columns);
		setText(text);
		initialize();
	}

	@SuppressWarnings("deprecation")
	public StandardTextField(Document doc, String text, int columns)
	{
		super();
		setDocument(doc);
		setColumns(columns);
		setText(text);
		initialize();
	}

	private void initialize()
	{
		setMaximumSize(getPreferredSize());
	}
	
	public String toString() {
		return getText();
	}
	
	private static final long serialVersionUID = 1L;
}
