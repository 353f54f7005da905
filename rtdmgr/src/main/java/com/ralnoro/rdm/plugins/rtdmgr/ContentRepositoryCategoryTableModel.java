/*
 * Two-column table model over ContentRepositoryCategory's item vector, which it stores by
 * reference, so its rows follow that node's repopulation. Column headers use the same localized
 * keys as the sub-category model. Each cell is a new left-aligned JLabel. Selection is mapped back
 * to elements by row index.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

//$JL-I18N$
//$JL-SUPPRESS-STRING$

public class ContentRepositoryCategoryTableModel extends AbstractTableModel
{

	/**
	 * Static, so one logger is shared by every instance of this model.
	 */
	static final Logger _logger = Logger.getLogger(ContentRepositoryCategoryTableModel.class);

	/**
	 * Explicitly added to avoid the warning message.
	 */
	private static final long serialVersionUID = -1568262024417026854L;

	public static final int NAME_COLUMN = 0;
	public static final int DESC_COLUMN = 1;

	// the interface to its parent
	protected NodeInterface m_node;
	// the list containing the records
	protected Vector m_elementList;

	protected static RDMPluginResource bundle = new RDMPluginResource();

	protected ConsoleInterface m_console;

	public ContentRepositoryCategoryTableModel(NodeInterface node, Vector elementList)
	{
		m_node = node;
		m_elementList = elementList;

	}

	public int getColumnCount()
	{
		return 2;
	}

	/**
	 * Any index other than 0 or 1 yields the empty string.
	 */
	public String getColumnName(int columnIndex)
	{

		String strColumnName = new String("");
		switch (columnIndex)
		{
		case NAME_COLUMN:
			strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt");
			break;
		case DESC_COLUMN:
			strColumnName = RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Desc.txt");
			break;
		}
		return strColumnName;
	}

	/**
	 * Every element must be a RepositoryConnectionNode, or the cast throws ClassCastException. The
	 * name column also carries the connection icon; any other column gets the description of the
	 * owning category, without an icon.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		JLabel label = new JLabel();
		// left alignment
		label.setHorizontalAlignment(SwingConstants.LEFT);

		Object element = m_elementList.get(rowIndex);

		RepositoryConnectionNode rcitem = (RepositoryConnectionNode) element;
		if (columnIndex == NAME_COLUMN)
		{
			label.setText(rcitem.getName());
			label.setIcon(RDMPluginResource
			        .getImageIcon("ContentRepositoryCategoryTableModel.connection.image"));
		} else
		{
			// m_node must be a ContentRepositoryCategory, or this cast throws; every row shows the
			// same description text.
			label.setText(((ContentRepositoryCategory) m_node).getDescription());
		}
		return label;
	}

	public Object getObjectAt(int index)
	{
		return m_elementList.get(index);
	}

	public List getToolBarActions(ListSelectionModel selectionModel)
	{
		return null;
	}

	public List getContextMenuActions(ListSelectionModel selectionModel)
	{
		return null;
	}

	public NodeInterface getNode()
	{
		return m_node;
	}

	public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
	{
		return null;
	}

	public int getRowCount()
	{
		// A null list counts as zero rows.
		if (m_elementList != null)
		{
			return m_elementList.size();
		} else
		{
			return 0;
		}
	}

	/**
	 * Checks each row index against the selection model and keeps the selected elements in row
	 * order. For example, with two rows where only row 1 is selected, the result is a one-element
	 * array holding the row-1 node. Every element must implement ElementInterface, or the cast
	 * fails.
	 */
	public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel)
	{
		List selectedItemList = new Vector();
		for (int index = 0; index < m_elementList.size(); index++)
		{
			if (selectionModel.isSelectedIndex(index))
			{
				ElementInterface item = (ElementInterface) m_elementList.get(index);
				selectedItemList.add(item);
			}
		}
		return (ElementInterface[]) selectedItemList.toArray(new ElementInterface[0]);
	}

}
