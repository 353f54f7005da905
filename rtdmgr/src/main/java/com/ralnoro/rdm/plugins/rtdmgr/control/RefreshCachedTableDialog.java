/*
 * Shows a modal dialog that lists cached tables with a check box on each row and asks the node to
 * refresh the ones checked. initialize reads the node's repository resources and adds a row for
 * every cached table of each library resource before building the tab. The tab holds select all
 * and deselect all buttons above the scrolling table. onOK collects the checked rows into two
 * parallel lists, resource names and bare table names, and runs StartRefreshTableCommand threaded,
 * reporting any failure before the dialog closes.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.LibraryTableType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.command.StartRefreshTableCommand;
import com.ralnoro.rdm.plugins.rtdmgr.util.PluginUIConstants;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class RefreshCachedTableDialog extends WAStandardDialog {
	private static final Logger _logger = Logger.getLogger(RefreshCachedTableDialog.class);	
	/**
	 * Model column positions in the order initialize builds each row: check box, resource name,
	 * qualified table name.
	 */
	private static final int CHECK_COL = 0;
	private static final int RESOURCE_COL = 1;
	private static final int TABLE_COL = 2;
	/**
	 * Filled in the constructor before the model is created; CachedTableModel takes its column
	 * names and count from this array.
	 */
	protected String[] columnNames;
	protected JTable cachedTable = new JTable();
	protected CachedTableModel model;
	protected JButton selectAll = new JButton();
	protected JButton deselectAll = new JButton();

	private JTabbedPane tabs;
	private TableTab tableTab;
	private RTDClusterNode m_node;
	private AdminClientSupport acSupport;

	public RefreshCachedTableDialog(Workspace workspace, boolean readOnly,
			RTDClusterNode node) {
		super(workspace, true);
		columnNames = new String[] {
				RDMPluginResource.getLocalizedMessage("RefreshCachedTable.Refresh.txt"),
				RDMPluginResource.getLocalizedMessage("RefreshCachedTable.LibName.txt"),
				RDMPluginResource.getLocalizedMessage("RefreshCachedTable.TableName.txt") };
		model = new CachedTableModel();
		m_node = node;
		acSupport = m_node.getAdminClientSupport();
		setResizable(true);
		setModal(true);
		setTitle(RDMPluginResource.getLocalizedMessage(
				"RefreshCachedTable.title.fmt.txt", m_node.getName()));
		setHelpProduct("rtdmgr");
		setHelpTopic("refreshtables");
		pack();
	}

	@Override
	protected void initialize() {
		super.initialize();

		// Column reordering is disabled so the view column positions used by JTable.getValueAt in
		// onOK stay equal to the model indexes.
		cachedTable.setModel(model);
		cachedTable.getTableHeader().setReorderingAllowed(false);

		// first, we read from RDM Repository 
		RDMRepositoryInterface repository = m_node.getRepositoryAdmin(); 
		RDMRepositoryItemList returnData = new RDMRepositoryItemList();
		repository.getResources(returnData);
		
		for (int i =0; i<returnData.size(); i++)
		{
			SystemResourceDefinitionType resource = (SystemResourceDefinitionType) returnData.get(i);
			// Only library resources are used, and they are cast to JDBCLibraryResource; other
			// resource types add no rows.
			if (resource.getType() == SystemResourceTypes.LIBRARY_RESOURCE)
			{
				JDBCLibraryResource conn = (JDBCLibraryResource) returnData.get(i);
				String libName = conn.getLibraryName();
				ArrayList tables = (ArrayList) conn.getTables();
				// A library with a null table list adds no rows.
				if (tables!=null)
				{
					for (int j=0; j<tables.size(); j++)
					{
						LibraryTableType table = (LibraryTableType) tables.get(j);
						if(table.isCached())
						{
							Vector data = new Vector();
							// Each row starts unchecked; the Boolean makes getColumnClass report
							// Boolean, so the column renders and edits as a check box.
							data.add(new Boolean(false));
							data.add(resource.getName());
							// Library SALES with table ORDERS shows as SALES.ORDERS; with a null
							// or empty library name the row shows just ORDERS.
							if (libName != null && libName.length()>0)
							{
								data.add(libName+"."+table.getName());
							}
							else
								data.add(table.getName());
							model.addRow(data);
						}
					}
				}
			}
		}

		cachedTable.updateUI();
		// Created after the rows are loaded, and before layoutWidgets adds it to the tabs.
		tableTab = new TableTab();

	}

	public ClassLoader getHelpClassLoader() {
		return HelpClassLoader.getInstance(this.getClass());
	}

	@Override
	protected void layoutWidgets() {
		getContentPane().setLayout(new BorderLayout());

		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.setBorder(PluginUIConstants.STANDARD_DIALOG_BORDER);

		tabs = new JTabbedPane();
		tabs.addTab(RDMPluginResource.getLocalizedMessage("RefreshCachedTable.TableSelection.txt"),
				tableTab);

		// Reapplies the refresh tables help topic whenever the tab is selected.
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tabs.getSelectedComponent() instanceof TableTab) {
					setHelpProduct("rtdmgr");
					setHelpTopic("refreshtables");

				}
			}
		});

		content.add(tabs, BorderLayout.CENTER);
		getContentPane().add(content, BorderLayout.CENTER);

		pack();

		super.layoutWidgets();
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed at 620 by 530 whatever the layout computes.
		return new Dimension(620, 530);
	}

	@Override
	protected boolean onOK() {
		// Commits a check box edit that is still in progress, so the last click is counted.
		if (cachedTable.getCellEditor() != null) {
			cachedTable.getCellEditor().stopCellEditing();
		}
		List libs = new ArrayList();
		List tables = new ArrayList();
		for (int i = 0; i < cachedTable.getRowCount(); i++) {
			if ((Boolean) cachedTable.getValueAt(i, CHECK_COL)) {
				// The resource name from the row is collected, not the library name.
				libs.add(cachedTable.getValueAt(i, RESOURCE_COL));
				// Everything up to and including the first dot is stripped: SALES.ORDERS sends
				// ORDERS, and ORDERS with no dot is sent as is.
				int index=((String) cachedTable.getValueAt(i, TABLE_COL)).indexOf(".");
				if (index==-1)
					tables.add(cachedTable.getValueAt(i, TABLE_COL));
				else
				{
					tables.add(((String) cachedTable.getValueAt(i, TABLE_COL)).substring(index+1));
				}
			}

		}
		// The two lists are parallel, with entry i of each taken from the same checked row; if
		// nothing is checked, both are empty and the command still runs.
		StartRefreshTableCommand startrefresh = new StartRefreshTableCommand(m_node, libs, tables);
    	try 
    	{
			startrefresh.executeThreaded(m_node);
			_logger.info(RDMPluginResource.getMessage("RTDClusterNode.RefreshSetting.fmt.txt", m_node.getName()));
		}
    	catch(Exception e)
    	{
			// Failures are logged and shown to the user. The dialog closes and OK completes
			// either way.
			try 
	    	{
				// The throw and catch only wrap the failure in an AdminOperationException so that
				// the error handler factory can pick a handler for it.
				throw new AdminOperationException(e);
			} 
			catch (AdminOperationException e1) 
			{
				if (e1.getMessage() != null)
				{
					_logger.error(e1.getMessage());
				}
				ErrorHandlerFactory.getInstance().getErrorHandler(e1).handleException(e1, this);
			}
    	}
		// Disposed before the base onOK runs, on success and on failure alike.
		dispose();
		return super.onOK();
	}

	@Override
	protected boolean onCancel() {
		return super.onCancel();
	}

	protected boolean doDataExchange(boolean saveToModel) {
		return false;
	}

	protected boolean validateData() {
		return true;
	}

	@Override
	protected void onShow() {
		super.onShow();
		// OK is enabled on every show, even when the table has no rows.
		m_btnOk.setEnabled(true);

	}

	private class TableTab extends JPanel {
		private String item;

		public TableTab() {
			initUi();
			layoutUi();
		}

		private void initUi() {
		}


		private void layoutUi() {
			BorderLayout layout = new BorderLayout();
			layout.setVgap(5);
			layout.setHgap(5);
			setLayout(layout);
			setBorder(BorderFactory.createEtchedBorder());

			// Create the panel that holds the select/deselect buttons
			BorderLayout layout1 = new BorderLayout();
			layout1.setVgap(5);
			layout1.setHgap(5);
			JPanel topPanel = new JPanel(layout1);

			JLabel label = new JLabel();

			selectAll.setText(RDMPluginResource.getLocalizedMessage("RefreshCachedTable.Refresh.selectAll.txt"));
			deselectAll.setText(RDMPluginResource.getLocalizedMessage("RefreshCachedTable.Refresh.deselectAll.txt"));
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel.add(selectAll);
			panel.add(deselectAll);
			
			// Listening for mousePressed means the button reacts to any mouse button press but not
			// to keyboard activation; every row's check box is set through the table.
			selectAll.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					for (int i=0; i<cachedTable.getRowCount(); i++)
						cachedTable.setValueAt(new Boolean(true), i, CHECK_COL);
				}
			});

			deselectAll.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					for (int i=0; i<cachedTable.getRowCount(); i++)
						cachedTable.setValueAt(new Boolean(false), i, CHECK_COL);
				}
			});

			// The buttons sit right-aligned at the south edge of the top panel, above the
			// scrolling table.
			topPanel.add(panel, BorderLayout.SOUTH);
			add(topPanel, BorderLayout.NORTH);

			// Create the table area
			JScrollPane csscrollPane = new JScrollPane(cachedTable);

			csscrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			csscrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			// The visible area is fixed; the table keeps the height of its rows, so the pane scrolls.
			cachedTable.setPreferredScrollableViewportSize(new Dimension(550, 480));
			add(csscrollPane, BorderLayout.CENTER);
		}
	}


	private class CachedTableModel extends DefaultTableModel {
		public String getColumnName(int col) {
			// Names and count come from columnNames, not from the model's own column identifiers.
			return columnNames[col];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int row, int col) {
			// only the refresh check box is editable
			if (col == CHECK_COL) {
				return true;
			}

			return false;
		}


		/**
		 * Takes the class from row 0, so Boolean in the first column gives it a check box; this
		 * needs at least one row to exist when the table asks.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}
	}

}
