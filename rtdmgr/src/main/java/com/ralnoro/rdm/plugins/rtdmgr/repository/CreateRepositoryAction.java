/*
 * A console action that runs the repository creation wizard for a repository connection node, then
 * creates the repository and updates the console tree. getView builds the wizard when the console
 * is connected and returns it. actionPerformed reads that same wizard afterwards, so getView must
 * run first. When the wizard has finished, the action disposes it, runs the creation command with
 * the wizard's data, refreshes the node and tells the plugin the new child's index.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.MetadataServer;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RepositoryConnectionNode;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Action Class for Creating RDM Repository. It sets the icon and 
 * description and provides the CreateRepositoryWizard as its view.
 */

public class CreateRepositoryAction extends AbstractAction implements CustomActionInterface{
	
	private ConsoleInterface m_console;
	private MetadataServer m_server;
	
	private NodeInterface _node = null;
	private CreateRepositoryWizard m_wizard;
	private RDMRepositoryInterface m_repository;
	private boolean m_norepositories;
	private Object strMnemonic;


	/**
	 * The node must be a RepositoryConnectionNode, since actionPerformed and getView cast it to
	 * that type.
	 */
	public CreateRepositoryAction(ConsoleInterface console, NodeInterface node, RDMRepositoryInterface repository) {
		m_norepositories = node.isLeaf();
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("Repository.Action.Create.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("ProductionRepository.TreeIcon.16.image"));
		
		putValue(SHORT_DESCRIPTION,
				RDMPluginResource.getLocalizedMessage("Repository.Create.Tooltip.txt"));
		
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("Repository.Action.Create.txt"));

		_node = node;
		m_repository = repository;
		m_console = console;
	}

	public void actionPerformed(ActionEvent e) {
		if( m_wizard.getReturnValue() != 2 )
		{
			RepositoryCreateCmdArgs crcmdargs = new RepositoryCreateCmdArgs((RepositoryConnectionNode) _node);
			crcmdargs.set_wizard(m_wizard);
			// Only when the wizard reports that Finish was pressed is it disposed and the creation
			// command run.
			if( m_wizard.isfinish() ) {
			m_wizard.dispose();
			
			((RepositoryConnectionNode) _node).getchildList();
			CreateRepositoryCommand cmd = new CreateRepositoryCommand();
			try{
			cmd.executeProgress(crcmdargs);
			_node.refresh();
            
            // The new child is found by comparing the logical repository name with each child's
            // trimmed name. If none matches, index stays 0 and the first child is reported. With
            // children Alpha and Beta and the new name Beta, the index is 1.
            String newName = (String)m_wizard.getWizardData("LogicalRepository");
            int index = 0;
            for(int i=0; i < _node.getChildCount(); i++)
            {
                RepositoryNode node = (RepositoryNode)_node.getChildAt(i);
                if(node.getName().trim().equals(newName))
                {
                    index = i;
                    break;
                }
            }
           IntObjPair pair = new IntObjPair(index, _node.getChildAt(index));
          ArrayList pairs = new ArrayList(); 
           pairs.add(pair);
			_node.getPlugin().firePluginChange(1,
					_node, pairs);

			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}catch(Exception ee) {
				// An exception with no localized message is shown through toString, so the user
				// sees text in either case.
				if  (ee.getLocalizedMessage() == null) {
					MessageUtil.displayMessage(ee.toString());
				} else {
					MessageUtil.displayMessage(ee.getLocalizedMessage());
				}					
			}
		}
	}
}

	public Component getView() {	
		// When the console is not connected, no new wizard is built and the previously held value
		// of m_wizard is returned.
		if (m_console.isConnected()) {
			m_wizard = new CreateRepositoryWizard((JFrame) m_console, m_repository, (RepositoryConnectionNode)_node);		
		} 
		return m_wizard;
	}
}
