// Stand-in for the engine common library's definition beans: a JDBC library resource (library name and its tables).
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class JDBCLibraryResource extends SystemResourceDefinitionType {
	private String libraryName;
	private List<LibraryTableType> tables = new ArrayList<>();

	public SystemResourceTypes getType() {
		return SystemResourceTypes.LIBRARY_RESOURCE;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public List<LibraryTableType> getTables() {
		return tables;
	}
}
