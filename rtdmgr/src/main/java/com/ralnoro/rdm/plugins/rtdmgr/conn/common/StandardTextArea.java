/*
 * Wraps a JTextArea that wraps long lines at word boundaries, and forwards a set of its methods;
 * getComponent() returns the area for placing in a layout or scroll pane. Each constructor passes
 * its arguments to the matching JTextArea constructor and then turns wrapping on, which
 * setLineWrap can later undo. Subclasses reach the area through the protected field.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class StandardTextArea
{
	public StandardTextArea(int rows, int columns)
	{
		m_textArea = new JTextArea(rows, columns);
		initialize();
	}

	public StandardTextArea(String text, int rows, int columns)
	{
		m_textArea = new JTextArea(text, rows, columns);
		initialize();
	}

	public StandardTextArea(Document doc, String text, int rows, int columns)
	{
		m_textArea = new JTextArea(doc, text, rows, columns);
		initialize();
	}

	private void initialize()
	{
		m_textArea.setLineWrap(true);
		m_textArea.setWrapStyleWord(true);
	}
	
	/**
	 * true caps the maximum at the preferred size of that moment, so a later change of text or
	 * font does not move the cap; false clears the cap and Swing computes the maximum again.
	 */
	public void setFixedSize(boolean t)
	{
		if (t)
			// Fix the horizontal size to the preferred size
			m_textArea.setMaximumSize(m_textArea.getPreferredSize());
		else
			// Allow unlimited horizontal growth
			m_textArea.setMaximumSize(null);
	}
	
	public Component getComponent()
	{
		return m_textArea;
	}

	public void setAlignmentX(float alignmentX)
	{
		m_textArea.setAlignmentX(alignmentX);
	}
	
	public void setAlignmentY(float alignmentY)
	{
		m_textArea.setAlignmentY(alignmentY);
	}

	public void setText(String t)
	{
		m_textArea.setText(t);
	}
	
	public void append(String t)
	{
		m_textArea.append(t);
	}
	
	public String getText()
	{
		return m_textArea.getText();
	}

	public void selectAll()
	{
		m_textArea.selectAll();
	}
	
	public void setEditable(boolean b)
	{
		m_textArea.setEditable(b);
	}
	
	public boolean isEditable()
	{
		return m_textArea.isEditable();
	}

	public void setBackground(Color bg)
	{
		m_textArea.setBackground(bg);
	}
	
	public void setForeground(Color fg)
	{
		m_textArea.setForeground(fg);
	}

	/**
	 * The listener goes on the document present at call time, so it stays on that document if the
	 * area's document is replaced later.
	 */
	public void addDocumentListener(DocumentListener listener)
	{
		m_textArea.getDocument().addDocumentListener(listener);
	}

	public void requestFocus()
	{
		m_textArea.requestFocus();
	}
	
	public void setLineWrap(boolean wrap)
	{
		m_textArea.setLineWrap(wrap);
	}

	public void setBorder(Border border)
	{
		m_textArea.setBorder(border);
	}

	public void setFont(Font f)
	{
		m_textArea.setFont(f);
	}

	public void repaint()
	{
		m_textArea.repaint();
	}

	public void invalidate()
	{
		m_textArea.invalidate();
	}

	/**
	 * Holds the platform line separator, read once when the class loads.
	 */
	public static String EOL = System.getProperty("line.separator");
	
	protected JTextArea m_textArea = null;
}
