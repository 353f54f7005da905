/*
 * Builds a read-only wizard page that summarizes the repository being created: a localized
 * description label, a separator and a wrapped, scrolled text area. The constructor lays the panel
 * out once through init. Each time the wizard loads the page, doDataExchange(false) reads the
 * objects stored under "RepositoryType" and "RDMRepository" and writes the type into the text
 * area. The page has to sit inside a WAWizardDialog by then, because its top-level ancestor is
 * cast to one; saving does nothing and reports success.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAWizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * class file for CreateRepositoryWizardPropertyView
 */
public class CreateRepositoryWizardPropertyView extends WAPropertyTab {
    
    /** constructs a instance. */
    public CreateRepositoryWizardPropertyView() {
        // Field initializers run before the constructor body, so reposprop already exists when
        // init builds the layout.
        init();
    }
    /** Repository Type */
    private RDMRepositoryType m_rt = null;
    /** Repository Metadata Manager */
    private RDMRepositoryInterface m_rmm = null;
    /** Newline string */
    private String newline = "\n";
    private Object m_bp;
    /** Repository Properties */
    private JTextArea reposprop = new JTextArea();
    
    /** Initialize the panel.
     */
    private void init() {
     // The panel is added without a constraint, so it goes into the BorderLayout centre and fills
     // the tab.
     this.setLayout(new BorderLayout());
      this.add(createRepositoryPropertyView());
    }
    
    /** Create new repository property panel.
     * 
     */
    
     
      private JPanel createRepositoryPropertyView() {
 
        JPanel content = new JPanel();
        content.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Both the label and the separator reuse c, so both get 10 pixels of space above and below
        // and 1 pixel at the sides.
        c.insets = new Insets(10,1,10,1);
        c.anchor = GridBagConstraints.WEST;
 
        // long description
        JLabel paneldesc = new JLabel();
        paneldesc.setText(RDMPluginResource.getLocalizedMessage("CreateRepositoryWizardPropertyView.Description.txt"));
        c.gridx = 1;
        c.gridy = 0;
        // The description spans three grid columns starting at column 1.
        c.gridwidth =3;
        c.anchor = GridBagConstraints.NORTHWEST;
        content.add(paneldesc,c);
        
        // separator line
        JSeparator js1 = new JSeparator();
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.NORTHWEST;
        js1.setPreferredSize(new Dimension(400,10));
        content.add(js1,c);
        
      // repository properties
      reposprop.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
      reposprop.setLineWrap(true);
      reposprop.setWrapStyleWord(true);
      // The summary takes the label's font so that both texts look the same.
      reposprop.setFont(paneldesc.getFont());
      JScrollPane scrollPane = new JScrollPane(reposprop);
      scrollPane.setPreferredSize(new Dimension(150,225));
      reposprop.setEditable(false);
      reposprop.setEnabled(false);
      // A fresh constraints object is used here, so the scroll pane does not inherit c's insets,
      // span or anchor; its gridy stays at the default RELATIVE.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 3;
      gc.weightx = 1.0;
      gc.weighty = 0.5;
      // With fill BOTH and nonzero weights, the scroll pane takes up the extra width and height
      // when the page grows.
      gc.fill = GridBagConstraints.BOTH;    
      gc.insets = new Insets(0, 0, 20, 0);  // bottom padding
      scrollPane.setEnabled(true);
      content.add(scrollPane,gc);
      
      return content;
    }
    
    /** Transfer the data to and from the panel
     * 
     * @param fSaveAndValidate indicates whether to save the panel data
    */
    public boolean doDataExchange (boolean fSaveAndValidate) {
      // false means the page is being loaded, and true means the wizard is saving.
      if (!fSaveAndValidate) { //Load up dialog
        //Get properties user specified in wizard
        WAWizardDialog wizard = (WAWizardDialog)this.getTopLevelAncestor();
        // These keys must match the ones the earlier wizard pages used to store their data.
        m_rt =  (RDMRepositoryType)wizard.getWizardData("RepositoryType");
        m_rmm = (RDMRepositoryInterface)wizard.getWizardData("RDMRepository");
        // Each load replaces the summary, which names the chosen type.
        reposprop.setText(RDMPluginResource.getLocalizedMessage("CreateRepositoryWizardPropertyView.Type.txt") + " " + m_rt + newline);
      }
      // Both directions return true, so this page never blocks the wizard.
      return true;
    }
    
}
