/*
 * Supplies an icon for a given name.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import javax.swing.Icon;

public interface IconUtil  {
	public Icon getIcon(String name);
}
