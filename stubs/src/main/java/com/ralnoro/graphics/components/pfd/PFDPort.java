// Stand-in for the flow diagram widget's port: where a link meets a node (input left-middle, output right-middle).
package com.ralnoro.graphics.components.pfd;

import java.awt.Point;
import java.awt.Rectangle;

public class PFDPort {
	private final PFDSASNode owner;
	private final boolean output;

	PFDPort(PFDSASNode owner, boolean output) {
		this.owner = owner;
		this.output = output;
	}

	Point getPoint() {
		Rectangle b = owner.getBounds();
		return new Point(output ? b.x + b.width : b.x, b.y + b.height / 2);
	}
}
