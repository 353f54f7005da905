/*
 * Two-column table model over a category's item vector. It stores the vector it is given rather
 * than copying it, so its rows follow whatever the owning node puts in that vector. Each cell is a
 * new left-aligned JLabel: for a SASActivityCategory row, column 0 shows its name with a 16-pixel
 * icon and the other column shows its description. Selection is mapped back to elements by row
 * index.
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

//$JL-I18N$
//$JL-SUPPRESS-STRING$

public class ConfigurationResourceSubCategoryTableModel extends AbstractTableModel
{

	/**
	 * Explicitly added to avoid the warning message.
	 */
	private static final long serialVersionUID = 1549290349705645153L;

	public static final int NAME_COLUMN = 0;
	public static final int DESC_COLUMN = 1;
	
	// the interface to its parent
	protected NodeInterface m_node;
	// the list containing the records
	protected Vector m_elementList;
	
	protected static RDMPluginResource bundle = new RDMPluginResource();

	public ConfigurationResourceSubCategoryTableModel(NodeInterface node, Vector elementList)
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

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		JLabel label = new JLabel();
		// left alignment
		label.setHorizontalAlignment(SwingConstants.LEFT);
		
		// A row index outside the list throws. An element that is not a SASActivityCategory yields
		// a label with no text or icon.
		Object element = m_elementList.get(rowIndex);

		if (element instanceof SASActivityCategory)
		{
			SASActivityCategory sacat = (SASActivityCategory) element;
			if (columnIndex == NAME_COLUMN)
			{
				label.setText(sacat.getName());
				label.setIcon(sacat.getIcon(16));
			} else
			{
				label.setText(sacat.getDescription());
			}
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
	 * order; each one must implement ElementInterface, or the cast fails. For example, with three
	 * rows where 0 and 2 are selected, the result holds two elements, from row 0 and then row 2.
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
