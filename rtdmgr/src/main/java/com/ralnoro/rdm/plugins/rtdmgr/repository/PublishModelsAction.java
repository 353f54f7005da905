/*
 * Publishes models for one server component after the user confirms. The engine flag chooses both
 * the component name and the property prefix. The action searches the metadata server for that
 * SoftwareComponent and reads four prefixed settings from its first property set. It resolves the
 * scoring resource in this repository to a web service connection, passes the WSDL URI and folders
 * to AdminClientSupport.publishModel and reports how many models were published. Each missing
 * piece ends the action with its own error message, and exceptions are logged and shown as a
 * generic error.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/** This will publish the models for the Engine Server or the Design Midtier.
 * 
 *
 */
public class PublishModelsAction extends AbstractAction
{
  /** Logging */
  private static final Logger _logger = Logger.getLogger(PublishModelsAction.class);
  /** parent node */
  private NodeInterface _node = null;
  /** Parent container */
  private ConsoleInterface m_item;
  /** Repository node */
  private RepositoryNode _rnode;
  /** Engine flag */
  private boolean _engine;
  
  /** Construct new PublishModelsAction instance.
   * 
   * @param node parent node
   * @param rnode repository node
   * @param engine, true if Engine Server, false if Design Midtier
   */
  public PublishModelsAction(NodeInterface node, RepositoryNode rnode, boolean engine)
  {
    // action details picked up from resource bundle
    putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("LRepository.Action.Publish.txt"));
    putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("LRepository.Action.Publish.image"));
    putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("LRepository.Action.Publish.tooltip.txt"));
    putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("LRepository.Action.Publish.txt"));
    _node = node;
    _rnode = rnode;
    // true selects the Engine Server and false selects the Design Midtier.
    _engine = engine;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    String componentName = SASDSVersion.ENGINE_SERVER_NAME;
    String propertyPrefix = "policyengine.";
    // For example, with engine false the search uses DESIGN_MIDTIER_NAME and the keys become names
    // such as "policydesign.model.ds2.catalog".
    if (!_engine) {
      componentName = SASDSVersion.DESIGN_MIDTIER_NAME;
      propertyPrefix = "policydesign.";
    }
    // The prompt names the component that is about to be published.
    int option = JOptionPane.showConfirmDialog(null,
        RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.prompt.fmt.txt", componentName),
        RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.prompt.title.txt"), JOptionPane.YES_NO_OPTION);
    if (option == JOptionPane.YES_OPTION) {
      try {
        // Get the server interface
        ServerInterface server = ServerUtil.getServerInterface();

        // Search for the software component by name
        Filter filter = new Filter();		
        // The filter matches the component's Name attribute against the chosen component name.
        FilterComponent nameComponent = new FilterComponent("Name", 0,componentName);
        nameComponent.setAggregation(0);
        filter.setFilterComponent(nameComponent);
        // The type restricts the search to SoftwareComponent objects.
        filter.setType("SoftwareComponent");
        List components = server.search(filter);

        //Verify we found one
        if (components == null || components.size()<=0) {
          MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingsc.txt", componentName), JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Only the first match is used, and it must be an Application.
        Application ciApp = (Application)components.get(0);
        //Get all PropertySets
        List propertySets = ciApp.getPropertySets();
        // Only the first property set is read below.
        if (propertySets == null || propertySets.size() <= 0) {
          MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingallpro.txt", componentName), JOptionPane.ERROR_MESSAGE);
          return;
        }

        //Get CIPropertiesSet for SoftwareComponent
        PropertySetInterface group = (PropertySetInterface)propertySets.get(0);
        //Get the properties
        List properties = group.getSetProperties();
        String catalog = null;
        String directory = null;
        String mdirectory = null;
        String sresource = null;
        // Every property is scanned, so if a key appears twice, the later value wins.
        for (int i=0;i<properties.size();i++) {
          if (((OMRProperty)properties.get(i)).getName().equals(propertyPrefix+"model.scoring.resource")) {
            sresource = ((OMRProperty)properties.get(i)).getValue();
          }
          else if (((OMRProperty)properties.get(i)).getName().equals(propertyPrefix+"model.ds2.catalog")) {
            catalog = ((OMRProperty)properties.get(i)).getValue();
          }
          else if (((OMRProperty)properties.get(i)).getName().equals(propertyPrefix+"model.metadata.folder")) {
            mdirectory = ((OMRProperty)properties.get(i)).getValue();
          }
          else if (((OMRProperty)properties.get(i)).getName().equals(propertyPrefix+"model.publish.folder")) {
            directory = ((OMRProperty)properties.get(i)).getValue();
          }
        }
        // All four settings are required, and any one being absent stops the action before the
        // server is contacted.
        if (sresource == null || directory == null || mdirectory == null || catalog == null) {
          MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingpro.txt", componentName), JOptionPane.ERROR_MESSAGE);
          return;
        }
        else {
          // windows directory won't work
          if (!(directory.indexOf("\\") >= 0)) {
            // Reached only when the publish folder has no backslash. The scoring resource must be
            // a WSConnectionResource in this repository, or the cast fails.
            WSConnectionResource wres = (WSConnectionResource)_rnode.m_repository.getResource(sresource);
            // A null result means the repository has no resource under the configured name.
            if (wres != null) {
              String url = wres.getWSConnection().getWsdlURI();
              // The wait cursor covers the blocking publish call. If the call throws, the catch
              // block restores the default cursor.
              MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              int number = AdminClientSupport.publishModel(url, catalog, directory, mdirectory);
              MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              // The count returned by publishModel is inserted into the finish message.
              MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.finish.fmt.txt", String.valueOf(number)), JOptionPane.INFORMATION_MESSAGE);                  
            }       
            else {
              MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingws.txt", sresource), JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
          else {
            // A publish folder that contains a backslash is rejected before anything is published.
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.backslash.txt"), JOptionPane.ERROR_MESSAGE);
            return;
          }
        }
      }
      catch (Exception e1) {
        // The error text goes in a 20-row, 40-column wrapped area inside a scroll pane.
        JTextArea textarea = new JTextArea(20,40);
        textarea.setEditable(false);
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);
        // Both branches show the same generic text; the exception detail goes only to the log, as
        // toString when there is no localized message.
        if (e1.getLocalizedMessage() == null) {
          _logger.error(e1.toString());
          textarea.setText(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.error.txt"));
          JOptionPane.showMessageDialog(null,new JScrollPane(textarea));
        }
        else {
          _logger.error(e1.getLocalizedMessage());
          textarea.setText(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.error.txt"));
          JOptionPane.showMessageDialog(null,new JScrollPane(textarea));
        }
        // Resets the cursor in case the failure happened while the wait cursor was showing.
        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

}
