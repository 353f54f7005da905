// Stand-in for the console host: the table model of a node's list view, with actions for a row selection.
package com.ralnoro.console.plugins;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public interface TableModelInterface extends TableModel {
	NodeInterface getNode();

	Object getObjectAt(int row);

	List getToolBarActions(ListSelectionModel selection);

	List getContextMenuActions(ListSelectionModel selection);

	AbstractAction getDefaultContextMenuAction(ListSelectionModel selection);

	ElementInterface[] getSelectedObjects(ListSelectionModel selection);
}
