/*
 * Creates a system resource definition in three steps. The user picks a resource type from a list,
 * and a bean for the node's repository builds an empty definition of that type. The system
 * resource dialog then edits and stores it. After a confirmed dialog the list node is refreshed
 * with the new name set.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.SystemResourceBean;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action for creating a new System Resource definition.
 */
public class NewSystemResourceAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(NewSystemResourceAction.class);

	private final SystemResourceNode _node;

	/**
	 * Create a "New System Resource" Action.
	 * 
	 */
	public NewSystemResourceAction(SystemResourceNode node)
	{
		super();
		_node = node;

		putValue(AbstractAction.NAME, RDMPluginResource.getStringWithoutMnemonic("NewSystemResourceAction.New.txt"));
		putValue(AbstractAction.SMALL_ICON, RDMPluginResource.getImageIcon("NewSystemResourceAction.New.image"));
        putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("NewSystemResourceAction.New.tooltip.txt"));
	    putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource.getMnemonic("NewSystemResourceAction.New.txt"));
	}

	/**
	 * Asks for the type, then edits a new resource of that type; once stored it is selected in the
	 * list.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String title = RDMPluginResource.getLocalizedMessage("SystemResourceDialog.title.new.txt");
		// The choices are the display strings of the resource types; showInputDialog returns the
		// chosen one, or null if the user cancels.
		Object type = JOptionPane.showInputDialog(Workspace.getWorkspace(), RDMPluginResource.getLocalizedMessage("NewSystemResourceAction.type.txt"),
				title, JOptionPane.QUESTION_MESSAGE, null, Utilities.getResourceTypeStrings().toArray(), null);
		if (type == null)
			return;
		SystemResourceBean bean = new SystemResourceBean(_node.m_repository);
		// The chosen string is mapped back to a resource type so that newObject builds a
		// definition of that kind.
		bean.setResourceType(Utilities.getResourceTypeFromString((String) type));
		SystemResourceDefinitionType resource = (SystemResourceDefinitionType) bean.newObject();
		SystemResourceDialog dialog = new SystemResourceDialog("SystemResourceDialog.title.new.txt", bean, resource);
		dialog.setVisible(true);
		if (dialog.isOk())
		{
			// The new name is set only around this one refresh and cleared right after, so later
			// refreshes of the node do not act on it.
			_node.setNewName(resource.getName());
			_node.refresh();
			_node.setNewName(null);
		}
	}
}
