/*
 * Puts the password field between two glue struts inside a horizontal Box with a titled border,
 * and returns that Box from getComponent() so layouts place the titled frame instead of the bare
 * field. setFixedTitleSize and the alignment setters act on the Box, while the inherited
 * setFixedHorizontalSize still sizes the inner field.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

public class StandardPasswordFieldTitled extends StandardPasswordField
{
	public StandardPasswordFieldTitled(int columns, String title)
	{
		super(columns);
		initialize(title);
	}

	public StandardPasswordFieldTitled(String text, int columns, String title)
	{
		super(text, columns);
		initialize(title);
	}
	
	public StandardPasswordFieldTitled(Document doc, String text, int columns, String title)
	{
		super(doc, text, columns);
		initialize(title);
	}

	/**
	 * m_box already exists here because subclass field initializers run once the superclass
	 * constructor has returned.
	 */
	private void initialize(String title)
	{
		m_box.add(Box.createGlue());
		m_box.add(super.getComponent());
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
}
