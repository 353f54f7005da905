// Stand-in for the console host: a panel that notices edits of its text fields (data-changed flag, undo manager, help ids).
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class WAPanel extends JPanel {
	private boolean m_storePopulated;
	private boolean m_dataChanged;
	private boolean m_listening = true;
	private WAUndoManager m_undo;
	private String m_helpProduct;
	private String m_helpTopic;

	public void listenForDataChangesTo(Component c) {
		if (c instanceof JTextComponent) {
			JTextComponent text = (JTextComponent) c;
			text.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changed();
				}

				public void removeUpdate(DocumentEvent e) {
					changed();
				}

				public void changedUpdate(DocumentEvent e) {
					changed();
				}
			});
			text.getDocument().addUndoableEditListener(e -> {
				if (m_listening && m_undo != null)
					m_undo.addEdit(e.getEdit());
			});
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents())
				listenForDataChangesTo(child);
		}
	}

	private void changed() {
		if (m_listening)
			setDataChanged(true);
	}

	public void setListeningForChanges(boolean listening) {
		m_listening = listening;
	}

	public boolean hasDataChanged() {
		return m_dataChanged;
	}

	public void setDataChanged(boolean changed) {
		m_dataChanged = changed;
	}

	public boolean isStorePopulated() {
		return m_storePopulated;
	}

	public void setStorePopulated(boolean populated) {
		m_storePopulated = populated;
	}

	public void setWAUndoManager(WAUndoManager undo) {
		m_undo = undo;
	}

	public WAUndoManager getWAUndoManager() {
		if (m_undo == null)
			m_undo = new WAUndoManager();
		return m_undo;
	}

	public void setEditable(boolean editable) {
	}

	public void updateWorkspaceUIComponents(boolean active) {
	}

	public void saveSettingsAndCleanUp() {
	}

	public void setHelpProduct(String product) {
		m_helpProduct = product;
	}

	public String getHelpProduct() {
		return m_helpProduct;
	}

	public void setHelpTopic(String topic) {
		m_helpTopic = topic;
	}

	public String getHelpTopic() {
		return m_helpTopic;
	}
}
