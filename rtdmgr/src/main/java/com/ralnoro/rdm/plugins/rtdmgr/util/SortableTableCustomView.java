package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.DeleteAction;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * A JTable where columns sorts when the user clicks on their headers.
 */
public class SortableTableCustomView extends JPanel
		implements CustomViewInterface, ListSelectionListener {
	/**
	 * Logs the displayed name of each context-menu action while the popup menu is being built.
	 */
	private final static Logger _logger = Logger
			.getLogger(SortableTableCustomView.class);

	/**
	 * Wraps the caller's model so rows can be sorted; the table shows this wrapper, never the
	 * caller's model directly.
	 */
	protected SortableTableModel m_model;
	/**
	 * May be null, in which case JTable builds its columns from the model.
	 */
	protected TableColumnModel m_columns;
	protected NodeInterface m_node;
	protected JTable m_table;
	protected JPopupMenu m_popMenu;

	public SortableTableCustomView(final AbstractRDMTreeNode node,
			final TableModel tableModel) {
		this(node, tableModel, null);
	}

	/**
	 * The table is built and laid out here, so the node, model and column model must be set before
	 * the two UI calls.
	 */
	public SortableTableCustomView(final NodeInterface node, 
								   final TableModel tableModel,
								   final TableColumnModel colModel) {
		m_node = node;
		m_model = new SortableTableModel(tableModel);
		m_columns = colModel;
		initializeUi();
		layoutUi();
	}

	/**
	 * Indices outside 0..rowCount-1 are ignored, so calling this on an empty table does nothing.
	 */
	public void removeRow(final int index) {
		if (index >= 0 && index < m_model.getRowCount())
			m_model.deleteRow(index);
	}

	/**
	 * The new wrapper starts unsorted state again: column 0, ascending. The header icons are not
	 * refreshed here; columns that the table creates anew get their header renderers.
	 */
	public void setModel(final TableModel tableModel) {
		m_model = new SortableTableModel(tableModel);
		m_model.setAutoResortEnabled(true);
		m_table.setModel(m_model);
		setColumnRenderers(m_table.getTableHeader());
	}

	/**
	 * Initializes the table and prepares it for user viewing.
	 */
	private void initializeUi() {
		// With a null column model JTable creates the columns from the model, so the header
		// renderers below can only be installed after this line.
		m_table = new JTable(m_model, m_columns);

		// Single selection.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Tab on tables functionality.
		m_table.addKeyListener(new TableKeyListener());

		// Don't allow the selection of cells.
		m_table.setColumnSelectionAllowed(false);

		// We care about the selections so listen.
		m_table.getSelectionModel().addListSelectionListener(this);

		// Show the popup menu or the properties on mouse clicks.
		m_table.addMouseListener(new TablePopupMenuMouseListener());

		// Configure the header to allow sorting.
		JTableHeader th = m_table.getTableHeader();
		// Header clicks drive sorting; ColumnListener expects every header renderer to be a
		// JLabel, which setColumnRenderers provides.
		th.addMouseListener(new ColumnListener());
		setColumnRenderers(th);

		m_table.setShowGrid(false);
		m_table.setBorder(null);
	}

	/**
	 * Handles the layout of the UI.
	 */
	private void layoutUi() {
		// Specify the layout.
		setLayout(new BorderLayout());

		// Add a scroll pane so the columns can be viewed if required.
		JScrollPane ps = new JScrollPane(m_table);
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().setBorder(null);
		add(ps, BorderLayout.CENTER);
	}

	/**
	 * Displays the properties of the selected row. Does nothing by default.
	 */
	protected void showProperties() {
	}

	protected TableCellRenderer createDefaultRenderer() {
		// One renderer per column, because ColumnListener sets a per-column sort icon on it.
		DefaultTableCellRenderer label = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(final JTable table,
					final Object value, final boolean isSelected,
					final boolean hasFocus, final int row, final int column) {

				// The header's colours and font are read again on every paint, so look-and-feel
				// changes are picked up.
				if (table != null) {
					final JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				setText((value == null) ? "" : value.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));

				return this;
			}
		};
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	/**
	 * Sets the sort renderers on the appropriate columns in the table.
	 * 
	 * @param th
	 *            the table's header.
	 */
	protected void setColumnRenderers(final JTableHeader th) {
		final TableColumnModel cm = m_table.getColumnModel();
		final Enumeration cols = cm.getColumns();
		while (cols.hasMoreElements()) {
			final TableColumn col = (TableColumn) cols.nextElement();
			// A header renderer supplied with the column model is kept. ColumnListener still casts
			// it to JLabel, so a supplied renderer must be a JLabel.
			if (col.getHeaderRenderer() == null) {
				col.setHeaderRenderer(createDefaultRenderer());
			}
		}
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
	 */
	@Override
	public NodeInterface getNode() {
		return m_node;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
	 */
	@Override
	public Component getComponent() {
		return this;
	}

	/**
	 * @see com.ralnoro.console.plugins.PersistenceInterface#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
	 */
	@Override
	public void pluginChange(final PluginChangeEvent event) {
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getToolBarActions()
	 */
	@Override
	public List getToolBarActions() {
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getContextMenuActions()
	 */
	@Override
	public List getContextMenuActions() {
		return null;
	}

	public ListSelectionModel getListSelectionModel() {
		return m_table.getSelectionModel();
	}

	/**
	 * Returns the highlighted or selected items corresponding to list
	 * represented in the custom view. The returned list is a copy of selected
	 * list data.
	 * 
	 * @param items
	 *            the corresponding items.
	 * @return the highlighted/selected items.
	 */
	public List getSelectedItems(final List items) {
		// Request a list of the selected items.
		final List selectedItems = new ArrayList();

		// Safety first!
		if (items == null || items.size() == 0)
			return selectedItems;

		// i runs over view rows. Each selected view row is mapped to its model row, because items
		// is in model order. Example: if view row 0 shows model row 3, selecting the top row
		// returns items.get(3).
		for (int index = 0; index < items.size(); index++) {
			if (getListSelectionModel().isSelectedIndex(index)) {
				int realIndex = m_model.convertRowIndexToModel(index);
				ElementInterface item = (ElementInterface) items.get(realIndex);
				selectedItems.add(item);
			}
		}

		return selectedItems;
	}

	public List getSelectedNodes(final List items) {
		// Request a list of the selected items.
		final List selectedItems = new ArrayList();
		// Safety first!
		if (items == null || items.size() == 0)
			return selectedItems;

		// Same view-to-model mapping as getSelectedItems, but the items are cast to
		// AbstractRDMTreeNode.
		for (int index = 0; index < items.size(); index++) {
			if (getListSelectionModel().isSelectedIndex(index)) {
				int realIndex = m_model.convertRowIndexToModel(index);
				AbstractRDMTreeNode item = (AbstractRDMTreeNode) items
						.get(realIndex);
				selectedItems.add(item);
			}
		}
		return selectedItems;
	}

	/**
	 * Called whenever the value of the selection changes. While dragging, the
	 * event will only be fired from the source.
	 * 
	 * @param e
	 *            A ListSelectionEvent object describing the event source and
	 *            the indices of the cells affected
	 */
	public void valueChanged(final ListSelectionEvent e) {
		// Ignore extra messages.
		if (e.getValueIsAdjusting())
			return;

		ConsoleInterface console;

		// Nothing happens when the selection becomes empty.
		if (m_table.getSelectedRow() >= 0) {
			// Just turn on the appropriate menu items and icons.
			console = (ConsoleInterface) getTopLevelAncestor();

			if (console != null) {
				MainConsole mainConsole = (MainConsole) console;
				mainConsole.updateMenuBar(false);
				mainConsole.updateToolBar(getToolBarActions());
			}
		}
	}

	/**
	 * Builds the context menu from the context menu actions and shows it.
	 * 
	 * @param e
	 *            the mouse event that triggered the popup.
	 */
	protected void showTablePopupMenu(final MouseEvent e) {
		m_popMenu = new JPopupMenu();
		List actionsList = getContextMenuActions();

		// A null action list gives an empty menu, which is not shown.
		if (actionsList != null) {
			for (int i = 0; i < actionsList.size(); i++) {
				Action action = (Action) actionsList.get(i);

				if (action instanceof SubmenuAction) {
					SubmenuAction submenuAction = (SubmenuAction) action;
					JMenu submenu = SubmenuAction
							.generateSubmenu(submenuAction);
					m_popMenu.add(submenu);
				} else if (action == null) {
					m_popMenu.addSeparator();
				} else {
					ConsoleAction consoleAction = new ConsoleAction(action);
					_logger.debug("The action name is "
							+ action.getValue(Action.NAME));
					// A separator always goes before the action whose name matches the localized
					// properties-action name. The match is by display text, so it depends on the
					// current locale's resources.
					if (action
							.getValue(Action.NAME)
							.equals(RDMPluginResource
									.getLocalizedMessage("PropertyAction.name.txt"))) {
						m_popMenu.addSeparator();
					}
					m_popMenu.add(consoleAction);

				}
			}
		}

		// There are no menu items so don't show anything.
		if (m_popMenu.getSubElements().length == 0)
			return;

		JComponent source = (JComponent) e.getSource();
		source.add(m_popMenu);
		m_popMenu.show(source, e.getX(), e.getY());
	}

	/**
	 * Listens for mouse clicks on the table to show the popup menu or the
	 * properties of a row.
	 */
	protected class TablePopupMenuMouseListener extends MouseAdapter {
		/**
		 * When the popup trigger is pressed or released, show the menu. If the
		 * user right clicks a row, make that row selected.
		 * 
		 * @param e
		 *            containing the position of the mouse.
		 */
		public void mousePressed(final MouseEvent e) {
			// The popup trigger comes on press on some platforms and on release on others, so both
			// events go to the same handler.
			handleMouseClick(e);
		}

		public void mouseReleased(final MouseEvent e) {
			handleMouseClick(e);
		}

		/**
		 * Displays a popup menu or view the properties depending upon the
		 * buttons and mouse clicks as well as which row the user clicks on.
		 * 
		 * @param e
		 *            the mouse click event.
		 */
		private void handleMouseClick(final MouseEvent e) {
			// Row under the mouse.
			int row = m_table.rowAtPoint(e.getPoint());

			// Right-click.
			if (e.isPopupTrigger()) {
				if (row != -1) {
					// If the row we right clicked is already selected then
					// dont mess up the user's current selection. If it isn't
					// then just select it because the actions selected may
					// be not applicable the current row.
					if (!m_table.getSelectionModel().isSelectedIndex(row)) {
						m_table.getSelectionModel()
								.setSelectionInterval(row, row);
					}
				}

				showTablePopupMenu(e);
			} else if (e.getClickCount() >= 2 && e.getID() == MouseEvent.MOUSE_PRESSED) { // Double-click
				// Show the properties if a row was double clicked, on the press only: the release
				// carries the same click count.
				if (row != -1)
					showProperties();
				else
					m_table.getSelectionModel().clearSelection();
			}
		}
	}

	/**
	 * Key listener that handles tab order and tab on cells.
	 */
	protected class TableKeyListener extends KeyAdapter {
		MainConsole m_console;

		/**
		 * Handles tabbing, home, end and delete keys on the table.
		 */
		public void keyPressed(final KeyEvent e) {
			ConsoleInterface console = (ConsoleInterface) m_table
					.getTopLevelAncestor();

			// Keys only work when the table sits in a MainConsole window; the console is passed to
			// DeleteAction.
			m_console = (MainConsole) console;

			ListSelectionModel selectionModel = m_table.getSelectionModel();

			switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				if (e.isAltDown()) {
				}
				break;
			case KeyEvent.VK_HOME:
				// Home and End move only the anchor; the selected row stays the same.
				selectionModel.setAnchorSelectionIndex(0);
				break;
			case KeyEvent.VK_END:
				selectionModel.setAnchorSelectionIndex(m_table.getRowCount() - 1);
				break;
			case KeyEvent.VK_DELETE:
				DeleteAction deleteAction = new DeleteAction(m_console);
				deleteAction.actionPerformed(null);
				break;
			case KeyEvent.VK_TAB:
				int index = 0;

				if (e.isShiftDown()) // Tabbing backwards?
					index = selectionModel.getLeadSelectionIndex();
				else {
					// Forward Tab wraps. With 5 rows and lead row 4, index 5 > 4 gives 0. An empty
					// selection also restarts at row 0.
					index = selectionModel.getLeadSelectionIndex() + 1;
					int row = m_table.getRowCount() - 1;

					if (selectionModel.isSelectionEmpty() || index > row)
						index = 0;
				}

				// Selects only column 0 of the target row, with no toggle and no extend.
				m_table.changeSelection(index, 0, false, false);
				break;
			}
		}
	}

	/**
	 * Column listener to handle sorting.
	 */
	protected class ColumnListener extends MouseAdapter {
		public void mouseClicked(final MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			// A click right of the last column is on no column.
			if (columnModelIndex < 0)
				return;
			int modelIndex = colModel.getColumn(columnModelIndex)
					.getModelIndex();

			if (modelIndex < 0)
				return;
			// Clicking the sorted column flips the direction. Clicking another column keeps the
			// current direction. Example: ascending on column 0, click column 2 sorts column 2
			// ascending, and a second click sorts it descending.
			if (m_model.m_sortColumn == modelIndex) {
				m_model.m_sortAsc = !m_model.m_sortAsc;
			} else {
				m_model.m_sortColumn = modelIndex;
			}

			// Assumes the column model holds one column per model column; i indexes both.
			for (int i = 0; i < m_model.getColumnCount(); i++) {
				TableColumn column = colModel.getColumn(i);
				int index = column.getModelIndex();
				JLabel renderer = (JLabel) column.getHeaderRenderer();
				renderer.setIcon(m_model.getColumnIcon(index));
			}

			m_table.getTableHeader().repaint();

			// 0 sorts ascending, 1 descending.
			m_model.sortColumn(m_model.getColumnName(m_model.m_sortColumn),
					m_model.m_sortAsc ? 0 : 1);
			// Tells the table that all rows may have changed, so everything is repainted in the
			// new order.
			m_table.tableChanged(new TableModelEvent(m_model));
			m_table.repaint();
		}
	}

	/**
	 * Provides base capabilities for the table.
	 */
	private static class SortableTableModel extends SortableTableModelAdapter {
		// Keep the small icons as static members.
		private static final ImageIcon COLUMN_UP = RDMPluginResource
				.getImageIcon("Common.sortUp.image");
		private static final ImageIcon COLUMN_DOWN = RDMPluginResource
				.getImageIcon("Common.sortDown.image");

		/**
		 * Model column index being sorted, plus the current direction. ColumnListener writes both
		 * fields directly.
		 */
		protected int m_sortColumn = 0;
		protected boolean m_sortAsc = true;

		/**
		 * Constructor for a sortable table model.
		 * 
		 * @param model
		 *            the table model.
		 */
		public SortableTableModel(final TableModel model) {
			super(model);
			// Every column is sorted with TableComparator unless the adapter is given another
			// comparator.
			setDefaultComparator(new TableComparator());
			setAutoResortEnabled(true);
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(final int row, final int column) {
			// Only the row is converted from view to model; the column index is passed unchanged.
			return getModel().isCellEditable(super.convertRowIndexToModel(row),
					column);
		}

		public Icon getColumnIcon(final int column) {
			// Up arrow for ascending, down arrow for descending, no icon for any other column.
			if (m_sortColumn == column)
				return m_sortAsc ? COLUMN_UP : COLUMN_DOWN;
			return null;
		}

		/**
		 * This is a comparator used to sort objects in rows.
		 */
		private class TableComparator implements Comparator {
			/**
			 * Compares the given two object and returns whether the first is
			 * less, equal or greater than the second object. Allows comparison
			 * of strings, numbers and booleans.
			 * 
			 * @param o1
			 *            the first object.
			 * @param o2
			 *            the second object.
			 * @return -1 if first is less than the second, 0 if they are equal
			 *         or 1 if first is greater than the second.
			 */
			public int compare(final Object o1, final Object o2) {
				// Nulls sort before every non-null value.
				if (o1 == null && o2 == null)
					return 0;
				else if (o1 == null)
					return -1;
				else if (o2 == null)
					return 1;
				if (o1 instanceof Comparable) {
					// Non-string Comparables use their own compareTo, so both cells in a column
					// must be mutually comparable.
					if (!(o1 instanceof String))
						return ((Comparable) o1).compareTo(o2);
					try {
						Locale locale = Locale.getDefault();
						// Chinese locales are compared in pinyin order.
						if ("zh".equals(locale.getLanguage())) {
							locale = new Locale(locale.getLanguage(),
									locale.getCountry(),
									"@collation=pinyin");
						}
						SASStringComparator comparator = SASCollatorFactory
								.createCollator(locale);
						return comparator.compare(o1, o2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				int result = 0;
				Class type = o1.getClass();
				// Only direct subclasses of Number match. They are compared as double values, so
				// equal values of different widths compare as 0.
				if (type.getSuperclass() == Number.class) {
					double d1 = ((Number) o1).doubleValue();
					double d2 = ((Number) o2).doubleValue();

					if (d1 < d2)
						result = -1;
					else if (d1 > d2)
						result = 1;
					else
						result = 0;
				} else if (type == Boolean.class) {
					boolean b1 = ((Boolean) o1).booleanValue();
					boolean b2 = ((Boolean) o2).booleanValue();

					if (b1 == b2)
						result = 0;
					else if (b1)
						result = 1;
					else
						result = -1;
				} else {
					try {
						Locale locale = Locale.getDefault();
						if ("zh".equals(locale.getLanguage())) {
							locale = new Locale(locale.getLanguage(),
									locale.getCountry(), "@collation=pinyin");
						}
						SASStringComparator comparator = SASCollatorFactory
								.createCollator(locale);
						String s1 = o1.toString();
						String s2 = o2.toString();
						return comparator.compare(s1, s2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		}
	}
}
