// Stand-in for the engine common library's command beans: asks the engine to reopen its JDBC connections of one target.
package com.ralnoro.analytics.ph.common.jaxb;

public class RefreshJDBCConnections {
	private JDBCConnectionTarget type;

	public JDBCConnectionTarget getType() {
		return type;
	}

	public void setType(JDBCConnectionTarget type) {
		this.type = type;
	}
}
