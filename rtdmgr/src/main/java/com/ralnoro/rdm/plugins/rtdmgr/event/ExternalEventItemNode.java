/*
 * Builds the console tree node for one external event. Its table, property tab, toolbar and
 * context menu all read the row list m_listData. The constructor adds one row from the definition
 * it is given. Each later refresh clears the list and builds the row again from a repository fetch
 * by name. getCustomView creates the table model and view on its first call, and refresh notifies
 * the model only once it exists. Export actions receive m_wsedef, while edit and delete actions
 * receive the node itself.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.rdm.plugins.rtdmgr.AbstractRDMTreeNode;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.util.PropertyViewerPanel;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTableCustomView;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Tree node for one external event. Its table holds one row built from that event's definition.
 */
public class ExternalEventItemNode extends AbstractRDMTreeNode {
	/**
	 * Indexed by the EVENT_*_COL constants below. EVENT_COL_SIZE must stay the same length and
	 * order.
	 */
	private static final String[] EVENT_COL_NAMES = {
		"EventTableModel.Column.Name.txt",
		"EventTableModel.Column.DisplayName.txt",
		"EventTableModel.Column.Description.txt",		
		"EventTableModel.Column.Type.txt"};
private static final int[] EVENT_COL_SIZE = {150, 150, 100 ,100};
/**
 * These indices must match positions in EVENT_COL_NAMES and EventModel.getValueAt; for example,
 * index 3 is the type heading and shows getType().
 */
private static final int EVENT_NAME_COL = 0;
private static final int EVENT_DNAME_COL = 1;
private static final int EVENT_DESCRIPTION_COL = 2;
private static final int EVENT_TYPE_COL = 3;

protected List m_listData;
protected EventModel m_model;
protected CustomView m_view;
private RDMRepositoryInterface m_repository;
private EventDefinition m_wsedef;
private AdminClientSupport m_acsupport;
/**
 * Once cleared by isStart, nothing here sets this again, so only the constructor's populate uses
 * the passed definition.
 */
private boolean startUp = true;

/**
 * populateNode runs here and uses up the first isStart(), so this first row comes from the
 * definition passed in, not from the repository.
 */
public ExternalEventItemNode(PluginNavigationInterface plugin, RDMRepositoryInterface repository, EventDefinition wsedef) {
	super(plugin, wsedef.getName());
	m_repository = repository;
	m_wsedef = wsedef;			
	// The list must exist before populateNode, because addEventItem adds to it.
	m_listData = new Vector(0);
	m_acsupport = null;
	populateNode();
}
public void setAcsSupport(AdminClientSupport _acsupport) {
	m_acsupport = _acsupport;		
}

public AdminClientSupport getAcsSupport() {
	return m_acsupport ;
}

/**
 * True only on the first call and false on every later call.
 */
public boolean isStart() {
    if (startUp) {
       startUp = false;
       return true;
    } else
       return startUp;
}

/**
 * Clearing first keeps the table at a single row per populate.
 */
public void refresh() {
	m_listData.clear();
	populateNode();
	if (m_model != null) {
		// m_model stays null until getCustomView runs, so before that only the list changes.
		m_model.fireTableDataChanged();
	}		
	if (m_listData != null) {
		// The count is taken after populateNode, so a single populate normally reports "1".
		Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage("Common.foundDefinitions.fmt.txt",	Integer.toString(m_listData.size())));
	}	
}

public EventDefinition getEventDefinition(){
	return m_wsedef;
}

/**
 * On failure the error is shown and null is returned. populateNode passes that null on to
 * addEventItem.
 */
private EventDefinition retrieveEventDefinition() {
	try {	
		// The lookup always uses the name of the definition given at construction.
		return m_repository.getEvent(m_wsedef.getName());
	} catch (Exception ex) {
		String lmessage =ex.getLocalizedMessage();
		MessageUtil.displayMessage(  lmessage,
					RDMPluginResource.getLocalizedMessage("Event.MappedDecisionFlowInformationProgressIndicator.errortitle.txt"),
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);		
		return null;
	}
	
}

/**
 * When the list already exists, as it does after the constructor, this does nothing and no
 * repository fetch happens.
 */
public void refreshChildLists() {
	if (m_listData == null) {
		m_listData = new Vector();							
		refresh();
	}
}
/**
 * A single property tab showing the event of the current row, tied to the rtdmgr help topic.
 */
