/*
 * Swing property tab that collects a logical repository name, used both as a wizard page and as a
 * read-only property page. Each constructor stores its arguments and then calls init, which builds
 * one grid panel with a description label, two separators and the name field. validateData must
 * run before onNext: it trims the field text into m_lr, and onNext then stores m_lr and the
 * repository object in the enclosing wizard under "LogicalRepository" and "RDMRepository".
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RepositoryConnectionNode;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/****************************************
 * Property Tab prompting for the logical repository name.
 ****************************************************************/

public class RepositoryConnectionTab extends WAPropertyTab implements ActionListener, ItemListener
{

	boolean m_iscreateDav = true;

	private RDMRepositoryInterface m_repository;
	
	/**
	 * Handed to setConditionState each time validation passes; nothing here reassigns it, so the
	 * state sent is always "NEXT".
	 */
	private String m_state = "NEXT";
	
	private String newline = "\n";
	private String newlineindent = "\n    ";
	
	private RepositoryConnectionNode m_node;
	private RepositoryNode r_node;
	
	private DefaultComboBoxModel model;
    private JButton btnew;
    
    private boolean _readOnly = false;
    
    private WATextField fldlogicalrepos = new WATextField(30);
    
    /**
     * Trimmed field text captured by validateData; stays null until validation has run at least
     * once.
     */
    private String m_lr = null;
    
    /**
     * Holds a resource key for the description label, not the label text; null selects the default
     * key. It is read only while init builds the panel during construction, so a later setTitle
     * call does not change the label already shown.
     */
    private String title = null;
	

	/**
	 * Wizard form: _readOnly stays false and r_node stays null, so the name field starts empty and
	 * editable; m_node is kept for createFinishString.
	 */
	public RepositoryConnectionTab(boolean isCreateDav,RDMRepositoryInterface repository,RepositoryConnectionNode node)
	{
		
		this.m_iscreateDav = isCreateDav;
		this.m_repository = repository;
		this.m_node = node;
		this.init();
	}
	
	public void setTitle(String t) {
		title = t;	
	}
	
	/**
	 * Read-only form: when readOnly is true the field is filled with node's name and disabled, so
	 * node must then be non-null.
	 */
	public RepositoryConnectionTab(boolean isCreateDav,RDMRepositoryInterface repository,RepositoryNode node, boolean readOnly)
	{
		
		this.m_iscreateDav = isCreateDav;
		this.m_repository = repository;
		this.r_node = node;
		this._readOnly = readOnly;
		this.init();
	}
	
	public RepositoryConnectionTab(boolean isCreateDav,RDMRepositoryInterface repository,RepositoryNode node, boolean readOnly, String t)
	{
		
		this.m_iscreateDav = isCreateDav;
		this.m_repository = repository;
		this.r_node = node;
		this.title = t;
		this._readOnly = readOnly;
		this.init();
	}

	
	protected void init()
	{

		this.setLayout(new BorderLayout());
		this.add(createSelectRepositoryConnectionPanel(), BorderLayout.NORTH);
		this.setHelpProduct("rtdmgr");
		this.setHelpTopic("about_c_repos");
			      
	}
	

	// repositories selection

	private JPanel createSelectRepositoryConnectionPanel() {

		JPanel content = new JPanel();
		
		content.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
    	c.insets = new Insets(10, 2, 10, 2);
    	c.anchor = GridBagConstraints.WEST;
    	
    	JLabel paneldesc = new JLabel();
    	if(title == null)
    		paneldesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryConnectionPanel.isDAV.Description.txt"));
    	else
    		paneldesc.setText(RDMPluginResource.getLocalizedMessage(title));

    	c.gridx = 1;
    	c.gridy = 0;
    	c.gridwidth = 3;
    	c.anchor = GridBagConstraints.NORTHWEST;

    	content.add(paneldesc, c);
    	
    	JSeparator js1 = new JSeparator();
    	c.gridx = 1;
    	c.gridy = 1;
    	c.gridwidth = 3;
    	c.anchor = GridBagConstraints.NORTHWEST;
    	js1.setPreferredSize(new Dimension(400, 10));
    	content.add(js1,c);

    	
    	
    	// gridwidth is not reset here, so this separator keeps the span of 3 set for the first
    	// one. Rows 2 and 4 are never filled, and GridBagLayout gives empty rows no height, so the
    	// gaps between rows come from the insets alone.
    	JSeparator js2 = new JSeparator();
    	c.gridx = 1;
    	c.gridy = 5;
    	c.anchor = GridBagConstraints.NORTHWEST;
    	js2.setPreferredSize(new Dimension(400, 10));
    	content.add(js2,c);
    	
    	
    	JLabel logicalrepos = new JLabel();
    	logicalrepos.setText(RDMPluginResource.getLocalizedMessage("RepositoryConnectionPanel.logicalrepos.txt"));
    	
    	c.gridx = 1;
    	c.gridy = 3;
    	c.gridwidth = 1;
    	c.anchor = GridBagConstraints.NORTHWEST;
    	content.add(logicalrepos, c);
    	
    	    	    
    	fldlogicalrepos.setPreferredSize(new Dimension(100,25));
    	c.gridx = 2;
    	c.gridy = 3;
    	c.gridwidth = 2;
    	
    	if(this._readOnly == true) {
    		fldlogicalrepos.setText(r_node.getName());
    		fldlogicalrepos.setEnabled(false);
    	}
    	content.add(fldlogicalrepos, c);
    	
		
		return content;
		
	}

	
	
	
	
	@Override
	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public void itemStateChanged(ItemEvent e) {

	}

	public boolean doDataExchange(boolean saveToModel) {
		return true;
	}

	public boolean validateData() {
		
		m_lr = fldlogicalrepos.getText().trim();
	
		// Blank input such as "   " trims to "" and fails here: an error dialog is shown and false
		// is returned, so setConditionState is not called.
		if ((m_lr == null) || (m_lr.trim().length() == 0))
		{
			MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("RepositoryConnectionTab.Error.txt"),
					RDMPluginResource.getLocalizedMessage("Common.CreateRepositoryWizardError.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		setConditionState(m_state);
		return true;
	}

	public void onNext() {
		// The cast assumes this tab sits inside a WAWizardDialog; m_lr is whatever the last
		// validateData call left, so validation must come first.
		WAWizardDialog wizard = (WAWizardDialog) this.getTopLevelAncestor();
		wizard.replaceWizardData("RDMRepository", m_repository);
		wizard.replaceWizardData("LogicalRepository", m_lr);
	}
	


	/**
	 * Builds the summary text: the information line, the base-path label and the short server
	 * name, each followed by newlineindent, then a blank line. It relies on m_node, which only the
	 * first constructor sets.
	 */
	public String createFinishString()
	{
		StringBuffer finishString = new StringBuffer("");

		m_node.getPlugin().getConsole().getServerUserId();
		String serverName = m_node.getPlugin().getConsole().getServerName();
		
		// Keeps only the part before the first dot, so "node1.corp.local" becomes "node1"; a name
		// without a dot is used unchanged.
		if(serverName.indexOf(".") != -1) {
			serverName = serverName.substring(0, serverName.indexOf("."));
		}
		
		finishString.append(RDMPluginResource.getLocalizedMessage("RepositoryConnectionTab.Information.txt"));
		finishString.append(newlineindent);
		finishString.append(RDMPluginResource.getLocalizedMessage("RepositoryConnectionTab.BasePath.txt"));
		finishString.append(newlineindent);
		finishString.append(serverName);
		finishString.append(newline+newline);
		
		return finishString.toString();
	}

}
