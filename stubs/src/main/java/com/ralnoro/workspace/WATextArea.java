// Stand-in for the console host: a text area with a maximum length.
package com.ralnoro.workspace;

import javax.swing.JTextArea;

public class WATextArea extends JTextArea {
	public void setMaxCharacters(int max) {
		WATextField.limit(this, max);
	}
}
