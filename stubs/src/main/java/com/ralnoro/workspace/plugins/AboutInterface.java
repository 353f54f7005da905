// Stand-in for the console host: what a plug-in shows in the console's About box.
package com.ralnoro.workspace.plugins;

import java.util.Vector;

import javax.swing.ImageIcon;

public interface AboutInterface {
	ImageIcon getImage();

	String getFormalName();

	String getVersion();

	String getDescription();

	String getCopyright();

	Vector getAdditionalInfo();
}
