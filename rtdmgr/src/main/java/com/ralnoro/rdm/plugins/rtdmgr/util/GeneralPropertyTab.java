/*
 * Property tab that wraps a GeneralPanel and forwards store, view, validation, editability and
 * cleanup calls to it. Each constructor creates the panel first. initialize then registers the
 * panel for change tracking, gives it this tab's undo manager and copies its help topic.
 * layoutWidgets centres the panel at a preferred size of 350 by 400.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;

import javax.swing.text.JTextComponent;

public class GeneralPropertyTab
extends WAPropertyTab
{
	GeneralPanel m_pnlGeneral;

	public GeneralPropertyTab(CMetadata oMetadata)
	{
		// A null feature message is passed on to the panel.
		this(oMetadata, null);
	}


	public GeneralPropertyTab(CMetadata oMetadata, String sFeatureMessage)
	{

		// The panel must exist before initialize, which registers it and reads its help topic.
		m_pnlGeneral = new GeneralPanel(oMetadata, sFeatureMessage);

		initialize();

		layoutWidgets();
	}

	public GeneralPropertyTab(CMetadata oMetadata, String sFeatureMessage, boolean bShowAbout, boolean bShowRole, boolean bShowResponsibleParties, boolean bShowGroup)
	{

		m_pnlGeneral = new GeneralPanel(oMetadata, sFeatureMessage, bShowAbout, bShowRole, bShowResponsibleParties, bShowGroup);

		initialize();

		layoutWidgets();
	}

	public JTextComponent getNameComponent()
	{
		return m_pnlGeneral.getNameComponent();
	}

	public JTextComponent getDescriptionComponent()
	{
		return m_pnlGeneral.getDescriptionComponent();
	}

	public boolean isStorePopulated()
	{
		return m_pnlGeneral.isStorePopulated();
	}

	public void setStorePopulated(boolean bStorePopulated)
	{
		m_pnlGeneral.setStorePopulated(bStorePopulated);
	}

	public void populateStore()
	throws MdException
	{
		m_pnlGeneral.populateStore();
	}

	public void moveDataToView()
	throws MdException,
	RemoteException
	{
		m_pnlGeneral.moveDataToView();
	}

	public boolean validateData()
	{
		return m_pnlGeneral.validateData();
	}

	public void moveDataToStore()
	throws MdException,
	RemoteException
	{
		m_pnlGeneral.moveDataToStore();
		// The tab clears its own changed flag after the panel saves, so the two flags agree.
		setDataChanged(false);
	}

	public void setEditable(boolean bEditable)
	{
		m_pnlGeneral.setEditable(bEditable);
	}

	public void updateWorkspaceUIComponents(boolean bActive)
	{
		m_pnlGeneral.updateWorkspaceUIComponents(bActive);
	}

	public void saveSettingsAndCleanUp()
	{
		m_pnlGeneral.saveSettingsAndCleanUp();
	}

	protected void initialize()
	{
		// Listen for data changes
		super.listenForDataChangesTo(m_pnlGeneral);
		// Edits in the panel share the tab's undo history.
		m_pnlGeneral.setWAUndoManager(getWAUndoManager());

		// Give the Tab the help topic information of the panel
		setHelpTopic(m_pnlGeneral.getHelpTopic());
		setHelpProduct(m_pnlGeneral.getHelpProduct());
	}

	protected void layoutWidgets()
	{
		setLayout(new BorderLayout());

		add(m_pnlGeneral, BorderLayout.CENTER);
		m_pnlGeneral.setPreferredSize(new Dimension(350,400));

	}
}
