// Stand-in for the engine common library's definition beans: a JDBC connection resource (URL, user, password).
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class JDBCConnectionResource extends SystemResourceDefinitionType {
	private String url;
	private String user;
	private String password;

	public SystemResourceTypes getType() {
		return SystemResourceTypes.JDBC_CONNECTION_RESOURCE;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
