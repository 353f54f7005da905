/*
 * Swing panel showing a metadata object's read-only name, its editable description and a label
 * naming its first timestamp. Every constructor chains to the six-argument one, which stores the
 * object as a Root and builds the widgets in initialize before layoutWidgets places them.
 * doDataExchange picks the direction. Loading marks the store populated and copies values into the
 * fields with change listening off. Saving writes back only the description, and only when the
 * panel reports a change. getCustomTree and setCustomTreePath work on the tree fields instead of
 * the widgets.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Timestamp;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAUndoManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * General panel for any Metadata object.
 *
 */
public class GeneralPanel
extends WAPanel
{
	// Define Constants
	protected String m_strFeatureMessage;

	// Data Member for UI
	protected Root m_oMetadata;

	/**
	 * Tree chosen by getCustomTree; it stays null until that method finds a match.
	 */
	protected Tree m_oTree;
	/**
	 * Set to the same tree as m_oTree by getCustomTree.
	 */
	protected Tree m_oOriginalTree;

	protected JLabel	m_lblName;
	protected WATextField m_txtName;

	protected JLabel	m_lblDescription;
	protected JScrollPane m_scrDescription;
	protected WATextArea m_txtDescription;

	protected JLabel m_lblTimestamp;

	public GeneralPanel(CMetadata oMetadata, String sFeatureMessage)
	{
		this(oMetadata, sFeatureMessage, false, false, true);
	}

	public GeneralPanel(String strFeatureMessage, boolean bShowAbout, boolean bShowRole, boolean bShowTable)
	{
		// Passes a null metadata object, so setMetadataObject must supply one before
		// moveDataToView runs.
		this(null, strFeatureMessage, bShowAbout, bShowRole, bShowTable);
	}

	public GeneralPanel(CMetadata oMetadata, String strFeatureMessage, boolean bShowAbout, boolean bShowRole, boolean bShowResponsibleParties)
	{
		this(oMetadata, strFeatureMessage, bShowAbout, bShowRole, bShowResponsibleParties, false);
	}

	public GeneralPanel(CMetadata oMetadata, String strFeatureMessage, boolean bShowAbout, boolean bShowRole, boolean bShowResponsibleParties, boolean bShowGroup)
	{
		super();

		// Throws ClassCastException if the object is not a Root.
		m_oMetadata = (Root)oMetadata;

		m_strFeatureMessage = strFeatureMessage;

		// initialize must come first because layoutWidgets adds the widgets it creates.
		initialize();

		layoutWidgets();
	}

	public JTextComponent getNameComponent()
	{
		return m_txtName;
	}

	public JTextComponent getDescriptionComponent()
	{
		return m_txtDescription;
	}

	public boolean validateData()
	{
		return true;
	}

	public boolean doDataExchange(boolean bSaveToModel)
	throws MdException,
	RemoteException
	{
		// true saves the fields to the metadata object; false loads the store and then fills the
		// fields. The result is always true.
		if (bSaveToModel)
			moveDataToStore();
		else
		{
			populateStore();
			moveDataToView();
		}

		return true;
	}

	public void setStorePopulated(boolean bStorePopulated)
	{
		super.setStorePopulated(bStorePopulated);
	}

	public void populateStore()
	throws MdException
	{
		// Only the first call does anything, and it merely sets the flag; nothing is read here.
		if (isStorePopulated())
			return;

		// Set the store is populated flag
		setStorePopulated(true);
	}

	public void moveDataToView()
	throws MdException,
	RemoteException
	{

		// Listening is turned off so the setText calls below are not recorded as user edits, and
		// it is switched back on at the end.
		setListeningForChanges(false);

		// General panel
		m_txtName.setText(m_oMetadata.getName());
		m_txtDescription.setText(m_oMetadata.getDesc());

		// The name is made read-only on every load, overriding an earlier setEditable(true).
		m_txtName.setEnabled(false);
		m_txtName.setEditable(false);

		// show the name of the first timestamp, or hide the label if there is none
		AssociationList timeStamps = m_oMetadata.getTimestamps();
		// With at least one timestamp the label shows the first one's name; otherwise the label is
		// hidden.
		if(timeStamps.size() >0){
			StringBuffer versionText =  new StringBuffer();
			versionText.append("SAS Institute Supplied Object: ").append(((Timestamp) timeStamps.get(0)).getName());				
			m_lblTimestamp.setText(versionText.toString());
		}else{
			m_lblTimestamp.setVisible(false);
		}


		setListeningForChanges(true);
	}

	public void moveDataToStore()
	throws MdException,
	RemoteException
	{
		// Optimization - if the data hasn't changed, then don't write the store
		if (!hasDataChanged())
			return;

		String oldString, newString;

		// General panel
		oldString = m_oMetadata.getDesc();
		// The description is trimmed before comparing, so "abc " against a stored "abc" does not
		// trigger a write.
		newString = m_txtDescription.getText().trim();
		// The name field is never written back.
		if (!newString.equals(oldString))
			m_oMetadata.setDesc(newString);

		// The flag is cleared only after the write; an exception from setDesc leaves the changed
		// flag set.
		setDataChanged(false);
	}

	public void setWAUndoManager(WAUndoManager mgrUndo)
	{
		super.setWAUndoManager(mgrUndo);
	}

	//Get tree whose path is shown to user
	protected void getCustomTree()
	throws MdException,
	RemoteException
	{

		// get all the trees associated with the user selected object
		AssociationList alTrees;

		// For a Tree object the candidates are its parent trees; any other object supplies its
		// associated trees.
		if(m_oMetadata.getCMetadataType()
				.equals("Tree")) {
			alTrees = ((Tree)m_oMetadata).getParentTrees();
		}
		else {
			alTrees = m_oMetadata.getTrees();
		}


		// Look for the first tree whose groups contain the TheAppWA software component
		int nTrees = alTrees.size();
		for (int iTree=0; iTree < nTrees; iTree++) {
			// get all groups associated with the tree
			AssociationList alGroups =
				((Tree)alTrees.get(iTree)).getGroups();

			int nGroups = alGroups.size();
			for (int iGroup=0; iGroup< nGroups; iGroup++) {
				AssociationList alSoftwares =
					((Group)alGroups.get(iGroup)).getSoftwareComponents();

				int nSoftwares = alSoftwares.size();
				for (int iSoftware=0; iSoftware < nSoftwares; iSoftware++) {
					SoftwareComponent oSoftware =
						(SoftwareComponent)alSoftwares.get(iSoftware);

					// The search returns at the first tree with a group containing a component of
					// this class identifier. With no match, both tree fields keep their previous
					// values.
					if (oSoftware.getClassIdentifier().equals("com.ralnoro.wadmin.visuals.TheAppWA")) {
						// Use this tree to display its path.
						m_oOriginalTree = (Tree)alTrees.get(iTree);
						m_oTree=m_oOriginalTree;
						return;
					}
				}
			}
		}
	}

	protected void setCustomTreePath()
	throws RemoteException
	{
		StringBuffer sbPath = new StringBuffer();
		String separator = "";

		// Names are prepended, so the path reads outermost first. For a chain C under B under A,
		// with A having no parent, C is added, then "." and B, giving "B.C"; the loop stops at A,
		// so A's name is not included.
		if (m_oTree != null) {
			try {
				// Build a dot-separated path from the names of the tree and its ancestors
				for (Tree oTree = m_oTree;
				oTree.getParentTree() != null;
				oTree = oTree.getParentTree()) {
					sbPath.insert(0, separator);
					sbPath.insert(0, oTree.getName());
					separator = ".";
				}

				if (sbPath.length() == 0)
					sbPath.append(separator);

			} catch (MdException e) {
				// Metadata read errors are shown to the user rather than thrown; a RemoteException
				// still propagates.
				MessageUtil.displayMetadataExceptionMessage(e, "Reading");
			}
		}
	}

	public void updateWorkspaceUIComponents(boolean bActive)
	{
		super.updateWorkspaceUIComponents(bActive);

	}

	public void setEditable(boolean bEditable)
	{
		super.setEditable(bEditable);

		// Name editability follows the flag here, but the next moveDataToView resets it to
		// read-only.
		m_txtName.setEditable(bEditable);
		m_txtDescription.setEditable(bEditable);
	}

	protected void initialize()
	{

		m_lblTimestamp = new JLabel();
		
		m_txtName = new WATextField();
		// The name is limited to 60 characters and the description to 200.
		m_txtName.setMaxCharacters(60);
		m_txtName.setEditable(false);
		m_txtName.setEnabled(false);
		m_txtName.setToolTipText(RDMPluginResource.getLocalizedMessage("GeneralProperties.Tooltip.Name.txt"));
		m_lblName = new JLabel(RDMPluginResource.getStringWithoutMnemonic("GeneralProperties.Label.Name.txt"));
		m_lblName.setDisplayedMnemonic(RDMPluginResource.getDisplayedMnemonicIndex("GeneralProperties.Label.Name.txt"));
		m_lblName.setLabelFor(m_txtName);

		m_txtDescription = new WATextArea();
		m_txtDescription.setMaxCharacters(200);
		m_txtDescription.setLineWrap(true);
		m_txtDescription.setWrapStyleWord(true);
		m_txtDescription.setToolTipText(
				RDMPluginResource.getLocalizedMessage("GeneralProperties.Tooltip.Desc.txt"));
		m_lblDescription = new JLabel(
				RDMPluginResource.getStringWithoutMnemonic("GeneralProperties.Label.Desc.txt"));
		m_lblDescription.setDisplayedMnemonic(RDMPluginResource.getDisplayedMnemonicIndex("GeneralProperties.Label.Desc.txt"));
		m_lblDescription.setLabelFor(m_txtDescription);
		m_scrDescription = new JScrollPane(m_txtDescription);

		// Only the description is watched for changes, which matches moveDataToStore saving only
		// the description.
		listenForDataChangesTo(m_txtDescription);
	}

	protected void layoutWidgets()
	{
		int y = 0;

		setLayout(new GridBagLayout());

		m_scrDescription.setPreferredSize(new Dimension(200,100));


		// timestamp label
		y++;
		// The timestamp label goes in row 0, column 1, above the fields; y was already advanced to
		// 1, so name and description take rows 1 and 2.
		add(m_lblTimestamp,
				new GridBagConstraints(1, 0, 1, 1, 0, 0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));

		add(m_lblName,
				new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(m_txtName,
				new GridBagConstraints(1, y, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		y++;
		add(m_lblDescription,
				new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		// Weighty 1 gives this row the spare height, but with horizontal fill the scroll pane only
		// widens and keeps its preferred height of 100.
		add(m_scrDescription,
				new GridBagConstraints(1, y, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	}

	/**
	 * Replaces the object without refreshing the fields or the store flag; the fields show the new
	 * object only after the next moveDataToView.
	 */
	public void setMetadataObject(Root metadata) {
		m_oMetadata = metadata;
	}
}
