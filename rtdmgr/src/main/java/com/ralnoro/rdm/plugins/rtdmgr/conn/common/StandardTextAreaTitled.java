/*
 * Places the text area alone in a horizontal Box with a titled border and returns that Box from
 * getComponent(); with no glue beside it, the area fills the frame's width. Maximum size,
 * preferred size and alignment are all set on or read from the Box, so the preferred size includes
 * the border and its title.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

public class StandardTextAreaTitled extends StandardTextArea
{
	public StandardTextAreaTitled(int rows, int columns, String title)
	{
		super(rows, columns);
		initialize(title);
	}

	public StandardTextAreaTitled(String text, int rows, int columns, String title)
	{
		super(text, rows, columns);
		initialize(title);
	}

	public StandardTextAreaTitled(Document doc, String text, int rows, int columns, String title)
	{
		super(doc, text, rows, columns);
		initialize(title);
	}

	private void initialize(String title)
	{
		m_box.add(super.getComponent());
		m_box.setBorder(new TitledBorder(title));
	}

	public Component getComponent()
	{
		return m_box;
	}

	public void setMaximumSize(Dimension maximumSize)
	{
		m_box.setMaximumSize(maximumSize);
	}
	
	public Dimension getPreferredSize()
	{
		return m_box.getPreferredSize();
	}
	
	public void setAlignmentX(float alignmentX)
	{
		m_box.setAlignmentX(alignmentX);
	}
	
	public void setAlignmentY(float alignmentY)
	{
		m_box.setAlignmentY(alignmentY);
	}

	private Box m_box = new Box(BoxLayout.X_AXIS);
}
