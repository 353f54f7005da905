// Stand-in for the console host: one wizard tab (title, id, panel, icon, finish flag).
package com.ralnoro.workspace;

import javax.swing.Icon;

public class WizardTabInfo {
	public final String title;
	public final String id;
	public final WAPropertyTab tab;
	public final Icon icon;
	public final boolean finish;

	public WizardTabInfo(String title, String id, WAPropertyTab tab, Icon icon, boolean finish) {
		this.title = title;
		this.id = id;
		this.tab = tab;
		this.icon = icon;
		this.finish = finish;
	}
}
