package com.ralnoro.rdm.plugins.rtdmgr.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextFieldChangeListener implements DocumentListener {
	/**
	 * Counts characters after trimming. "  ab " gives 2 and whitespace-only text gives 0, as does
	 * a BadLocationException.
	 */
	private int getDocumentLength(final Document doc) {
		try {
			return doc.getText(0, doc.getLength()).trim().length();
		} catch (BadLocationException e) {
		}
		return 0;
	}
	/**
	 * All three document events report the new length, so subclasses are called on every edit,
	 * including attribute-only changes.
	 */
	public void changedUpdate(final DocumentEvent e) {
		fieldChanged(getDocumentLength(e.getDocument()));
	}

	public void insertUpdate(final DocumentEvent e) {
		fieldChanged(getDocumentLength(e.getDocument()));
	}

	public void removeUpdate(final DocumentEvent e) {
		fieldChanged(getDocumentLength(e.getDocument()));
	}

	/**
	 * Override to notify when the field content changes.
	 * 
	 * @param textLength
	 *            the number of characters in the text field.
	 */
	public void fieldChanged(int textLength) {
	}
}
