/*
 * Builds a Swing property tab that draws a decision flow as a diagram, with each destination node
 * of the flow shown as a figure in a PFD model and its transitions shown as links. The constructor
 * stores the flow and calls init, which creates the scrollable view and at once calls
 * constructMapsUsingXML. That method gathers the destination nodes and hands them to
 * createDrawing, and the model it returns is set on the view. createDrawing places an entry figure
 * and one figure per node on a wrapping grid, then looks figures up by name to connect them,
 * inserting decision nodes for conditional or branching transitions. Static helpers also turn hex
 * strings into bytes.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.MetadataUtils;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DecisionLayoutTab extends WAPropertyTab {

	private String m_bp;

	private String m_lr;

	private String m_ac;

	private RDMRepositoryInterface m_rmm;

	private FlowDefinition m_flow;

	/**
	 * Diagram component created in createDecisionLayoutPanel; it must exist before
	 * constructMapsUsingXML runs, because that method sets the model on it.
	 */
	private PFDView view ;

	/**
	 * Model most recently built by constructMapsUsingXML; each rebuild replaces it.
	 */
	private PFDModel drawing;


	/**
	 * Both fields are assigned before init because init builds the whole diagram from m_flow
	 * during construction, so the flow must be non-null and already populated when the tab is
	 * created.
	 */
	public DecisionLayoutTab(RDMRepositoryInterface rmm, FlowDefinition flow)
	{
		m_rmm = rmm;
		m_flow = flow;
		init();
	}

	private void init()
	{
		// A component in the NORTH region of a BorderLayout keeps its preferred height and sits at
		// the top of the tab instead of stretching to fill it.
		this.setLayout(new BorderLayout());
		JPanel decisionPanel = createDecisionLayoutPanel();
		this.add(decisionPanel, BorderLayout.NORTH);
	}

	private JPanel createDecisionLayoutPanel()
	{
		JPanel panel = new JPanel();
		// Created before constructMapsUsingXML is called below, since that call sets the model on
		// this view.
		view = new PFDView();
		PFDScrollView scrollableView = new PFDScrollView(view);
		// Fixed 550 by 550 viewport; createDrawing wraps a row once x reaches 500, so every
		// figure's left edge is placed below that width.
		scrollableView.setPreferredSize(new Dimension(550, 550));

		constructMapsUsingXML();
		panel.add("Center",scrollableView);
		return panel;
	}

	/**
	 * Public, so the diagram can be rebuilt from the current flow; each call creates a new model
	 * and sets it on the existing view.
	 */
	public void constructMapsUsingXML()
	{
		ForwardingNodeType flowNode = m_flow.getStartNode();

		/****************
		 * Create and layout figures
		 ****************/

		List mapFigures = new Vector();
		// Copies the flow's destination nodes into a new list. Their order decides where each
		// figure lands on the grid and the order in which links are created.
		mapFigures.addAll(MetadataUtils.getDestinationNodes(m_flow));

		drawing = createDrawing(flowNode, mapFigures);
		view.setModel (drawing);

	}

    /**
     * Maps a node type label to its icon by comparing it, ignoring case, with the localized type
     * messages, so callers must pass the localized label and not a fixed key. The first match
     * wins, any unmatched label gets the generic "other" icon, and a null type throws
     * NullPointerException.
     */
    public static ImageIcon getImage(String type) {
		if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_START.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_START_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_REPLY.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_REPLY_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_ASSIGNMENT.txt"))) 
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_ASSIGNMENT_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_FLOW.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_FLOW_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_PARAMETER.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_PARAMETER_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_EVENT.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_EVENT_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_PROCESS.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_PROCESS_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_FAULT.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_FAULT_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_DECISION_IMAGE.txt");
		else if(type.equalsIgnoreCase(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_SIMPLE.txt")))
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_SIMPLE_IMAGE.txt");
		else
			return RDMPluginResource.getImageIcon("DecisionFlow.WK_OTHER_IMAGE.txt");

	}

	/**
	 * Looks up a process variable by name, ignoring case, and returns its declared type as text.
	 * The first match wins and array variables get "Array" appended, so an array variable whose
	 * type prints as "Integer" yields "IntegerArray". An unknown name falls back to "String".
	 */
	public String getType(String name)
	{
		String type = "String";
		List parameters = m_flow.getProcessVariables(); 

		for(int i=0;i<parameters.size();i++)
		{
			if(((VariableDefinitionType)parameters.get(i)).getName().equalsIgnoreCase(name))
			{
				type = ((VariableDefinitionType)parameters.get(i)).getType().toString();
				if(((VariableDefinitionType)parameters.get(i)).isArray())
					type += "Array";
				break;
			}
		}

		return type;
	}

	/**
	 * Builds the diagram in two passes over mapFigures. The first pass creates and places one
	 * figure per node. The second resolves transitions by destination name into links, adding
	 * decision nodes as needed. Because links are found by name, every figure has to be added
	 * before any transition is resolved.
	 */
	public PFDModel createDrawing(ForwardingNodeType flowNode, List mapFigures )
	{
		PFDModel drawing = new PFDModel();
		// Grid cursor shared by every placement below. Each figure moves x by 140, and x wraps to
		// 50 with y down by 120 once it reaches 500. For example, the entry goes at (50,50), then
		// figures at (190,50), (330,50) and (470,50), and the next at (50,170).
		int locY = 50,locX =50;

		// The synthetic start figure is named after the flow's start node and always takes the
		// first grid slot.
		EntryStateFigure entry = new EntryStateFigure();
		entry.setName(m_flow.getStartNode().getName());
		entry.setType(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_START.txt"));
		entry.getContentText().setText(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_START.txt"));
		entry.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_START.txt")),1);
		entry.setDescription("Description of start node for "+m_flow.getName());
		entry.setAttribute("event",m_flow.getEventName());
		List requestMap = m_flow.getRequestMappings();
		// The four list attributes are set only when request mappings exist; otherwise the entry
		// carries just its event attribute.
		if(requestMap!=null && requestMap.size()>0)
		{
			// Four parallel comma-terminated lists with one entry per mapping at the same
			// position. For example, mappings a to x and b to y give parameter "a,b,", value
			// "x,y,", io "O,O," and datatype holding getType of x then y.
			String parameterStr = "",valueStr="",ioStr="",dtStr="";
			for(int j=0;j<requestMap.size();j++)
			{
				EventVariableToProcessVariableMapType parameter = ( EventVariableToProcessVariableMapType)requestMap.get(j);
				parameterStr+=parameter.getCaller()+",";
				valueStr+=parameter.getCallee()+",";
				ioStr+="O,";
				dtStr+=getType(parameter.getCallee())+",";
			}
			
			entry.setAttribute("parameter",parameterStr);
			entry.setAttribute("io",ioStr);
			entry.setAttribute("value",valueStr);
			entry.setAttribute("datatype",dtStr);
		}

		drawing.addPrimitive(entry);
		entry.setLocation(locX,locY);
		locX+=140;		
		for (int i = 0; i < mapFigures.size(); i++) {
			Object mapNode = mapFigures.get(i);
			MapFigure figure;
			if (mapNode instanceof ActivityMethodCallNodeType) {

				// Identity comparison: the activity node that is itself the flow's start node is
				// drawn with an entry figure, and every other activity node is drawn as a simple
				// state.
				if(mapNode==flowNode)
					figure = new EntryStateFigure();
				else
					figure = new SimpleStateFigure();
				figure.setName(((ActivityMethodCallNodeType) mapNode).getName());
				figure.setDescription(((ActivityMethodCallNodeType) mapNode).getDescription());
				figure.setAttribute("type",((ActivityMethodCallNodeType) mapNode).getActivityName());
				figure.getContentText().setText(((ActivityMethodCallNodeType) mapNode).getActivityName());
				figure.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_SIMPLE.txt")),1);
				figure.setAttribute("method",((ActivityMethodCallNodeType) mapNode).getActivityMethodName());

				// Inputs are appended before outputs, so two inputs and one output give io
				// "I,I,O,". The parameter list holds the activity-side name (callee), and the
				// value list holds the process variable (caller), whose declared type fills the
				// datatype list.
				String parameterStr = "",valueStr="",ioStr="",dtStr="";
				List parameters = ((ActivityMethodCallNodeType) mapNode).getInputParameterMappings();
				for(int j=0;j<parameters.size();j++)
				{
					ProcessVariableToActivityMethodVariableMapType parameter = ( ProcessVariableToActivityMethodVariableMapType)parameters.get(j);
					parameterStr+=parameter.getCallee()+",";
					valueStr+=parameter.getCaller()+",";
					ioStr+="I,";
					dtStr+=getType(parameter.getCaller())+",";
				}
				parameters = ((ActivityMethodCallNodeType) mapNode).getOutputParameterMappings();
				for(int j=0;j<parameters.size();j++)
				{
					ProcessVariableToActivityMethodVariableMapType parameter = ( ProcessVariableToActivityMethodVariableMapType)parameters.get(j);
					parameterStr+=parameter.getCallee()+",";
					valueStr+=parameter.getCaller()+",";
					ioStr+="O,";
					dtStr+=getType(parameter.getCaller())+",";
				}
				
				parameterStr = parameterStr.substring(0, parameterStr.length());
				valueStr = valueStr.substring(0, valueStr.length());
				ioStr = ioStr.substring(0, ioStr.length());
				dtStr = dtStr.substring(0, dtStr.length());
				
				figure.setAttribute("parameter",parameterStr);
				figure.setAttribute("io",ioStr);
				figure.setAttribute("value",valueStr);
				figure.setAttribute("datatype",dtStr);

			}
			else if (mapNode instanceof ReplyNodeType) {

				// Reply figures carry the flow's event name and list each reply mapping as an
				// output, built the same way as the entry's request mappings.
				figure = new EndStateFigure(m_flow);
				figure.setName(((ReplyNodeType)mapNode).getName());
				figure.getContentText().setText(((ReplyNodeType)mapNode).getName());
				figure.setDescription(((ReplyNodeType)mapNode).getDescription());
				figure.setAttribute("event",m_flow.getEventName());
				figure.setAttribute("type",RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_REPLY.txt"));
				figure.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_REPLY.txt")),1);

				List replyMap = ((ReplyNodeType)mapNode).getReplyMappings();

				String parameterStr = "",valueStr="",ioStr="",dtStr="";
				for(int j=0;j<replyMap.size();j++)
				{
					EventVariableToProcessVariableMapType parameter = ( EventVariableToProcessVariableMapType)replyMap.get(j);
					parameterStr+=parameter.getCaller()+",";
					valueStr+=parameter.getCallee()+",";
					ioStr+="O,";
					dtStr+=getType(parameter.getCallee())+",";
				}
				
				figure.setAttribute("parameter",parameterStr);
				figure.setAttribute("io",ioStr);
				figure.setAttribute("value",valueStr);
				figure.setAttribute("datatype",dtStr);
				
			}
			else if(mapNode instanceof AssignmentNodeType)
			{
				// Assignment nodes get a table model instead of comma lists, with one row per
				// assignment.
				figure = new AssignmentNode();
				figure.setName(((AssignmentNodeType)mapNode).getName());
				figure.getContentText().setText(((AssignmentNodeType)mapNode).getName());
				figure.setAttribute("type","assignment");
				figure.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_ASSIGNMENT.txt")),1);

				List assignments = ((AssignmentNodeType)mapNode).getAssignments();
				AssignmentTableModel atm = new AssignmentTableModel();
				for(int j=0;j<assignments.size();j++)
				{
					AssignmentNodeEntryType assignment = ( AssignmentNodeEntryType)assignments.get(j);
					String source = assignment.getExpr();
					String destination = assignment.getProcessVariableName();
					// Each row holds the destination process variable first and the source
					// expression second.
					Vector row = new Vector();
					row.add(destination);
					row.add(source);
					atm.addRow(row);
				}
				
				figure.setAttribute("assignments",atm);
			}
			else {

				// Any node that is not an activity call, reply or assignment is handled as a sub
				// flow call; a node of any other type makes this cast throw ClassCastException.
				figure = new NonConcurrentSubmapFigure();
				figure.setName(((SubFlowCallNodeType)mapNode).getName());
				figure.setDescription(((SubFlowCallNodeType)mapNode).getDescription());
				figure.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_FLOW.txt")),1);
				figure.setAttribute("type",RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_FLOW.txt"));
				figure.getContentText().setText(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_FLOW.txt"));
				figure.setAttribute("process",((SubFlowCallNodeType)mapNode).getEventName());
				// Request mappings are listed as inputs before reply mappings as outputs,
				// following the same layout as the activity branch.
				String parameterStr = "",valueStr="",ioStr="",dtStr="";
				List parameters = ((SubFlowCallNodeType)mapNode).getRequestMappings();
				for(int j=0;j<parameters.size();j++)
				{
					ProcessVariableToEventVariableMapType parameter = ( ProcessVariableToEventVariableMapType)parameters.get(j);
					parameterStr+=parameter.getCallee()+",";
					valueStr+=parameter.getCaller()+",";
					ioStr+="I,";
					dtStr+=getType(parameter.getCaller())+",";
				}
				parameters = ((SubFlowCallNodeType)mapNode).getReplyMappings();
				for(int j=0;j<parameters.size();j++)
				{
					ProcessVariableToEventVariableMapType parameter = ( ProcessVariableToEventVariableMapType)parameters.get(j);
					parameterStr+=parameter.getCallee()+",";
					valueStr+=parameter.getCaller()+",";
					ioStr+="O,";
					dtStr+=getType(parameter.getCaller())+",";
				}
				
				parameterStr = parameterStr.substring(0, parameterStr.length());
				valueStr = valueStr.substring(0, valueStr.length());
				ioStr = ioStr.substring(0, ioStr.length());
				dtStr = dtStr.substring(0, dtStr.length());
				
				figure.setAttribute("parameter",parameterStr);
				figure.setAttribute("io",ioStr);
				figure.setAttribute("value",valueStr);
				figure.setAttribute("datatype",dtStr);
				

			}

			// The second pass finds this figure again through getNamedPrimitive using the name set
			// above, so that name is what ties transitions to it.
			drawing.addPrimitive(figure);
			figure.setLocation(locX,locY);
			// Same wrap rule as the entry: a row ends once x reaches 500.
			locX+=140;
			if(locX>=500)
			{
				locX = 50;
				locY+=120;
			}
		}

		// Second pass begins: all node figures now exist, so the start node's transitions can be
		// resolved by destination name.
		List entryTransitions = flowNode.getTransitions();

		int decisionNumber = 1;

		// With exactly one transition there is either a direct link or a single-row decision node;
		// with none, nothing is drawn from the entry.
		if (entryTransitions.size()==1) {
			TransitionType transition = (TransitionType) entryTransitions.get(0);
			String toNodeName = transition.getDestinationNodeName();
			// Assumes the destination name matches a figure added in the first pass, because the
			// result is cast and asked for its input port straight away.
			MapFigure toFigure = (MapFigure) drawing
					.getNamedPrimitive(toNodeName);

			PFDPort p1 = entry.getOutputPort();
			PFDPort p2 = toFigure.getInputPort();
			
			// Only a rule of "1" or "true", ignoring case, counts as unconditional and gets a
			// direct link. Any other rule, such as "x > 5", goes through a decision node. The rule
			// must not be null.
			if(transition.getRule().equalsIgnoreCase("1") || transition.getRule().equalsIgnoreCase("true"))
			{
				PFDLink link = new PFDLink(p1, p2);
				drawing.addPrimitive(link);
			}
			else 
			{

				// Decision nodes continue the same grid cursor, so they are placed after all node
				// figures.
				DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
						120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
				dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
				dnd.setName(dnd.getNewName());
				ConditionTableModel ctm = dnd.getConditions();
				// Row 0 holds the rule in column 0 and the destination node name in column 1.
				ctm.setRowCount(1);
				ctm.setValueAt(transition.getRule(),0,0);
				ctm.setValueAt(toNodeName,0,1);
				
				dnd.setAttribute("decisions",ctm);
				
				drawing.addPrimitive(dnd);
				dnd.setLocation(locX,locY);
				locX+=140;
				if(locX>=500)
				{
					locX = 50;
					locY+=120;
				}

				// The chain runs source, decision node, target. The link from the source ends on
				// the decision node's output port, and the link to the target starts from its
				// input port.
				PFDPort toPort = dnd.getOutputPort();
				PFDPort fromPort = dnd.getInputPort();

				PFDLink link = new PFDLink(p1, toPort);
				drawing.addPrimitive(link);

				link = new PFDLink(fromPort, p2);
				drawing.addPrimitive(link);
			}
		} 
		else if(entryTransitions.size()>1)
		{
			DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
					120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
			dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
			dnd.setName(dnd.getNewName());
			ConditionTableModel ctm = dnd.getConditions();
			ctm.setRowCount(entryTransitions.size());
			for (int j=0;j<entryTransitions.size();j++) {
	
				TransitionType transition = (TransitionType) entryTransitions.get(j);
				String toNodeName = transition.getDestinationNodeName();
				MapFigure toFigure = (MapFigure) drawing
						.getNamedPrimitive(toNodeName);
	
				PFDPort p1 = entry.getOutputPort();
				PFDPort p2 = toFigure.getInputPort();
	
				
				ctm.setValueAt(transition.getRule(),j,0);
				ctm.setValueAt(toNodeName,j,1);
	
				// The node is added and placed only on the first iteration, so it takes a single
				// grid slot however many transitions there are.
				if(j==0){
					drawing.addPrimitive(dnd);
					dnd.setLocation(locX,locY);
					locX+=140;
					if(locX>=500)
					{
						locX = 50;
						locY+=120;
					}
				}
				
				PFDPort toPort = dnd.getOutputPort();
				PFDPort fromPort = dnd.getInputPort();
				
				// Only one link runs from the source into the decision node, while every iteration
				// adds a link from it to that transition's target.
				if(j==0)
				{
					PFDLink link = new PFDLink(p1, toPort);				
					drawing.addPrimitive(link);
				}
				PFDLink link = new PFDLink(fromPort, p2);					
				drawing.addPrimitive(link);
			}
			// Set after the loop, once every row has been filled.
			dnd.setAttribute("decisions",ctm);
		}

		// Third loop: it wires outgoing transitions of the listed nodes. Reply nodes match none of
		// the branches, so no links are drawn from them.
		for (int a = 0; a < mapFigures.size(); a++) {

			Object mapNode = mapFigures.get(a);
			
				// Activity calls follow the same single-versus-several rule as the start node, but
				// start from this node's own figure.
				if (mapNode instanceof ActivityMethodCallNodeType) {

					MapFigure fromFigure = (MapFigure) drawing
							.getNamedPrimitive(((ActivityMethodCallNodeType) mapNode)
									.getName());

					List transitions = ((ActivityMethodCallNodeType) mapNode).getTransitions();

					if (transitions.size()==1) {

						TransitionType transition = (TransitionType) transitions.get(0);
						String toNodeName = transition.getDestinationNodeName();
						MapFigure toFigure = (MapFigure) drawing
								.getNamedPrimitive(toNodeName);

						PFDPort p1 = fromFigure.getOutputPort();
						PFDPort p2 = toFigure.getInputPort();
						
						// Same unconditional test as for the start node: "1" or "true", ignoring
						// case.
						if(transition.getRule().equalsIgnoreCase("1") || transition.getRule().equalsIgnoreCase("true"))
						{
							PFDLink link = new PFDLink(p1, p2);
							drawing.addPrimitive(link);
						}
						else 
						{

							DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
									120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
							dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
							dnd.setName(dnd.getNewName());
							ConditionTableModel ctm = dnd.getConditions();
							ctm.setRowCount(1);

							ctm.setValueAt(transition.getRule(),0,0);
							ctm.setValueAt(toNodeName,0,1);
							
							dnd.setAttribute("decisions",ctm);
							
							drawing.addPrimitive(dnd);
							dnd.setLocation(locX,locY);
							locX+=140;
							if(locX>=500)
							{
								locX = 50;
								locY+=120;
							}

							PFDPort toPort = dnd.getOutputPort();
							PFDPort fromPort = dnd.getInputPort();

							PFDLink link = new PFDLink(p1, toPort);
							drawing.addPrimitive(link);

							link = new PFDLink(fromPort, p2);
							drawing.addPrimitive(link);
						}
					} 
					else if(transitions.size()>1)
					{
						// Several transitions again share one decision node, with one row per
						// transition in list order.
						DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
								120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
						dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
						dnd.setName(dnd.getNewName());
						ConditionTableModel ctm = dnd.getConditions();
						ctm.setRowCount(transitions.size());
						for (int j=0;j<transitions.size();j++) {
				
							TransitionType transition = (TransitionType) transitions.get(j);
							String toNodeName = transition.getDestinationNodeName();
							MapFigure toFigure = (MapFigure) drawing
									.getNamedPrimitive(toNodeName);
				
							PFDPort p1 = fromFigure.getOutputPort();
							PFDPort p2 = toFigure.getInputPort();
				
							
							ctm.setValueAt(transition.getRule(),j,0);
							ctm.setValueAt(toNodeName,j,1);
				
							if(j==0){
								drawing.addPrimitive(dnd);
								dnd.setLocation(locX,locY);
								locX+=140;
								if(locX>=500)
								{
									locX = 50;
									locY+=120;
								}
							}
							
							PFDPort toPort = dnd.getOutputPort();
							PFDPort fromPort = dnd.getInputPort();
							
							if(j==0)
							{
								PFDLink link = new PFDLink(p1, toPort);				
								drawing.addPrimitive(link);
							}
							PFDLink link = new PFDLink(fromPort, p2);					
							drawing.addPrimitive(link);
						}
						dnd.setAttribute("decisions",ctm);
					}

				} 
				else if(mapNode instanceof AssignmentNodeType)
				{
					// Assignment nodes are wired exactly like activity calls, looked up by the
					// name given to their figure in the first pass.
					MapFigure fromFigure = (MapFigure) drawing.getNamedPrimitive(((AssignmentNodeType) mapNode).getName());
					
					List transitions = ((AssignmentNodeType)mapNode).getTransitions();

					if (transitions.size()==1) {

						TransitionType transition = (TransitionType) transitions.get(0);
						String toNodeName = transition.getDestinationNodeName();
						MapFigure toFigure = (MapFigure) drawing
								.getNamedPrimitive(toNodeName);

						PFDPort p1 = fromFigure.getOutputPort();
						PFDPort p2 = toFigure.getInputPort();
						if(transition.getRule().equalsIgnoreCase("1") || transition.getRule().equalsIgnoreCase("true"))
						{
							PFDLink link = new PFDLink(p1, p2);
							drawing.addPrimitive(link);
						}
						else 
						{

							DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
									120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
							dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
							dnd.setName(dnd.getNewName());
							ConditionTableModel ctm = dnd.getConditions();
							ctm.setRowCount(1);

							ctm.setValueAt(transition.getRule(),0,0);
							ctm.setValueAt(toNodeName,0,1);
							
							dnd.setAttribute("decisions",ctm);
							
							drawing.addPrimitive(dnd);
							dnd.setLocation(locX,locY);
							locX+=140;
							if(locX>=500)
							{
								locX = 50;
								locY+=120;
							}

							PFDPort toPort = dnd.getOutputPort();
							PFDPort fromPort = dnd.getInputPort();

							PFDLink link = new PFDLink(p1, toPort);
							drawing.addPrimitive(link);

							link = new PFDLink(fromPort, p2);
							drawing.addPrimitive(link);
						}
					} 
					else if(transitions.size()>1)
					{
						DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
								120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
						dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
						dnd.setName(dnd.getNewName());
						ConditionTableModel ctm = dnd.getConditions();
						ctm.setRowCount(transitions.size());
						for (int j=0;j<transitions.size();j++) {
				
							TransitionType transition = (TransitionType) transitions.get(j);
							String toNodeName = transition.getDestinationNodeName();
							MapFigure toFigure = (MapFigure) drawing
									.getNamedPrimitive(toNodeName);
				
							PFDPort p1 = fromFigure.getOutputPort();
							PFDPort p2 = toFigure.getInputPort();
				
							
							ctm.setValueAt(transition.getRule(),j,0);
							ctm.setValueAt(toNodeName,j,1);
				
							if(j==0){
								drawing.addPrimitive(dnd);
								dnd.setLocation(locX,locY);
								locX+=140;
								if(locX>=500)
								{
									locX = 50;
									locY+=120;
								}
							}
							
							PFDPort toPort = dnd.getOutputPort();
							PFDPort fromPort = dnd.getInputPort();
							
							if(j==0)
							{
								PFDLink link = new PFDLink(p1, toPort);				
								drawing.addPrimitive(link);
							}
							PFDLink link = new PFDLink(fromPort, p2);					
							drawing.addPrimitive(link);
						}
						dnd.setAttribute("decisions",ctm);
					}

				}
				else if (mapNode instanceof SubFlowCallNodeType) {
	
					MapFigure fromFigure = (MapFigure) drawing
							.getNamedPrimitive(((SubFlowCallNodeType) mapNode)
									.getName());
					List transitions = ((SubFlowCallNodeType) mapNode).getTransitions();
	
					// each conditional transition of a sub flow gets its own decision node
					for (int j=0;j<transitions.size();j++) {
	
						TransitionType transition = (TransitionType) transitions.get(j);
						String toNodeName = transition.getDestinationNodeName();
						MapFigure toFigure = (MapFigure) drawing
								.getNamedPrimitive(toNodeName);
	
						PFDPort p1 = fromFigure.getOutputPort();
						PFDPort p2 = toFigure.getInputPort();
						
						// Unlike the activity and assignment branches, transitions here are never
						// merged. For example, rules "true" and "x>1" give one direct link plus
						// one single-row decision node.
						if(transition.getRule().equalsIgnoreCase("1") || transition.getRule().equalsIgnoreCase("true"))
						{
							PFDLink link = new PFDLink(p1, p2);
							drawing.addPrimitive(link);
						}
						else 
						{
	
							DecisionNode dnd = new DecisionNode(new Point(locX, locY), new Dimension(
									120, 60),RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt"));
							dnd.setNodeIcon(getImage(RDMPluginResource.getLocalizedMessage("DecisionFlow.WK_DECISION.txt")),1);
							dnd.setName(dnd.getNewName());
							ConditionTableModel ctm = dnd.getConditions();
							ctm.setRowCount(1);

							ctm.setValueAt(transition.getRule(),0,0);
							ctm.setValueAt(toNodeName,0,1);
							
							dnd.setAttribute("decisions",ctm);
							
							drawing.addPrimitive(dnd);
							dnd.setLocation(locX,locY);
							locX+=140;
							if(locX>=500)
							{
								locX = 50;
								locY+=120;
							}

							PFDPort toPort = dnd.getOutputPort();
							PFDPort fromPort = dnd.getInputPort();

							PFDLink link = new PFDLink(p1, toPort);
							drawing.addPrimitive(link);

							link = new PFDLink(fromPort, p2);
							drawing.addPrimitive(link);
						}
					}

				}
			}

		// The returned model holds the entry, every node figure, every decision node and all
		// links; the caller sets it on the view.
		return drawing;
	}

	/* Hex Character to Nibble conversions */
	public static byte[] correspondingNibble = new byte[103];
	static {
		// Fills a 103-entry lookup indexed by character code. Every entry starts at -1, then '0'
		// to '9' map to 0 to 9 and both 'A' to 'F' and 'a' to 'f' map to 10 to 15. The table ends
		// at 102 because that is the code of 'f', the highest character mapped.
		for (int i = 0; i <= 102;i++)
		{
			correspondingNibble[i] = -1;
		}

		for (int i = 48; i <= 57;i++)
		{
			correspondingNibble[i] = (byte) (i - 48);
		}

		for (int i = 65; i <= 70;i++)
		{
			correspondingNibble[i] = (byte) ((i - 65) + 10);
		}

		for (int i = 97; i <= 102;i++)
		{
			correspondingNibble[i] = (byte) ((i - 97) + 10);
		}
	}

	/**
	 * Converts one hex digit to its value 0 to 15, so 'b' gives 11; any other character throws
	 * IllegalArgumentException.
	 */
	public static int charToNibble(char c) {
		// Characters at or beyond the table length are rejected before indexing, because indexing
		// with them would throw ArrayIndexOutOfBoundsException instead.
		if (c >= correspondingNibble.length) {
			throw new IllegalArgumentException("Invalid Hex character: " + c);
		}
		int nibble = correspondingNibble[c];
		// -1 marks characters inside the table that are not hex digits, such as 'G' or a space.
		if (nibble < 0) {
			throw new IllegalArgumentException("Invalid Hex character: " + c);
		}
		return nibble;
	}

	/**
	 * Converts pairs of hex digits into bytes, first digit high; the result has half as many
	 * entries as the string has characters, and an empty string gives an empty array.
	 */
	public static byte[] fromHexString(String s) {
		int stringLength = s.length();
		// A set low bit means an odd length, so "ABC" is rejected before any conversion.
		if ((stringLength & 0x1) != 0) {
			throw new IllegalArgumentException(
					"fromHexString requires an even number of hex characters");
		}
		byte[] b = new byte[stringLength / 2];

		for (int i = 0, j = 0; i < stringLength; i += 2, j++) {
			int high = charToNibble(s.charAt(i));
			int low = charToNibble(s.charAt(i + 1));
			// The high digit fills bits 4 to 7. For example, "FF" gives 15<<4|15 = 255, which the
			// byte cast stores as -1, and "0a" gives 10.
			b[j] = (byte) ((high << 4) | low);
		}
		return b;
	}
	
}
