/*
 * Deletes a repository and its contents when the user confirms, then tells the console tree that
 * the entry is gone. The constructor takes the name, icon, tooltip and mnemonic from the resource
 * bundle. actionPerformed runs DeleteRepositoryCommand on the repository node. It then finds that
 * node among the parent's children by name, fires a plugin change for it and refreshes the parent.
 * Any failure is printed and shown to the user.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/** This will delete an existing repository (including the contents)
 * 
 *
 */
public class DeleteRepositoryAction extends AbstractAction
{
  /** parent node */
  private NodeInterface _node = null;
  /** Parent container */
  private ConsoleInterface m_item;
  /** Repository node */
  private RepositoryNode _rnode;
  
  /** Construct new DeleteRepositoryAction instance.
   * 
   * @param node parent node
   * @param rnode repository node
   */
  public DeleteRepositoryAction(NodeInterface node, RepositoryNode rnode)
  {
    // action details picked up from resource bundle
    putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("LRepository.Action.Delete.txt"));
    putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("LRepository.Action.Delete.image"));
    putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("LRepository.Action.Delete.tooltip.txt"));
    putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("LRepository.Action.Delete.txt"));
    // The parent node's children are all cast to RepositoryNode after the deletion.
    _node = node;
    _rnode = rnode;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    int option = JOptionPane.showConfirmDialog(null,
        RDMPluginResource.getLocalizedMessage("DeleteRepositoryAction.Delete.prompt.txt"),
        RDMPluginResource.getLocalizedMessage("DeleteRepositoryAction.Delete.prompt.title.txt"), JOptionPane.YES_NO_OPTION);
    // Any answer other than Yes, including closing the dialog, leaves everything unchanged.
    if (option == JOptionPane.YES_OPTION) {
      DeleteRepositoryCommand cmd = new DeleteRepositoryCommand();
      try {
        // executeProgress is protected, and this call works because both classes are in the same
        // package.
        cmd.executeProgress(_rnode);
        // If no child's name matches, index stays 0 and the first child is reported. For example,
        // deleting B from children A, B, C gives index 1.
        int index = 0;
        int count = _node.getChildCount();
        for (int i=0;i<count;i++) {
          RepositoryNode node = (RepositoryNode)_node.getChildAt(i);
          if (node.getName().equals(_rnode.getName())) {
            index = i;
            break;
          }
        }
        // The child is read before refresh, so the pair holds the entry that was removed.
        IntObjPair pair = new IntObjPair(index,_node.getChildAt(index));
        ArrayList pairs = new ArrayList();
        pairs.add(pair);
        // 0: entries removed
        _node.getPlugin().firePluginChange(0, _node,pairs);
        _node.refresh();
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      catch (Exception e1) {
        e1.printStackTrace();
        // Some exceptions carry no message; toString then shows at least the exception class.
        if (e1.getLocalizedMessage() == null) {
          MessageUtil.displayMessage(e1.toString());
        }
        else {
          MessageUtil.displayMessage(e1.getLocalizedMessage());
        }
      }
    }
  }

}
