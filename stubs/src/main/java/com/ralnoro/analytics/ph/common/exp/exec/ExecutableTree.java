// Stand-in for the expression compiler's output: what a literal compiles to (the plug-in only checks that it compiles).
package com.ralnoro.analytics.ph.common.exp.exec;

public class ExecutableTree {
}
