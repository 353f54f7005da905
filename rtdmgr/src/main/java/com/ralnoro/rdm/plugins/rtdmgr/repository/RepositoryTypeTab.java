package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAWizardDialog;
import com.ralnoro.workspace.WAdminResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Repository Wizard tab for selecting Repository Type
 * will have choices to select among the below types of repository
 * <li>Development
 * <li>Test
 * <li>Production
 *
 */

public class RepositoryTypeTab extends WAPropertyTab implements ActionListener, ItemListener
{
	private static final String[] reposTypes =
		{RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.development.txt"),
		    RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.test.txt"),
		    RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.production.txt")};
   
   /*
    * default repository type is development
    */
    private String m_type = RDMRepositoryType.DEV.toString();
    
    // condition state set when the data is validated
    private String m_state = "NEXT";

	// controls whether user can enter the data and change values
	// true means you cannot change anything
	private boolean _readOnly = false;
	
	/**
	 * Required when read-only, because the type buttons read its type. It stays null with the
	 * one-argument constructor, which is never read-only.
	 */
	private RepositoryNode r_node;
	
	private String title = null;

	/**Properties Bundle*/
	protected static WAdminResource bundle = new WAdminResource(RepositoryTypeTab.class);

    /**
     * Constructor, sets the default object values.
     *
     * @param state the condition state
     */
    public RepositoryTypeTab(String state)
    {
        super();
        m_state = state;
        init();
        initValues();
    }
    
    /**
     * @param state the condition state
     * @param node the repository whose type is shown
     * @param readOnly true if the type cannot be changed
     */
    public RepositoryTypeTab(String state, RepositoryNode node,
    		boolean readOnly)
    {
    	super();
        m_state = state;
    	r_node = node;
    	_readOnly = readOnly;
        init();
        initValues();
    }
    /**
     * @param state the condition state
     * @param node the repository whose type is shown
     * @param readOnly true if the type cannot be changed
     * @param t resource key of the panel description
     */
    public RepositoryTypeTab(String state, RepositoryNode node,
            boolean readOnly, String t)
    {
        super();
        m_state = state;
        r_node = node;
        title = t;
        _readOnly = readOnly;
        init();
        initValues();
    }
   
    /**
     * Only stores the key. The label was built during construction, so a later call does not
     * change the shown text.
     */
    public void setTitle(String t) {
        title = t;
    }
   
    private void initValues(){
    }
   
    private void init()
    {
        setLayout(new BorderLayout());
        add(createSelectRepositoryTypePanel(), BorderLayout.NORTH);
        setHelpProduct("rtdmgr");
        setHelpTopic("about_c_repos");
    }
   
    public JPanel createSelectRepositoryTypePanel()
	{
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 2, 10, 2);
		c.anchor  = GridBagConstraints.WEST;

		// Panel Description
		JLabel paneldesc = new JLabel();
		// The title is a resource key, not display text; it is looked up here.
		if(title == null) {
            paneldesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Description.txt"));
        }
        else {
            paneldesc.setText(RDMPluginResource.getLocalizedMessage(title));
        }
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(paneldesc, c);
		
		// JSeparator Spacer
		JSeparator js1 = new JSeparator();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		js1.setPreferredSize(new Dimension(400,10));
		content.add(js1, c);

		// Repository type choice button group
		ButtonGroup bgroup = new ButtonGroup();
		
		// Development Repository Type
		rbutton = new JRadioButton(reposTypes[0]);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth =1;
		// This default selection is made before the listener is attached, so m_type keeps its
		// development default without an event.
		rbutton.setSelected(true);
		rbutton.addItemListener(this);
		content.add(rbutton, c);
		bgroup.add(rbutton);
		// In read-only mode each button mirrors the node's type and is disabled. These setSelected
		// calls come after the listener is attached, so they fire item events that move m_type to
		// the node's type.
		if(_readOnly)
		{
			if(r_node.gettype().equalsIgnoreCase(RDMRepositoryType.DEV.toString()))
				rbutton.setSelected(true);
			else
				rbutton.setSelected(false);
			rbutton.setEnabled(false);
		}

		// Development Repository description
		JLabel devdesc = new JLabel();
		devdesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.DevRepos.Desc.txt"));
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(devdesc, c);
		
		// Test Environment Repository Type
		rbutton1 = new JRadioButton(reposTypes[1]);
		c.gridx = 0;
		c.gridy = 3;
		rbutton1.addItemListener(this);
		content.add(rbutton1, c);
		bgroup.add(rbutton1);
		
		if(_readOnly)
		{
			if(r_node.gettype().equalsIgnoreCase(RDMRepositoryType.TEST.toString()))
				rbutton1.setSelected(true);
			else
				rbutton1.setSelected(false);
			rbutton1.setEnabled(false);
		}

		// Test Repository Type description
		JLabel testdesc = new JLabel();
		testdesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.TestRepos.Desc.txt"));
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(testdesc, c);
		
		// Production Environment Repository Type
		rbutton2 = new JRadioButton(reposTypes[2]);
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(rbutton2, c);
		bgroup.add(rbutton2);
		rbutton2.addItemListener(this);
		
		if(_readOnly)
		{
			// Unlike the exact case-insensitive tests above, production matches any type whose
			// upper-cased text begins with PROD's string form.
			if(r_node.gettype().toUpperCase().startsWith(RDMRepositoryType.PROD.toString()))
				rbutton2.setSelected(true);
			else
				rbutton2.setSelected(false);
			rbutton2.setEnabled(false);
		}
		
		// Production Repository Type description
		JLabel proddesc = new JLabel();
		proddesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.ProdRepos.Desc.txt"));
		c.gridx = 1;
		c.gridy = 4;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(proddesc, c);
		
		return content;
	}
	
