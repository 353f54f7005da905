// Stand-in for the console's Swing library: the table cell renderer (the Swing one).
package com.ralnoro.swing.visuals.tableview;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
