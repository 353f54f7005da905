/*
 * Menu action that exports one event definition as a WSDL file by running an
 * ExportExternalEventCommand for it.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExportExternalEventAction extends AbstractAction {
    private NodeInterface _node;

    private EventDefinition _eventDef;
    private ExternalEventItemNode m_item;

    private String _eventname;

    public ExportExternalEventAction(EventDefinition eventDef) {
        putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("ExportExternalEventAction.Export.txt"));
        putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("ExportExternalEventAction.Export.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("ExportExternalEventAction.Export.tooltip.txt"));
        putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("ExportExternalEventAction.Export.txt"));

        // The name is captured now and passed to the command for the file chooser title, while the
        // command reads the definition itself when filling the WSDL, so a later rename of the
        // definition changes the file content but not the title.
        _eventname = eventDef.getName();

        _eventDef = eventDef;
    }

    public void actionPerformed(ActionEvent e) {
        ExportExternalEventCommand cmd = new ExportExternalEventCommand(_eventDef);
        cmd.execute(_eventname);
    }
}
