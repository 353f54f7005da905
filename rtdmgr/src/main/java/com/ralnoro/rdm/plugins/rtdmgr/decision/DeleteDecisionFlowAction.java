/*
 * Deletes one decision flow from the repository once the user agrees. actionPerformed takes the
 * first selected DecisionFlowItem, gets the repository from that item's node, builds every
 * localized text with the item's name and asks a yes or no question. On yes, deleteFlow runs the
 * delete in a SwingWorker. It then refreshes either the item node, when that node groups more than
 * one flow, or the parent DecisionFlowNode, whose refresh drops the whole row. Exceptions from the
 * delete are logged and shown instead of being thrown on.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.SwingWorker;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class DeleteDecisionFlowAction extends AbstractAction  
{
	private  static final Logger _logger = Logger.getLogger(DeleteDecisionFlowAction.class);
	
	/**
	 * The node this action was built for decides what is refreshed after the delete, while the
	 * repository comes from the selected item's own node.
	 */
	private DecisionFlowItemNode _node;
	private String deletetitle;
	private String deletefailed;
	private String deletesuccess;
	private List _selectitems;
	private String continuedelete;
	/**
	 * Holds the JOptionPane answer code from the confirmation dialog.
	 */
	private int continuedeleted;
	private DecisionFlowItem m_item;
	private RDMRepositoryInterface  admin;
	private String deletecancelled;

	  public DeleteDecisionFlowAction(List selectedItems, DecisionFlowItemNode node)
	  {
		super();
		
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DecisionFlow.Action.Delete.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DecisionFlow.Action.Delete.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.tooltip.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DecisionFlow.Action.Delete.txt"));
		_node = node;
		_selectitems = selectedItems ;
		
	  }

	  public void actionPerformed(ActionEvent e)
		{
				
			 // Only the first entry of the selection is deleted, even when more are passed.
			 m_item = (DecisionFlowItem)_selectitems.get(0);
		     DecisionFlowItemNode node = (DecisionFlowItemNode)m_item.getNode() ;
		     admin = node.getRepository();
			 // Every message is built here with the item name, before the dialog, so the worker
			 // only reads the finished texts.
			 continuedelete = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.deleteQuestion.fmt.txt",  m_item.getName()) ;
			 deletetitle    = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.title.txt");
			 deletesuccess =  RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.deletesuccess.fmt.txt",  m_item.getName());
			 deletefailed =   RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.deletefailed.fmt.txt",  m_item.getName());	
			 deletecancelled = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Delete.deletecancelled.fmt.txt",  m_item.getName());
			
		     continuedeleted = MessageUtil.displayMessage(continuedelete,deletetitle,JOptionPane.INFORMATION_MESSAGE,JOptionPane.YES_NO_OPTION); 
		     
			  // Any answer other than Yes counts as a cancel.
			  if (continuedeleted == JOptionPane.YES_OPTION)
				 deleteFlow();
			  else
			  {
				  _logger.info(deletecancelled) ;
				  MessageUtil.displayMessage(deletecancelled,deletetitle,JOptionPane.INFORMATION_MESSAGE);
			  }
		}
	  
	public void deleteFlow()  
	{
		 SwingWorker st = new SwingWorker()
		  {    
			 public Object construct()
			 {			     
			    MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			    try
			    {
			    	Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage
				 	        ("DecisionFlow.Delete.deletingflow.fmt.txt",  m_item.getName())) ;
			    	// The flow is deleted by its name, the same name readFlows uses to group items
			    	// under one node.
			    	admin.delete(RDMSmartType.FLOW, m_item.getFlow().getName());
					
			    	Workspace.getWorkspace().setStatusText(deletesuccess) ;
				    _logger.info(deletesuccess) ;
			    	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		   
	    		    MessageUtil.displayMessage(deletesuccess, deletetitle, JOptionPane.INFORMATION_MESSAGE);
	    		   
	    		    // With more than one item, the node stays and only reloads its items; with a
	    		    // single item, the node itself goes, so the parent list is rebuilt.
	    		    if (_node.getNumItems() > 1)
	    		    	_node.refresh();
	    		    else
	    		    {
	    		    	DecisionFlowNode parent = (DecisionFlowNode)_node.getParent();
	    		      	// The index must be read before parent.refresh clears the list; after
	    		      	// that, getIndex would return -1. The change is fired after the refresh so
	    		      	// the tree reads the new list.
	    		      	int index = parent.getIndex(_node);
	    		      	IntObjPair pair = new IntObjPair(index, _node);
	    		      	ArrayList pairs = new ArrayList();
	    		      	pairs.add(pair);
	    		      	parent.refresh();
	    		      	// The pair carries the index the node held before the parent refresh,
	    		      	// along with the removed node.
	    		      	parent.getPlugin().firePluginChange(0, parent, pairs);
	    		    }
	    	    }catch (Exception e)
				{
	    	   	    	// The cursor is reset here as well, because the success path resets it
	    	   	    	// only after the delete call returns.
	    	   	    	MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	   	    	Workspace.getWorkspace().setStatusText(deletefailed) ;
	    	   	    	 _logger.error(e.getMessage(),e);
			    	 MessageUtil.displayMessage(e.getLocalizedMessage(), deletetitle, JOptionPane.ERROR_MESSAGE) ;
				}				
			  
			    return _node ;   
			    
			  }
          };
		  // Starting the worker lets actionPerformed return while construct runs the delete.
		  st.start();
	}
}