public List getPropertyTabs() {
	WAPropertyTab propTab = new WAPropertyTab();
	propTab.setHelpProduct("rtdmgr");
	propTab.setHelpTopic("smc_webservprops_dlg");
	propTab.setName(RDMPluginResource.getLocalizedMessage("Event.Property.Tab.txt"));
	// Only row 0 is shown, so the list must hold at least one ExternalEventItem.
	PropertyPanel propertyPanel = new PropertyPanel((ExternalEventItem) m_listData.get(0));
	PropertyViewerPanel propertiesPanel = new PropertyViewerPanel();
	propertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
	propertiesPanel.addPropertySelectable(propertyPanel);
	propertiesPanel.setPreferredSize(new Dimension(500, 400));
	propTab.add(propertiesPanel);
	propertyPanel.fireItemStateChanged();

	//pack 1 tab in array list		
	ArrayList tabsList = new ArrayList(1);
	tabsList.add(propTab);
	return  tabsList ;
}
   public List getToolBarActions() {
		List toolbaractionsList = new Vector();
		toolbaractionsList.add(new ExportExternalEventAction(m_wsedef));
		toolbaractionsList.add(new EditExternalEventAction(this));
		toolbaractionsList.add(new DeleteExternalEventAction(this));
		return toolbaractionsList;
	}

   public CustomViewInterface getCustomView() {
		if (m_view == null) {
			refreshChildLists();
			m_model = new EventModel();
			m_view = new CustomView(this, m_model, new EventTableColumnModel());
		}
		return m_view;
	}

  private class CustomView
  extends SortableTableCustomView {
	public CustomView(AbstractRDMTreeNode node, TableModel tableModel, TableColumnModel colModel) {
		super(node, tableModel, colModel);
	}
	
	 /**
	  * Actions are offered only when exactly one row is selected; zero or several selected rows
	  * give an empty list.
	  */
	 public List getToolBarActions() {
			List toolbaractionsList = new Vector();
			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				toolbaractionsList.add(new ExportExternalEventAction(m_wsedef));
				toolbaractionsList.add(new EditExternalEventAction(ExternalEventItemNode.this));
				toolbaractionsList.add(new DeleteExternalEventAction(ExternalEventItemNode.this));					
			}
			return toolbaractionsList;
		}

	/**
	 * The same single-selection rule as the view's toolbar applies to its context menu.
	 */
	public List getContextMenuActions() {
		List contextActions = new Vector();
		List selectedItems = getSelectedItems(m_listData);
		if (selectedItems.size() == 1) {				
			contextActions.add(new ExportExternalEventAction(m_wsedef));
			contextActions.add(new EditExternalEventAction(ExternalEventItemNode.this));
			contextActions.add(new DeleteExternalEventAction(ExternalEventItemNode.this));
		}
		return contextActions;
	}
  }

  private static class EventTableColumnModel
  extends DefaultTableColumnModel {
	public EventTableColumnModel() {
		// Each column uses model index i with a localized heading and width EVENT_COL_SIZE[i]; for
		// example, i = 0 gives the name heading at 150 pixels.
		for (int i = 0; i < EVENT_COL_NAMES.length; ++i) {
			TableColumn col = new TableColumn(i);
			col.setHeaderValue(RDMPluginResource.getLocalizedMessage(EVENT_COL_NAMES[i]));
			col.setPreferredWidth(EVENT_COL_SIZE[i]);
			addColumn(col);
		}
	}
  }
	
  /**
   * Later populates fetch the definition again by name, so the row reflects repository changes.
   * m_wsedef itself is never replaced.
   */
  protected void populateNode() {
	EventDefinition event;
	if(isStart()) {
		event = m_wsedef;
	} else {
		event = retrieveEventDefinition();
	}
	// A failed fetch returns null, and that null is still turned into a row here.
	addEventItem(event);
  }
  
  protected ExternalEventItem addEventItem(EventDefinition event) {
		ExternalEventItem item =new ExternalEventItem(event);
		m_listData.add(item);
		return item;
  }
  /**
   * The size argument is ignored, and the 16-pixel icon is returned for every request.
   */
  public Icon getIcon(int size) {
		return RDMPluginResource.getImageIcon("Event.TreeIcon.16.image");
  }
  
	public RDMRepositoryInterface getRepository() {
		return m_repository;	
	}
	   public List getContextMenuActions() {
		   List contextmenuactionsList = new Vector();
		   contextmenuactionsList.add(new ExportExternalEventAction(m_wsedef));
		   contextmenuactionsList.add(new EditExternalEventAction(this));
		   contextmenuactionsList.add(new DeleteExternalEventAction(this));
		   return contextmenuactionsList;
	   }

	  /**
	   * The model reads m_listData live, so rows replaced by refresh appear after
	   * fireTableDataChanged.
	   */
	  private class EventModel
	  extends AbstractTableModel {
		public EventModel() {}

		public int getColumnCount() {
			return EVENT_COL_NAMES.length;
		}

		public int getRowCount() {
			return m_listData.size();
		}

		/**
		 * An empty list gives "" for any cell, and an unknown column also gives "".
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (m_listData == null || m_listData.size() == 0) {
				return "";
			}
			// rowIndex must be below the list size for this get to succeed.
			ExternalEventItem item = (ExternalEventItem) m_listData.get(rowIndex);
			switch (columnIndex) {
				case EVENT_NAME_COL: {
					return item.getName();
				}
				case EVENT_DNAME_COL: {
					return item.getDisplayName();
				}
				case EVENT_DESCRIPTION_COL: {
					return item.getDescription();
				}			
				case EVENT_TYPE_COL: {
					 return item.getType();
				}
			}
			return "";
		}
	}
}
