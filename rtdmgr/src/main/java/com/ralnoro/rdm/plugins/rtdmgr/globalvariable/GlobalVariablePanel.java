/*
 * Builds a form that shows one global variable definition and, unless read-only, lets the user
 * change its type, array flag and description in place. The constructor lays out the widgets
 * through init and createNamePanel, then fills them from the definition in initValues. The type
 * and array listeners write straight into the shared definition, so getType and getIsArray read it
 * rather than the widgets. Values are never typed into the value field; the edit button opens a
 * list dialog or a single-value dialog, chosen by the definition's current array flag, and copies
 * the confirmed result into the field.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.ComboBoxVariableType;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.ColumnData;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * One global variable: name, display name, description, type and value, with an edit button beside
 * the value. Values are changed only through the dialog that button opens. Unless read-only, the
 * name, type, description and values can be edited.
 */
public class GlobalVariablePanel extends JPanel {

	  /** Column Information */
	  private static final ColumnData COLUMNS[] =
	  {
	    new ColumnData("GlobalVariablePanel.Value.txt", 180, JLabel.LEFT)
	  };

	/**
	 * Editable name, shown only when not read-only; getName reads this field in both modes, and
	 * initValues gives it the same text as ro_namefield.
	 */
	private JFormattedTextField _namefield = new JFormattedTextField();
	private JLabel ro_namefield = new JLabel();
	/**
	 * The display name is only ever shown as a label; there is no editable counterpart.
	 */
	private JLabel ro_dnamefield = new JLabel();
	private ComboBoxVariableType _typefield = new ComboBoxVariableType();
	/**
	 * Read-only type text: the type name followed by the localized array suffix for list
	 * variables.
	 */
	private JLabel ro_typefield = new JLabel();
	private JCheckBox _arrayfield = new JCheckBox(RDMPluginResource.getLocalizedMessage("GlobalVariable.ListView.ColumnHeader.Array.txt"));
	private JTextArea _descriptionfield = new JTextArea(3,20);
	private JTextField _valuefield = new JTextField();
	/**
	 * Built only by buildTable and null until then, which finishEditing checks before touching it.
	 */
	private SortableTable _table;
	private ValuesListData _tableData;
	/**
	 * Starts as a copy of the definition's values and is replaced by the list dialog's result
	 * after a confirmed array edit.
	 */
	private List _values;
	private JPanel _valuePanel;
	private CardLayout _cards;

	/**
	 * Owning dialog, passed as the parent of the value dialogs the edit button opens.
	 */
	private GlobalVariableDialog _dialog;
	private boolean _readOnly;
	/**
	 * Shared with the caller; the type and array listeners change it as soon as the user acts,
	 * before any OK.
	 */
	private GlobalVariableDefinition _gvDef;
	private JButton _editButton;

	/**
	 * gvDef must be non-null, and its values list too, because initValues copies it with new
	 * ArrayList, which throws NullPointerException on null.
	 */
	public GlobalVariablePanel(GlobalVariableDialog dialog, GlobalVariableDefinition gvDef, boolean readOnly) {

		super();
		// _readOnly and _gvDef are stored before init because init and createNamePanel read them
		// to choose widgets and the value row layout.
		_dialog = dialog;
		_readOnly = readOnly;
		_gvDef = gvDef;
		init(gvDef.getName(),gvDef.isArray());
		initValues(gvDef.getName(),gvDef.getDisplayName(),gvDef.getType(), gvDef.isArray(),gvDef.getDescription(), gvDef.getValues());
	}


