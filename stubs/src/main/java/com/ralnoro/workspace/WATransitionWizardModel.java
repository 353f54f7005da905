// Stand-in for the console host: the wizard's transitions (from tab, condition, to tab).
package com.ralnoro.workspace;

import java.util.HashMap;
import java.util.Map;

public class WATransitionWizardModel {
	private final Map<String, String> m_transitions = new HashMap<>();

	public void addTransitions(String[][] transitions) {
		for (String[] t : transitions)
			m_transitions.put(t[0] + '\n' + t[1], t[2]);
	}

	public String getTransition(String fromId, String condition) {
		return m_transitions.get(fromId + '\n' + condition);
	}
}
