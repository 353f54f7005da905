// Stand-in for the console's Extended Attributes tab: a name/value table over a metadata object's extensions.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class WAExtAttrPropertyTab extends WAPropertyTab {
	private final Root m_object;
	private final DefaultTableModel m_model = new DefaultTableModel(new String[] { "Name", "Value" }, 0);
	private final JTable m_table = new JTable(m_model);

	public WAExtAttrPropertyTab(Root object) {
		m_object = object;
		JButton add = new JButton("Add"), remove = new JButton("Remove");
		add.addActionListener(e -> m_model.addRow(new String[] { "", "" }));
		remove.addActionListener(e -> {
			if (m_table.getSelectedRow() >= 0)
				m_model.removeRow(m_table.getSelectedRow());
		});
		JPanel buttons = new JPanel();
		buttons.add(add);
		buttons.add(remove);
		setLayout(new BorderLayout());
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void moveDataToView() {
		m_model.setRowCount(0);
		for (Root x : m_object.assoc("Extensions"))
			m_model.addRow(new String[] { x.attr("Name"), x.attr("Value") });
	}

	/** Rows without a name are dropped. */
	@Override
	public void moveDataToStore() {
		if (m_table.isEditing())
			m_table.getCellEditor().stopCellEditing();
		AssociationList l = m_object.assoc("Extensions");
		l.clear();
		for (int i = 0; i < m_model.getRowCount(); i++) {
			String name = String.valueOf(m_model.getValueAt(i, 0)).trim();
			if (!name.isEmpty()) {
				Root x = Root.create("Extension");
				x.set("Name", name);
				x.set("Value", String.valueOf(m_model.getValueAt(i, 1)));
				l.add(x);
			}
		}
	}
}
