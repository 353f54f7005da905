// Stand-in for the information services' filter condition: an attribute equal to a value.
package com.ralnoro.services.information;

public class FilterComponent {
	final String attribute, value;

	/** Only operator 0 (equals) is known to the stand-in. */
	public FilterComponent(String attribute, int operator, String value) {
		this.attribute = attribute;
		this.value = value;
	}

	/** A filter holds one condition, so there is nothing to combine. */
	public void setAggregation(int aggregation) {
	}
}
