package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

/**
 * Combo box that sits inside its own titled box. Add getComponent() to layouts, not this, because
 * adding the combo anywhere else takes it out of the box.
 */
public class StandardComboBoxTitled extends JComboBox
{
	@SuppressWarnings("unchecked")
	public StandardComboBoxTitled(Vector data, String title, Dimension d)
	{
		super(data);
		
		// m_box is initialised as soon as super() returns, so it already exists here.
		m_box.setPreferredSize(d);
		initialize(title);
	}

	public StandardComboBoxTitled(String[] data, String title)
	{
		super(data);
		
		initialize(title);
	}

	private void initialize(String title)
	{
		m_box.add(Box.createGlue());
		m_box.add(this);
		m_box.add(Box.createGlue());
		
		m_box.setBorder(new TitledBorder(title));
		
		// setMaximumSize is overridden below, so this caps the box at the box's own preferred size.
		setMaximumSize(m_box.getPreferredSize());
	}
	
	public void setMaximumSize(Dimension maximumSize)
	{
		m_box.setMaximumSize(maximumSize);
	}
	
	public Component getComponent()
	{
		return m_box;
	}

	/**
	 * The box's size once one is set. Until then the box sizes itself from this combo, so the
	 * combo gives its own.
	 */
	public Dimension getPreferredSize()
	{
		return m_box.isPreferredSizeSet() ? m_box.getPreferredSize() : super.getPreferredSize();
	}
	
	public void setPreferredSize(Dimension d)
	{
		m_box.setPreferredSize(d);
	}
	
	/**
	 * Passing null drops the fixed maximum, so the box reports its layout's maximum again.
	 */
	public void setFixedTitleSize(boolean t)
	{
		if (t)
			m_box.setMaximumSize(m_box.getPreferredSize());
		else 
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
	private static final long serialVersionUID = 3L;
}
