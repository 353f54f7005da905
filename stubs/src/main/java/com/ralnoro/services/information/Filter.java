// Stand-in for the information services' search filter: an object type and one condition.
package com.ralnoro.services.information;

public class Filter {
	String type;
	FilterComponent component;

	public void setType(String type) {
		this.type = type;
	}

	public void setFilterComponent(FilterComponent component) {
		this.component = component;
	}
}
