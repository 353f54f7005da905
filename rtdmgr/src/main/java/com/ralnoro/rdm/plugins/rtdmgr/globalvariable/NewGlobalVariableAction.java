/*
 * A menu action that opens a GlobalVariableDialog for a new variable, puts the confirmed
 * definition into the repository of the node it was built with, and refreshes that node. For a
 * newly created variable, it also sets the node's new name for the length of the refresh. It then
 * does the same for matching global variable nodes across the cluster tree. Any exception is shown
 * as a message instead of being thrown.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RDMRootNode;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterCategory;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class NewGlobalVariableAction extends AbstractAction
{

	/**
	 * Set only by the one-argument constructor; actionPerformed dereferences it once the dialog is
	 * confirmed.
	 */
	private GlobalVariableNode _node;

	public NewGlobalVariableAction()
	{
		putValue(Action.NAME, RDMPluginResource
				.getStringWithoutMnemonic("NewGlobalVariableValuesAction.New.txt"));

		putValue(Action.SMALL_ICON, RDMPluginResource
				.getImageIcon("NewGlobalVariableValuesAction.New.image"));
		putValue(Action.SHORT_DESCRIPTION, RDMPluginResource
				.getLocalizedMessage("NewGlobalVariableValuesAction.New.tooltip.txt"));
		putValue(Action.MNEMONIC_KEY, RDMPluginResource
				.getMnemonic("NewGlobalVariableValuesAction.New.txt"));
	}

	public NewGlobalVariableAction(GlobalVariableNode node)
	{
		this();
		_node = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			boolean readOnly = false;
			GlobalVariableDialog dlg = new GlobalVariableDialog(Workspace
					.getWorkspace(), null, null, readOnly);
			dlg.show();
			if (!dlg.isCancel())
			{
				GlobalVariableDefinition variable = dlg
						.getGlobalVariableDefinition();
				// The new name is set only around refresh and cleared straight after, and sibling
				// repositories are updated only for new variables.
				if (dlg.isNewVariable())
				{
					// add new global variable to repository right away
					_node.getRepository().put(variable);
					_node.setNewName(variable.getName());
					_node.refresh();
					_node.setNewName(null);
					checkOtherSibling(_node, variable.getName());
				}
				else
				{
					_node.getRepository().put(variable);
					_node.refresh();
				}

			}
		}
		catch (Exception ee)
		{
			// Some exceptions carry no message, so their toString text is shown instead of null.
			if (ee.getMessage() == null)
			{
				MessageUtil.displayMessage("A " + ee.toString()
						+ " has occurred.");
			}
			else
			{
				MessageUtil.displayMessage(ee.getMessage());
			}
		}
	}

	/**
	 * Get the nodes on the same Domain and set the setNewName
	 */
	public void checkOtherSibling(GlobalVariableNode parent, String name)
	{
		// Relies on a fixed tree shape: the parent is a RepositoryNode, the root sits four levels
		// up with a cluster category as child 0, and the casts throw ClassCastException if that
		// shape differs.
		RepositoryNode repositoryNode = (RepositoryNode) parent.getParent();
		RDMRootNode root = (RDMRootNode) parent.getParent().getParent()
				.getParent().getParent();
		RTDClusterCategory serverNode = (RTDClusterCategory) root
				.getChildAt(0);

		for (int i = 0; i < serverNode.getChildCount(); i++)
		{
			RTDClusterNode cluster = (RTDClusterNode) serverNode.getChildAt(i);
			for (int j = 0; j < cluster.getChildCount(); j++)
			{
				RepositoryNode rNode = (RepositoryNode) cluster.getChildAt(j);
				// Repositories match by name ignoring case; the one the action started from also
				// matches, so its node can be refreshed again.
				if (rNode.getName().equalsIgnoreCase(repositoryNode.getName())
						&& rNode.getChildCount() > 0)
				{
					// Child 1 of a populated repository node is taken to be its global variable
					// node.
					GlobalVariableNode gNode = (GlobalVariableNode) rNode
							.getChildAt(1);
					if (gNode.getChildCount() > 0)
					{
						gNode.setNewName(name);
						gNode.refresh();
						gNode.setNewName(null);
					}
				}
			}
		}
	}
}
