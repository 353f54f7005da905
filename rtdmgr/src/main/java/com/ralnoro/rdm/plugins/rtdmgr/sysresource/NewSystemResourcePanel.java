/*
 * Builds a form with an icon and description row, a file name field, and a directory field with a
 * Browse button. The panel itself listens to the button. A click opens a directory chooser and, on
 * approval, writes the chosen path into the directory field. The item listener method has an empty
 * body.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class creates the panel that prompts the user for a file name and a directory.
 */
public class NewSystemResourcePanel extends JPanel implements ItemListener, ActionListener
	{
	private WATextField WSDLFileName;

	/**
	 * Grid column of the icon and the two labels; columns 0 and 1 hold nothing, so GridBagLayout
	 * gives them no width.
	 */
	static final int startCol =2;

	private WATextField WSDLFiledir;

	/**
	 * The constructor for this class.
	 */
	public NewSystemResourcePanel()
		{
		// Creates + adds all of the components
		init();

		// Initializes the values of all editable components
		initValues();

		}

	private void initValues(){
		
	}

	/**
	 * Initialize the components of this panel.
	 */
	private void init()
		{
		// Use a BorderLayout
		setLayout(new BorderLayout());
		// The grid panel fills the center region, the only region used.
		add(createNameVersionPanel(), BorderLayout.CENTER);
		}


	/**
	 * Allows the user to enter a file name and choose a directory.
	 * 
	 * @return the panel holding the input fields
	 */
	public JPanel createNameVersionPanel()
		{
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		// One constraint object is reused for every add, so each setting stays in force until
		// changed. The file name field inherits the NORTHEAST anchor set for the labels, and the
		// Browse button inherits the EAST anchor and a grid width of 2.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		
		ImageIcon eventImage = RDMPluginResource.getImageIcon("ExportExternalEventAction.Export.image");
		JLabel panelimage = new JLabel();
		panelimage.setIcon(eventImage);
		c.gridx = startCol;
		c.gridy = 0;
		content.add(panelimage, c);

		JLabel paneldesc = new JLabel();
		paneldesc.setText(RDMPluginResource.getLocalizedMessage("ExportWebServicesEvent.Dialog.description.txt"));
		c.gridx = 3;
		c.gridy = 0;
		content.add(paneldesc, c);

		JLabel name = new JLabel();
		name.setText(RDMPluginResource.getLocalizedMessage("ExportExternalEventPanel.FileName.txt"));
		c.gridx = startCol;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHEAST;
		content.add(name, c);

		JLabel filename = new JLabel();
		filename.setText(RDMPluginResource.getLocalizedMessage("ExportExternalEventPanel.Directory.txt"));
		c.gridx = startCol;
		// Row 2 holds nothing, so the directory row sits directly below the file name row.
		c.gridy = 3;
		c.anchor = GridBagConstraints.NORTHEAST;
		content.add(filename, c);

		WSDLFileName = new WATextField(50);
		// The preferred size fixes the field at 100 by 25 pixels, overriding the width the
		// 50-column hint would give.
		WSDLFileName.setPreferredSize(new Dimension(100, 25));
		c.gridx = 3;
		c.gridy = 1;
		c.gridwidth = 2;
		content.add(WSDLFileName, c);

		WSDLFiledir = new WATextField(50);
		WSDLFiledir.setPreferredSize(new Dimension(75, 25));
		c.gridx = 3;
		c.gridy = 3;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;
		content.add(WSDLFiledir, c);

		JButton browseButton = new JButton(RDMPluginResource.getLocalizedMessage("Activity.Panel.BrowseButton.txt"), null);
		c.gridx = 5;
		c.gridy = 3;
		content.add(browseButton, c);
		browseButton.addActionListener(this);

		return content;
		}
		
			
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e)
		{

		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setMultiSelectionEnabled(false);
		// Only directories can be chosen, so the selection is a directory, not a file.
		jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int rv = jFileChooser.showSaveDialog(this);
		jFileChooser.setVisible(true);
		// Cancel or an error leaves the directory field unchanged; approval replaces its text with
		// the absolute path.
		if (rv == JFileChooser.APPROVE_OPTION)
			{
			WSDLFiledir.setText(jFileChooser.getSelectedFile().getAbsolutePath());
			}
		}

	/**
	 * {@inheritDoc}
	 */
	public void itemStateChanged(ItemEvent e)
		{
		}
	}
