package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A two-column list view over the node's child Vector, with name and icon in column 0 and a fixed
 * description in column 1.
 */
public class RTDClusterNodeTableModel
    extends AbstractTableModel {
	// Instance Members for Column description

    /**
     * Column name
     */
    public static final int NAME_COLUMN = 0;
    /**
     * Column Description
     */
    public static final int DESC_COLUMN = 1;

    protected NodeInterface m_node = null;
    protected Vector m_elementList = null;
    protected static WAdminResource bundle = new WAdminResource(RTDClusterNodeTableModel.class);
    /**
     * Creates a models for the list view.
     * @param node The node for which the list view is created.
     * @param elementList a list containing the elements under the 'node'
     */

    public RTDClusterNodeTableModel( NodeInterface node, Vector elementList) {

    	// The vector is stored, not copied, so entries the node adds or removes appear here after
    	// fireTableDataChanged.
    	m_node = node;
    	m_elementList =elementList;
   }

    /**
     * Gets the column count.
     * @return int the column count
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return 2;
    }

    /**
     * Gets the column name .
     * @param columnIndex index of the column
     * @return String the column name
     *
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int columnIndex) {
        // An unknown column index gives an empty name.
        String strColumnName = "";
        switch (columnIndex) {
                case NAME_COLUMN:
                strColumnName = RDMPluginResource.getLocalizedMessage(
                    "SubCategoryTableModel.Column.Name.txt");
                break;
                case DESC_COLUMN:
                strColumnName = RDMPluginResource.getLocalizedMessage(
                    "SubCategoryTableModel.Column.Desc.txt");
                break;
            default:
                break;
        }
        return strColumnName;
    }

    /**
     * @param rowIndex
     * @param columnIndex
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);

		// Rows that are not RepositoryNode give an empty label. An index outside the vector throws
		// from Vector.get.
		Object element= m_elementList.get(rowIndex);
		if(element instanceof RepositoryNode)
		{
			RepositoryNode repnode = (RepositoryNode) element;
			// Any column other than NAME_COLUMN gets the fixed description text.
			if(columnIndex == NAME_COLUMN)
			{
				label.setText(repnode.getName());
				label.setIcon(repnode.getIcon(16));
			} else {
				label.setText(bundle.getString("RTDClusterNodeTableModel.Column.RepositoryDescText.txt"));
			}
		}

		return label;
	}


    /**
     * Returns the objects at the index.
     * @param index
     */
    public Object getObjectAt(int index) {
        return m_elementList.get(index);
    }

    /**
     * @param selectionModel
     */
    public List getToolBarActions(ListSelectionModel selectionModel){
        return null;
    }

   /**
    * Returns the actions that can be shown in the
    * context menu of the selected object list.
    * @param selectionModel
    */
    public List getContextMenuActions(ListSelectionModel selectionModel) {
        return null;
    }

    public NodeInterface getNode() {
        return m_node;
    }

    public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel) {
        return null;
    }

    /**
     * Gets the row count.
     * @return int the row count
     *
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // A null list means zero rows.
        if (m_elementList != null) {
            return m_elementList.size();
        }
        return 0;
    }

	public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel) {
		return null;
	}



}
