// Stand-in for the engine library's validation outcome: the results of one validation, selectable by the item they block.
package com.ralnoro.analytics.ph.common.validation;

import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ValidationResultsHolder {
	private final List<ValidationResult> results = new ArrayList<ValidationResult>();

	void add(ValidationResult r) {
		results.add(r);
	}

	void addAll(Collection<ValidationResult> c) {
		results.addAll(c);
	}

	/** All results, as a new list the caller may change. */
	public Collection<ValidationResult> getErrors() {
		return new ArrayList<ValidationResult>(results);
	}

	public Collection<ValidationResult> getEventAlreadyInUseErrors(String eventName) {
		List<ValidationResult> r = new ArrayList<ValidationResult>();
		for (ValidationResult v : results)
			if (v instanceof EventDefinitionAlreadyInUseByAnotherFlow && ((EventDefinitionAlreadyInUseByAnotherFlow) v).getEventName().equals(eventName))
				r.add(v);
		return r;
	}

	/** Results of items of the given kind about the item (refKind, refName), or of the item (kind, refName) itself when refKind is null. */
	private Collection<ValidationResult> select(RDMSmartType kind, RDMSmartType refKind, String refName) {
		List<ValidationResult> r = new ArrayList<ValidationResult>();
		for (ValidationResult v : results)
			if (v.kind == kind && (refKind == null ? refName.equals(v.name) : v.refKind == refKind && refName.equals(v.refName)))
				r.add(v);
		return r;
	}

	public Collection<ValidationResult> getInvalidFlowErrorsForGlobalVariables(String name) {
		return select(RDMSmartType.FLOW, RDMSmartType.VARIABLE, name);
	}

	public Collection<ValidationResult> getInvalidFlowErrorsForEvents(String name) {
		return select(RDMSmartType.FLOW, RDMSmartType.EVENT, name);
	}

	public Collection<ValidationResult> getInvalidFlowErrorsForActivity(String name) {
		return select(RDMSmartType.FLOW, RDMSmartType.ACTIVITY, name);
	}

	public Collection<ValidationResult> getInvalidActivityErrorsForResource(String name) {
		return select(RDMSmartType.ACTIVITY, RDMSmartType.RESOURCE, name);
	}

	public Collection<ValidationResult> getInvalidActivityErrors(String name) {
		return select(RDMSmartType.ACTIVITY, null, name);
	}

	public Collection<ValidationResult> getInvalidResourceErrors(String name) {
		return select(RDMSmartType.RESOURCE, null, name);
	}

	/** One line per result, naming the kind of result. */
	public static void toString(StringBuffer sb, Collection results) {
		for (Object r : results)
			sb.append(r.getClass().getSimpleName()).append(": ").append(r).append('\n');
	}

	/** One line per result, the message only. */
	public static void toLocalizedString(StringBuffer sb, Collection results) {
		for (Object r : results)
			sb.append(r).append('\n');
	}
}
