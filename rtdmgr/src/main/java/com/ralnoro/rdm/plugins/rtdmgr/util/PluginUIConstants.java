/*
 * Shared empty borders, a horizontal strut width, character limits and a default base path for the
 * plug-in's dialogs. Border and strut values are in pixels.
 */
package com.ralnoro.rdm.plugins.rtdmgr.util;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 *  Basic global defaults and constants for the plug-in's 
 *  dialog boxes.
 *
 */
public final class PluginUIConstants {
	
	public static Border STANDARD_DIALOG_BORDER = BorderFactory.createEmptyBorder( 15, 15, 15, 15 );
	public static Border STANDARD_PANEL_BORDER = BorderFactory.createEmptyBorder( 10, 10, 10, 10 );
	public static int STANDARD_HORIZ_STRUT = 5;
	
	public static int NAME_MAX_CHARS = 64;
	public static int DESCRIPTION_MAX_CHARS = 256;
	public static int INFOMAP_MAX_CHARS = 256;
	
	public static String DEFAULT_BASEPATH = "/sasdav";

}
