/*
 * Figure for a process submap on the decision map, drawn with a pale yellow title area and a fixed
 * size. Each constructor sets the icon position and colour, then calls init(), which stores the
 * attributes and shows Process as the title.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.SwingConstants;

public class NonConcurrentSubmapFigure extends MapFigure {
	
	boolean add = true;
	boolean remove = true;
	boolean readIn = false;
	boolean fault = false;
	
	public NonConcurrentSubmapFigure() {
		super();
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(255,248,220));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}

	String type = "";
	public NonConcurrentSubmapFigure(Point loc, Dimension size, String s) {
		super(loc, size, s);
		// Assigned before init() so the "type" attribute receives s rather than the empty default.
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(255,248,220));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
		
	}
	
	public NonConcurrentSubmapFigure(Point loc, Dimension size, String s, boolean f) {
		super(loc, size, s);
		// Kept in this field only; the "fault" attribute keeps MapFigure's "false", so getFault()
		// is unaffected.
		fault = f;
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(255,248,220));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}
	
	/**
	 * Called from each constructor after the field initializers: the no-argument constructor
	 * stores an empty type, the others the given string. edit() changes nothing, so no "name"
	 * attribute is set and only the title shows Process.
	 */
	protected void init() {
		setResizable(false);
		setAttribute("description", "");
		setAttribute("type", type);
		String name = "Process";
		edit(name);
		PFDText text = getTitleText();
		text.setMultiline(true);
		text.setText(name);
	}
	
	/**
	 * Changes only the stored attribute; the type field keeps the constructor's value.
	 */
	public void setType(String type) {
		setAttribute("type", type);
	}

	public String getType() {		
		return (String) getAttribute("type");
	}

	/**
	 * Accepts any name without storing it, so getName() returns null until setName() is called.
	 */
	@Override
	public boolean edit(String name){
		return true;
	}
	
	
}
