// Stand-in for the flow diagram widget's link: a line between two ports with an arrowhead at the target.
package com.ralnoro.graphics.components.pfd;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

public class PFDLink {
	private final PFDPort from;
	private final PFDPort to;

	public PFDLink(PFDPort from, PFDPort to) {
		this.from = from;
		this.to = to;
	}

	void paint(Graphics2D g) {
		Point a = from.getPoint(), b = to.getPoint();
		g.drawLine(a.x, a.y, b.x, b.y);
		double angle = Math.atan2(b.y - a.y, b.x - a.x);
		Polygon head = new Polygon();
		head.addPoint(b.x, b.y);
		for (double side : new double[] {-0.4, 0.4})
			head.addPoint((int) Math.round(b.x - 10 * Math.cos(angle + side)), (int) Math.round(b.y - 10 * Math.sin(angle + side)));
		g.fillPolygon(head);
	}
}
