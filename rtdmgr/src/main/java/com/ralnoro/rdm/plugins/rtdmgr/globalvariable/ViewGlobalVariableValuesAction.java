/*
 * Menu action that opens the global variable dialog on one variable and saves what the user
 * confirms. actionPerformed passes the definition and its values to GlobalVariableDialog with the
 * read-only flag set to true. After show() returns, and unless the dialog reports a cancel, it
 * stores the dialog's definition in the repository of the node's parent. syncServer pushes the
 * change to the server only when the dialog reports a changed value and the repository node has an
 * AdminClientSupport. The item node is refreshed in both cases.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for viewing the existing global variable values.
 */
public class ViewGlobalVariableValuesAction extends AbstractAction {


    private static final Logger _logger = Logger.getLogger(ViewGlobalVariableValuesAction.class);

    private NodeInterface _node;
    private GlobalVariableDefinition _gvdef;
    /**
     * Set in actionPerformed right before syncServer uses it; null until then.
     */
    private AdminClientSupport acs;

    /**
     * Default constructor.
     */

    private ViewGlobalVariableValuesAction() {
        // Name, icon, tooltip and mnemonic come from resources; both public constructors call this
        // first.
        putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("ViewGlobalVariableValuesAction.View.txt"));
        putValue(SMALL_ICON,
                          RDMPluginResource.getImageIcon("ViewGlobalVariableValuesAction.View.image"));
        putValue(SHORT_DESCRIPTION,
                          RDMPluginResource.getLocalizedMessage("ViewGlobalVariableValuesAction.View.tooltip.txt"));
        putValue(MNEMONIC_KEY,
                          RDMPluginResource.getMnemonic("ViewGlobalVariableValuesAction.View.txt"));


    }



    /**
     * Constructor with a global variable definition given.
     * @param gvdef The global variable definition.
     */

    public ViewGlobalVariableValuesAction(GlobalVariableDefinition gvdef){
          // Leaves _node null, while actionPerformed reads _node once the dialog has been
          // confirmed.
          this();
          _gvdef=gvdef;

       }
    /**
     * Constructor with a global variable node given.
     * @param node The global variable node in the tree view.
     */
    public ViewGlobalVariableValuesAction(GlobalVariableItemNode node) {
        this();
        _node = node;
        _gvdef=node.getGlobalVariableDefinition();
    }
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {

    try {
    boolean readOnly=true;
    GlobalVariableDialog dlg =new GlobalVariableDialog(Workspace.getWorkspace(),_gvdef,_gvdef.getValues(),readOnly);
    dlg.show();

    // Nothing is saved or refreshed when the dialog reports a cancel.
    if(!dlg.isCancel())
    {
        GlobalVariableDefinition variable=dlg.getGlobalVariableDefinition();
        GlobalVariableItemNode node=(GlobalVariableItemNode)_node;
        GlobalVariableNode parent=(GlobalVariableNode)node.getParent();
        boolean valueChanged=dlg.getValueChanged();
        // The definition is saved even when no value changed; only the server sync depends on
        // valueChanged.
        parent.getRepository().put(variable);
        if(valueChanged)
        {
            RepositoryNode repNode = (RepositoryNode) parent.getParent();
            acs = repNode.getAdminClientSupport();
            if ( acs != null )
            {
                syncServer();

            }

        }
        // Only the item node is refreshed here, not its parent.
        _node.refresh();

    }

    }
        catch (Exception ee) {
            // Any exception, including a failed cast of the node or of its parents, is shown to
            // the user and logged.
            MessageUtil.displayMessage(ee.getLocalizedMessage());
            _logger.error(ee.getMessage(), ee);
        }

    }

    /**
     * Used to sync between the designer and the server.
     *
     */
    public void syncServer() {
        // Builds the messages from the variable's name, sets the status text and log entry, then
        // runs a SyncRunnable with acs through an OpRequestUI. It relies on actionPerformed having
        // set acs first.
        String activatetitle = RDMPluginResource.getLocalizedMessage(
                "GlobalVariableDialog.title.txt");

        String activatesuccessserver =
                RDMPluginResource.getLocalizedMessage(
                "SetGlobalVariableAction.Action.Activate.activatesuccessserver.fmt.txt", _gvdef.getName());

        String activatingonserver =
                RDMPluginResource.getLocalizedMessage(
                "SetGlobalVariableAction.Activate.activatingontheserver.fmt.txt", _gvdef.getName());

        Workspace.getWorkspace().setStatusText(
                RDMPluginResource.getLocalizedMessage(
                "SetGlobalVariableAction.Activate.activatingontheserver.fmt.txt", _gvdef.getName()));
        // Update the console log with current activity
        _logger.info(activatingonserver);

        OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(),
                                              MessageFormat.format(RDMPluginResource.getLocalizedMessage(
            "SetGlobalVariableAction.Activate.activatingontheserver.fmt.txt"), _gvdef.getName()),
                                              RDMPluginResource.getLocalizedMessage(
                "DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));

        // Execute request
        request.execute(new SyncRunnable( acs, activatesuccessserver,
                                         activatetitle ));
    }


    /**
     * Gets the watched view of the action.
     * @return Component Always null.
     */
    public Component getView() {
        return null;
    }


}
