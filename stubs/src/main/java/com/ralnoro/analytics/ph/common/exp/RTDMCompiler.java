// Stand-in for the expression compiler: compiles one literal of the asked type, else SemanticException.
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;

import java.util.Calendar;

public class RTDMCompiler {
	private static final String STRING = "\"(?:[^\"\\\\]|\\\\.)*\"";
	private static final ParseTreeType[] TYPES = {ParseTreeType.BOOL, ParseTreeType.INT, ParseTreeType.FLOAT, ParseTreeType.DATE, ParseTreeType.STRING};

	/** Literal forms: INT 123 / -5, FLOAT 1.5 / 2e3, BOOL true / false, STRING "a \"b\"", DATE '2024-01-31T13:45:00'dt; ANY takes any of them. */
	public static ExecutableTree compileExpressionForGlobalVariableValue(String text, ParseTreeType type) throws SemanticException {
		if (text == null)
			throw new SemanticException("No value");
		if (type == ParseTreeType.ANY) {
			for (ParseTreeType t : TYPES) {
				Object v = literal(text, t);
				if (v != null)
					return new ExecutableTree(v);
			}
		} else {
			Object v = literal(text, type);
			if (v != null)
				return new ExecutableTree(v);
		}
		throw new SemanticException("Not a literal of type " + type + ": " + text);
	}

	private static Object literal(String s, ParseTreeType type) {
		try {
			switch (type) {
			case INT:
				return Long.valueOf(s);
			case FLOAT:
				return Double.valueOf(s);
			case BOOL:
				return s.equals("true") || s.equals("false") ? Boolean.valueOf(s) : null;
			case STRING:
				return s.matches(STRING) ? s.substring(1, s.length() - 1).replaceAll("\\\\(.)", "$1") : null;
			case DATE:
				Calendar c = LiteralDate.parseDateLiteral(null, s);
				return c != null && s.equals(s.trim()) ? c : null;
			default:
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
