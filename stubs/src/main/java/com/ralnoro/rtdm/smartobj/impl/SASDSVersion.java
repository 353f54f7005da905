// Stand-in for the engine's version constants: product, component names and version the plug-in reads.
package com.ralnoro.rtdm.smartobj.impl;

public final class SASDSVersion {
	public static final String PRODUCT_NAME = "RTDM";
	public static final String CURRENT_VERSION_STRING = "1.0";
	public static final String ENGINE_SERVER_NAME = "RTDM Engine Server";
	public static final String DESIGN_MIDTIER_NAME = "RTDM Design Mid-Tier";
	public static final String ADMIN_NAME = "RTDM Administration";

	private SASDSVersion() {
	}
}
