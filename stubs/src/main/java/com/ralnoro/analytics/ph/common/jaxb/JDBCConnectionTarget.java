// Stand-in for the engine common library's definition beans: the targets of a JDBC connection refresh.
package com.ralnoro.analytics.ph.common.jaxb;

public enum JDBCConnectionTarget {
	FED_SERVER_CONNECTION
}
