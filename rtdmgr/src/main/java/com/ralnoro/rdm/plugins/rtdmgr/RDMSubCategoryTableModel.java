/*
 * Shows a caller-supplied vector of category nodes as a two-column Swing table, building a fresh
 * left-aligned JLabel for each cell request. Every method reads the shared vector directly, so row
 * count, cell values and selection follow its current contents without copying. Selection is
 * resolved by testing each row index against the ListSelectionModel, and the context-menu and
 * default actions come back as null.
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

/**
 * Table of child category nodes. Column 0 shows the name with a 16-pixel icon; column 1 shows the
 * description.
 */
public class RDMSubCategoryTableModel extends AbstractTableModel
{
  public static final int NAME_COLUMN = 0;
  public static final int DESC_COLUMN = 1;
  protected NodeInterface m_node;
  /**
   * Held by reference, so changes the parent makes to the vector show up on the next call; it may
   * be null, which getRowCount reports as zero rows.
   */
  protected Vector m_elementList;
  protected static RDMPluginResource bundle = new RDMPluginResource();

  public RDMSubCategoryTableModel(NodeInterface parent, Vector elementList) {
    this.m_node = parent;
    this.m_elementList = elementList;
  }
  public int getColumnCount() {
    return 2 ;
  }

  /**
   * Any column other than 0 or 1 gets an empty header.
   */
  public String getColumnName(int column) {
    String strColumnName = "";

    switch (column) {
    case NAME_COLUMN:
      strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt");
      // Without this break the name case would fall through and overwrite the header with the
      // description text.
      break;
    case DESC_COLUMN:
      strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Desc.txt");
    }

    return strColumnName;
  }

  public Object getValueAt(int row, int col) {
    JLabel label = new JLabel();
    label.setHorizontalAlignment(SwingConstants.LEFT);
    // Assumes m_elementList is non-null, although getRowCount tolerates null.
    Object element = this.m_elementList.get(row);
    RTDClusterCategory cat;
    ContentRepositoryCategory repconn;
    ConfigurationResourceCategory confres;
     // Rows that are none of the three category types render as an empty label.
     if (element instanceof RTDClusterCategory) {
      cat = (RTDClusterCategory)element;
      // Any column other than NAME_COLUMN shows the description, so a call with col 1, or an
      // out-of-range col 5, both give the description text.
      if (col == NAME_COLUMN) {
        label.setText(cat.getName());
        label.setIcon(cat.getIcon(16));
      }
      else {
        label.setText(cat.getDescription());
      }
    }

    else if (element instanceof ContentRepositoryCategory) {
      repconn = (ContentRepositoryCategory)element;
      if (col == NAME_COLUMN) {
       label.setText(repconn.getName());
        label.setIcon(repconn.getIcon(16));
      }
      else {
        label.setText(repconn.getDescription());
      }
    }

    else if (element instanceof ConfigurationResourceCategory) {
      confres = (ConfigurationResourceCategory)element;
      if (col == NAME_COLUMN) {
        label.setText(confres.getName());
        label.setIcon(confres.getIcon(16));
      }
      else {
        label.setText(confres.getDescription());
      }
    }
    return label;
  }

  public Object getObjectAt(int row)
  {
    // Like Vector.get, this throws ArrayIndexOutOfBoundsException for a row outside 0 to size-1.
    return this.m_elementList.get(row);
  }

  public List getToolBarActions(ListSelectionModel selectedRows) {
    Vector toolBarActionsList = new Vector();

    ElementInterface[] selectedObjects = getSelectedObjects(selectedRows);

    if (selectedObjects.length > 0)
    {
    }

    return toolBarActionsList;
  }

  public List getContextMenuActions(ListSelectionModel selectedRows) {
    // Null means no context menu, so callers must check for it.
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

  /**
   * Returns selected rows in row order, and an empty array, not null, when nothing is selected.
   * Throws ClassCastException if a selected element does not implement ElementInterface.
   */
  public ElementInterface[] getSelectedObjects(ListSelectionModel selectedRows) {
    List selectedItemList = new Vector();

    // Every row is tested rather than the selection's min-max range; with three rows and rows 0
    // and 2 selected, the result holds elements 0 and 2.
    for (int index = 0; index < this.m_elementList.size(); index++)
    {
      if (selectedRows.isSelectedIndex(index)) {
        ElementInterface item = (ElementInterface)this.m_elementList.get(index);
        selectedItemList.add(item);
      }
    }

    // The zero-length typed array lets toArray allocate an ElementInterface array of the right
    // size, so the cast holds.
    return (ElementInterface[])selectedItemList.toArray(new ElementInterface[0]);
  }
}
