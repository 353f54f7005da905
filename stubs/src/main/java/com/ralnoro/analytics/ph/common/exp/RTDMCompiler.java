// Stand-in for the expression compiler: compiles one literal of the asked type, else SemanticException.
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;

public class RTDMCompiler {
	private static final String STRING = "\"(?:[^\"\\\\]|\\\\.)*\"";

	/** Literal forms: INT 123 / -5, FLOAT 1.5 / 2e3, BOOL true / false, STRING "a \"b\"", DATE '2024-01-31T13:45:00'dt; ANY takes any of them. */
	public static ExecutableTree compileExpressionForGlobalVariableValue(String text, ParseTreeType type) throws SemanticException {
		if (text == null)
			throw new SemanticException("No value");
		for (ParseTreeType t : type == ParseTreeType.ANY ? ParseTreeType.values() : new ParseTreeType[] {type})
			if (isLiteral(text, t))
				return new ExecutableTree();
		throw new SemanticException("Not a literal of type " + type + ": " + text);
	}

	private static boolean isLiteral(String s, ParseTreeType type) {
		try {
			switch (type) {
			case INT:
				return Long.valueOf(s) != null;
			case FLOAT:
				return Double.valueOf(s) != null;
			case BOOL:
				return s.equals("true") || s.equals("false");
			case STRING:
				return s.matches(STRING);
			case DATE:
				return LiteralDate.parseDateLiteral(null, s) != null && s.equals(s.trim());
			default:
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