	private void init(String name, boolean isArray) {

		setLayout(new BorderLayout());

		_editButton = new JButton(RDMPluginResource.getImageIcon("GlobalVariablePanel.Edit.image"));
		// The tooltip is chosen once from the flag at build time and is not refreshed when the
		// array checkbox changes.
		if (isArray) {
		    _editButton.setToolTipText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.EditArray.tooltip.txt"));
		}
		else {
		    _editButton.setToolTipText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Edit.tooltip.txt"));
		}
		_editButton.setPreferredSize(new Dimension(20, 20));
		// Hiding the button in read-only mode removes the only way to change values.
		_editButton.setVisible(!_readOnly);
		_descriptionfield.setEditable(!_readOnly);
		_typefield.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_gvDef.setType(_typefield.getSelectedType());
		    }
		});
		_arrayfield.setSelected(isArray);
		// Because the edit button reads _gvDef.isArray() at press time, toggling this box switches
		// which dialog opens, while layout and tooltip stay as built.
		_arrayfield.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			_gvDef.setArray(_arrayfield.isSelected());
		    }
		});
		// Listens for mouse presses rather than button actions, so only a mouse press opens a
		// dialog.
		_editButton.addMouseListener(new MouseAdapter() {
		    public void mousePressed(MouseEvent e) {
			if (_gvDef.isArray()) {
			    // Both dialogs are seeded from the definition's own values list, not from _values.
			    GlobalVariableTableDialog dialog = new GlobalVariableTableDialog(_dialog, _gvDef, _gvDef.getValues());
			    // GlobalVariableTableDialog is modal, so setVisible blocks here until OK or Cancel
			    // closes it.
			    dialog.setVisible(true);
			    // isCancel is true only after Cancel; after a successful OK getValues holds the
			    // validated list.
			    if (!dialog.isCancel()) {
				_values = dialog.getValues();
				_valuefield.setText(Utilities.listToString(_values));
				
			    }
			    
			}
			else {
			    // non-array
			    SetValueDialog dialog = new SetValueDialog(_dialog, _gvDef, _gvDef.getValues());
			    dialog.setVisible(true);
			    if (!dialog.isCancel()) {
				// Only the first element is shown and an empty list clears the field; _values is
				// left as it was.
				List values = dialog.getValues();
				if (values.size()>0) {
				    _valuefield.setText((String)values.get(0));
				}
				else {
				    _valuefield.setText("");
				}
			    }

			}
		    }
		});

		// The grid panel built below is the panel's only child.
		add(createNamePanel(name),BorderLayout.CENTER);

		_descriptionfield.setWrapStyleWord(true);
		_descriptionfield.setLineWrap(true);
		// Gives the text area the same font as the name field so the form's text matches.
		_descriptionfield.setFont(_namefield.getFont());

	}
	
	private void initValues(String name, String dname, DataTypes type, boolean isArray, String description, List values) {
	    ro_namefield.setText(name);
	    _namefield.setText(name);
	    ro_dnamefield.setText(dname);
		String arrayString = "";
		// A separate list, so later replacement of _values never touches the definition's list
		// object.
		_values = new ArrayList<String>(values);
	    if (isArray) {
	    	arrayString = RDMPluginResource.getLocalizedMessage("GlobalVariableNode.Array.txt");
	    }
	    // The array suffix is appended to the type name, so getTypeAsString() returns the combined
	    // text when read-only.
	    ro_typefield.setText(Utilities.getStringFromDataType(type) + arrayString);
	    _typefield.setSelectedType(type);
	    // A null description becomes empty text; any other is trimmed, e.g. "  rate " shows as
	    // "rate".
	    if (description!=null) {
	    	_descriptionfield.setText(description.trim());
	    }
	    else {
	    	_descriptionfield.setText("");
	    } 
	    // Arrays show all values joined by listToString; single values show the first element or
	    // empty text. The field is read-only in both cases because edits go through the edit
	    // button's dialogs.
	    if (isArray){
	    	if (values!=null) {
	    		_valuefield.setText(Utilities.listToString(values));
	    	}
	    	else {
	    		_valuefield.setText("");
	    	}
	    	_valuefield.setEditable(false);
	    }
	    else {
	    	
	    	if (values.size()>0) {
	    		_valuefield.setText((String)values.get(0));
	    	}
	    	else {
	    		_valuefield.setText("");
	    	}
	    	_valuefield.setEditable(false);
	    }
	}

/**
 * Lays out a two-part grid: labels in column 0, fields in columns 1 and 2. Rows by gridy are 0
 * name, 1 display name, 2 description, 3 type, 4 value with edit button, and 5 the array checkbox,
 * which only the editable form adds.
 */
