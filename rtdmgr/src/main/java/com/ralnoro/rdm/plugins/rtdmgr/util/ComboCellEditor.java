/*
 * Table cell editor backed by a CustomComboBox that can be built from a model, an array or a list
 * of items; editability can be switched after construction.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ComboCellEditor extends DefaultCellEditor {

	public ComboCellEditor(ComboBoxModel cbm)
	{
		super(new CustomComboBox(cbm));
	}

	public ComboCellEditor(Object[] items) {
		super(new CustomComboBox(items));
	}

	public ComboCellEditor(List items) {
		super(new CustomComboBox(items.toArray()));
	}
	
	public void setComboEditable(boolean b){
		((JComboBox)getComponent()).setEditable(b);
	}
}
