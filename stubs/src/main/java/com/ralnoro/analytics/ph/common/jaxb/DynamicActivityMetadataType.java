// Stand-in for the engine common library's definition beans: an activity's dynamic metadata (a type the plug-in only passes on).
package com.ralnoro.analytics.ph.common.jaxb;

public class DynamicActivityMetadataType {
}
