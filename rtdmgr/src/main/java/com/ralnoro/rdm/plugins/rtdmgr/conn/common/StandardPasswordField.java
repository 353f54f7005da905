/*
 * Wraps a JPasswordField behind a small set of pass-through methods, so callers place it in a
 * layout through getComponent() rather than handling the Swing field directly. Every constructor
 * builds the field, applies the document, columns and text, and then caps its maximum size at its
 * preferred size so a BoxLayout container does not stretch it. setFixedHorizontalSize later
 * switches between that cap and a wider one, and getText returns the typed characters as a String
 * built from getPassword().
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.InputVerifier;
import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class StandardPasswordField
{
	public StandardPasswordField(int columns)
	{
		m_textField = new JPasswordField();
		m_textField.setColumns(columns);
		initialize();
	}

	public StandardPasswordField(String text, int columns)
	{
		m_textField = new JPasswordField();
		m_textField.setColumns(columns);
		m_textField.setText(text);
		initialize();
	}

	@SuppressWarnings("deprecation")
	public StandardPasswordField(Document doc, String text, int columns)
	{
		m_textField = new JPasswordField();
		m_textField.setDocument(doc);
		m_textField.setColumns(columns);
		m_textField.setText(text);
		initialize();
	}

	private void initialize()
	{
		// Runs after columns and text are set, so the cap reflects the width those columns need;
		// without it a BoxLayout row would stretch the field to fill the free space.
		m_textField.setMaximumSize(m_textField.getPreferredSize());
	}
	
	public Component getComponent()
	{
		return m_textField;
	}

	/**
	 * With false only the width may grow and the height stays at the preferred height: a preferred
	 * size of 120 by 20 gives a maximum of 800 by 20.
	 */
	public void setFixedHorizontalSize(boolean t)
	{
		if (t)
			// Fix the horizontal size to the preferred size
			m_textField.setMaximumSize(m_textField.getPreferredSize());
		else
		{
			// Allow horizontal growth up to 800 pixels
			m_textField.setMaximumSize(new Dimension(800, m_textField.getPreferredSize().height));
		}
	}

	public void setAlignmentX(float alignmentX)
	{
		m_textField.setAlignmentX(alignmentX);
	}

	public void setAlignmentY(float alignmentY)
	{
		m_textField.setAlignmentY(alignmentY);
	}

	@SuppressWarnings("deprecation")
	public void setText(String t)
	{
		m_textField.setText(t);
	}
	
	@SuppressWarnings("deprecation")
	public String getText()
	{
		return new String(m_textField.getPassword());
	}

	public void selectAll()
	{
		m_textField.selectAll();
	}
	
	public void setEditable(boolean b)
	{
		m_textField.setEditable(b);
	}
	
	public boolean isEditable()
	{
		return m_textField.isEditable();
	}
	
	public void setBackground(Color bg)
	{
		m_textField.setBackground(bg);
	}

	public void requestFocus()
	{
		m_textField.requestFocus();
	}

	public void setInputVerifier(InputVerifier inputVerifier)
	{
		m_textField.setInputVerifier(inputVerifier);
	}

	public void setName(String name)
	{
		m_textField.setName(name);
	}

	protected JPasswordField m_textField = null;
}
