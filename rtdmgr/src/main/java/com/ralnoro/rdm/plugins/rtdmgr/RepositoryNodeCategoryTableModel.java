/*
 * A table model that lists the elements under a RepositoryNode, drawn from the vector passed to
 * the constructor. The owner must be a RepositoryNode, because getColumnName, getRowCount and
 * getSelectedObjects cast it. In server view every element is a row and the second column header
 * shows Description; otherwise one row is reported and the header shows Type. Each cell is a new
 * JLabel, holding the name and a 16-pixel icon in the Name column and localized text or a type
 * string in the other column.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.activity.ActivityNode;
import com.ralnoro.rdm.plugins.rtdmgr.decision.DecisionFlowNode;
import com.ralnoro.rdm.plugins.rtdmgr.event.ExternalEventNode;
import com.ralnoro.rdm.plugins.rtdmgr.globalvariable.GlobalVariableNode;
import com.ralnoro.rdm.plugins.rtdmgr.repository.LogicalRepositoryItem;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.rdm.plugins.rtdmgr.sysresource.SystemResourceNode;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

public class RepositoryNodeCategoryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 7747839932981864908L;

	// Index of the Name column.
	public static final int NAME_COLUMN = 0;

	// Index of the Type column.
	public static final int TYPE_COLUMN = 1;
	

	// Owner node.
	protected NodeInterface m_node;

	// Data for this model, which is a collection of elements.
	protected Vector m_elementList = null;

	protected static RDMPluginResource bundle = new RDMPluginResource();
	protected ConsoleInterface m_console;
	

	public RepositoryNodeCategoryTableModel(NodeInterface node, Vector elementList) { 
		m_node = node;
		// The vector is kept by reference, so changes the owner makes to it show up in the rows.
		m_elementList= elementList;    
	}

  public int getColumnCount() {
     return 2;
  }

  public String getColumnName(int columnIndex) {
	 String strColumnName = "";
	 switch (columnIndex) {
		 case NAME_COLUMN :
			 strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt");
		  break;
			 
		 case TYPE_COLUMN :
			 // The header is chosen from the owner's server-view flag at the time of each call.
			 if (((RepositoryNode)m_node).isServerView  () == true)
				 strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Desc.txt");
			 else
				 strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Type.txt");
			  
		  break;
	}

	
   return strColumnName;
	  
     
  }

  /**
   * Element kinds are tested in the order shown. An element matching none of the five node types
   * is cast to LogicalRepositoryItem, and any column other than NAME_COLUMN is treated as the
   * second column.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {

	    JLabel label = new JLabel();
		label.setHorizontalAlignment(JLabel.LEFT);
		
		Object element = m_elementList.get(rowIndex);
		if(element instanceof GlobalVariableNode){
			GlobalVariableNode ritem = (GlobalVariableNode)element;
	           if (columnIndex == NAME_COLUMN){
	           
	             label.setText(ritem.getName());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	        	   label.setText(RDMPluginResource.getLocalizedMessage("RepositoryTableModel.Column.GlobalVariable.Desc.txt"));
	           }
		}else if (element instanceof ActivityNode){
			ActivityNode ritem = (ActivityNode)element;
	           if (columnIndex == NAME_COLUMN){
	             label.setText(ritem.getName());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	        	   label.setText(RDMPluginResource.getLocalizedMessage("RepositoryTableModel.Column.Actvities.Desc.txt"));
	           }
		}else if (element instanceof SystemResourceNode){
			SystemResourceNode ritem = (SystemResourceNode)element;
	           if (columnIndex == NAME_COLUMN){
	             label.setText(ritem.getName());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	        	   label.setText(RDMPluginResource.getLocalizedMessage("RepositoryTableModel.Column.Resources.Desc.txt"));
	           }
		}else if (element instanceof ExternalEventNode){
			ExternalEventNode ritem = (ExternalEventNode)element;
	           if (columnIndex == NAME_COLUMN){
	             label.setText(ritem.getName());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	        	   label.setText(RDMPluginResource.getLocalizedMessage("RepositoryTableModel.Column.ExternalEvent.Desc.txt"));
	           }
		}else if (element instanceof DecisionFlowNode){
			DecisionFlowNode ritem =  (DecisionFlowNode)element;
	           if (columnIndex == NAME_COLUMN){
	             label.setText(ritem.getName());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	        	   label.setText(RDMPluginResource.getLocalizedMessage("RepositoryTableModel.Column.BusinessProcess.Desc.txt"));
	           }
		}else{
			LogicalRepositoryItem ritem = (LogicalRepositoryItem)element;
	           if (columnIndex == NAME_COLUMN){
	             label.setText(ritem.getname());
	             label.setIcon(ritem.getIcon(16));
	           }
	           else{
	             label.setText( ritem.gettype());
	           }
		}
	    
		return label;
  }

  /*
   * @param index Row number of object to be retrieved.
  */

  public Object getObjectAt(int index) {
	return m_elementList.get(index);
  }



  /**
   * No toolbar, context-menu or default actions are supplied; each of these methods returns null.
   */
  public List getToolBarActions(final ListSelectionModel selectionModel) {
      return null;
  }

  public List getContextMenuActions(final ListSelectionModel selectionModel) {
     return null;
  }

	public NodeInterface getNode() {
        return m_node;
	}

  public AbstractAction getDefaultContextMenuAction(final ListSelectionModel selectionModel) {
	  
      return null;
  }


@Override
public int getRowCount() {
	// Example: in server view a list of 4 elements gives 4 rows and a null list gives 0. Outside
	// server view the result is always 1, whatever the list holds.
	if ((((RepositoryNode)m_node).isServerView()) == true){
		if (m_elementList != null)
			return m_elementList.size();
		else
			return 0;
		} 
	
	return 1;
}
/**
 * Selection indexes are used directly as positions in m_elementList, and each selected element
 * must implement ElementInterface. Outside server view the result is null rather than an empty
 * array.
 */
public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel){
	if ((((RepositoryNode)m_node).isServerView()) == true){
		List selectedItemList = new Vector();
		for (int index = 0; index < m_elementList.size(); index++)
		if (selectionModel.isSelectedIndex(index) == true) {
			ElementInterface item = (ElementInterface)m_elementList.get(index);
			selectedItemList.add(item);
		}
		return (ElementInterface[])selectedItemList.toArray(new ElementInterface[0]);
	}
   
	return null;
}

           
}
