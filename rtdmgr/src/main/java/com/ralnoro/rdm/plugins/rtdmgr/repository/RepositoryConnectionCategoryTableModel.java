package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The table model for the PH connection panel.
 * 
 *
 */
public class RepositoryConnectionCategoryTableModel extends AbstractTableModel 
{
  /** Host column indicator. */
  public static final int HOST_COLUMN = 0;
  /** Port column indicator. */
  public static final int PORT_COLUMN = 1;
  /** Base path column indicator. */
  public static final int BASEPATH_COLUMN = 2;
  /** Connection type column indicator. */
  public static final int CONNTYPE_COLUMN = 3;
  /** Domain column indicator. */
  public static final int DOMAIN_COLUMN = 4;


  /** The Node. */
  protected NodeInterface m_node;
  
  /** The list of rows. */
  protected List m_elementList;
  
  /** The resource bundle for the plugin. */
  protected static RDMPluginResource bundle = new RDMPluginResource();
    
  /**
   * Constructs a RepositoryConnectionCategoryTableModel.
   *
   * @param aNode The Node.
   * @param dataList The list of rows.                 
   */
  public RepositoryConnectionCategoryTableModel(NodeInterface aNode, List dataList)
  {
    this.m_node = aNode;
    this.m_elementList = dataList;
  }
    
  /*
   * Gets the total number of columns.
   *
   * @return The total number of columns.
   */
  public int getColumnCount()
  {
    // Must match the five column constants 0 to 4. Any other index gives an empty header and a
    // blank label.
    return 5;
  }


  /*
   * Gets the name of the column.
   *
   * @param columnIndex The column index.
   * @return The name of the column.
   */
  public String getColumnName(int columnIndex)
  {
    String strColumnName = "";

    switch (columnIndex) {
    case HOST_COLUMN:
      // Header text comes from resource keys with the PHRepositoryTableModel prefix, shared by all
      // five columns.
      strColumnName = 
          RDMPluginResource.getLocalizedMessage("PHRepositoryTableModel.Column.Host.txt");
      break;
    case PORT_COLUMN:
      strColumnName = 
          RDMPluginResource.getLocalizedMessage("PHRepositoryTableModel.Column.Port.txt");
      break;
    case BASEPATH_COLUMN:
        strColumnName = 
            RDMPluginResource.getLocalizedMessage("PHRepositoryTableModel.Column.BasePath.txt");
        break;
    case CONNTYPE_COLUMN:
        strColumnName = 
                RDMPluginResource.getLocalizedMessage("PHRepositoryTableModel.Column.ConnType.txt");
        break;
    case DOMAIN_COLUMN:
            strColumnName = 
                    RDMPluginResource.getLocalizedMessage("PHRepositoryTableModel.Column.Domain.txt");
            break;
    }
                
    return strColumnName;
  }


  /*
   * Gets the value at a specific cell.
   * 
   * @return The value at the cell.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // With no rows this returns a plain empty String rather than a JLabel, so the renderer must
    // accept both.
    if ((m_elementList == null) || (m_elementList.size() == 0)) 
    {
      return "";
    }
        
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);

    // Every row must be a RepositoryConnectionTypeItem or the cast fails.
    RepositoryConnectionTypeItem connitem = (RepositoryConnectionTypeItem) m_elementList.get(rowIndex);
    switch (columnIndex) {
    case HOST_COLUMN:
        label.setText(connitem.get_host());
        // Only the host column carries an icon, always the 16-pixel one.
        label.setIcon(connitem.getIcon(16));
        label.setHorizontalAlignment(SwingConstants.LEFT);
      break;
    case PORT_COLUMN:
      label.setText(connitem.get_port());
      break;
    case BASEPATH_COLUMN:
        label.setText(connitem.get_basepath());
        break;
    case CONNTYPE_COLUMN:
        label.setText(connitem.get_conntype());
        break;
    case DOMAIN_COLUMN:
            // The domain column is filled from get_defaultAuth.
            label.setText(connitem.get_defaultAuth());
            break;
    }
        
    return label;
  }

 
  /**
   * This table offers no toolbar, context or default actions and no selected elements.
   */
  public List getToolBarActions(ListSelectionModel selectionModel)
  {
    return null;
  }

 
  public List getContextMenuActions(ListSelectionModel selectionModel)
  {
    return null;
  }

  /** Gets the parent NodeInterface. 
   * 
   * @return The parent NodeInterface.
   */
  public NodeInterface getNode()
  {
    return this.m_node;
  }

 
  public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
  {
    return null;
  }
  
 
    public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
    {
        
        return null;
    }

 
  /** Gets the element at the row index.
   * 
   * @param rowIndex The row index.
   * @return The element at the row index.
   */
  public Object getObjectAt(int rowIndex)
  {
    // Unlike getRowCount, this has no null check: the list must be non-null and rowIndex in range.
    return m_elementList.get(rowIndex);
  }

 
  public int getRowCount()
  {
    // A null list counts as zero rows.
    int iRowCount = 0;
        
    if (m_elementList != null) 
    {
      iRowCount = m_elementList.size();
    }
        
    return iRowCount;
  }

}
