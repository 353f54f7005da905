// Stand-in for the flow diagram widget's model: the nodes and links of one diagram, in the order added.
package com.ralnoro.graphics.components.pfd;

import java.util.ArrayList;
import java.util.List;

public class PFDModel {
	final List<Object> primitives = new ArrayList<Object>();

	public void addPrimitive(Object p) {
		if (p instanceof PFDSASNode)
			((PFDSASNode) p).setModel(this);
		primitives.add(p);
	}

	/** The first node whose (overridable) getName() equals name, or null. */
	public Object getNamedPrimitive(String name) {
		for (Object p : primitives)
			if (p instanceof PFDSASNode && name != null && name.equals(((PFDSASNode) p).getName()))
				return p;
		return null;
	}
}
