package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class DeleteExternalEventAction extends AbstractAction {

    private final static  Logger _logger = Logger.getLogger(DeleteExternalEventAction.class);

    private ExternalEventtItemNode m_item;
    private ExternalEventNode       _parent;

    /**
     * The same resource key supplies both the label (without its mnemonic) and the mnemonic key.
     */
    public DeleteExternalEventAction() {    	
        putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteExternalEventAction.Delete.txt"));
        putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("DeleteExternalEventAction.Delete.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION,RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.tooltip.txt"));
        putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteExternalEventAction.Delete.txt"));
    }

    public DeleteExternalEventAction(ExternalEventtItemNode node) {
        this( );

        m_item = node;
        // The node must be non-null and its parent an ExternalEventNode, or this constructor
        // throws.
        _parent = (ExternalEventNode) m_item.getParent( );
    }

    public void actionPerformed(ActionEvent arg0) {
    }
}
