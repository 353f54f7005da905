// Stand-in for the information services' public-type filter: the public types searched for.
package com.ralnoro.services.information.search;

import java.util.List;

public class PublicTypeFilter {
	final List<?> types;

	public PublicTypeFilter(List<?> types) {
		this.types = types;
	}
}
