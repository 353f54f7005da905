// Stand-in for the expression compiler's result types: the type a literal must have.
package com.ralnoro.analytics.ph.common.exp;

public enum ParseTreeType {
	STRING, INT, FLOAT, BOOL, DATE, ANY
}
