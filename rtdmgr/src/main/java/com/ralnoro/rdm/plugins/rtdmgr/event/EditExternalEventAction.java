/*
 * Menu action that opens the event dialog for one external event. After OK it refreshes the parent
 * list and, if the event is in active use, pushes the change to the server. The item and its
 * parent are captured at construction.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.EventBean;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class EditExternalEventAction extends AbstractAction {

    private final static Logger _logger = Logger.getLogger(EditExternalEventAction.class);

    private final ExternalEventItemNode m_itemNode;
    private final ExternalEventNode _parent;

    public EditExternalEventAction(ExternalEventItemNode node) {
        putValue(AbstractAction.NAME,           RDMPluginResource.getStringWithoutMnemonic("EditExternalEventAction.Edit.txt"));
        putValue(AbstractAction.SMALL_ICON,     RDMPluginResource.getImageIcon("EditExternalEventAction.Edit.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("EditExternalEventAction.Edit.tooltip.txt"));
        putValue(AbstractAction.MNEMONIC_KEY,   RDMPluginResource.getMnemonic("EditExternalEventAction.Edit.txt"));

        m_itemNode = node;
        _parent = (ExternalEventNode) m_itemNode.getParent( );
    }

    /**
     * Edits a copy of the stored event; after OK stored it, the events are re-read with the
     * edited one selected, and an event used by an active flow is synchronized on the engine.
     */
    public void actionPerformed(ActionEvent e) {
        EventBean bean = new EventBean(_parent.getRepository());
        // The definition is fetched by the node's name at click time, so the dialog starts from
        // the repository's current copy.
        EventDefinition event = (EventDefinition) bean.getObject(m_itemNode.getName());
        EventDialog dlg = new EventDialog(bean, event);
        dlg.setVisible(true);
        if (dlg.isOk()) {
            // The name is read after the dialog because the dialog may have changed it; setting it
            // before the refresh and clearing it afterwards lets only this refresh pick it up.
            _parent.setNewName(event.getName());
            _parent.refresh();
            _parent.setNewName(null);
            // The active check uses the name as it stands after editing.
            if (_parent.getRepository().isActive(RDMSmartType.EVENT, event.getName()))
                new SetTimeoutEventAction(event, m_itemNode).syncServer();
        }
    }
}
