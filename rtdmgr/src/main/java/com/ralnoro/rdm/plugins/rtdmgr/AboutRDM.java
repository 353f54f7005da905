package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The AboutRDM class provides the metadata of the plug-in that will be shown in the Help - About dialog.
 */
public class AboutRDM implements AboutInterface
{

	public ImageIcon getImage()
	{
		return RDMPluginResource.getImageIcon("Plugin.About.image");
	}
	
	public String getFormalName()
	{
		return RDMPluginResource.getLocalizedMessage("Plugin.Name.txt");
	}
	
	/**
	 * The version comes from a constant instead of the resources, so it is never localized.
	 */
	public String getVersion()
	{
		return SASDSVersion.CURRENT_VERSION_STRING;
	}

	public String getDescription()
	{
		return RDMPluginResource.getLocalizedMessage("Plugin.Description.txt");
	}

	public String getCopyright()
	{
		return RDMPluginResource.getLocalizedMessage("Plugin.firstCopyrightYear.txt");
	}

	public Vector getAdditionalInfo()
	{
		// no extra information is provided
		return null;
	}
}
