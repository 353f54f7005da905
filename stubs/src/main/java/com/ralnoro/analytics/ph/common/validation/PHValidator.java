// Stand-in for the engine library's validator: checks flows, their references within a working set, and the effect of changing or deleting an item.
package com.ralnoro.analytics.ph.common.validation;

import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.ACTIVITY;
import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.EVENT;
import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.FLOW;
import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.RESOURCE;
import static com.ralnoro.rtdm.smartobj.serializable.RDMSmartType.VARIABLE;

import static com.ralnoro.analytics.ph.common.Utilities.isEmpty;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.*;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionReferencedBySubFlowNodeNotFound;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PHValidator {
	/** A name in an expression that is not a function call; literals are blanked out first. */
	private static final Pattern WORD = Pattern.compile("\\b[A-Za-z_]\\w*\\b(?!\\s*\\()");
	private static final Pattern LITERAL = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|'[^']*'dt");
	private static final List<String> KEYWORDS = Arrays.asList("and", "or", "not", "in", "true", "false", "null");

	/** The flow on its own: event, start node, node names, transitions, process variables used by mappings and assignments. */
	public static Collection<ValidationResult> validate(FlowDefinition flow) {
		List<ValidationResult> r = new ArrayList<ValidationResult>();
		String f = flow.getName();
		if (isEmpty(flow.getEventName()))
			r.add(new ValidationResult(FLOW, f, null, null, "no event starts the flow"));
		if (flow.getStartNode() == null)
			r.add(new ValidationResult(FLOW, f, null, null, "no start node"));
		Set<String> names = new HashSet<String>();
		for (NamedObjectType n : nodes(flow))
			if (isEmpty(n.getName()) || !names.add(n.getName()))
				r.add(new ValidationResult(FLOW, f, null, null, "a node without a name or a second node named " + n.getName()));
		for (NamedObjectType n : nodes(flow))
			if (n instanceof ForwardingNodeType)
				for (TransitionType t : ((ForwardingNodeType) n).getTransitions()) {
					if (!names.contains(t.getDestinationNodeName()))
						r.add(new ValidationResult(FLOW, f, null, null, "node " + n.getName() + " leads to missing node " + t.getDestinationNodeName()));
					if (isEmpty(t.getRule()))
						r.add(new ValidationResult(FLOW, f, null, null, "a transition of node " + n.getName() + " has no rule"));
				}
		Set<String> declared = names(flow.getProcessVariables());
		List<String> used = new ArrayList<String>();
		addSide(flow.getRequestMappings(), false, used);
		for (NamedObjectType n : flow.getNodes()) {
			if (n instanceof ActivityMethodCallNodeType) {
				addSide(((ActivityMethodCallNodeType) n).getInputParameterMappings(), true, used);
				addSide(((ActivityMethodCallNodeType) n).getOutputParameterMappings(), true, used);
			} else if (n instanceof SubFlowCallNodeType) {
				addSide(((SubFlowCallNodeType) n).getRequestMappings(), true, used);
				addSide(((SubFlowCallNodeType) n).getReplyMappings(), true, used);
			} else if (n instanceof ReplyNodeType)
				addSide(((ReplyNodeType) n).getReplyMappings(), false, used);
			else if (n instanceof AssignmentNodeType)
				for (AssignmentNodeEntryType a : ((AssignmentNodeType) n).getAssignments())
					used.add(a.getProcessVariableName());
		}
		for (String v : new LinkedHashSet<String>(used))
			if (!declared.contains(v))
				r.add(new ValidationResult(FLOW, f, null, null, "undeclared process variable " + v));
		return r;
	}

	/** Every flow of the set on its own and against the items of the set; activities against their resources; flows sharing an event. */
	public static ValidationResultsHolder validate(WorkingSet ws) {
		ValidationResultsHolder h = new ValidationResultsHolder();
		Set<String> subFlowEvents = new HashSet<String>();
		for (FlowDefinition f : ws.getFlows()) {
			String name = f.getName();
			h.addAll(validate(f));
			if (!isEmpty(f.getEventName()) && ws.findEventByName(f.getEventName()).isEmpty())
				h.add(new ValidationResult(FLOW, name, EVENT, f.getEventName(), "its event " + f.getEventName() + " does not exist"));
			for (NamedObjectType n : f.getNodes()) {
				if (n instanceof SubFlowCallNodeType) {
					String e = ((SubFlowCallNodeType) n).getEventName();
					subFlowEvents.add(e);
					if (ws.findEventByName(e).isEmpty())
						h.add(new EventDefinitionReferencedBySubFlowNodeNotFound(name, n.getName(), e));
					else if (ws.findFlowByCallingEventName(e).isEmpty())
						h.add(new ValidationResult(FLOW, name, EVENT, e, "sub-flow node " + n.getName() + " calls event " + e + ", which no flow handles"));
				}
				if (n instanceof ActivityMethodCallNodeType) {
					ActivityMethodCallNodeType call = (ActivityMethodCallNodeType) n;
					Collection<ActivityDefinition> found = ws.findActivityByName(call.getActivityName());
					if (found.isEmpty())
						h.add(new ValidationResult(FLOW, name, ACTIVITY, call.getActivityName(), "node " + n.getName() + " calls missing activity " + call.getActivityName()));
					else if (!names(found.iterator().next().getMethods()).contains(call.getActivityMethodName()))
						h.add(new ValidationResult(FLOW, name, ACTIVITY, call.getActivityName(), "node " + n.getName() + " calls missing method " + call.getActivityMethodName() + " of activity " + call.getActivityName()));
				}
			}
			for (String v : globalsUsed(f))
				if (ws.findGlobalVariableByName(v).isEmpty())
					h.add(new ValidationResult(FLOW, name, VARIABLE, v, "uses missing variable " + v));
		}
		for (ActivityDefinition a : ws.getActivities())
			resources(ws, a, h);
		// Flows sharing an event: the active ones, and the inactive ones not there only as handlers
		// of a called sub-flow event (the flow the set was gathered for comes first and always counts).
		Set<String> done = new HashSet<String>();
		for (FlowDefinition f : ws.getFlows()) {
			String e = f.getEventName();
			if (e == null || !done.add(e))
				continue;
			List<FlowDefinition> sharing = new ArrayList<FlowDefinition>();
			boolean active = false;
			for (FlowDefinition g : ws.findFlowByCallingEventName(e))
				if (g.isSetActivated() || g == ws.getFlows().iterator().next() || !subFlowEvents.contains(e)) {
					sharing.add(g);
					active |= g.isSetActivated();
				}
			if (active && sharing.size() > 1)
				for (FlowDefinition g : sharing)
					h.add(new EventDefinitionAlreadyInUseByAnotherFlow(g.getName(), e));
		}
		return h;
	}

	/** The new variable (identifier name, type, values that are literals of its type), then active flows broken by the change. */
	public static ValidationResultsHolder validate(WorkingSet ws, GlobalVariableDefinition nw, GlobalVariableDefinition old) {
		ValidationResultsHolder h = new ValidationResultsHolder();
		if (nw != null) {
			String n = nw.getName();
			if (n == null || !n.matches("[A-Za-z_]\\w*") || KEYWORDS.contains(n.toLowerCase()))
				h.add(new ValidationResult(VARIABLE, n, null, null, "the name is not a valid identifier"));
			if (nw.getType() == null)
				h.add(new ValidationResult(VARIABLE, n, null, null, "no type"));
			else if (nw.getValues().isEmpty() || !nw.isArray() && nw.getValues().size() > 1)
				h.add(new ValidationResult(VARIABLE, n, null, null, nw.isArray() ? "an array needs at least one value" : "needs exactly one value"));
			else
				for (String v : nw.getValues())
					try {
						RTDMCompiler.compileExpressionForGlobalVariableValue(v, ParseTreeType.valueOf(nw.getType().name().replace("BOOLEAN", "BOOL").replace("DATETIME", "DATE")));
					} catch (SemanticException e) {
						h.add(new ValidationResult(VARIABLE, n, null, null, "value " + v + " is not a " + nw.getType() + " literal"));
					}
		}
		impact(ws, h, VARIABLE, nw, old);
		return h;
	}

	/** The new event (type, named and typed message variables), then active flows broken by the change. */
	public static ValidationResultsHolder validate(WorkingSet ws, EventDefinition nw, EventDefinition old) {
		ValidationResultsHolder h = new ValidationResultsHolder();
		if (nw != null) {
			named(h, EVENT, nw);
			if (nw.getType() == null)
				h.add(new ValidationResult(EVENT, nw.getName(), null, null, "no type"));
			parameters(h, EVENT, nw.getName(), nw.getRequestMessage().getVariables());
			parameters(h, EVENT, nw.getName(), nw.getReplyMessage().getVariables());
		}
		impact(ws, h, EVENT, nw, old);
		return h;
	}

	/** The new activity (class, methods, parameters, resources in the set), then active flows broken by the change. */
	public static ValidationResultsHolder validate(WorkingSet ws, ActivityDefinition nw, ActivityDefinition old) {
		ValidationResultsHolder h = new ValidationResultsHolder();
		if (nw != null) {
			named(h, ACTIVITY, nw);
			if (isEmpty(nw.getJavaClassName()))
				h.add(new ValidationResult(ACTIVITY, nw.getName(), null, null, "no implementing class"));
			parameters(h, ACTIVITY, nw.getName(), nw.getMethods());
			for (ActivityMethodDefinitionType m : nw.getMethods()) {
				parameters(h, ACTIVITY, nw.getName(), m.getInputParameters());
				parameters(h, ACTIVITY, nw.getName(), m.getOutputParameters());
			}
			resources(ws, nw, h);
		}
		impact(ws, h, ACTIVITY, nw, old);
		return h;
	}

	/** The new resource (where it connects to), then activities broken by the change. */
	public static ValidationResultsHolder validate(WorkingSet ws, SystemResourceDefinitionType nw, SystemResourceDefinitionType old) {
		ValidationResultsHolder h = new ValidationResultsHolder();
		if (nw != null) {
			named(h, RESOURCE, nw);
			String target = nw instanceof WSConnectionResource ? ((WSConnectionResource) nw).getWSConnection().getWsdlURI()
					: nw instanceof JDBCConnectionResource ? ((JDBCConnectionResource) nw).getUrl()
					: nw instanceof JDBCLibraryResource ? ((JDBCLibraryResource) nw).getLibraryName() : "";
			if (isEmpty(target))
				h.add(new ValidationResult(RESOURCE, nw.getName(), null, null, "no WSDL URI, JDBC URL or library name"));
		}
		impact(ws, h, RESOURCE, nw, old);
		return h;
	}

	/** Deleting, renaming or reshaping old breaks the active flows (for a resource: the activities) of the set that use it. */
	private static void impact(WorkingSet ws, ValidationResultsHolder h, RDMSmartType kind, ManagedObjectType nw, ManagedObjectType old) {
		if (old == null || nw != null && Objects.equals(nw.getName(), old.getName()) && shape(nw).equals(shape(old)))
			return;
		String n = old.getName(), what = " " + n + ", which is being " + (nw == null ? "deleted" : "changed");
		if (kind == RESOURCE) {
			for (ActivityDefinition a : ws.getActivities())
				if (a.getActivityResourceRequirements().contains(n))
					h.add(new ValidationResult(ACTIVITY, a.getName(), RESOURCE, n, "needs resource" + what));
		} else
			for (FlowDefinition f : ws.getFlows())
				if (f.isSetActivated() && uses(f, kind).contains(n))
					h.add(new ValidationResult(FLOW, f.getName(), kind, n, "the active flow uses " + kind.name().toLowerCase() + what));
	}

	/** What flows and activities depend on: variable type, event messages, activity class and methods, resource type. */
	private static String shape(ManagedObjectType o) {
		if (o instanceof GlobalVariableDefinition)
			return ((GlobalVariableDefinition) o).getType() + " " + ((GlobalVariableDefinition) o).isArray();
		if (o instanceof EventDefinition)
			return ((EventDefinition) o).getType() + shape(((EventDefinition) o).getRequestMessage().getVariables()) + shape(((EventDefinition) o).getReplyMessage().getVariables());
		if (o instanceof ActivityDefinition) {
			String s = ((ActivityDefinition) o).getJavaClassName();
			for (ActivityMethodDefinitionType m : ((ActivityDefinition) o).getMethods())
				s += " " + m.getName() + shape(m.getInputParameters()) + shape(m.getOutputParameters());
			return s;
		}
		return String.valueOf(((SystemResourceDefinitionType) o).getType());
	}

	private static String shape(List<ParameterDefinitionType> variables) {
		String s = "(";
		for (ParameterDefinitionType v : variables)
			s += v.getName() + ":" + v.getType() + (v.isArray() ? "[]," : ",");
		return s + ")";
	}

	/** Names of the items of a kind the flow uses: its and its sub-flows' events, called activities, global variables. */
	private static Set<String> uses(FlowDefinition f, RDMSmartType kind) {
		if (kind == VARIABLE)
			return globalsUsed(f);
		Set<String> s = new HashSet<String>();
		if (kind == EVENT)
			s.add(f.getEventName());
		for (NamedObjectType n : f.getNodes())
			if (kind == EVENT && n instanceof SubFlowCallNodeType)
				s.add(((SubFlowCallNodeType) n).getEventName());
			else if (kind == ACTIVITY && n instanceof ActivityMethodCallNodeType)
				s.add(((ActivityMethodCallNodeType) n).getActivityName());
		return s;
	}

	/** Names in the flow's expressions (assignments, transition rules) that are not its process variables. */
	public static Set<String> globalsUsed(FlowDefinition f) {
		Set<String> s = new LinkedHashSet<String>();
		for (NamedObjectType n : nodes(f)) {
			if (n instanceof AssignmentNodeType)
				for (AssignmentNodeEntryType a : ((AssignmentNodeType) n).getAssignments())
					words(a.getExpr(), s);
			if (n instanceof ForwardingNodeType)
				for (TransitionType t : ((ForwardingNodeType) n).getTransitions())
					words(t.getRule(), s);
		}
		s.removeAll(names(f.getProcessVariables()));
		return s;
	}

	private static void words(String expr, Set<String> out) {
		if (expr == null)
			return;
		Matcher m = WORD.matcher(LITERAL.matcher(expr).replaceAll(" "));
		while (m.find())
			if (!KEYWORDS.contains(m.group().toLowerCase()))
				out.add(m.group());
	}

	private static void resources(WorkingSet ws, ActivityDefinition a, ValidationResultsHolder h) {
		for (String r : a.getActivityResourceRequirements())
			if (ws.findSystemResourceByName(r).isEmpty())
				h.add(new ValidationResult(ACTIVITY, a.getName(), RESOURCE, r, "needs missing resource " + r));
	}

	private static void named(ValidationResultsHolder h, RDMSmartType kind, NamedObjectType o) {
		if (isEmpty(o.getName()))
			h.add(new ValidationResult(kind, o.getName(), null, null, "no name"));
	}

	/** Parameters or methods of an item: each named once; parameters typed. */
	private static void parameters(ValidationResultsHolder h, RDMSmartType kind, String item, List<? extends NamedObjectType> list) {
		Set<String> seen = new HashSet<String>();
		for (NamedObjectType p : list)
			if (isEmpty(p.getName()) || !seen.add(p.getName()) || p instanceof VariableDefinitionType && ((VariableDefinitionType) p).getType() == null)
				h.add(new ValidationResult(kind, item, null, null, "a part without a name or type, or a second one named " + p.getName()));
	}

	private static List<NamedObjectType> nodes(FlowDefinition f) {
		List<NamedObjectType> l = new ArrayList<NamedObjectType>(f.getNodes());
		if (f.getStartNode() != null)
			l.add(0, f.getStartNode());
		return l;
	}

	private static Set<String> names(List<? extends NamedObjectType> l) {
		Set<String> s = new HashSet<String>();
		for (NamedObjectType n : l)
			s.add(n.getName());
		return s;
	}

	private static void addSide(List<? extends MapType> maps, boolean caller, List<String> out) {
		for (MapType m : maps)
			out.add(caller ? m.getCaller() : m.getCallee());
	}
}
