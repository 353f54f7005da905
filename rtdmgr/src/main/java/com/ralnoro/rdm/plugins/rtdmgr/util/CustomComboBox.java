/*
 * Combo box with a narrow empty border. When it is editable, it hands incoming focus to its text
 * editor so that typing goes straight into it, and it mirrors its next-focus target onto that
 * editor.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

class CustomComboBox extends JComboBox {
	public CustomComboBox(ComboBoxModel cbm)
	{
		super(cbm);
		init();
	}	
	
	public CustomComboBox(Object[] items) {
		super(items);
		init();
	}

	/**
	 * The editor component gets the same next-focus target, so tabbing out of the text field
	 * follows the combo box's order.
	 */
	public void setNextFocusableComponent(Component aComponent) {
		super.setNextFocusableComponent(aComponent);
		((JComponent)getEditor().getEditorComponent())
				.setNextFocusableComponent(aComponent);
	}

	private void init() {
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (isEditable()) {
					getEditor().getEditorComponent().requestFocus();
				}
			}
		});
	}

}
