package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.EventBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * The Class NewExternalEventAction.
 */
public class NewExternalEventAction
extends AbstractAction {
	private static final Logger _logger = Logger.getLogger(NewExternalEventAction.class);
	
	/** The _node. */
	private final ExternalEventNode _node;

	/**
	 * Instantiates a new external event action.
	 * 
	 * @param node
	 *            the node
	 */
	public NewExternalEventAction(ExternalEventNode node) {
		_node = node;
		// The label key also supplies the mnemonic. NAME is therefore taken without the mnemonic
		// marker, and MNEMONIC_KEY is read from the same key.
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("NewExternalEventAction.New.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("NewExternalEventAction.New.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("NewExternalEventAction.New.tooltip.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("NewExternalEventAction.New.txt"));
	}

	/**
	 * Edits a new request-reply event in the event dialog; after OK stored it, the node re-reads
	 * its events and selects the new one.
	 */
	public void actionPerformed(ActionEvent e) {
		EventBean bean = new EventBean(_node.getRepository());
		EventDefinition event = (EventDefinition) bean.newObject();
		EventDialog dlg = new EventDialog(bean, event);
		dlg.setVisible(true);
		if (dlg.isOk()) {
			_node.setNewName(event.getName());
			_node.refresh();
			_node.setNewName(null);
		}
	}
}
