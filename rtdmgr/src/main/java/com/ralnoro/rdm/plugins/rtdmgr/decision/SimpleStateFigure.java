/*
 * Builds the fixed-size figure for an ordinary activity, with its own title-area colour and the
 * same setup order as the entry and end figures. init() fills empty "description" and "method"
 * attributes and the "type" from the constructor, then setDefault names the figure
 * "SimpleActivity".
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import javax.swing.SwingConstants;

public class SimpleStateFigure extends MapFigure {
	
	boolean add = true;
	boolean remove = true;
	String type = "";
	
	boolean fault = false;

	public SimpleStateFigure() {
		super();
		
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}
	
	public void setType(String type) {
		setAttribute("type", type);
	}

	public String getType() {		
		return (String) getAttribute("type");
	}

	public SimpleStateFigure(Point loc, Dimension size, String s) {
		super(loc, size, s);
		// Assigned before init() so the "type" attribute gets s; the no-argument constructor
		// stores "".
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}
	
	public SimpleStateFigure(Point loc, Dimension size, String s, boolean f) {
		super(loc, size, s);
		// f is kept only in the field; the "fault" attribute stays "false" from MapFigure, so
		// getFault() returns false here.
		fault = f;
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));		
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}

	protected void init() {
		setResizable(false);
		setAttribute("description", "");
		setAttribute("method", "");
		setAttribute("type", type);
				
		String name = "SimpleActivity";
		setDefault(name);

		PFDText text = getTitleText();
		text.setMultiline(true);
		text.setText(name);
		
	}
	
	/**
	 * Writes only the "name" attribute and the title text, e.g. setDefault("Score") shows "Score";
	 * always returns true.
	 */
	public boolean setDefault(String name) {
		String desc = (String) getAttribute("description");
		String type = (String) getAttribute("type");
		List<ActivityMethodSummaryType> map = null;
		
		setAttribute("name", name);
		getTitleText().setText((String) getAttribute("name"));
		return true;
	}
	
}
