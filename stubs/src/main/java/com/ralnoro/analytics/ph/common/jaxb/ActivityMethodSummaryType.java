// Stand-in for the engine common library's definition beans: a method summary (a type the plug-in only declares).
package com.ralnoro.analytics.ph.common.jaxb;

public class ActivityMethodSummaryType {
}
