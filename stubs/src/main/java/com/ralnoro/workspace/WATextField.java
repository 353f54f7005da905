// Stand-in for the console host: a text field with a maximum length.
package com.ralnoro.workspace;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

public class WATextField extends JTextField {
	public WATextField() {
	}

	public WATextField(int columns) {
		super(columns);
	}

	public void setMaxCharacters(int max) {
		limit(this, max);
	}

	static void limit(JTextComponent c, int max) {
		((AbstractDocument) c.getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet a) throws BadLocationException {
				replace(fb, offset, 0, text, a);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet a) throws BadLocationException {
				int room = max - fb.getDocument().getLength() + length;
				if (text != null && text.length() > room)
					text = text.substring(0, Math.max(room, 0));
				super.replace(fb, offset, length, text, a);
			}
		});
	}
}