private JPanel createNamePanel(String name) {


	JPanel content = new JPanel();
	content.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	JLabel nameLabel = new JLabel();

	nameLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariableTab.Name.txt"));
	c.insets = new Insets(2, 2, 2, 2);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
	c.gridx = 0;
	c.gridy = 0;
	content.add(nameLabel,c);
	content.add(javax.swing.Box.createHorizontalStrut(10));


	c.gridwidth = GridBagConstraints.REMAINDER;
	// weightx 1 hands any extra width to the field columns rather than the labels.
	c.weightx = 1.0f;
	// Fields span columns 1 and 2 so they line up with the value field plus edit button in row 4.
	c.gridwidth = 2;
	c.gridx = 1;
	c.gridy = 0;

	c.fill = GridBagConstraints.HORIZONTAL;
	// Read-only mode shows a label; otherwise the editable name field.
	content.add(_readOnly ? ro_namefield : _namefield, c);

	JLabel dnameLabel = new JLabel();
	dnameLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.DisplayName.txt"));
	c.insets = new Insets(2, 2, 2, 2);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
	c.gridx = 0;
	c.gridy = 1;
	content.add(dnameLabel,c);
	content.add(javax.swing.Box.createHorizontalStrut(10));


	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0f;
	c.gridwidth = 2;

	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridx = 1;
	c.gridy = 1;
	content.add(ro_dnamefield,c);

	JLabel typeLabel = new JLabel();
	typeLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Type.txt"));
	c.insets = new Insets(2, 2, 2, 2);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
	c.gridx = 0;
	// Type sits at row 3 although it is added before the description; GridBagLayout places by
	// gridy, not add order.
	c.gridy = 3;
	content.add(typeLabel,c);
	content.add(javax.swing.Box.createHorizontalStrut(10));

	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0f;
	c.gridwidth = 2;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridx = 1;
	c.gridy = 3;
	content.add(_readOnly ? ro_typefield : _typefield,c);
	if (!_readOnly) {
	    // Reuses the type field's constraints and only moves down to row 5, below the value row.
	    c.gridy = 5;
	    content.add(_arrayfield,c);
	}


	JLabel descriptionLabel = new JLabel();
	descriptionLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Description.txt"));
	c.insets = new Insets(2, 2, 2, 2);
	// NORTHWEST keeps the label level with the top of the multi-line description.
	c.anchor = GridBagConstraints.NORTHWEST;
	c.gridwidth = 1;
	c.gridx = 0;
	c.gridy = 2;
	content.add(descriptionLabel,c);
	content.add(javax.swing.Box.createHorizontalStrut(10));

	
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.weightx = 1.0f;
	c.gridwidth = 2;

	// BOTH lets the scroll pane fill the cell in both directions.
	c.fill = GridBagConstraints.BOTH;
	c.gridx = 1;
	c.gridy = 2;

	JScrollPane descScroll = new JScrollPane(_descriptionfield);

	content.add(descScroll,c);

	JLabel valueLabel = new JLabel();
	valueLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.ValueField.txt"));
	c.insets = new Insets(2, 2, 2, 2);
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
	c.gridx = 0;
	c.gridy = 4;
	content.add(valueLabel,c);

	// In either branch the value field takes column 1 alone and the edit button column 2, with
	// VERTICAL fill so the button matches the row height.
	if (_gvDef.isArray()) {
	    content.add(javax.swing.Box.createHorizontalStrut(10));
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.WEST;
	    c.weightx = 1.0f;
	    c.gridwidth = 1;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridx = 1;
	    c.gridy = 4;
	    content.add(_valuefield,c);
	    c.fill = GridBagConstraints.VERTICAL;
	    c.gridx = 2;
	    c.gridy = 4;
	    content.add(_editButton,c);

	}
	else {
	    content.add(javax.swing.Box.createHorizontalStrut(10));
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.WEST;
	    c.weightx = 1.0f;
	    c.gridwidth = 1;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.gridx = 1;
	    c.gridy = 4;
	    content.add(_valuefield,c);
	    c.gridx = 2;
	    c.gridy = 4;
	    c.fill = GridBagConstraints.VERTICAL;
	    content.add(_editButton,c);
	   
		
	}

	return content;

  }

  /**
	 * Used to complete editing of the table.
	 * Must be called before you try and retrieve the
	 * values list.
	 */
	public void finishEditing() {
		// _table exists only after buildTable(); without it there is no open cell. Stopping the
		// editor commits the open cell's text into the model before values are read.
		if (_table != null && _table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * In read-only mode this still returns the initial name, since the field keeps the text set in
	 * initValues.
	 */
	public String getName() {
	    return _namefield.getText();
	}

	/**
	 * Reads the definition, which the type combo's listener keeps current.
	 */
	public DataTypes getType() {
	    return _gvDef.getType();
	}
	
	public String getTypeAsString() {
	    // Read-only mode returns the label text including any array suffix; editable mode returns
	    // the combo's selected item, without the suffix.
	    return _readOnly ? ro_typefield.getText() : (String) _typefield.getSelectedItem();
	}

	public String getDescription() {
		return _descriptionfield.getText();
	}

	public String getValue() {
		// For arrays this is the joined display text, not a single value.
		return _valuefield.getText();
	}

	public List getValueArray() {
	    return _values;
	}
	public boolean getIsArray() {
	    return _gvDef.isArray();
	}

	/**
	 * Wraps the values table in a scroll pane, with a fixed-width label to the west and an empty
	 * right-aligned panel on top.
	 */
	private JPanel createTablePanel() {
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 2, 2, 2));



		// Create the panel
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		content.add(panel, BorderLayout.NORTH);

		JLabel valueLabel = new JLabel();
		valueLabel.setText(RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Value.txt"));
		valueLabel.setPreferredSize(new Dimension(105, 25));

		content.add(valueLabel,BorderLayout.WEST);

		// Must run before _table is used below to colour and fill the viewport.
		buildTable();
		JScrollPane ps = new JScrollPane();
		// Matches the viewport background to the white table so empty space below the rows does
		// not show a different colour.
		ps.getViewport().setBackground(_table.getBackground());
		ps.getViewport().add(_table);

		content.add(ps, BorderLayout.CENTER);

		return content;

	  }


	/**
	 * The model starts with an empty vector, so the table begins with no rows.
	 */
	private void buildTable() {
		_tableData = new ValuesListData();

		// create the table and set the appropriate properties
		_table = new SortableTable(_tableData, new ValuesTableColumnModel());

		_table.setPreferredSize(new Dimension(220,140));
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setBackground(Color.white);
	}

	/**
	 * One column on model index 0; with a null editor, JTable falls back to its default editor for
	 * the column's class.
	 */
	public static class ValuesTableColumnModel extends DefaultTableColumnModel {
		public ValuesTableColumnModel() {
				TableColumn col = new TableColumn(0);
				col.setCellRenderer(new DefaultTableCellRenderer());
				col.setCellEditor(null);
				addColumn(col);

		}
	}

	/**
	 * Holds one String per row in a Vector; none of the mutators fire table model events, so
	 * callers must notify the table after changing rows.
	 */
	private class ValuesListData extends AbstractTableModel
	{
		 protected Vector data;

		public ValuesListData() {
			data = new Vector();
		}
		/**
		 * May be given null; getRowCount and getList then treat the model as empty.
		 */
		public void loadData(Vector newData){
			data = newData;
		}
		/**
		 * Builds a fresh list through getValueAt, so callers get a copy rather than the backing
		 * vector.
		 */
		public ArrayList getList() {
			ArrayList list = new ArrayList();
			if (data == null) {
				return list;
			}
			else {
				for (int i=0;i<data.size();i++) {
					list.add(getValueAt(i,0));
				}
				return list;
			}
		}
		public void insert(String line){
			data.add(line);
		}

		/**
		 * row must be between 0 and the current size, or Vector throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void insert(String line, int row){
			data.insertElementAt(line,row);
		}

		public void removeAll() {
			data.removeAllElements();
		}

		public void remove(int row) {
			data.removeElementAt(row);
		}

		/**
	     * Returns the number of rows of this table.
	     */
		public int getRowCount() {
			return data == null ? 0 : data.size();
		}

		/**
	     * Returns the number of columns of this table.
	     */
		public int getColumnCount() {
			// Always one column, from the single COLUMNS entry.
			return COLUMNS.length;
		}
		/**
		 * Returns the value for the cell in the table.
		 * for the specified column
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Out-of-range rows yield empty text instead of throwing.
			if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
				return "";
			}

	      	return (String) data.elementAt(rowIndex);

	    }

		/**
	     * Returns the column name for the column at index.
	     */
		public String getColumnName(int column) {
			// The column title is a resource key, looked up in the current locale.
			return RDMPluginResource.getLocalizedMessage(COLUMNS[column].title);
		}

		/**
	     * Returns the cell editable
	     */
		public boolean isCellEditable(int rowIndex, int columnIndex){
		    return true;
		  }

		 /**
	     * Sets the value for the cell at row,columnIndex
	     */

		 public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			 // Out-of-range rows and null values are ignored, leaving the data unchanged.
			 if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
		        	return;
		        }
			 if (aValue==null) {
				 return;
			 }
			 data.setElementAt(aValue, rowIndex);
		 }

	 }
}
