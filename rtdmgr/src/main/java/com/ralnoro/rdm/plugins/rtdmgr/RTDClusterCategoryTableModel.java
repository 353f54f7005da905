/*
 * Presents the category's child vector as a three-column list view of name, description and
 * alerting host. Rows are read straight from the vector passed in, so its contents after a refresh
 * show up once the owner calls fireTableDataChanged. Each cell is a left-aligned JLabel built on
 * demand.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

// columns for the table.  We added an additional column from subcategorytable because
// we want to add the alerting host in as a column.
public class RTDClusterCategoryTableModel extends AbstractTableModel
{
  public static final int NAME_COLUMN = 0;
  public static final int DESC_COLUMN = 1;
  public static final int HOST_COLUMN = 2;  // adding alerting host
  
  protected NodeInterface m_node;
  /**
   * The vector is held by reference, not copied; a null vector gives zero rows.
   */
  protected Vector m_elementList;
  protected static RDMPluginResource bundle = new RDMPluginResource();

  public RTDClusterCategoryTableModel(NodeInterface parent, Vector elementList) {
    this.m_node = parent;
    this.m_elementList = elementList;
  }
  public int getColumnCount() {
    return 3 ;
  }

  public String getColumnName(int column) {
    // Columns outside 0 to 2 get an empty header.
    String strColumnName = "";

    switch (column) {
    case NAME_COLUMN:
      strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt");
      break;
    case DESC_COLUMN:
      strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Desc.txt");
      break;
    case HOST_COLUMN:
        strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Host.txt");
        break;
    }
    return strColumnName;
  }
  
  public Object getValueAt(int row, int col) {
	  
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);
    Object element = this.m_elementList.get(row);

    RTDClusterNode rtdservernode;

     // Elements that are not RTDClusterNode instances yield a blank label in every column.
     if (element instanceof RTDClusterNode) {
    	rtdservernode = (RTDClusterNode)element;
     
      // Only the name column carries an icon, requested at size 16.
      if (col == NAME_COLUMN) {
        label.setText(rtdservernode.getName());
        label.setIcon(rtdservernode.getIcon(16));      
      }
      else if ( col == HOST_COLUMN ) {
          label.setText(rtdservernode.getAlertingHost());  
      } else {  
        // Any column other than the name and host columns, including DESC_COLUMN, shows the
        // description.
        label.setText(rtdservernode.getDesc());
      }
    }
    return label;
  }

  public Object getObjectAt(int row)
  {
    // Returns the node itself for a row, unlike getValueAt, which returns a label.
    return this.m_elementList.get(row);
  }

  public List getToolBarActions(ListSelectionModel selectedRows) {
    return null;
  }

  public List getContextMenuActions(ListSelectionModel selectedRows) {
    return null;
  }

  public NodeInterface getNode() {
    return this.m_node;
  }

  public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectedRows) {
    return null;
  }
  public int getRowCount() {
    if (this.m_elementList != null)
    {
      return this.m_elementList.size();
    }
    return 0;
  }

  public ElementInterface[] getSelectedObjects(ListSelectionModel selectedRows) {
    return null;
   }
}
