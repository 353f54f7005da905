// Stand-in for the engine library's validation message: one problem of one item, naming the item it concerns.
package com.ralnoro.analytics.ph.common.validation;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

public class ValidationResult {
	final RDMSmartType kind;
	final String name;
	final RDMSmartType refKind;
	final String refName;
	private final String message;

	/** A problem of item (kind, name); refKind/refName name the item the problem is about, or null. */
	public ValidationResult(RDMSmartType kind, String name, RDMSmartType refKind, String refName, String problem) {
		this.kind = kind;
		this.name = name;
		this.refKind = refKind;
		this.refName = refName;
		message = kind.name().charAt(0) + kind.name().substring(1).toLowerCase() + " " + name + ": " + problem;
	}

	@Override
	public String toString() {
		return message;
	}
}
