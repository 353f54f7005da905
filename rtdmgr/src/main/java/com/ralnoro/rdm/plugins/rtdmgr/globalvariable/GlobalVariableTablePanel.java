/*
 * A Swing panel for editing the ordered list of string values of one global variable definition in
 * a single-column table. init builds the side buttons, then the table and its Vector-backed model,
 * then loads the initial values. The add, remove, up and down buttons first commit any open cell
 * edit, then change the model and refresh the table. A mouse listener on the table turns the
 * buttons on or off by where the selected row sits. DATETIME definitions get a calendar button
 * that writes into the selected row, BOOLEAN definitions get a false/true combo editor, and
 * getValueArray hands back the current rows.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.exp.LiteralDate;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.ColumnData;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTable;
import com.ralnoro.swing.visuals.CalendarDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GlobalVariableTablePanel extends JPanel
{
	/**
	 * One column; its length gives the model's column count and its title key is resolved in
	 * getColumnName, while the visible header text comes from ValuesTableColumnModel.
	 */
	private static final ColumnData COLUMNS[] = { new ColumnData(
			"GlobalVariablePanel.Value.txt", 20, JLabel.LEFT) };

	private SortableTable _table;

	private ValuesListData _tableData;

	private GlobalVariableTableDialog _dialog;

	/**
	 * The values passed to the constructor, read once by init to fill the model; edits go to the
	 * model only, so callers read results through getValueArray.
	 */
	private List _values;

	private GlobalVariableDefinition _gvDef;

	/**
	 * Enabled or disabled by the table's mouse listener according to the selected row.
	 */
	private JButton _addButton, _removeButton, _upButton, _downButton;

	/**
	 * Shown only for DATETIME definitions, starts disabled and is enabled once a table row is
	 * pressed.
	 */
	private JButton timeButton;

	public GlobalVariableTablePanel(GlobalVariableTableDialog dialog,
			GlobalVariableDefinition gvDef, List values)
	{
		this._dialog = dialog;
		this._values = values;
		this._gvDef = gvDef;

		// _gvDef must be assigned before this call because init reads its type while building the
		// panel.
		init(gvDef.getName());
	}

	private void init(String name)
	{
		setLayout(new BorderLayout());

		_addButton = new JButton(RDMPluginResource
				.getImageIcon("GlobalVariablePanel.Add.image"));
		_addButton.setToolTipText(RDMPluginResource
				.getLocalizedMessage("GlobalVariablePanel.Add.tooltip.txt"));
		_addButton.setPreferredSize(new Dimension(20, 20));
		// Listeners use mousePressed, so they run even while a button is disabled; the up, down
		// and time handlers check isEnabled for that reason.
		_addButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				finishEditing();
				// With a row selected, the empty value goes just below it (selected row 2 inserts
				// at index 3); otherwise it is appended at the end.
				if (_table.getSelectedRow() != -1)
				{
					int row = _table.getSelectedRow();
					_tableData.insert("", row + 1);
				}
				else
				{
					_tableData.insert("");
				}
				_table.refreshTable();
			}
		});

		_removeButton = new JButton(RDMPluginResource
				.getImageIcon("GlobalVariablePanel.Remove.image"));
		_removeButton
				.setToolTipText(RDMPluginResource
						.getLocalizedMessage("GlobalVariablePanel.Remove.tooltip.txt"));
		_removeButton.setPreferredSize(new Dimension(20, 20));
		_removeButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				finishEditing();
				// Removes only the selected row; with no selection a warning is shown and nothing
				// changes.
				if (_table.getSelectedRow() != -1)
				{
					int row = _table.getSelectedRow();
					_tableData.remove(row);
				}
				else
				{
					JOptionPane
							.showMessageDialog(
									_dialog,
									RDMPluginResource
											.getLocalizedMessage("GlobalVariablePanel.Noselection.txt"),
									RDMPluginResource
											.getLocalizedMessage("GlobalVariablePanel.Noselection.title.txt"),
									JOptionPane.WARNING_MESSAGE);
				}
				_table.refreshTable();
			}
		});

		_upButton = new JButton(RDMPluginResource
				.getImageIcon("GlobalVariablePanel.Up.image"));
		_upButton.setToolTipText(RDMPluginResource
				.getLocalizedMessage("GlobalVariablePanel.Up.tooltip.txt"));
		_upButton.setPreferredSize(new Dimension(20, 20));
		_upButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				finishEditing();
				// Row 0 cannot move up, so it falls through to the warning branch together with
				// the no-selection case.
				if (_table.getSelectedRow() != -1
						&& _table.getSelectedRow() != 0)
				{
					int row = _table.getSelectedRow();
					_tableData.moveUp(row);
					_table.refreshTable();
					if (row > 0)
					{
						// Reselects the moved value at its new index so repeated presses keep
						// moving it: selected row 3 becomes row 2 and row 2 is selected.
						_table.getSelectionModel().setSelectionInterval(
								(row - 1), (row - 1));
					}
				}
				else
				{
					// The warning appears only when the button is enabled, since a disabled button
					// still receives presses.
					if (_upButton.isEnabled())
						JOptionPane
								.showMessageDialog(
										_dialog,
										RDMPluginResource
												.getLocalizedMessage("GlobalVariablePanel.UpNoselection.txt"),
										RDMPluginResource
												.getLocalizedMessage("GlobalVariablePanel.Noselection.title.txt"),
										JOptionPane.WARNING_MESSAGE);
				}

			}
		});

		_downButton = new JButton(RDMPluginResource
				.getImageIcon("GlobalVariablePanel.Down.image"));
		_downButton.setToolTipText(RDMPluginResource
				.getLocalizedMessage("GlobalVariablePanel.Down.tooltip.txt"));
		_downButton.setPreferredSize(new Dimension(20, 20));
		_downButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				finishEditing();
				// The last row cannot move down, so it is treated like having no selection.
				if (_table.getSelectedRow() != -1
						&& _table.getSelectedRow() != (_table.getRowCount() - 1))
				{
					int row = _table.getSelectedRow();
					_tableData.moveDown(row);
					_table.refreshTable();
					if (row < _table.getRowCount() - 1)
					{
						// Keeps the moved value selected: row 1 becomes row 2 and row 2 is
						// selected.
						_table.getSelectionModel().setSelectionInterval(
								(row + 1), (row + 1));
					}
				}
				else
				{
					if (_downButton.isEnabled())
						JOptionPane
								.showMessageDialog(
										_dialog,
										RDMPluginResource
												.getLocalizedMessage("GlobalVariablePanel.DownNoselection.txt"),
										RDMPluginResource
												.getLocalizedMessage("GlobalVariablePanel.Noselection.title.txt"),
										JOptionPane.WARNING_MESSAGE);
				}

			}
		});

		timeButton = new JButton(RDMPluginResource
				.getImageIcon("SetValueDialog.Time.image"));
		timeButton
				.setToolTipText(RDMPluginResource
						.getLocalizedMessage("SetValuePanel.Time.tooltip.txt"));
		timeButton.setPreferredSize(new Dimension(20, 20));
		timeButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Presses reach a disabled button too; it opens the calendar only once a row is chosen.
				if (!timeButton.isEnabled())
					return;

				// A fresh calendar dialog is built on each press, so listeners never pile up
				// across uses.
				final CalendarDialog calendar = new CalendarDialog(_dialog,
						RDMPluginResource
								.getLocalizedMessage("SetValuePanel.Time.tooltip.txt"));

				calendar.getPanel().addPropertyChangeListener(
						new PropertyChangeListener()
						{

							public void propertyChange(PropertyChangeEvent e)
							{
								// When the calendar panel reports a size change, its window is
								// re-packed to fit the new content.
								if (e.getPropertyName()
										.equals("sizeChanged"))
								{
									Window parentWindow = (Window) ((JPanel) e
											.getSource())
											.getTopLevelAncestor();
									if (parentWindow != null)
									{
										parentWindow.pack();
									}
								}
							}

						});
				calendar.getPanel().showOKButton(true);
				calendar.getPanel().showTimeButton(true);
				calendar.getPanel().enableTimeButton(true);
				calendar.getPanel().setShowSeconds(true);
				calendar.pack();

				// Commits any open edit first so the cell value read below is the current text.
				finishEditing();

				// Captured as final so the OK handler writes into the row that was selected when
				// the calendar opened.
				final int row = _table.getSelectedRow();
				if (_table.getSelectedRow() != -1
						&& _table.getSelectedRow() <= _table.getRowCount() - 1)
				{
					// A null or blank cell, or text that parses to null, leaves the calendar at
					// its own default date.
					if (_table.getValueAt(row, 0) != null
							&& ((String) _table.getValueAt(row, 0)).trim()
									.length() > 0)
					{
						Calendar date = LiteralDate.parseDateLiteral(null,
								(String) _table.getValueAt(row, 0));
						GregorianCalendar gDate = new GregorianCalendar();
						if (date != null)
						{
							// The calendar shows local time: it gets the stored GMT date and time as
							// its local date and time. The OK handler below turns them back into GMT,
							// so a value that is opened and confirmed keeps its time.
							gDate.setTime(SetValueDialog.sameDateAndTime(date, date.getTimeZone(), gDate.getTimeZone()).getTime());
							gDate.setTimeZone(date.getTimeZone());
							calendar.getPanel().setSelectedDate(gDate);
							calendar.getPanel().setCurrentDate(gDate);
						}
					}
				}

				calendar.getPanel().getOKButton().addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								// Null when no date was chosen; then nothing is written to the
								// row.
								GregorianCalendar fDate = calendar.getPanel()
										.getSelectedDate();
								if (fDate != null)
								{
									// store the chosen local date and time
									// as the GMT time
									fDate = SetValueDialog.sameDateAndTime(fDate, TimeZone.getDefault(), TimeZone.getTimeZone("GMT"));
									String newDate = TimeUtilities
											.formatXMLTimeGMT(fDate);
									// Drops the last character of the formatted GMT text and wraps
									// the rest as 'text'dt, the literal form the cell holds.
									_table.setValueAt(
											"'"
													+ newDate
															.substring(
																	0,
																	newDate
																			.length() - 1)
													+ "'dt", row, 0);
									finishEditing();
								}

							}
						});
				calendar.setLocationRelativeTo(_dialog);
				calendar.setVisible(true);
			}
		});
		// Disabled until the user presses a row in the table.
		timeButton.setEnabled(false);

		createTablePanel();

		// Runs after createTablePanel because the model is created in buildTable; every element
		// must be a String or the cast throws ClassCastException.
		if (_values != null)
		{
			for (Iterator it = _values.iterator(); it.hasNext();)
			{
				_tableData.insert((String) it.next());
				_tableData.fireTableDataChanged();
			}
		}
	}

	/**
	 * This allows the user to press the OK button and still make the changes to
	 * the table if the current cell is in editing mode
	 * 
	 */
	public void finishEditing()
	{
		// stopCellEditing hands the editor's value to the model's setValueAt; if the editor
		// refuses to stop, the table stays in editing mode.
		if (_table.isEditing())
		{
			_table.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * The list from the table
	 * 
	 * @return the values currently in the table
	 */
	public ArrayList getValueArray()
	{
		// Commits any open edit so the returned list includes the text being typed.
		if (_table.isEditing())
		{
			_table.getCellEditor().stopCellEditing();
		}

		// A new list built on every call, so changing it does not change the table.
		return _tableData.getList();
	}

	private void createTablePanel()
	{
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(30, 420));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(_addButton);
		panel.add(_removeButton);
		panel.add(_upButton);
		panel.add(_downButton);
		// For other types the time button still exists with its listener but is never added to the
		// panel.
		if (_gvDef.getType() == DataTypes.DATETIME)
			panel.add(timeButton);

		add(panel, BorderLayout.EAST);

		buildTable();
		JScrollPane ps = new JScrollPane(_table);
		add(ps, BorderLayout.CENTER);

	}

	private void buildTable()
	{
		_tableData = new ValuesListData();
		_table = new SortableTable(_tableData, new ValuesTableColumnModel(),
				true);
		_table.setMinimumSize(new Dimension(220, 420));
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getTableHeader().setReorderingAllowed(false);
		_table.setBackground(Color.white);

		// Restricts boolean cells to the strings false and true through a combo box editor.
		if (_gvDef.getType() == DataTypes.BOOLEAN)
		{
			String[] b_values = { "false", "true" };
			JComboBox b_value = new JComboBox(b_values);
			_table.setColumnType(0, b_value);
		}

		// Button states follow the selected row; a single row matches the first branch, so down
		// stays enabled, but the down handler's guard rejects row 0 of 1 and shows its warning.
		_table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (_table.getSelectedRow() == 0)
				{
					_upButton.setEnabled(false);
					_downButton.setEnabled(true);
					timeButton.setEnabled(true);
					_removeButton.setEnabled(true);
				}
				else if (_table.getSelectedRow() == _table.getRowCount() - 1)
				{
					_upButton.setEnabled(true);
					_downButton.setEnabled(false);
					timeButton.setEnabled(true);
					_removeButton.setEnabled(true);
				}
				else if (_table.getSelectedRow() == -1)
				{
					_upButton.setEnabled(false);
					_downButton.setEnabled(false);
					timeButton.setEnabled(false);
					_removeButton.setEnabled(false);
				}
				else
				{
					_upButton.setEnabled(true);
					_downButton.setEnabled(true);
					timeButton.setEnabled(true);
					_removeButton.setEnabled(true);
				}
			}
		});
	}

	/**
	 * A column model with one column bound to model column 0; a null cell editor lets the table
	 * fall back to its default editor unless setColumnType sets one.
	 */
	public static class ValuesTableColumnModel extends DefaultTableColumnModel
	{
		public ValuesTableColumnModel()
		{
			TableColumn col = new TableColumn(0);
			col
					.setHeaderValue(RDMPluginResource
							.getLocalizedMessage("GlobalVariableTablePanel.Value.txt"));
			col.setCellRenderer(new DefaultTableCellRenderer());
			col.setCellEditor(null);
			addColumn(col);
		}
	}

	/**
	 * Table model holding one value per row in a Vector; the column index is ignored because there
	 * is only one column.
	 */
	private class ValuesListData extends AbstractTableModel
	{

		protected Vector data;

		public ValuesListData()
		{
			data = new Vector(); // String
		}

		/**
		 * Replaces the backing vector without firing events; a null vector is handled by
		 * getRowCount and getList as empty.
		 */
		public void loadData(Vector newData)
		{
			data = newData;
		}

		/**
		 * Copies each row through getValueAt, so a null vector yields an empty list.
		 */
		public ArrayList getList()
		{
			ArrayList list = new ArrayList();

			if (data == null)
			{
				return list;
			}

			for (int i = 0; i < data.size(); i++)
			{
				list.add(getValueAt(i, 0));
			}

			return list;
		}

		public void insert(String line)
		{
			data.add(line);
		}

		public void insert(String line, int row)
		{
			// Valid indexes run from 0 to size; Vector throws ArrayIndexOutOfBoundsException
			// outside that range. No event is fired, so callers refresh the table.
			data.insertElementAt(line, row);
		}

		public void removeAll()
		{
			data.removeAllElements();
		}

		public void remove(int row)
		{
			data.removeElementAt(row);
		}

		public int getRowCount()
		{
			return data == null ? 0 : data.size();
		}

		/**
		 * Swaps the row with the one above, so [a, b, c] with row 2 becomes [a, c, b]; row 0 is
		 * left as is.
		 */
		public void moveUp(int row)
		{

			if (row > 0)
			{
				Object o = data.get((row - 1)); // Element above
				Object o1 = data.get(row); // Element to move up
				data.set(row, o);
				data.set((row - 1), o1);
			}

		}

		public void moveDown(int row)
		{

			// Swaps the row with the one below; the last row is left as is.
			if (row < (data.size() - 1))
			{
				Object o = data.get((row + 1)); // Element below
				Object o1 = data.get(row); // Element to move down
				data.set(row, o);
				data.set((row + 1), o1);
			}

		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Out-of-range rows return an empty string instead of throwing.
			if (rowIndex >= 0 && rowIndex < getRowCount())
			{
				return (String) data.elementAt(rowIndex);
			}

			return "";
		}

		public String getColumnName(int column)
		{
			return RDMPluginResource
					.getLocalizedMessage(COLUMNS[column].title);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return true;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// Out-of-range rows and null values are ignored, so the cell keeps its old value.
			if (rowIndex < 0 || rowIndex >= getRowCount() || aValue == null)
				return;

			data.setElementAt(aValue, rowIndex);
			fireTableCellUpdated(rowIndex, columnIndex);
		}

	}
}
