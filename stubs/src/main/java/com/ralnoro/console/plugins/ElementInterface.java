// Stand-in for the console host: an element shown in a list view (name, icon, property tabs, metadata object).
package com.ralnoro.console.plugins;

import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

public interface ElementInterface {
	List getPropertyTabs();

	Icon getIcon(int size);

	NodeInterface getNode();

	String getName();

	void setName(String name);

	void delete();

	void persist();

	Root getMetadataObject();

	default String getDisplayName() {
		return null;
	}

	default String getDescription() {
		return null;
	}

	default String getType() {
		return null;
	}

	default String getLastModifiedBy() {
		return null;
	}

	default String getDateModified() {
		return null;
	}
}
