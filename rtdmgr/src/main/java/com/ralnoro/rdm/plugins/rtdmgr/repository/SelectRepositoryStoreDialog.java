/*
 * Declares a JDialog subclass that passes owner, title and modality straight to JDialog and holds
 * six button fields, all initialised to null.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

public class SelectRepositoryStoreDialog extends JDialog
{
	private JButton helpButton = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JButton nextButton = null;
	private JButton finishButton = null;
	private JButton backButton = null;

	public SelectRepositoryStoreDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}
}
