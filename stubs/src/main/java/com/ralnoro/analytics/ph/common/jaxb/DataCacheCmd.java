// Stand-in for the engine common library's command beans: reload one cached table (library and table name).
package com.ralnoro.analytics.ph.common.jaxb;

public class DataCacheCmd {
	private String libName;
	private String tableName;

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
