package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.graphics.components.pfd.PFDSASNode;
import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;

/**
 * Abstract base class for all map figures.
 */
public abstract class MapFigure extends PFDSASNode  {


    /**
     * The hashtable contains names of atributes of
     * the node and related values
     */
    protected Hashtable attribute;


    /**
     * Constructs a node at a default location with default names
     */
    public MapFigure() {
    	// Default placement at (100,100) with the names "Default" and "Activity".
    	super(new Point(100,100), 1, "Default", "Activity");
        attribute = new Hashtable();
        
        setAttribute("fault", "false");
    }



    public MapFigure (Point location, Dimension size, String nodeName) {
    	super(location, 1, nodeName, nodeName);
        attribute = new Hashtable();
        
        setAttribute("fault", "false");        
    }


    /**
     * Set an attribute of the node
     *
     * @param name the name of the attribute
     * @param value the value to be set for the attribute
     */
    protected void setAttribute(String name, Object value) {
    	// Hashtable rejects null values, so null is stored as an empty string. A stored attribute
    	// therefore never reads back as null.
    	if (value!= null)
    		attribute.put(name, value);
    	else
    		attribute.put(name, "");
    }

    /**
     * Get an attribute of the node
     *
     * @param name the name of the attribute to get
     */
    protected Object getAttribute(String name) {
    	// The table is created in the constructor body, after the base-class constructor has
    	// returned; before that, every lookup yields null.
    	if (attribute != null)
    		return attribute.get(name);
    	return null;
    }
    
    public boolean getFault(){
    	// Only the exact string "true" counts as a fault. Both constructors store "false", so the
    	// lookup always finds a value.
    	return ((String)getAttribute("fault")).equals("true");
    }
    
    /**
     * Accepts every edit without changing anything; subclasses may override it.
     */
    public boolean edit(String name){
    	return true;
    	
    }
    
    /**
     * Set the description for the activity
     *
     * @param des description
     */
    public void setDescription(String des){
    	setAttribute("description", des);
    }
    
    
    /**
     * Get the name of the activity
     *
     * @return the name
     */
    
    public String getName(){
    	return (String)getAttribute("name");
    }
    
    
    @Override
    public void setName(String n) {
      setAttribute("name", n);
      PFDText text = getTitleText();
      text.setText(n);
      super.setName(n);
    }
}
