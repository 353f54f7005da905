package com.ralnoro.rdm.plugins.rtdmgr.activity;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

import javax.swing.Icon;

/**
 * Activity is wrapper class around an Activity Definition object. It inherits from the ElementInterface
 * and manages methods that would be exposed in the PropertyViewerPanel.
 * 
 * 
 */
public class ActivityItem implements ElementInterface
{
	// Member variables.
	private final ActivityDefinition _activity;
	
	// Resources
	protected static WAdminResource bundle = new WAdminResource(ActivityItem.class);

	/**
	 * Constructor. 
	 * 
	 * @param activity The activity definition object.
	 */
	public ActivityItem(ActivityDefinition activity)
	{
		// The definition is held by reference, so setName changes the same object the owning node
		// reads.
		_activity = activity;
	}

	@Override
	public List getPropertyTabs()
	{
		// Item-level property tabs are not provided here; ActivityItemNode builds the property tab
		// for this item.
		return null;
	}

	@Override
	public Icon getIcon(int size)
	{
		// The size argument is ignored; the same tree icon is returned for every requested size.
		return bundle.getImageIcon("Activity.TreeIcon.16.image");
	}

	@Override
	public NodeInterface getNode()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return _activity.getName();
	}

	@Override
	public String getDisplayName()
	{
		return _activity.getDisplayName();
	}

	@Override
	public String getDescription()
	{
		return _activity.getDescription();
	}

	/**
	 * Returns the type of this activity as a string.
	 */
	@Override
	public String getType()
	{
		// The type text is mapped by Utilities from the definition's Java class name.
		return Utilities.getStringFromActivityType(_activity.getJavaClassName());
	}

	@Override
	public String getLastModifiedBy()
	{
		return _activity.getLastModifiedBy();
	}

	@Override
	public String getDateModified()
	{
		// The raw modification timestamp is formatted here so list views get display text.
		return TextFormatter.formatTimestamp(_activity.getModified());
	}

	@Override
	public void setName(String name)
	{
		_activity.setName(name);

	}

	@Override
	public void delete()
	{
	}

	@Override
	public void persist()
	{
	}

	/**
	 * No metadata object is associated with the item.
	 * 
	 * @return null
	 */
	@Override
	public Root getMetadataObject()
	{
		return null;
	}
	
	/**
	 * Getter for the Activity. Used by Nodes to retrieve the actual Activity definition object
	 * that is associated with the item.
	 * 
	 * @return The activity object associated with the item.
	 */
	public ActivityDefinition getActivity()
	{
		return _activity;
	}

}
