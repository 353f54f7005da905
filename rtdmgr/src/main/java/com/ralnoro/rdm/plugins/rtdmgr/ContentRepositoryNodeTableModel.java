package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.repository.DeleteRepositoryAction;
import com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryNode;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * Table model that lists repository nodes. Each row is one element of the element vector passed to
 * the constructor, so later changes to that vector change the rows.
 */
public class ContentRepositoryNodeTableModel extends AbstractTableModel {

	public static final int NAME_COLUMN = 0;
	public static final int TYPE_COLUMN = 1;
	protected NodeInterface m_node;
	protected Vector m_elementList;
	protected static RDMPluginResource bundle = new RDMPluginResource();
	protected ConsoleInterface m_console;

	public ContentRepositoryNodeTableModel(NodeInterface node, Vector elementList) {
		m_node = node;
		m_elementList = elementList;
	}

	public int getColumnCount() {
		return 2;
	}

	/**
	 * Sets the names and order of the columns.
	 */
	public String getColumnName(int columnIndex) {
		// Any index other than NAME_COLUMN or TYPE_COLUMN gets an empty header.
		String strColumnName = "";
		switch (columnIndex) {
		case NAME_COLUMN:
			strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt");
			break;
		case TYPE_COLUMN:
			strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Type.txt");
			break;
		}
		return strColumnName;
	}

	/**
	 * Returns the text of the cell. The name column shows the node name, every
	 * other column shows the node type.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		JLabel label = new JLabel();
		label.setHorizontalAlignment(JLabel.LEFT);
		Object element = m_elementList.get(rowIndex);
		// Every element must be a RepositoryNode, or this cast throws ClassCastException. A row
		// index outside the vector throws from Vector.get.
		RepositoryNode rcitem = (RepositoryNode) element;
		if (columnIndex == NAME_COLUMN) {
			label.setText(rcitem.getName());
			label.setIcon(rcitem.getIcon(0));
		} else {
			label.setText(rcitem.gettype());
		}
		return label.getText();
	}

	/**
	 * Retrieve object for a row
	 * 
	 * @param index
	 */
	public Object getObjectAt(int index) {
		return m_elementList.get(index);
	}

	/**
	 * Gets the toolBarActions for the selected item.
	 * 
	 * @param selectionModel
	 */
	public List getToolBarActions(ListSelectionModel selectionModel) {
		List toolBarActionsList = new Vector();
		// Only the first selected node, in table order, gets a delete action, even when several
		// rows are selected. With nothing selected the list is empty.
		NodeInterface[] selectedObjects = getSelectedNodes(selectionModel);
		if (selectedObjects.length > 0) {

			RepositoryNode node = (RepositoryNode) selectedObjects[0];
			// The node's parent is cast to NodeInterface, so it must implement that interface.
			DeleteRepositoryAction deleteAction = new DeleteRepositoryAction((NodeInterface) node.getParent(), node);
			toolBarActionsList.add(deleteAction);

		}
		return toolBarActionsList;
	}

	/**
	 * Gets the contextMenuActions for the selected items
	 * 
	 * @param selectionModel The selection model of the table.
	 * @return List of contextMenuActions.
	 */
	public List getContextMenuActions(ListSelectionModel selectionModel) {

		List contextMenuActionsList = new Vector();
		NodeInterface[] selectedObjects = getSelectedNodes(selectionModel);
		if (selectedObjects.length > 0) {

			RepositoryNode node = (RepositoryNode) selectedObjects[0];
			DeleteRepositoryAction deleteAction = new DeleteRepositoryAction((NodeInterface) node.getParent(), node);
			contextMenuActionsList.add(deleteAction);

		}
		return contextMenuActionsList;
	}

	public NodeInterface getNode() {
		return m_node;
	}

	/**
	 * Gets the default context menu action for selected object. Not implemented
	 * in this section.
	 */
	public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel) {
		return null;
	}

	/**
	 * Gets the number of rows in the table.
	 */
	public int getRowCount() {
		// A null element list reports zero rows.
		if (m_elementList != null) {
			return m_elementList.size();
		}
		return 0;
	}

	/**
	 * Gets the selected nodes.
	 * 
	 * @param selectionModel The selection model of the table.
	 * @return A list of selected nodes.
	 */
	public NodeInterface[] getSelectedNodes(ListSelectionModel selectionModel) {

		List selectedItemList = new Vector();
		// Checks every row index against the selection, so the result keeps table order. Each
		// element must implement NodeInterface.
		for (int index = 0; index < m_elementList.size(); index++) {
			if (selectionModel.isSelectedIndex(index)) {
				NodeInterface item = (NodeInterface) m_elementList.get(index);
				selectedItemList.add(item);
			}
		}
		// The typed zero-length array makes toArray return a NodeInterface[]. The result is never
		// null and is empty when no row is selected.
		return (NodeInterface[]) selectedItemList.toArray(new NodeInterface[0]);
	}

	public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel) {
		return null;
	}
}