 /******************************************************
  * JPanel for allowing the selection of Repository Store Types
  * e.g. FileSystem, Xythos etc.
  **/
    public JPanel createSelectRepositoryStorePanel()
	{
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor  = GridBagConstraints.WEST;
		
		RDMPluginResource.getImageIcon("RepositoryTypePanel.Icon.48.image");

		// Panel Description
		JLabel paneldesc = new JLabel();
		paneldesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Description.txt"));
		c.gridx = 3;
		c.gridy = 0;
		content.add(paneldesc, c);

		return content;
	}
    
    public boolean doDataExchange(boolean saveToModel)
    {
        return true;
    }
    
    public boolean validateData()
    {
    	if (m_type == null) {
    		MessageUtil.displayMessage(
                        bundle.getString("RepositoryStore.Error.txt"), // the title for this dialog
                        bundle.getString("Common.RepositoryStoreError.txt"),
                        JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
  		// The state from the constructor, "NEXT" by default, is passed on only after validation
  		// succeeds.
  		setConditionState(m_state);
    	return true;
    }
    
    public void onNext()
    {
        // Assumes this tab sits inside a wizard dialog; any other top-level ancestor makes the
        // cast fail.
        WAWizardDialog wizard = (WAWizardDialog) getTopLevelAncestor();
        // A type matching none of the three leaves the wizard data unchanged.
        if (m_type.equals(RDMRepositoryType.DEV.toString())) {
            wizard.replaceWizardData("RepositoryType", RDMRepositoryType.DEV);
        } else if (m_type.equals(RDMRepositoryType.TEST.toString())) {
            wizard.replaceWizardData("RepositoryType", RDMRepositoryType.TEST);
        } else if (m_type.equals(RDMRepositoryType.PROD.toString())) {
            wizard.replaceWizardData("RepositoryType", RDMRepositoryType.PROD);
        }
    }
    
	//***********************************************************************
	/** Returns a text summary of the repository type selected in
	 * this wizard panel.
	 *
	 *@return the summary text.
	 */
    public String createFinishString()
	{
		// Layout: the localized label, a newline, four spaces and the type string, then a blank
		// line.
		StringBuffer finishString = new StringBuffer("");

		finishString.append(RDMPluginResource.getLocalizedMessage("RepositoryTypeTab.RepositoryType.txt"));
		finishString.append("\n    ");
		finishString.append(m_type);
		finishString.append("\n\n");

		return finishString.toString();
	}

    // ------------------------------------------------------------------------
    /**
     * Sets the repository type from the text of the button that fired the event.
     *
     * @param e the action event
     */
	public void actionPerformed(ActionEvent e)
	{

		// Any event source that is not a button makes this cast throw.
		AbstractButton aButton = (AbstractButton) e.getSource();
		String label = aButton.getText();

	    if (label.equals(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.TestRepos.Desc.txt")))
	    {
	    	m_type =RDMRepositoryType.TEST.toString() ;
	    	
	    }
	    else if(label.equals(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.ProdRepos.Desc.txt")))
	    {
	    	m_type = RDMRepositoryType.PROD.toString();
	    }
	    else if(label.equals(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.DevRepos.Desc.txt")))
	    {
	    	m_type = RDMRepositoryType.DEV.toString();
	    }
	} //actionPerformed

	// ------------------------------------------------------------------------
	/**
	 * Sets the repository type from the radio button whose state changed.
	 *
	 * @param e the item event
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Runs for deselection as well as selection, with no state check. The group deselects the
		// old button before the new one's event, so m_type ends on the new selection.
		AbstractButton aButton = (AbstractButton) e.getSource();
	    if (aButton == rbutton)
	    {
	          m_type = RDMRepositoryType.DEV.toString();
	    }
	    else if (aButton == rbutton1 )
	    {
	    	m_type =RDMRepositoryType.TEST.toString();
	    }
	    else if (aButton == rbutton2) {
	    	m_type = RDMRepositoryType.PROD.toString();
	    }
	} //itemStateChanged
	
	/**
	 * Assigned in createSelectRepositoryTypePanel; itemStateChanged tells the buttons apart by
	 * identity.
	 */
	private JRadioButton rbutton, rbutton1, rbutton2;
}
