// Stand-in for the engine common library's definition beans: a flow node holding assignments.
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

public class AssignmentNodeType extends ForwardingNodeType {
	private List<AssignmentNodeEntryType> assignments = new ArrayList<>();

	public List<AssignmentNodeEntryType> getAssignments() {
		return assignments;
	}
}
