/*
 * Builds a Swing form for entering an activity's name, description, jar location and version, with
 * a read-only status field and a header row holding an icon and a caption. The constructor calls
 * init, which puts the grid built by createNameVersionPanel in the centre of the panel. Labels sit
 * in column startCol and their inputs sit to the right, with all texts and the icon looked up
 * through RDMPluginResource keys. The Browse button opens a jar-only file chooser, and an approved
 * choice is written into the description and location fields. Callers read the inputs through
 * getFields.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.JarFileFilter;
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
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * The panel registers itself as the action listener of the Browse button only; it is not added as
 * an item listener on any of its own components.
 */
public class ActivityPropertyPanel extends JPanel implements ItemListener, ActionListener{

 
     private WATextField activityName;
     private JTextArea activityDesc;
     private WATextField activityVersion;
     private WATextField activityStatus;
     private WATextField activityJarLocation; 
     /**
      * Grid column of the icon and the labels. Fields start one column to the right and the Browse
      * button is three to the right, so with 2 the labels sit in column 2, the fields in column 3
      * and the button in column 5.
      */
     final static int startCol = 2;

     /**
     * Builds the panel with its name, description, jar location, version and status fields.
    */
    public ActivityPropertyPanel(){
		// init must run first, because it creates the field objects that any later step works on.
		init();
		initValues();
	}
	private void initValues(){
	
	}

	/** The name, description, jar location and version fields, in that order. */
	public JTextComponent[] getFields(){
		// The read-only status field is left out, so callers only see the inputs the user can
		// edit.
		return new JTextComponent[] { activityName, activityDesc, activityJarLocation, activityVersion };
	}
    private void init(){
    	setLayout(new BorderLayout());	
    	add( createNameVersionPanel() , BorderLayout.CENTER);
    }
    
