/*
 * Builds the fixed-size start node of a flow map, with the same setup order as the end node but no
 * flow or event. init() fills "description" and "type" and shows "StartActivity" as the title;
 * unlike the other figures, it writes no "name" attribute itself.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.SwingConstants;

public class EntryStateFigure extends MapFigure {
	
	boolean add = true;
	boolean remove = true;
	
	public EntryStateFigure() {
		super();
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(229, 204, 178));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}

	String type = "";
	public EntryStateFigure(Point loc, Dimension size, String s) {
		super(loc, size, s);
		// Set before init() so init() stores s as the "type" attribute; the no-argument
		// constructor leaves it "".
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(229, 204, 178));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
		
	}
	
	

	protected void init() {
		setResizable(false);
		setAttribute("description", "");
		setAttribute("type", type);
		String name = "StartActivity";
		edit(name);

		PFDText text = getTitleText();
		text.setMultiline(true);
		if (name != null)
			text.setText(name);
	}
	
	public void setType(String type) {
		setAttribute("type", type);
	}

	public String getType() {		
		return (String) getAttribute("type");
	}


	@Override
	public void setName(String n) {
		// The title is set after the superclass call, so it ends up showing n.
		super.setName(n);
	    getTitleText().setText(n);
	}
	
	
	
	@Override
	public boolean edit(String name){
		
				return true;
	}
	
	
}
