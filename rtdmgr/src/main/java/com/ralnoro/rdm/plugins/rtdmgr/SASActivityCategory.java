/*
 * A folder-style category node whose name, description and icon come from the resource bundle. It
 * takes its parent from the constructor and registers with the console for change events. It
 * reports itself as a leaf while its activity list is empty. Most of its element methods return
 * null or do nothing.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public class SASActivityCategory extends AbstractNode implements
		ElementInterface {

	protected static WAdminResource bundle = new WAdminResource( SASActivityCategory.class );
	protected ConsoleInterface m_console;
	protected Vector m_sasactivityNodesList;
	protected Icon m_Icon;
	
	public SASActivityCategory(PluginNavigationInterface plugin, NodeInterface parent) {
		super( plugin,bundle.getString("SASActivityCategory.Name.txt") );
		setParent(parent);
		setIcon(bundle.getImageIcon("Common.folder.image"));
		// m_plugin is set by the superclass constructor, so the console can be read here.
		m_console = m_plugin.getConsole();
		m_sasactivityNodesList = new Vector();
		m_console.addConsoleListener(this);
	}

	public void setIcon(Icon icon) {
		this.m_Icon = icon;	  
	}
	
	
	public List getPropertyTabs() {
		return null;
	}

  public Icon getIcon(int size) {
    return m_Icon;
  }

	/**
	 * Returns the parent node, not this category.
	 */
	public NodeInterface getNode() {
		return (NodeInterface) getParent();
	}

	public void delete() {
		
	}

	public void persist() {
		
	}

	public Root getMetadataObject() {
		return null;
	}

	public List getContextMenuActions() {
		return null;
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	public List getToolBarActions() {
		return null;
	}

	@Override
	public void refresh() {
		
		
	}
	public String getDescription() {
		return bundle.getString("SASActivityCategory.Desc.txt");
	}

	@Override
	public boolean isLeaf() {
	
		// The list is recreated if it is null, so the size check cannot throw.
		if (m_sasactivityNodesList==null){
			m_sasactivityNodesList = new Vector();
		}
		if (m_sasactivityNodesList.size()>0){
			return false;
		} else return true;
	}
	
	
}
