/*
 * Builds a panel of three mutually exclusive radio buttons for the development, test and
 * production repository types. Each button is paired with a localized description label in a
 * GridBagLayout, below a description and a separator. Development starts selected, and the panel
 * registers itself as item listener on every button. A second builder makes a grid panel with a
 * description label and creates a combo box of store names, with the panel as its action listener.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Panel for selecting the Repository Type
 * with choices among the below types of repository
 * <li>Development
 * <li>Test
 * <li>Production
 *
 */

public class RepositoryTypePanel extends JPanel implements ActionListener, ItemListener
{
	/**
	 * The labels are resolved once when the class loads; indexes 0, 1 and 2 feed the buttons in
	 * order development, test, production.
	 */
	private static final String[] reposTypes =
		{RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.development.txt"),
		    RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.test.txt"),
		    RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.production.txt")};
   
    /**
     * Default Constructor, sets the default object values.
     */
    public RepositoryTypePanel()
    {
        super();
        // init must run first, because it builds and adds the type selection panel to the centre
        // of the BorderLayout.
        init();
        initValues();
    }
   
    private void initValues(){
    }
   
    private void init()
    {
        setLayout(new BorderLayout());
        add(createSelectRepositoryTypePanel(), BorderLayout.CENTER);
    }
   
    public JPanel createSelectRepositoryTypePanel()
	{
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		// One constraints object is reused for every component, so each field keeps its last value
		// until set again. For example, gridwidth 2 from the header rows lasts until it is reset
		// to 1, and anchor NORTHWEST carries over to later rows.
		GridBagConstraints c = new GridBagConstraints();
		// Each component gets 10 pixels above and below and 2 on each side.
		c.insets = new Insets(10, 2, 10, 2);
		c.anchor  = GridBagConstraints.WEST;

		// Panel Description
		JLabel paneldesc = new JLabel();
		paneldesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Description.txt"));
		c.gridx = 0;
		c.gridy = 0;
		// The description spans both columns, the button column and the label column.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(paneldesc, c);
		
		// JSeparator Spacer
		JSeparator js1 = new JSeparator();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		// A preferred width of 400 pixels sets the width of the separator row.
		js1.setPreferredSize(new Dimension(400,10));
		content.add(js1, c);

		// Repository type choice button group
		ButtonGroup bgroup = new ButtonGroup();
		
		// Development Repository Type
		JRadioButton rbutton = new JRadioButton(reposTypes[0]);
		c.gridx = 0;
		c.gridy = 2;
		// Buttons and their labels each take one column from here on: buttons in column 0,
		// descriptions in column 1, on rows 2, 3 and 4.
		c.gridwidth =1;
		// Once all three buttons share the group, selecting another one clears this default.
		rbutton.setSelected(true);
		rbutton.addItemListener(this);
		content.add(rbutton, c);
		bgroup.add(rbutton);

		// Development Repository description
		JLabel devdesc = new JLabel();
		devdesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.DevRepos.Desc.txt"));
		// The label shares row 2 with its button, to its right.
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(devdesc, c);
		
		// Test Environment Repository Type
		JRadioButton rbutton1 = new JRadioButton(reposTypes[1]);
		// gridwidth 1 and anchor NORTHWEST are inherited from the rows above.
		c.gridx = 0;
		c.gridy = 3;
		rbutton1.addItemListener(this);
		content.add(rbutton1, c);
		bgroup.add(rbutton1);

		// Test Repository Type description
		JLabel testdesc = new JLabel();
		testdesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.TestRepos.Desc.txt"));
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(testdesc, c);
		
		// Production Environment Repository Type
		JRadioButton rbutton2 = new JRadioButton(reposTypes[2]);
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.NORTHWEST;
		content.add(rbutton2, c);
		bgroup.add(rbutton2);
		rbutton2.addItemListener(this);
		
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
		// This panel uses tighter spacing of 2 pixels on every side.
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor  = GridBagConstraints.WEST;
		
		RDMPluginResource.getImageIcon("RepositoryTypePanel.Icon.48.image");

		// Panel Description
		JLabel paneldesc = new JLabel();
		paneldesc.setText(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Description.txt"));
		// The description sits in column 3 of row 0.
		c.gridx = 3;
		c.gridy = 0;
		content.add(paneldesc, c);
		
		// Combo box for showing the available choices for Repository Store Types
		JComboBox reposStore = new JComboBox(getRepositoryStoreList());
		// The panel handles the combo box's selection actions through its own actionPerformed.
		reposStore.addActionListener(this);

		return content;
	}
	
	/**
	 * Each call returns a new raw Vector holding two localized store names, file first and then
	 * the other store type.
	 */
	private Vector getRepositoryStoreList()
	{
		// vector of the list of RepositoryStoreTypes
		Vector list = new Vector();
		list.add(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.File.txt"));
		list.add(RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.Xythos.txt"));
		return list;
	}

	/**
	 * Both listener methods are empty, so selection events have no effect in this class.
	 */
	public void actionPerformed(ActionEvent e) {}
	
	public void itemStateChanged(ItemEvent e) {}
}
