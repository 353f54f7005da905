package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RDMRootNode;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterCategory;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.common.GlobalVariableBean;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * This is the Action to delete the global variable node.
 */
public class DeleteGlobalVariableAction extends AbstractAction {
	private static final Logger _logger = Logger.getLogger(DeleteGlobalVariableAction.class);
	private GlobalVariableItemNode _node;
	private GlobalVariableNode _parent;

	/**
	 * DeleteGlobalVariableAction constructor
	 *            
	 * @param node
	 *            a GlobalVariableItemNode
	 */
	public DeleteGlobalVariableAction(GlobalVariableItemNode node) {
		//
		// Set the text for the menu.
		//
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DeleteGlobalVariableAction.Delete.txt"));

		//
		// Set the icon for the menu item if there is one.
		//
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DeleteGlobalVariableAction.Delete.image"));

		//
		// Set the tool tips for the menu item.
		//
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.tooltip.txt"));

		//
		// Set a shortcut for the menu item if needed.
		//
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DeleteGlobalVariableAction.Delete.txt"));
		//
		// Save off the node.
		//
		_node = node;
		// The parent is cast and stored when the action is built, so the item node must sit
		// directly under a GlobalVariableNode. It also stays reachable after the delete removes
		// the item from the tree.
		_parent = (GlobalVariableNode) _node.getParent();
	}

	/**
	 * Actual action delete for the node.
	 * 
	 * @param e
	 *            the event that caused me to be run
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//
		// Confirm the delete.
		//
		int option = JOptionPane.showConfirmDialog(null, RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.prompt.txt"), RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.prompt.title.txt"), JOptionPane.YES_NO_OPTION);

		// 0 is the Yes choice. No, or closing the dialog, leaves everything unchanged.
		if (option == JOptionPane.YES_OPTION) {
			try {

				GlobalVariableBean bean = new GlobalVariableBean(_parent.getRepository());

				// The returned collection holds validation errors. Only an empty one counts as a
				// successful delete, and only then are tree listeners notified.
				Collection validationErrors = bean.delete(_node.getName());
				if (validationErrors.isEmpty()) {
					//
					// Fire the plugin change.
					//
					int index = _parent.getIndex(_node);
					// The index was read before refresh, so it is still the removed child's
					// position. Listeners get it in a one-element list of index/node pairs.
					IntObjPair pair = new IntObjPair(index, _node);
					ArrayList pairs = new ArrayList();
					pairs.add(pair);
					_parent.getPlugin().firePluginChange(0, _parent, pairs);

					//
					// Request the refresh.
					//
					_parent.refresh();
					// remove the same global variable from the matching repository nodes of the clusters
					checkOtherSibling(_parent, _node);

				} else {
					
					String validationTitle = RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.validation.title.fmt.txt", _node.getName());
					StringBuffer validationResults = new StringBuffer();
					ValidationResultsHolder.toString(validationResults, validationErrors);
					JTextArea jta = new JTextArea();
					jta.setText(validationResults.toString());
					JScrollPane jsc = new JScrollPane(jta);
					
					String message = RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.validation.message.fmt.txt", _node.getName());
					MessageUtil.displayDetailsMessage(message, validationTitle, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, jsc);
				
				}
			} catch (Exception e1) {
				// Failures are logged and shown to the user.
				_logger.error(e1.getMessage(), e1);
				ErrorHandlerFactory.getInstance().getErrorHandler(e1).handleException(e1, this);
			}
		}
	}
	
	/**
	 * Tree shape is assumed to be fixed. The item's parent has a RepositoryNode as its parent,
	 * four levels up is the RDMRootNode, and the root's first child is the cluster category. A
	 * different layout makes these casts throw.
	 */
	public void checkOtherSibling(GlobalVariableNode _parent, GlobalVariableItemNode _node) {
		
		RepositoryNode repositoryNode = (RepositoryNode)_parent.getParent(); 
		RDMRootNode root = (RDMRootNode)_parent.getParent().getParent().getParent().getParent(); 
		RTDClusterCategory serverNode = (RTDClusterCategory)root.getChildAt(0);
		// go through the clusters
		for(int i=0; i<serverNode.getChildCount(); i++) {
			RTDClusterNode cluster = (RTDClusterNode) serverNode.getChildAt(i);
			
			// go through the repository of each cluster
			for(int j=0; j<cluster.getChildCount(); j++ ) {
			 RepositoryNode  rNode = (RepositoryNode)cluster.getChildAt(j);
			 
			 // Repository and variable names match ignoring case. Only repository nodes with
			 // children are searched, and their Global Variables node is taken to be the child at
			 // index 1.
			 if(rNode.getName().equalsIgnoreCase(repositoryNode.getName()) && rNode.getChildCount() > 0) {
				
				 //  go to the Global Variables node
				 GlobalVariableNode gNode = (GlobalVariableNode ) rNode.getChildAt(1);
				 if(gNode.getChildCount() > 0) {
					 //  look for the item with the same name
					 for(int k=0; k<gNode.getChildCount(); k++) {
						 GlobalVariableItemNode giNode = (GlobalVariableItemNode)gNode.getChildAt(k);
						 if(giNode.getName().equalsIgnoreCase(_node.getName())) {
							 IntObjPair pair = new IntObjPair( k , giNode);
								ArrayList pairs = new ArrayList();
								pairs.add(pair);
								gNode.getPlugin().firePluginChange(0, gNode, pairs);

								//
								// Request the refresh.
								//
								gNode.refresh();
								// Goes on with the next repository node, so every other one
								// holding the variable is notified and refreshed.
								break;
						 } //end of if
					 } // end of for
					 
				 } // end of if child count > 0
			 } // end of if
			}// end of for j
		}// end of for i
		
	}

	/**
	 * Don't bother with a property tab for this one.
	 * 
	 * @return null
	 *            
	 */
	public Component getView() {
		return null;
	}
}
