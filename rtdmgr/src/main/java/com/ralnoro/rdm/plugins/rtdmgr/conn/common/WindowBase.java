/*
 * Base for windows built as a JDialog with a vertical BoxLayout content pane that subclasses fill
 * and then show through packAndCenter(). Each constructor first switches the global Swing look and
 * feel to the platform's, logging a failure to do so and carrying on with the current one. It then
 * creates the dialog, modeless without an owner and modal with one, and finally applies the shared
 * setup.
 */
package com.ralnoro.rdm.plugins.rtdmgr.conn.common;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

public abstract class WindowBase
{
	public WindowBase()
	{
		m_logger = Logger.getLogger(getClass().getName());
	    
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (ClassNotFoundException e)
		{
			m_logger.error(e, e);
		}
		catch (InstantiationException e)
		{
			m_logger.error(e, e);
		}
		catch (IllegalAccessException e)
		{
			m_logger.error(e, e);
		}
		catch (UnsupportedLookAndFeelException e)
		{
			m_logger.error(e, e);
		}
		
		m_window = new JDialog();
		initialize();
	}
	
	public WindowBase(Window owner)
	{
		m_logger = Logger.getLogger(getClass().getName());
		
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			m_logger.error(e, e);
		}
		
		m_window = owner;
		
		if (owner instanceof Dialog)
			m_window = new JDialog((Dialog)owner, true);
		else
		{
			m_window = new JDialog((Frame)owner, true);
			
			// Make the owner frame the parent of option pane dialogs
			JOptionPane.setRootFrame((Frame)owner);
		}
		
		initialize();
	}
	
	private void initialize()
	{
		// Hiding on close keeps the window and its contents, so it can be shown again without
		// being rebuilt.
		if (m_window instanceof JDialog)
		{
			((JDialog)m_window).setContentPane(m_contentPane);
			((JDialog)m_window).setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			((JDialog)m_window).setResizable(false);
		}
		else
		{
			((JFrame)m_window).setContentPane(m_contentPane);
			((JFrame)m_window).setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			((JFrame)m_window).setResizable(false);
			((JFrame)m_window).setIconImage(
					new ImageIcon(getClass().getResource("/com/ralnoro/conn/ui/images/SASLogo.gif")).getImage());
		}
		
		m_contentPane.setLayout(new BoxLayout(m_contentPane, BoxLayout.Y_AXIS));
	}
	
	/**
	 * Packs first so getSize() returns the laid-out size, then centres the window on the screen: a
	 * 400 by 300 window on a 1920 by 1080 screen is placed at (760, 390).
	 */
	protected void packAndCenter()
	{
		m_window.pack();
		Dimension ss = m_window.getToolkit().getScreenSize();
		Dimension size = m_window.getSize();
		m_window.setLocation((ss.width - size.width) / 2, (ss.height - size.height) / 2);
	}

	protected JPanel m_contentPane = new JPanel();
	protected Window m_window = null;
	protected Logger m_logger = null;
}
