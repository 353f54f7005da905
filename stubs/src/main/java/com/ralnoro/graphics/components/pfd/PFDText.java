// Stand-in for the flow diagram widget's text part: text of a node's title or content, painted by the node.
package com.ralnoro.graphics.components.pfd;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class PFDText {
	private String text = "";
	private boolean multiline;
	private int verticalAlignment = SwingConstants.CENTER;

	public void setText(String t) {
		text = t == null ? "" : t;
	}

	public void setMultiline(boolean b) {
		multiline = b;
	}

	public void setVerticalAlignment(int a) {
		verticalAlignment = a;
	}

	public void setSelectable(boolean b) {
		// the stand-in diagram is view-only: nothing is ever selected
	}

	/** Draws the text inside r, word-wrapped when multiline, a line too wide in a smaller font, clipped to r. */
	void paint(Graphics g, Rectangle r) {
		FontMetrics fm = g.getFontMetrics();
		List<String> lines = new ArrayList<String>();
		String line = "";
		for (String w : text.split(" ")) {
			if (multiline && !line.isEmpty() && fm.stringWidth(line + " " + w) > r.width) {
				lines.add(line);
				line = w;
			} else
				line = line.isEmpty() ? w : line + " " + w;
		}
		lines.add(line);
		int h = fm.getHeight() * lines.size();
		int y = r.y + (verticalAlignment == SwingConstants.TOP ? 0 : Math.max(0, (r.height - h) / 2)) + fm.getAscent();
		Graphics c = g.create(r.x, r.y, r.width, r.height);
		for (String s : lines) {
			int w = fm.stringWidth(s);
			Graphics l = c.create();
			if (w > r.width)
				l.setFont(l.getFont().deriveFont(Math.max(8f, l.getFont().getSize2D() * r.width / w)));
			l.drawString(s, 0, y - r.y);
			l.dispose();
			y += fm.getHeight();
		}
		c.dispose();
	}
}
