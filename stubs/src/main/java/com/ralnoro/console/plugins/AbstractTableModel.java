// Stand-in for the console host: base of list-view table models (a Swing table model with the console's extras).
package com.ralnoro.console.plugins;

public abstract class AbstractTableModel extends javax.swing.table.AbstractTableModel implements TableModelInterface {
}
