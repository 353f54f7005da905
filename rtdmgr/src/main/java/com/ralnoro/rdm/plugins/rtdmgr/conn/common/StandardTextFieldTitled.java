/*
 * Puts the field itself between two glue struts in a horizontal Box with a titled border and
 * returns that Box from getComponent(). Because the field's maximum size is capped at its
 * preferred size, the glue takes any extra width and keeps the field centred. setAlignmentX and
 * setAlignmentY are overridden to act on the Box, so the field's own alignment cannot be changed
 * through them.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

public class StandardTextFieldTitled extends StandardTextField
{
	public StandardTextFieldTitled(int columns, String title)
	{
		super(columns);
		initialize(title);
	}

	public StandardTextFieldTitled(String text, int columns, String title)
	{
		super(text, columns);
		initialize(title);
	}

	public StandardTextFieldTitled(Document doc, String text, int columns, String title)
	{
		super(doc, text, columns);
		initialize(title);
	}

	private void initialize(String title)
	{
		m_box.add(Box.createGlue());
		m_box.add(this);
		m_box.add(Box.createGlue());
		
		m_box.setBorder(new TitledBorder(title));
	}

	public Component getComponent()
	{
		return m_box;
	}

	public void setFixedTitleSize(boolean t)
	{
		if (t)
			// Fix the horizontal size to the preferred size
			m_box.setMaximumSize(m_box.getPreferredSize());
		else
			// Allow unlimited horizontal growth
			m_box.setMaximumSize(null);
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
	
	private static final long serialVersionUID = 1L;
}
