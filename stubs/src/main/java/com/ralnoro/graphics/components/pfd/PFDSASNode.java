// Stand-in for the flow diagram widget's node: a fixed-size box with a title band, icon, title and content text.
package com.ralnoro.graphics.components.pfd;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class PFDSASNode {
	private static final int BAND = 20;
	protected String name;
	private final Rectangle bounds;
	private final PFDText title = new PFDText();
	private final PFDText content = new PFDText();
	private final PFDPort input = new PFDPort(this, false);
	private final PFDPort output = new PFDPort(this, true);
	private Color titleColor = Color.LIGHT_GRAY;
	private Icon icon;
	private int iconPosition = SwingConstants.LEFT;
	private PFDModel model;

	/** Takes the name into the field only: subclasses override setName and are not built yet. */
	public PFDSASNode(Point location, int kind, String name, String label) {
		bounds = new Rectangle(location.x, location.y, 120, 60);
		this.name = name;
		title.setText(label);
	}

	public void setName(String n) {
		name = n;
	}

	public String getName() {
		return name;
	}

	public PFDText getTitleText() {
		return title;
	}

	public PFDText getContentText() {
		return content;
	}

	public void setNodeIcon(Icon icon, int state) {
		this.icon = icon;
	}

	public void setNodeIconPosition(int position) {
		iconPosition = position;
	}

	public void setTitleAreaColor(Color c) {
		titleColor = c;
	}

	public void setResizable(boolean b) {
		// every node keeps its fixed size in the stand-in
	}

	public void setLocation(int x, int y) {
		bounds.setLocation(x, y);
	}

	Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public PFDPort getInputPort() {
		return input;
	}

	public PFDPort getOutputPort() {
		return output;
	}

	public PFDModel getModel() {
		return model;
	}

	void setModel(PFDModel m) {
		model = m;
	}

	void paint(Graphics2D g) {
		Rectangle b = bounds;
		g.setColor(Color.WHITE);
		g.fillRoundRect(b.x, b.y, b.width, b.height, 10, 10);
		g.setColor(titleColor);
		g.fillRoundRect(b.x, b.y, b.width, BAND, 10, 10);
		int iconW = 0;
		if (icon != null) {
			iconW = icon.getIconWidth() + 4;
			int ix = iconPosition == SwingConstants.RIGHT ? b.x + b.width - iconW : b.x + 2;
			icon.paintIcon(null, g, ix, b.y + (BAND - icon.getIconHeight()) / 2);
		}
		g.setColor(Color.BLACK);
		Font f = g.getFont();
		g.setFont(f.deriveFont(Font.BOLD));
		int tx = iconPosition == SwingConstants.RIGHT ? b.x + 4 : b.x + 4 + iconW;
		title.paint(g, new Rectangle(tx, b.y, b.width - 8 - iconW, BAND));
		g.setFont(f);
		content.paint(g, new Rectangle(b.x + 4, b.y + BAND + 2, b.width - 8, b.height - BAND - 4));
		g.setColor(Color.DARK_GRAY);
		g.drawRoundRect(b.x, b.y, b.width, b.height, 10, 10);
	}
}
