// Stand-in for the flow diagram widget's scroll pane around a view.
package com.ralnoro.graphics.components.pfd;

import javax.swing.JScrollPane;

public class PFDScrollView extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public PFDScrollView(PFDView view) {
		super(view);
	}
}