    public JPanel createNameVersionPanel(){
    	JPanel content = new JPanel();
    	content.setLayout(new GridBagLayout());
    	GridBagConstraints c = new GridBagConstraints();    
    	// One constraints object is reused for every component added with c, so values such as
    	// anchor and gridwidth carry over to later components until they are reset.
    	c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.WEST;

        ImageIcon activityImage = RDMPluginResource.getImageIcon("Activity.Panel.Icon.48.image");
        JLabel panelimage = new JLabel();
        panelimage.setIcon(activityImage);
    	// Row 0 is the header: the icon goes in the label column and the caption goes in the field
    	// column.
    	c.gridx = startCol; c.gridy = 0;
    	content.add(panelimage,c);
    	
        JLabel paneldesc = new JLabel();
        paneldesc.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.PanelDescription.txt"));
    	c.gridx = startCol+1; c.gridy = 0; 
    	content.add(paneldesc,c);

        JLabel name = new JLabel();
        name.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.DefinitionName.txt"));
    	// Labels are anchored NORTHEAST so each one sits right-aligned against the top of the
    	// field beside it.
    	c.gridx = startCol; c.gridy = 1; c.anchor = GridBagConstraints.NORTHEAST;
    	content.add(name,c);
    	
        JLabel desc = new JLabel();
        desc.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.Description.txt"));
        c.anchor = GridBagConstraints.NORTHEAST;
    	c.gridx = startCol; c.gridy = 2; 
    	content.add(desc,c);
    	
        JLabel jarlocation = new JLabel();
        jarlocation.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.JarLocation.txt"));
    	c.gridx = startCol; c.gridy = 3; c.anchor = GridBagConstraints.NORTHEAST;
    	content.add(jarlocation,c);
    	    	
        JLabel version = new JLabel();
        version.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.Version.txt"));
    	c.gridx = startCol; c.gridy = 4; c.anchor = GridBagConstraints.NORTHEAST;
    	content.add(version,c);
    	
        JLabel status = new JLabel();
        status.setText(RDMPluginResource.getLocalizedMessage("Activity.Panel.Status.txt"));
    	c.gridx = startCol; c.gridy = 5; c.anchor = GridBagConstraints.NORTHEAST;
    	content.add(status,c);

        activityName =  new WATextField(50);
        activityName.setPreferredSize(new Dimension(100, 25));
    	// Because c is reused, this gridwidth of 3 also applies to every component added with c
    	// after this point.
    	c.gridx = startCol+1; c.gridy = 1; c.gridwidth = 3;
    	content.add(activityName,c);

    	activityDesc = new JTextArea();
    	activityDesc.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));
    	activityDesc.setLineWrap(true);
    	activityDesc.setWrapStyleWord(true);
    	// The text area copies the name field's font so the two inputs look alike.
    	activityDesc.setFont( activityName.getFont() );
        JScrollPane scrollPane = new JScrollPane(activityDesc);
        scrollPane.setPreferredSize(new Dimension(300, 100));
        // The scroll pane gets its own constraints and leaves gridy at RELATIVE. It therefore
        // lands below the last component in column startCol+1, the name field, which puts it in
        // row 2 beside the description label. Its weights and BOTH fill let it take up spare
        // space.
        GridBagConstraints gc = new GridBagConstraints();
 		gc.gridx = startCol+1;
 		gc.weightx = 1.0;
		gc.weighty = 0.5;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 20, 0);
       	scrollPane.setEnabled(true); 
		content.add(scrollPane, gc);

        activityJarLocation =  new WATextField(50);
        activityJarLocation.setPreferredSize(new Dimension(75, 25));
    	c.gridx = startCol+1; c.gridy = 3; c.anchor = GridBagConstraints.NORTHWEST;
    	content.add(activityJarLocation,c);
    	
    	JButton browseButton = new JButton(RDMPluginResource.getLocalizedMessage("Activity.Panel.BrowseButton.txt"), null);
   	    c.gridx = startCol+3; c.gridy = 3;
 		content.add(browseButton,c);
 		// Clicks reach actionPerformed, which opens the jar file chooser.
 		browseButton.addActionListener(this); 
    	
        activityVersion =  new WATextField(10);
        activityVersion.setPreferredSize(new Dimension(50, 25));
    	c.gridx = startCol+1; c.gridy = 4; c.anchor = GridBagConstraints.NORTHWEST;
    	content.add(activityVersion,c);

        activityStatus =  new WATextField(10);
        activityStatus.setPreferredSize(new Dimension(50, 25));
        // The status cannot be typed into; it starts with the localized placeholder text that
        // getInitStatusList also returns.
        activityStatus.setEditable(false);
        activityStatus.setEnabled(false);
        activityStatus.setText(RDMPluginResource.getLocalizedMessage("ActivityDefinition.Panel.Undefined.txt"));  
        c.anchor = GridBagConstraints.NORTHWEST;
    	c.gridx = startCol+1; c.gridy = 5; 
    	content.add(activityStatus,c);    	
        return content;
    }

	public void actionPerformed(ActionEvent e) {
       
		// The chooser allows a single file, shows only what JarFileFilter accepts and rejects
		// directories.
		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setMultiSelectionEnabled(false);
		jFileChooser.setFileFilter(new JarFileFilter());
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// showOpenDialog blocks until the dialog closes, so result already holds the user's
		// choice.
		int result=jFileChooser.showOpenDialog(this);
		jFileChooser.setVisible(true);
		
		// On approval the file name fills the description, and the file's path fills the location.
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = jFileChooser.getSelectedFile();
			activityDesc.setText(selectedFile.getName());
			activityJarLocation.setText(null);
			activityJarLocation.setText(selectedFile.getPath());
		}
	}
	  
	/**
	 * Returns a one-element list holding the same localized text the status field starts with.
	 */
	private Vector getInitStatusList( ){
		Vector list = new Vector();
		list.add(RDMPluginResource.getLocalizedMessage("ActivityDefinition.Panel.Undefined.txt"));	
		return list ;
	}

	public void itemStateChanged(ItemEvent evt) {

	}

	
}
