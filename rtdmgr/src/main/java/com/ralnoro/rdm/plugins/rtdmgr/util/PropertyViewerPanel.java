/*
 * Read-only two-column table of property labels and values, taken from whichever registered
 * PropertySelectableInterface last raised an item event. That source's selection label is shown
 * above the table. Every registered selectable gets the same item listener. On an event, the
 * listener swaps in that source's property list and calls refreshTable. It then clears the
 * previous source's selections so only one source shows a selection at a time. The _eventsEnabled
 * flag makes the listener ignore any item events raised during that clearing.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class PropertyViewerPanel extends JPanel {
    private SortableTable _propTable;
    private JScrollPane _scrollPane;
    /**
     * The panel keeps whatever list getSelectedProperties returns, and both the table model and
     * the label renderer index into it.
     */
    private List _props = new ArrayList();
    private PropertyItemListener _propItemListener = new PropertyItemListener();
    private PropertySelectableInterface _currentSelectable = null;
    /**
     * False only while a previous selectable's selections are being cleared.
     */
    private boolean _eventsEnabled = true;
    private JLabel _selectionLabel;

    private static final String[] COL_NAMES = new String[] {
            RDMPluginResource.getLocalizedMessage("PropertyViewerPanel.propCol.txt"),
            RDMPluginResource.getLocalizedMessage("PropertyViewerPanel.valueCol.txt") };
    /**
     * Preferred pixel widths, matched to COL_NAMES by position.
     */
    private static final int[] COL_WIDTHS = new int[] { 125, 100 };
    private static final int PROP_COL = 0;
    private static final int VALUE_COL = 1;

    public PropertyViewerPanel() {
        init();
    }

    /**
     * Adds the one shared listener. Registering the same selectable twice adds it twice, as far as
     * this method is concerned.
     */
    public void addPropertySelectable(PropertySelectableInterface selectable) {
        selectable.addItemListener(_propItemListener);
    }

    public void removePropertySelectable(PropertySelectableInterface selectable) {
        selectable.removeItemListener(_propItemListener);
    }

    /**
     * Also applies the setting to the table and both scroll bars, so the whole viewer can be kept
     * out of focus traversal. It relies on init having built them in the constructor.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        _propTable.setFocusable(focusable);
        _scrollPane.getVerticalScrollBar().setFocusable(focusable);
        _scrollPane.getHorizontalScrollBar().setFocusable(focusable);
    }

    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Row 0 holds the caption and the selection label, with weightx giving the label the extra
        // width. Row 1 holds the table, spanning both columns and filling the remaining space.
        gc.anchor = GridBagConstraints.WEST;
        JLabel propLabel = new JLabel(
                RDMPluginResource.getLocalizedMessage("PropertyViewerPanel.propsLabel.txt"));
        gc.insets = new Insets(0, 2, 2, 5);
        add(propLabel, gc);

        // Stays empty until the first item event supplies a selection label.
        _selectionLabel = new JLabel(""); //$NON-NLS-1$
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 2, 0);
        add(_selectionLabel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createTablePanel(), gc);
    }

    private JPanel createTablePanel() {
        JPanel panel = new JPanel(new BorderLayout());

        _propTable = new SortableTable(new PropTableModel(), new PropTableColumnModel());
        _propTable.setCellSelectionEnabled(true);
        _scrollPane = new JScrollPane(_propTable);

        panel.add(_scrollPane, BorderLayout.CENTER);

        return panel;
    }

    private class PropertyCellRenderer extends TextCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            // The row is a view row; the table may be sorted, so the sorting wrapper maps it to the
            // model row.
            PropertyInterface prop = (PropertyInterface) _props.get(((SortableTableModelAdapter) table.getModel()).convertRowIndexToModel(row));

            // Each level adds 10 pixels to a 3-pixel base, so level 0 gives 3 and level 2 gives
            // 23.
            int leftIndent = prop.getLevel() * 10 + 3;
            comp.setBorder(BorderFactory.createEmptyBorder(0, leftIndent, 0, 3));

            return comp;
        }
    }

    private class PropTableColumnModel extends DefaultTableColumnModel {
        public PropTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                if (i == PROP_COL) {
                    col.setCellRenderer(new PropertyCellRenderer());
                }
                else if (i == VALUE_COL) {
                    col.setCellRenderer(new MultiTextCellRenderer());
                }
                // The localized column name serves as both identifier and header text.
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    private class PropTableModel extends AbstractTableModel {
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COL_NAMES[column];
        }

        public int getRowCount() {
            return _props.size();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = null;

            PropertyInterface prop = (PropertyInterface) _props.get(rowIndex);
            switch (columnIndex) {
            case PROP_COL:
                rval = prop.getLabel();
                break;
            case VALUE_COL:
                rval = prop.getValue();
                break;
            }
            return rval;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // isCellEditable is always false, so the table does not start edits. Any direct call
            // still throws.
            throw new IllegalArgumentException("Editing is not currently supported."); //$NON-NLS-1$
        }
    }

    private class PropertyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Ignores the events that clearSelections may raise below, so the table is not
            // switched back to the source being cleared.
            if (!_eventsEnabled)
                return;

            PropertySelectableInterface selectable = (PropertySelectableInterface) e
                    .getItemSelectable();
            _selectionLabel.setText(selectable.getSelectionLabel());
            _props = selectable.getSelectedProperties();

            _propTable.refreshTable();

            // Notify the selectables that they need to clear their selections
            // to prevent
            // multiple selections
            PropertySelectableInterface previousSelectable = _currentSelectable;
            _currentSelectable = selectable;
            // A source raising a new event is not cleared by its own event, because equals matches
            // it.
            if (previousSelectable != null
                    && !previousSelectable.equals(_currentSelectable)) {
                // The flag is lowered only around the clear call and raised right after it, so
                // later events from any source are handled again.
                _eventsEnabled = false;
                previousSelectable.clearSelections();
                _eventsEnabled = true;
            }
        }
    }
}
