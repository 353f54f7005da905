// Stand-in for the console's Swing library: mnemonic parsing; a label marks its mnemonic letter with '&' before it ("&Create").
package com.ralnoro.swing.visuals.util;

import java.awt.event.KeyEvent;

public class Util {
	private static int marker(String label) {
		int i = label.indexOf('&');
		return i >= 0 && i < label.length() - 1 ? i : -1;
	}

	public static String getLabelWithoutMnemonic(String label) {
		int i = marker(label);
		return i < 0 ? label : label.substring(0, i) + label.substring(i + 1);
	}

	/** Index of the mnemonic letter in the label without the marker, -1 when there is none. */
	public static int getDisplayedMnemonicIndex(String label) {
		return marker(label);
	}

	/** Key code of the mnemonic letter, 0 when there is none. */
	public static int getDisplayedMnemonic(String label) {
		int i = marker(label);
		return i < 0 ? 0 : KeyEvent.getExtendedKeyCodeForChar(label.charAt(i + 1));
	}
}
