/*
 * Opens the system resource dialog on the definition stored under the selected item's name, then
 * refreshes the parent list node when the dialog is confirmed. The one-argument constructor
 * records the item and its parent. The no-argument constructor only sets the label, icon, tooltip
 * and mnemonic from the plugin resources.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.SystemResourceBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action for editing the selected system resource definition.
 */
public class EditSystemResourceAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(EditSystemResourceAction.class);

	private NodeInterface _node;

	private SystemResourceItemNode m_item;

	private SystemResourceNode _parent;

	/**
	 * Edit system resource Action
	 */
	public EditSystemResourceAction()
	{
		super();
		putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("EditSystemResourceAction.Edit.txt"));
		putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("EditSystemResourceAction.Edit.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("EditSystemResourceAction.Edit.tooltip.txt"));
	    putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("EditSystemResourceAction.Edit.txt"));
	}

	/**
	 * Edit system resource Action
	 */
	public EditSystemResourceAction( SystemResourceItemNode node)
	{
		this();
		// Sets the fields actionPerformed reads; the parent cast throws ClassCastException unless
		// the node sits under a SystemResourceNode.
		m_item = node;
		_parent =(SystemResourceNode) m_item.getParent();
	}

	/**
	 * Edits a copy of the stored resource; once stored the resources are read again.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		SystemResourceBean bean = new SystemResourceBean(_parent.m_repository);
		// The definition is read through the bean by name, not taken from the node's cached
		// definition.
		SystemResourceDefinitionType resource = (SystemResourceDefinitionType) bean.getObject(m_item.getName());
		SystemResourceDialog dialog = new SystemResourceDialog("SystemResourceDialog.title.edit.fmt.txt", bean, resource);
		dialog.setVisible(true);
		// A cancelled dialog leaves the list untouched.
		if (dialog.isOk())
		{
			_parent.refresh();
		}
	}
}
