/*
 * A flow-diagram figure for an assignment step. It keeps its type, name, description and a table
 * of node and expression rows as figure attributes, and it generates default names that are unique
 * within its PFDModel. Each constructor runs the same setup through init, which calls setDefault
 * to store the table and the name and to set the title text.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.SwingConstants;

public class AssignmentNode extends MapFigure {

	boolean add=true, remove=true; 
	int exp=0;
	String name, type="Assignment", description;
	/**
	 * Starts with four empty rows of two columns. The same object is stored as the assignments
	 * attribute, so edits made through getAssignments show up there as well.
	 */
	AssignmentTableModel assignments = new AssignmentTableModel(4,2);
	
	/**
	 * Static, so numbering continues across all assignment figures rather than restarting for each
	 * one.
	 */
	static int count = 1;
    
    /**
     * The counter advances even when the first candidate is free. Example: count is 1 and
     * Assignment1 exists, so Assignment2 is tried and returned, leaving count at 3.
     */
    public String getNewName() {
        String newName = "Assignment" + count;
        count++;
        
        while (nameExists(newName)) {
        		newName = "Assignment" + count;
            count++;
        }

        return newName;
    }
    
    /**
     * A figure not yet attached to a model treats every name as free.
     */
    public boolean nameExists(String name) {
        PFDModel model = this.getModel();
        if (model == null){
        		return false;
        }
        if (model.getNamedPrimitive(name) != null) {
            return true;
        }else {
        		return false;
        }
    }
	
	/**
	 * init has to run before the title text is configured, because it sets the title's text and
	 * multiline mode.
	 */
	public AssignmentNode() {
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
	    setResizable(false);
	    getTitleText().setSelectable(false);
	}
	
	public void setType(String type){
		setAttribute("type", type);
	}
	public String getType(){
		return ((String)getAttribute("type"));
	}
	public AssignmentNode(Point loc, Dimension size, String s) {

		super(loc, size, s);
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
	    setResizable(false);
	    getTitleText().setSelectable(false);
	}
	public AssignmentNode(Point loc, Dimension size, String s, boolean f) {
		super(loc, size, s);
		setNodeIconPosition(SwingConstants.RIGHT);
		setTitleAreaColor(new Color(159, 186, 204));
		init();
		getTitleText().setVerticalAlignment(SwingConstants.TOP);
	    setResizable(false);
	    getTitleText().setSelectable(false);
	}
	

	/**
	 * setDefault stores the table and the name and sets the title; the title is then set again
	 * from the stored name attribute.
	 */
	protected void init()
	  {
	    setResizable(false);
	    setType("Assignment");
	    String name = "Assignment";
	    setDefault(name);
	    PFDText text = getTitleText();
	    text.setMultiline(true);
	    text.setText((String)getAttribute("name"));
	    this.description ="assignment";
	    setAttribute("description", description);
	  }
	
	  /**
	   * Adds a row with an empty expression, which getNumberOfAssignments does not count.
	   */
	  public void addAssignment(String node){
			Vector row = new Vector();
		  	row.add(node);
		  	row.add("");
		  	this.assignments.addRow(row);
	  }
	  public void addAssignment(String node,String expression){
		  	Vector row = new Vector();
		  	row.add(node);
		  	row.add(expression);
		  	this.assignments.addRow(row);
	  }
	  
	  /**
	   * Counts only rows where both the node and the expression are non-blank after trimming, so
	   * the initial null rows and the appended blank rows are left out.
	   */
	  public int getNumberOfAssignments(){
		  int size=0;
		  for(int i=0;i<assignments.getRowCount();i++){
			  String node = (String)assignments.getValueAt(i, 0);
			  String exp = (String)assignments.getValueAt(i, 1);
			  if(exp != null && exp.trim().length()>0 && node != null && node.trim().length()>0){size++;}
		  }
		  return size;
	  }
	  
	  public AssignmentTableModel getAssignments() { return this.assignments; }
	  
	  /**
	   * Always returns true.
	   */
	  public boolean setDefault(String name)
	  {
	    setAttribute("assignments", this.assignments);
	    setAttribute("name", name);
	    getTitleText().setText(name);

	    return true;
	  }

}
