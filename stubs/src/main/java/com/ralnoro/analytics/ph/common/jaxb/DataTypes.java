// Stand-in for the engine common library's definition beans: the data types of variables and parameters.
package com.ralnoro.analytics.ph.common.jaxb;

public enum DataTypes {
	STRING, INT, FLOAT, BOOLEAN, DATETIME
}
