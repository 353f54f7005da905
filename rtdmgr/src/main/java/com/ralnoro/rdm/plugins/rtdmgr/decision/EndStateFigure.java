/*
 * Builds the fixed-size end node of a flow map. Each constructor sets the icon side and title
 * colour, calls init() to fill the attribute table, then pins the title to the top and makes it
 * unselectable. init() and setDefault() keep the "type", "event" and "name" attributes in step
 * with the title, which starts as "EndActivity". Only the FlowDefinition constructor supplies a
 * flow, so the point-based figures store an empty event.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.SwingConstants;

/**
 * Figure for the end activity of a flow. init() reads the flow's event name; a figure made without
 * a flow has no event.
 */
public class EndStateFigure extends MapFigure {
	
	boolean add = true;
	boolean remove = true;
	boolean fault = false;
	FlowDefinition m_flow;
	
	public EndStateFigure(FlowDefinition flow) {
		super();
		// Assigned before init() because init() reads m_flow for the event name.
		m_flow = flow;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(229, 204, 178));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
	}

	String type = "";
	public EndStateFigure(Point loc, Dimension size, String s) {
		super(loc, size, s);
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(229, 204, 178));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);
		
	}
	
	public EndStateFigure(Point loc, Dimension size, String s, boolean f) {
		super(loc, size, s);
		fault = f;
		// Only this constructor overwrites the "fault" attribute that MapFigure sets to "false",
		// so getFault() returns f, e.g. true for new EndStateFigure(p, d, "x", true).
		setAttribute("fault", Boolean.toString(f));
		type = s;
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(229, 204, 178));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
		setResizable(false);
		getTitleText().setSelectable(false);

	}

	/**
	 * Runs after the field initializers, so type holds the constructor's string here; the
	 * FlowDefinition constructor leaves it empty.
	 */
	protected void init() {
		setResizable(false);
		setAttribute("description", "");
		setAttribute("type", type);
				
		// With no flow the null event name is stored as "" by setAttribute.
		String eventName = m_flow != null ? m_flow.getEventName() : null;
		setAttribute("event", eventName);
		String name = "EndActivity";
		setDefault(name);
		PFDText text = getTitleText();
		text.setMultiline(true);
		text.setText(name);
		
	}
	
	public void setType(String type) {
		setAttribute("type", type);
	}

	public String getType() {		
		return (String) getAttribute("type");
	}

	/**
	 * Reading "type" and "event" and writing them back turns a missing key into "", so both keys
	 * exist afterwards; always returns true.
	 */
	public boolean setDefault(String name) {
		String type = (String) getAttribute("type");
		String event = (String) getAttribute("event");
		
		setAttribute("type", type);
		setAttribute("event", event);
		setAttribute("name", name);
		getTitleText().setText((String) getAttribute("name"));
		
		return true;
	}
}
