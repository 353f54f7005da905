package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * node in the model that holds decision information: the conditions and their destination nodes.
 * Destinations are referenced by node name.
 */

public class DecisionNode extends MapFigure {
	
	boolean add=true;
	boolean remove=true;
	
	int exp=0;
	String name;
	String type="Decision";
	String description;

	/**
	 * Column 0 holds the condition expression and column 1 the destination node name, as
	 * addDestinationNode fills them.
	 */
	ConditionTableModel decisions = new ConditionTableModel(4, 2);
	
	/**
	 * Shared by all DecisionNode instances and never reset, so default numbers keep rising across
	 * models.
	 */
	static int count = 1;
	
	/**
	 * return the next unused default name for the Decision, "Decision" + counter
	 * @return the default name for the Decision
	 */
	public String getNewName() {
		// Skips names already used in the model. With count 1 and "Decision1" taken, this returns
		// "Decision2" and leaves count at 3.
		String newName="Decision"+count;
		
		count++;
		
		while(nameExists(newName)) {
			newName="Decision"+count;
			count++;
		}
		
		return newName;
	}
	
	/**
	 * check whether a primitive with the given name exists in the model
	 * @param name the name to look for in the model
	 * @return true if it exists, false otherwise
	 */
	public boolean nameExists(String name)
	{
		
		PFDModel model = this.getModel();
		
		// A node not yet placed in a model treats every name as free.
		if(model==null)
			return false;
		
		if(model.getNamedPrimitive(name)!=null)
			return true;
		
		return false;
	}
	
	/**
	 * create a new DecisionNode with default attributes
	 */
	public DecisionNode() {
		super();

		// icon on the right, title text aligned to the top
		this.setNodeIconPosition(JLabel.RIGHT);
		this.setTitleAreaColor(new Color(205,218,241));
		init();
		this.getTitleText().setVerticalAlignment(JLabel.TOP);
		this.setResizable(false);
		getTitleText().setSelectable(false);
		
		
		
	}
	
	/**
	 * set the type of DecisionNode as attribute "type"
	 * @param type
	 */
	public void setType(String type) {
		setAttribute("type",type);
	}

	/**
	 * return the type of DecisionNode stored in attribute "type"
	 * @return
	 */
	public String getType() {
		// Reads the "type" attribute, not the type field.
		return (String)this.getAttribute("type");
	}
	
	/**
	 * construct a new DecisionNode using the passed in parameters
	 * @param loc the location of the node
	 * @param size the size of the node
	 * @param s passed on to the figure constructor
	 */
	public DecisionNode(Point loc, Dimension size, String s) {
		super(loc, size, s);

		// icon on the right, title text aligned to the top
		this.setNodeIconPosition(JLabel.RIGHT);
		this.setTitleAreaColor(new Color(205,218,241));
		init();
		this.getTitleText().setVerticalAlignment(JLabel.TOP);
		this.setResizable(false);
		getTitleText().setSelectable(false);
		
		
		
	}
	
	public DecisionNode(Point loc, Dimension size, String s,boolean f) {
		super(loc, size, s);

		// icon on the right, title text aligned to the top
		this.setNodeIconPosition(JLabel.RIGHT);
		this.setTitleAreaColor(new Color(205,218,241));
		init();
		this.getTitleText().setVerticalAlignment(JLabel.TOP);
		this.setResizable(false);
		getTitleText().setSelectable(false);
		
		
		
	}
	
	/**
	 * initialize the node attributes (type, name, decisions, description)
	 */
	protected void init() {
		
		// Called from every constructor; it writes the type, name, decisions and description
		// attributes.
		this.setResizable(false);
		
		setType("Decision");
		String name="Decision";
		setDefault(name);
		
		PFDText text = this.getTitleText();
		text.setMultiline(true);
		text.setText(name);
		
		description = "decision";
	
		setAttribute("description",description);
	}
	
	/**
	 * The row starts with an empty expression, so getNumberOfDestinationNodes ignores it until a
	 * condition is entered.
	 */
	public void addDestinationNode(String name) {
		
		Vector row = new Vector();
		
		row.add("");
		row.add(name);
		
		decisions.addRow(row);
	}
	
	/**
	 * add a destination node to the decision list
	 * @param name the name of the destination node
	 * @param expression the condition leading to the destination node
	 */
	public void addDestinationNode(String name, String expression) {
		Vector row = new Vector();
		row.add(expression);
		row.add(name);
		
		decisions.addRow(row);
	}
	
	/**
	 * Counts only rows where both the expression and the node name are non-blank. Rows
	 * ("x>1","A"), ("","B") and (" ","C") give 1.
	 */
	public int getNumberOfDestinationNodes() {
		int size=0;
		
		for(int i=0;i<decisions.getRowCount();i++) {
			String exp = (String)decisions.getValueAt(i, 0);
			String node = (String)decisions.getValueAt(i, 1);
			
			if(exp!=null && exp.trim().length()>0 && node!=null && node.trim().length()>0)
				size++;
		}
		
		return size;
	}
	
	/**
	 * return the decision list for this DecisionNode
	 * @return the decision list for this DecisionNode
	 */
	public ConditionTableModel getConditions() {
		return decisions;
	}
	
	
	/**
	 * store the decision list and the name as attributes and show the name as title
	 * @param name the name of this node
	 */
	
	public boolean setDefault(String name) {
		setAttribute("decisions",decisions);
		setAttribute("name",name);
		this.getTitleText().setText(name);
		
		return true;
	}

}
