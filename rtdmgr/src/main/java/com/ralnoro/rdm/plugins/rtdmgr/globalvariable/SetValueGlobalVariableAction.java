/*
 * Menu action that lets the user replace the values of one global variable, store them in the
 * repository and push the change to the server. actionPerformed reloads the definition by name
 * from the repository of the node's parent. It opens GlobalVariableTableDialog for an array
 * variable, or SetValueDialog otherwise. Unless the dialog was cancelled, it copies the dialog's
 * values into the definition, saves it and refreshes the item node and its parent. When the
 * repository node has an AdminClientSupport, syncServer runs a SyncRunnable through an
 * OpRequestUI, and acs is set just before that call.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for setting a new value for global variable.
 */
public class SetValueGlobalVariableAction extends AbstractAction {


    private static final Logger _logger = Logger.getLogger(SetValueGlobalVariableAction.class);

    private NodeInterface _node;
    private GlobalVariableDefinition _gvdef;
    /**
     * Set in actionPerformed from the repository node right before syncServer uses it; null until
     * then.
     */
    private AdminClientSupport acs;
    /**
     * Default constructor.
     */
    private SetValueGlobalVariableAction() {
        // Sets the name, icon, tooltip and mnemonic from resources; both public constructors call
        // this first.
        putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("SetValueGlobalVariableAction.View.txt"));
        putValue(SMALL_ICON,
                          RDMPluginResource.getImageIcon("SetValueGlobalVariableAction.View.image"));
        putValue(SHORT_DESCRIPTION,
                          RDMPluginResource.getLocalizedMessage("SetValueGlobalVariableAction.View.tooltip.txt"));
        putValue(MNEMONIC_KEY,
                          RDMPluginResource.getMnemonic("SetValueGlobalVariableAction.View.txt"));


    }


     /**
      * Sets only the definition and leaves _node null, while actionPerformed reaches the
      * repository through _node.
      */
     public SetValueGlobalVariableAction(GlobalVariableDefinition gvdef){
           this();
           _gvdef=gvdef;

        }


    /**
     * Constructor with a global variable node given.
     * @param node The global variable node in the tree view.
     */
   public SetValueGlobalVariableAction(GlobalVariableItemNode node) {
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
    GlobalVariableItemNode node=(GlobalVariableItemNode)_node;

    GlobalVariableNode parent=(GlobalVariableNode)node.getParent();
    // Reloads the definition by name, so the dialog edits the repository's current copy rather
    // than the one captured at construction.
    _gvdef=(GlobalVariableDefinition)parent.getRepository().get(RDMSmartType.VARIABLE, _gvdef.getName() );

        // Array variables are edited as a table of values; single-value variables use
        // SetValueDialog.
        if(_gvdef.isArray())
       {
       GlobalVariableTableDialog dialog=new GlobalVariableTableDialog(Workspace.getWorkspace(),_gvdef,_gvdef.getValues());

       dialog.setVisible(true);
       if(!dialog.isCancel())
       {
           List values=dialog.getValues();
           List original=_gvdef.getValues();
           // Replaces the contents of the definition's own value list in place before the
           // definition is saved.
           original.clear();
           original.addAll(values);

           parent.getRepository().put(_gvdef);


           RepositoryNode repNode = (RepositoryNode) parent.getParent();
           acs = repNode.getAdminClientSupport();
           // Without an admin connection the change is saved locally only, and no server sync
           // runs.
           if ( acs != null )
           {
               syncServer();
           }

         _node.refresh();
          parent.refresh();

        }

     }

     else
    {
    // SetValueDialog gets the definition's value list and copies it in its constructor.
    SetValueDialog dialog=new SetValueDialog(Workspace.getWorkspace(),_gvdef,_gvdef.getValues());

        dialog.setVisible(true);
        if(!dialog.isCancel())
           {
               List values=dialog.getValues();
               List original=_gvdef.getValues();
               // Because SetValueDialog returned its own copy, clearing original here does not
               // empty values before addAll reads it.
               original.clear();
               original.addAll(values);

              parent.getRepository().put(_gvdef);

               RepositoryNode repNode = (RepositoryNode) parent.getParent();
               acs = repNode.getAdminClientSupport();
               if ( acs != null )
               {
                   syncServer();
               }
              _node.refresh();
              parent.refresh();

           }


      }


    }
        catch (Exception ee) {
            // Any exception in the steps above is shown with its localized message and logged.
            MessageUtil.displayMessage(ee.getLocalizedMessage());
            _logger.error(ee.getMessage(), ee);
        }

    }

    /**
     * Used to sync between the designer and the server.
     *
     */
    public void syncServer() {
        // Builds the title and the success and progress messages from the variable's name, shows
        // the progress text in the workspace status text and the log, then runs the sync through
        // an OpRequestUI.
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

        // The SyncRunnable is given acs, so this method relies on actionPerformed having set that
        // field.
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
