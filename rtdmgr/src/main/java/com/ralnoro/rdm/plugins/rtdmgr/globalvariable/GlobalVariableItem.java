/*
 * Presents a GlobalVariableDefinition as a console element, with every getter reading straight
 * from the held definition and setName writing back into it. Type, array flag and values are
 * turned into display strings by Utilities, and the modification time by TextFormatter.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

import javax.swing.Icon;

/**
 * Represents a non-metadata global variable (from the repository) within a cluster node 
 */
public class GlobalVariableItem implements ElementInterface {

	/**
	 * The definition is held by reference, so setName changes the same object other holders of it
	 * see.
	 */
	private final GlobalVariableDefinition _gvdef;
	/**
	 * Stays null until setId is called.
	 */
	private String _id;

	/**
	 * Static, so one resource bundle is shared by every instance.
	 */
	protected  static WAdminResource bundle = new WAdminResource(GlobalVariableItem.class);

	/**
	 * Constructor.
	 *
	 * @param gvdef the global variable definition
	 */
	public GlobalVariableItem(GlobalVariableDefinition gvdef) {
		_gvdef = gvdef;
	}

	public List getPropertyTabs() {
		return null;
	}

	public Icon getIcon(int iconSize) {

		return bundle
		.getImageIcon("Property.TreeIcon.16.image");
	}

	public NodeInterface getNode() {
		return null;
	}

	public String getName() {
		return _gvdef.getName();
	}

	public void setName(String name) {
		_gvdef.setName(name);
	}

	public void delete() {
	}

	public void persist() {
	}

	public String getType() {
		return Utilities.getStringFromDataType(_gvdef.getType());
		
	}

	public String getDescription() {
		return _gvdef.getDescription();
	}

	public String getDisplayName() {
		return _gvdef.getDisplayName();
	}

	/**
	 * Gives the array flag as display text from Utilities, not as a boolean.
	 */
	public String isArray() {
		return Utilities.getStringFromBooleanValue(_gvdef.isArray());
	}

	/**
	 * INT and FLOAT values get the locale-aware list formatters; any other type, including a null
	 * type, falls through to plain listToString.
	 */
	public String getValues() {
		if (_gvdef.getType() == DataTypes.INT)
			return Utilities.listToStringWithLocaleInt(_gvdef.getValues());
		else if (_gvdef.getType() == DataTypes.FLOAT) 
			return Utilities.listToStringWithLocaleFloat(_gvdef.getValues());
		return Utilities.listToString(_gvdef.getValues());
	
	}

	public List getContextMenuActions() {
		return null;
	}

	public Root getMetadataObject() {
		return null;
	}

	public String getOwner() {
		return _gvdef.getLastModifiedBy();
	}

	public String getDateModified() {
		// A definition with no modification time shows as an empty string instead of reaching the
		// formatter.
		if (_gvdef.getModified() == null)
			return "";
		return TextFormatter.formatTimestamp(_gvdef.getModified()); 

	}


	public GlobalVariableDefinition getGlobalVariable() {
		return _gvdef;
	}

	protected void setId(String id) {
		_id = id;
	}

	protected String getId() {
		return _id;
	}

}
