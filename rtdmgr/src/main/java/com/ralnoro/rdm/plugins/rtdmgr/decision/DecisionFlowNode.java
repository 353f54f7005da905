/*
 * Shows the decision flows of one repository as a console tree node and as a sortable table view.
 * readFlows asks the repository for every flow and groups the flows by name into one
 * DecisionFlowItemNode per name, held in a TreeMap. It then appends those nodes to
 * m_flowItemNodes, the list that the tree methods, the table model, the view actions and the
 * delete handler all read. refresh clears that list, refills it through populateNode and then has
 * the table and the plugin redraw; willExpand calls refresh only while the list is empty. The
 * first read that finds at least one flow also registers the node with the metadata factory, whose
 * delete events remove rows by id.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class DecisionFlowNode extends AbstractNode implements MdFactoryListener
{	
	private static final Logger _logger = Logger.getLogger(DecisionFlowNode.class);
	
	protected ConsoleInterface m_console ;
	private  RepositoryNode m_repNode ;
	private final RDMRepositoryInterface m_repository;
	/**
	 * Holds one DecisionFlowItemNode per distinct flow name. getRowCount, getValueAt,
	 * getSelectedObjects and MdObjectsDeleted all use its indexes as table row indexes.
	 */
	private final Vector m_flowItemNodes = new Vector();	
	/**
	 * Created together with m_view on the first getCustomView call and null until then, which is
	 * why refresh checks it before firing.
	 */
	private BusinessProcessGroupModel m_model ;
	/**
	 * Set only after registration with the metadata factory succeeds, so readFlows registers this
	 * node once however often it runs.
	 */
	private boolean m_ListeningToFactory = false;
	private CustomView m_view ;
	
	/**
	 * Each column position must match the index of its header key in FLOW_COL_NAMES and of its
	 * width in FLOW_COL_SIZE, because FlowTableColumnModel builds column i from entry i of both
	 * arrays.
	 */
	private	static final int FLOW_NAME_COL = 0;
	private	static final int FLOW_DNAME_COL = 1;
	private	static final int FLOW_DESCRIPTION_COL = 2;
	private	static final int FLOW_ENAME_COL = 3;
	private	static final int FLOW_STATUS_COL = 4 ;
	private	static final int FLOW_VALUE_COL = 5;
	private	static final int FLOW_ENABLE_COL = 6;
	private	static final int FLOW_DATE_COL = 7;
	
	private static final String[] FLOW_COL_NAMES = new String[] 
	{  
				"Flow.ListView.ColumnHeader.Name.txt",
				"Flow.ListView.ColumnHeader.DisplayName.txt",
				"Flow.ListView.ColumnHeader.Description.txt",
				"Flow.ListView.ColumnHeader.EventName.txt",
				"Flow.ListView.ColumnHeader.Status.txt",
				"Flow.ListView.ColumnHeader.Value.txt",
				"Flow.ListView.ColumnHeader.Enable.txt",
				"Flow.ListView.ColumnHeader.DateModified.txt"
	};	
	                                                                                      

	/**
	 * Preferred widths, one per header key. The array must be at least as long as FLOW_COL_NAMES,
	 * or the column model loop throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] FLOW_COL_SIZE = new int[] 
       {  150, 100, 100, 50, 50, 50, 60, 70};
	
	/**
	 * Passed on to each DecisionFlowItemNode that readFlows creates.
	 */
	private final boolean m_isServerView;
	
	public DecisionFlowNode(PluginNavigationInterface plugin, RepositoryNode repNode, 
			                final RDMRepositoryInterface repository, final boolean isServerView)
	{
	    super(plugin, RDMPluginResource.getLocalizedMessage("DecisionFlow.Node.Name.txt")); 
		
		m_console = plugin.getConsole();
		m_repNode = repNode ;
		
		m_repository = repository;
		m_isServerView = isServerView;
		
		// Places this node under the repository node it was built for.
		this.setParent(repNode);
		
		m_console.addConsoleListener(this);
	}
	
	protected void populateNode() 
	{
		
		// When the console is not connected, nothing is read and the list stays as it was, which
		// is empty when called from refresh.
		if(m_plugin.getConsole().isConnected())
     	{
		   try
		   {   
			    // run is called directly rather than on a new Thread, so the read blocks the
			    // caller until readFlows returns or throws.
			    new RetrieveRunnable().run();
		   	  
		   }catch(RuntimeException ex)
		   {
			  
			  String message = ex.toString() ;
			  String lmessage = ex.getLocalizedMessage();
			  // If the exception has no localized message but its toString has text, a fixed
			  // localized error text is shown; otherwise the localized message itself is shown.
			  if(lmessage == null && message.length() != 0)
			     MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.RetrieveDecisionFlowInformationProgressIndicator.error.txt"),
					 RDMPluginResource.getLocalizedMessage("DecisionFlow.RetrieveDecisionFlowInformationProgressIndicator.errortitle.txt"),JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION) ;
			  else
				  MessageUtil.displayMessage(lmessage,
					 RDMPluginResource.getLocalizedMessage("DecisionFlow.RetrieveDecisionFlowInformationProgressIndicator.errortitle.txt"),JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION) ;
		   } 
	    }
	}

	public int getIndex(TreeNode treeNode)
	{    
        // Returns -1 for a node not in the list, including one looked up after refresh has cleared
        // the list.
        return m_flowItemNodes.indexOf(treeNode);
    }

    public boolean getAllowsChildren()
    {
        return false;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public Enumeration children()
    {
        return m_flowItemNodes.elements();
    }

    public int getChildCount()
    {
    	// Reports no children while the console has no default repository, even if the list still
    	// holds nodes.
    	if(m_console.getDefaultRepository() == null)
    		return 0;
    	return m_flowItemNodes.size();
    }

    public TreeNode getChildAt(int index)
    {
        return (DecisionFlowItemNode)m_flowItemNodes.get(index);
    }
	//---------------------------------------------------------------------------------------------------------
	//
	//	refresh
	//
	//---------------------------------------------------------------------------------------------------------

	public void refresh()
	{
		// Clearing first means a failed or disconnected read leaves the node empty rather than
		// showing the old rows.
		m_flowItemNodes.clear();
		populateNode();
		
		if(m_model!=null)
			m_model.fireTableDataChanged() ;
		// The item nodes stand in the tree too; it reads the new ones.
		m_plugin.firePluginChange(3, this, null);
		// The found-count status text is set only when at least one node was read; otherwise the
		// status bar is left unchanged.
		if(!m_flowItemNodes.isEmpty())
		    Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage
			 	        ("Common.foundDefinitions.fmt.txt",Integer.toString(m_flowItemNodes.size())));
			
	}

	//---------------------------------------------------------------------------------------------------------
	//
	//	readFlows
	//
	//---------------------------------------------------------------------------------------------------------
	private void readFlows() 
	 {
		try
		{
			List flowNames = new ArrayList();
			RDMRepositoryItemList flows = new RDMRepositoryItemList();
			// The repository fills the passed list in place.
			m_repository.getFlows(flows);

			// With no flows, the method returns before any node is added and before the factory
			// listener is registered.
			if (flows.isEmpty()) return;

			// Keyed by flow name and sorted, so the nodes come out in ascending name order. For
			// example, flows named B, A, B give two nodes, A then B, and B holds two items.
			Map itemNodesByName = new TreeMap();
			int i=0;
			DecisionFlowItem flowItem ;
				
	    	for (Iterator<ManagedObjectType> it = flows.iterator(); it.hasNext();)
			{
	    		FlowDefinition flow = (FlowDefinition) it.next();
			    String name = flow.getName();
			    // The flow name serves as the id of both the node and its items, and
			    // MdObjectsDeleted matches deleted ids against it.
			    String id = name;
			    
			    DecisionFlowItemNode itemNode = (DecisionFlowItemNode)itemNodesByName.get(name);
			    
			    // Only the first flow of a given name creates the node, so the node wraps the
			    // first FlowDefinition seen for that name.
			    if (itemNode == null)
				{
			    	itemNode = new DecisionFlowItemNode(m_plugin, this, m_repository, 
						                                name, m_repNode.getAdminClientSupport(), flow, m_isServerView);
			    	itemNode.setId(id);
			    	itemNodesByName.put(name, itemNode);
				} 
			    // Determine if any flows are active.
				boolean isActive = flow.isSetActivated();
				
				// One activated flow is enough to mark the whole node; this loop only sets the
				// flag and never clears it.
				if (isActive)
					itemNode.setAnyActive();
				
				// Each flow becomes one item under its name's node, whether or not it is active.
				flowItem = new DecisionFlowItem(itemNode,flow,isActive);
			  	flowItem.setId(id);
			  	
			  	itemNode.getFlowItems().add(flowItem);
			  	i++;
			 }
		
			// The nodes are appended rather than replacing the list, so the list must already have
			// been cleared, as refresh does, to avoid duplicate rows.
			m_flowItemNodes.addAll(itemNodesByName.values());
		    
			if(!m_ListeningToFactory) 
		    {
		    	try
		        {
			    	// The registration covers only the Transformation type.
			    	String[] aryTypes = new String[] {"Transformation"};
					Workspace.getMdFactory().addMdFactoryListener(this, aryTypes);
					m_ListeningToFactory = true;
		    	}
		    	catch (RemoteException exc)
		    	{
		    		// A failed registration is only logged and the flag stays false, so the next
		    		// read tries again.
		    		Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		    	}
		    }  
	    }
	    catch (Exception e)
		{
			  // Failures are logged and passed on, so populateNode shows them; the list stays empty
			  // or unchanged.
			  _logger.error(e.getMessage(),e);
			  throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	 }

	public List getContextMenuActions()
	{
		// Node-level actions and list data are null; the custom view supplies the table and its
		// actions.
		return null;
	}
	 
	public TableModelInterface getListViewData()
	{
	    	return null;
	}

	public List getToolBarActions() 
	{
		return null;
	}
    
	//---------------------------------------------------------------------------------------------------------
	//
	// CustomView
	//
	//---------------------------------------------------------------------------------------------------------
	
	public CustomViewInterface getCustomView()
	{
		// The view and the model are built lazily and then reused. MdObjectsDeleted also comes
		// through here, so a delete event can create the view.
		if (m_view == null)
		{
			m_model = new BusinessProcessGroupModel(this);   
			m_view = new CustomView(this, m_model, new FlowTableColumnModel());
		}
		return m_view;
	}
	
	//---------------------------------------------------------------------------------------------------------
	//
	//	flow List name, models, tool bar actions and context menu actions
	//
	//---------------------------------------------------------------------------------------------------------

	private class CustomView extends SortableTableCustomView
	{
		public CustomView(DecisionFlowNode node, TableModel tableModel,
				TableColumnModel colModel)
		{
			
			super(node, tableModel, colModel);
		}

		protected void showProperties()
		{
		}

		/**
		 * Builds actions for the first selected node only. At most one action is offered:
		 * deactivate if that node is active, activate if it is not.
		 */
		private List getActions()
		{
			List actions = new Vector();
			List selectedItems = getSelectedNodes(m_flowItemNodes);
			DecisionFlowItemNode node = (DecisionFlowItemNode) selectedItems.get(0);
		
			boolean canActivate = false;

			try
			{
				// If the capability check fails, the error is printed and canActivate stays false,
				// so the list comes back empty.
				canActivate = Workspace.getWorkspace().getUserContext().hasCapability(SASDSVersion.PRODUCT_NAME, "DSVCManageActivation");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (canActivate){
			if (node.getActive())
				actions.add(new DeactivateDecisionFlowAction(node.getFlow(), node));
			else
				actions.add(new ActivateDecisionFlowAction(node.getFlow(), node));
			}
			return actions;
		}

		public List getToolBarActions()
		{
			return getActions();
		}

		public List getContextMenuActions()
		{
			return getActions();
		}	   		
	}
	
	private static class FlowTableColumnModel extends DefaultTableColumnModel
	{
		public FlowTableColumnModel()
		{
			// Column i shows model column i, with its localized header and preferred width.
			for (int i = 0; i < FLOW_COL_NAMES.length; i++)
			{
	    		TableColumn col = new TableColumn(i);
	    		col.setHeaderValue(RDMPluginResource.getLocalizedMessage(FLOW_COL_NAMES[i]));
	    		col.setPreferredWidth(FLOW_COL_SIZE[i]);
	    		addColumn(col);
			}                
	    }    	
	}

	/**
	 * Reads m_flowItemNodes directly and keeps no rows of its own, so after the list changes it
	 * only needs fireTableDataChanged.
	 */
	private class BusinessProcessGroupModel extends AbstractTableModel 
	{
		private NodeInterface m_node;
		private List m_itemlist;
			
		public BusinessProcessGroupModel(NodeInterface node)
	    {
			m_node = node;
	    }

		public NodeInterface getNode()
	    {
	    	return m_node;
	    }

	    public int getColumnCount()
		{
	    	return FLOW_COL_NAMES.length;
		}

		public int getRowCount()
		{
			return m_flowItemNodes.size();
		}

	    public Object getObjectAt(int index)
	    {
	    	return m_flowItemNodes.get(index);
	    }

	    public Object getValueAt(int rowIndex, int columnIndex)
	    {
	    	// When the list is empty, every cell reads as an empty string.
	    	if (m_flowItemNodes.size() == 0)
				return new String("");

			DecisionFlowItemNode itemNode = (DecisionFlowItemNode)m_flowItemNodes.get(rowIndex);
			switch (columnIndex)
			{
			case FLOW_NAME_COL:
				return itemNode.getName();
			case FLOW_DNAME_COL:
				return itemNode.getDisplayName();
			case FLOW_DESCRIPTION_COL:
				return itemNode.getDescription();
			case FLOW_ENAME_COL:
				return itemNode.getEventName();
			case FLOW_STATUS_COL:
			    return itemNode.getStatus();
			case FLOW_VALUE_COL:
				// A timeout value of "0" is shown as the localized none text; any other value is
				// shown as it is.
				if (itemNode.getTimeoutValue().equals("0"))
					return RDMPluginResource.getLocalizedMessage("EventTableModel.Column.None.txt");
				else
					return itemNode.getTimeoutValue();				
			case FLOW_ENABLE_COL:
				if (itemNode.getTimeoutEnable())
					return RDMPluginResource.getLocalizedMessage("EventTableModel.Column.Enabled.txt");
				else 
					return RDMPluginResource.getLocalizedMessage("EventTableModel.Column.Disabled.txt");				
			case FLOW_DATE_COL:
				return itemNode.getDateModified();
			}
			// Reached only for a column index outside 0 to 7.
			return "";
	    }
	    
	    public List getToolBarActions()
		{
	    	return null;
		}

		public List getContextMenuActions(ListSelectionModel selectionModel)
		{
	    	return null;
		}

		public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
		{
			List selectedItemList = new Vector();

			for (int index = 0; index < m_flowItemNodes.size(); index++)
			{
				// Every list index is checked against the selection model, so selection indexes
				// are taken as list indexes.
				if (selectionModel.isSelectedIndex(index))
				{
					ElementInterface item = (ElementInterface) m_flowItemNodes.get(index);
					selectedItemList.add(item);
				}
			}

			return (ElementInterface[]) selectedItemList.toArray(new ElementInterface[0]);
		}
		
		protected void showProperties()
	    {
		}
	}
	//---------------------------------------------------------------------------------------------------------
	//
	//	flow image
	//
	//---------------------------------------------------------------------------------------------------------

	 public Icon getIcon(int size)
	 {
	    // The same 16-pixel icon is returned whatever size is asked for.
	    return RDMPluginResource.getImageIcon("Flow.TreeIcon.16.image");
	 }
	 
	 //---------------------------------------------------------------------------------------------------------
		//
		//	retrieving Runnable methods
		//
		//---------------------------------------------------------------------------------------------------------
		private class RetrieveRunnable implements Runnable
		{
			public RetrieveRunnable(){}
			
			public void  run ()
			{
				readFlows();
			}
	     }

		//---------------------------------------------------------------------------------------------------------
		//
		//	when the node is expanded, get the smart objects
		//
		//---------------------------------------------------------------------------------------------------------
		 public void willExpand(TreeExpansionEvent event) throws ExpandVetoException 
			{
				// Flows are read only while the list is empty, so expanding a node that already
				// has rows keeps them without asking the repository again.
				if (m_flowItemNodes.size() == 0)
				{
					refresh();
				}
				
			}
		 /**
		  * Created and modified events are ignored; only deletions change the list.
		  */
		 public void MdObjectsCreated(MdFactoryEvent e) throws RemoteException
			{
				
			}

			public void MdObjectsDeleted(final MdFactoryEvent e) throws RemoteException
			{
				Map mapObject = e.getObjectMap();
				// An event without an object map removes nothing.
				if (mapObject == null)
	    			return ;
								
				Object[] aryID = mapObject.keySet().toArray();
	            
				for (int index = 0; index < aryID.length; index++)
	    		{
					// Keys are object ids and are compared with the item node ids, which readFlows
					// sets to the flow names.
					String strID = (String) aryID[index];
	    			String strType = (String) mapObject.get(strID);
	    		
	    			for (int flowIndex = 0; flowIndex < m_flowItemNodes.size(); flowIndex++)
	        		{
	    				DecisionFlowItemNode item = (DecisionFlowItemNode)m_flowItemNodes.get(flowIndex);
	    			
	    				if (item.getId().equals(strID))
	        			{
	    					SortableTableCustomView customView = (SortableTableCustomView) getCustomView();
	       				
	    					// The row is removed from the view first and then from the list at the
	    					// same index, so the view and m_flowItemNodes keep the same length.
	    					customView.removeRow(flowIndex);
	    					customView.updateUI();
	    					m_flowItemNodes.remove(flowIndex);
	    					// Goes on with the next id, so each deleted flow of the event is removed.
	    					break;
	        			}
	        		}
	    		}
			}

			public void MdObjectsModified(MdFactoryEvent e) throws RemoteException
			{	
			
			}
}
