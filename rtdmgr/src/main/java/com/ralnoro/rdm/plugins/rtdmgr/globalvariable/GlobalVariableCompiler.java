package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;

public class GlobalVariableCompiler {
	/**
	 * Compiles a global variable value expression into an executable tree,
	 * using the compiler's class loader as the context class loader.
	 * 
	 * @param exp
	 *            The value expression
	 * @param type
	 *            The expected ParseTreeType of the value
	 * @return The executable tree
	 */
	public static ExecutableTree compileGlobalVariableValue(String exp, ParseTreeType type) throws SemanticException {
		// The flag lets the finally block restore the loader only if it was actually read. The
		// restore also runs when compilation throws a SemanticException.
		ClassLoader originalContextClassLoader = null;
		boolean originalContextClassLoaderRetrieved = false;
		try {
			originalContextClassLoader = Thread.currentThread().getContextClassLoader();
			originalContextClassLoaderRetrieved = true;

			// The compiler runs with its own class loader as the thread's context loader. The
			// caller's loader comes back afterwards.
			Thread.currentThread().setContextClassLoader(RTDMCompiler.class.getClassLoader());

			return RTDMCompiler.compileExpressionForGlobalVariableValue(exp, type);
		} finally {
			if (originalContextClassLoaderRetrieved) {
				Thread.currentThread().setContextClassLoader(originalContextClassLoader);
			}
		}
	}
}
