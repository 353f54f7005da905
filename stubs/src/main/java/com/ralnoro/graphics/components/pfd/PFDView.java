// Stand-in for the flow diagram widget's view: paints the model's links, then its nodes.
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class PFDView extends JComponent {
	private static final long serialVersionUID = 1L;
	private PFDModel model;

	public void setModel(PFDModel m) {
		model = m;
		Rectangle all = new Rectangle();
		for (Object p : m.primitives)
			if (p instanceof PFDSASNode)
				all = all.union(((PFDSASNode) p).getBounds());
		setPreferredSize(new Dimension(all.x + all.width + 40, all.y + all.height + 40));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (model != null) {
			g.setColor(Color.DARK_GRAY);
			for (Object p : model.primitives)
				if (p instanceof PFDLink)
					((PFDLink) p).paint(g);
			for (Object p : model.primitives)
				if (p instanceof PFDSASNode)
					((PFDSASNode) p).paint(g);
		}
		g.dispose();
	}
}
