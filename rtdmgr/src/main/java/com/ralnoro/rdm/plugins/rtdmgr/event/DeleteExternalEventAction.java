/*
 * Menu action that deletes one external event from the tree. The node and its parent are captured
 * at construction. On confirmation an EventBean over the parent's repository deletes the event by
 * name. On success the parent re-reads its children and the plugin's listeners are told which node
 * was removed and at what index.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.EventBean;
import com.ralnoro.rdm.plugins.rtdmgr.util.DefinitionDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class DeleteExternalEventAction extends AbstractAction {

    private final static  Logger _logger = Logger.getLogger(DeleteExternalEventAction.class);

    private ExternalEventItemNode m_item;
    private ExternalEventNode       _parent;

    /**
     * Sets only the label, icon, tooltip and mnemonic from the resource bundle; the node-taking
     * constructor delegates here first.
     */
    public DeleteExternalEventAction() {    	
        putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteExternalEventAction.Delete.txt"));
        putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("DeleteExternalEventAction.Delete.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION,RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.tooltip.txt"));
        putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteExternalEventAction.Delete.txt"));
    }

    public DeleteExternalEventAction(ExternalEventItemNode node) {
        this( );

        m_item = node;
        // The parent is cast to ExternalEventNode, so the node must sit under one; its repository,
        // index and plugin are all used later.
        _parent = (ExternalEventNode) m_item.getParent( );
    }

    /**
     * After confirmation deletes the event through the EventBean. The bean refuses while an
     * active flow uses the event; its messages are then shown and nothing changes.
     */
    public void actionPerformed(ActionEvent e) {
        String name = m_item.getName();
        // Answering No or closing the dialog skips the delete, since only YES_OPTION proceeds.
        int option = JOptionPane.showConfirmDialog(null, RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.prompt.fmt.txt", name),
                RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.prompt.title.txt"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            Collection validationErrors = new EventBean(_parent.getRepository()).delete(name);
            // An empty collection means the delete succeeded.
            if (validationErrors.isEmpty()) {
                // The index is read before the refresh rebuilds the child list.
                ArrayList pairs = new ArrayList();
                // Each IntObjPair holds the item's position under the parent together with the
                // item itself, so listeners learn both what was removed and where it was.
                pairs.add(new IntObjPair(_parent.getIndex(m_item), m_item));
                _parent.refresh();
                // Listeners get the parent and the list of removed pairs only after the refresh
                // has rebuilt the children.
                _parent.getPlugin().firePluginChange(0, _parent, pairs);
            } else {
                DefinitionDialog.showErrors(RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.validation.message.fmt.txt", name),
                        RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.validation.title.fmt.txt", name), validationErrors);
            }
        }
    }
}
