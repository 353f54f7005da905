// Stand-in for the console's Notes tab: edits the text of a metadata object's first note.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WANotesPropertyTab extends WAPropertyTab {
	private final Root m_object;
	private final JTextArea m_text = new JTextArea(10, 40);

	public WANotesPropertyTab(Root object) {
		m_object = object;
		m_text.setLineWrap(true);
		m_text.setWrapStyleWord(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(m_text), BorderLayout.CENTER);
	}

	@Override
	public void moveDataToView() {
		AssociationList notes = m_object.assoc("Notes");
		m_text.setText(notes.isEmpty() ? "" : notes.get(0).attr("StoredText"));
	}

	@Override
	public void moveDataToStore() {
		AssociationList notes = m_object.assoc("Notes");
		if (notes.isEmpty()) {
			if (m_text.getText().isEmpty())
				return;
			notes.add(Root.create("TextStore"));
		}
		notes.get(0).set("StoredText", m_text.getText());
	}
}
