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
 * The table model for the logical repository panel.
 * 
 *
 */
public class LogicalRepositoryTableModel extends AbstractTableModel 
{
  /** Logical repository name column indicator. */
  public static final int NAME_COLUMN = 0;
  /** Logical repository type column indicator. */
  public static final int TYPE_COLUMN = 1;


  /** The Node. */
  protected NodeInterface m_node;
  
  /** The list of rows. */
  protected List m_elementList;
  
  /** The resource bundle for the plugin. */
  protected static RDMPluginResource bundle = new RDMPluginResource();
    
  /**
   * Constructs a LogicalRepositoryTableModel.
   *
   * @param aNode The Node.
   * @param dataList The list of rows.                 
   */
  public LogicalRepositoryTableModel(NodeInterface aNode, List dataList)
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
    // Must match the column constants. getColumnName and getValueAt handle only indices 0 and 1.
    return 2;
  }


  /*
   * Gets the name of the column.
   *
   * @param columnIndex The column index.
   * @return The name of the column.
   */
  public String getColumnName(int columnIndex)
  {
    // An index outside the constants gives an empty header.
    String strColumnName = "";

    switch (columnIndex) {
    case NAME_COLUMN:
      strColumnName = 
          RDMPluginResource.getLocalizedMessage("LogicalRepositoryTableModel.Column.Name.txt");
      break;
    case TYPE_COLUMN:
      strColumnName = 
          RDMPluginResource.getLocalizedMessage("LogicalRepositoryTableModel.Column.Type.txt");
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

    // Every row must be a LogicalRepositoryItem or the cast fails. An unknown column index gives a
    // blank label.
    LogicalRepositoryItem repitem = (LogicalRepositoryItem) m_elementList.get(rowIndex);
    switch (columnIndex) {
    case NAME_COLUMN:
        label.setText(repitem.getname());
        // Only the name column carries an icon, which the item picks from its type.
        label.setIcon(repitem.getIcon(16));
        label.setHorizontalAlignment(SwingConstants.LEFT);
      break;
    case TYPE_COLUMN:
      label.setText(repitem.gettype());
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
