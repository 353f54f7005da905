/*
 * Shows a non-modal dialog with a table of alert notifications from one cluster node. It also has
 * a File menu to clear the table, start or stop an alert system test, and close. The inner table
 * model connects the node's admin client to the alerting host and port and registers itself as the
 * alert listener when it is built. It then appends one row for each notification it receives. The
 * column model reads the name and width arrays by the same index. dispose removes the listener and
 * then disconnects the admin client, undoing the registration made at construction.
 */
package com.ralnoro.rdm.plugins.rtdmgr.monitor;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTable;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * RDM Alert Viewer dialog.
 */
  
public class RDMAlertViewerDialog extends WAStandardDialog 
                                     implements ActionListener
{
	private static final long serialVersionUID = 2837384945799582795L;
	/**
	 * These are resource keys, not display text; the column model localizes each one for its
	 * header. The array's length sets the table model's column count and the size of each row
	 * built in handleNotification.
	 */
	private String ALERTNOTIFICATION_COL_NAMES[]	
					= { "ViewSystemHealthMonitor.alert.number.txt",
			            "ViewSystemHealthMonitor.alert.node.txt", 
    		            "ViewSystemHealthMonitor.alert.type.txt", 
    	                "ViewSystemHealthMonitor.alert.message.txt",
                        "ViewSystemHealthMonitor.alert.datetime.txt"};

    /**
     * Each localized label is used twice: as a menu item's text, and in actionPerformed as the
     * string that picks the action. Two labels that localize to the same text would both run the
     * first matching branch.
     */
    private final String clearName = 
    		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.clear.txt");                        
    private final String clearDesc = 
		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.clear.desc.txt");
    private final String startAlertTestName = 
  		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.startAlertTest.txt");                        
    private final String startAlertTestDesc = 
    		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.startAlertTest.desc.txt");
    private final String stopAlertTestName = 
        	  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.stopAlertTest.txt");                        
      private final String stopAlertTestDesc = 
      		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.stopAlertTest.desc.txt");
    private final String exitName = 
		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.exit.txt");
    private final String exitDesc = 
    		  RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.exit.desc.txt");
    /**
     * Preferred widths in pixels, read by the same index as the column names, so it needs at least
     * as many entries as the names array.
     */
    private int ALERTNOTIFICATION_COL_SIZE[]		= { 100, 300, 300, 400, 200 };
	
	private AlertNotificationTableModel	_alertModel;
	private SortableTable				alertsTable;
	private JMenuBar            		menuBar;
	private JMenu               		menu;
	/**
	 * Reused for each File menu item as it is built, so after construction it refers only to the
	 * last item added.
	 */
	private JMenuItem           		menuItem;
	private RTDClusterNode				m_node;
	private ConsoleInterface            m_console;


	public RDMAlertViewerDialog(RTDClusterNode node, ConsoleInterface console) {
		// The false argument makes the dialog non-modal, so the console stays usable while alerts
		// arrive.
		super(Workspace.getWorkspace(), false);
		m_node = node;
		m_console = console;
		setResizable(true);
		setModal(false);
		setApplyButtonVisible(false);
		getContentPane().setLayout(new BorderLayout());
		setTitle(MessageFormat.format(RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.Title.fmt.txt"), m_node.getName()));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Menu bar
		menuBar = new JMenuBar();
		this.menu = new JMenu(RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.file.txt"));
		this.menu.setMnemonic(KeyEvent.VK_F);
		this.menu.getAccessibleContext().setAccessibleDescription(RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.file.desc.txt"));
		menuBar.add(this.menu);

		// Create the File menu items
		menuItem = new JMenuItem(clearName, KeyEvent.VK_C);
		// Each item gets an Alt accelerator on its mnemonic key: Alt+C clears, Alt+R starts the
		// test, Alt+P stops it and Alt+E exits.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(clearDesc);
		menuItem.addActionListener(this);
		this.menu.add(menuItem);

		menuItem = new JMenuItem(startAlertTestName, KeyEvent.VK_R);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(startAlertTestDesc);
		menuItem.addActionListener(this);
		this.menu.add(menuItem);

		menuItem = new JMenuItem(stopAlertTestName, KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(stopAlertTestDesc);
		menuItem.addActionListener(this);
		this.menu.add(menuItem);

		menuItem = new JMenuItem(exitName, KeyEvent.VK_E);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(exitDesc);
		menuItem.addActionListener(this);
		this.menu.add(menuItem);
		
		// Set the menubar for this frame.
		getContentPane().add(menuBar, BorderLayout.NORTH);
		
		// Table of alerts
		_alertModel = new AlertNotificationTableModel();
		// Building the model first points the node's admin client at the alerting host and port and
		// registers it for the alerts.
		alertsTable = new SortableTable(_alertModel, 
		                                new AlertNotificationTableColumnModel());
		alertsTable.setCellSelectionEnabled(false);
		JScrollPane scrollPane = new JScrollPane(alertsTable);
		scrollPane.setPreferredSize(new Dimension(400, 230));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		// Set help topics.
		setHelpProduct("rtdmgr");
		setHelpTopic("smc_alertview_dlg");

		// pack() sizes the window from getPreferredSize, which this class fixes at 520 by 430, so
		// the scroll pane's 400 by 230 does not decide the window size.
		pack();
	}


	public Dimension getPreferredSize()
	{
		return new Dimension(520, 430);
	}


	public Dimension getAlertsPreferredSize()
	{
		return new Dimension(420, 330);
	}


	public String getEnvironment()
	{
		return "";
	}
	
	
	/**
	 * The table model doubles as the JMX listener. The dialog keeps this one instance in
	 * _alertModel so dispose can remove the same object that was registered.
	 */
	private class AlertNotificationTableModel extends DefaultTableModel implements NotificationListener
	{
		private static final long serialVersionUID = 5834825753694983325L;

		// Construct the table model for alert notifications.
		public AlertNotificationTableModel() {
	    	AdminClientSupport acs = m_node.getAdminClientSupport();
	        String alertingHost = m_node.getAlertingHost();
		    String alertingPort = m_node.getAlertingPort();
		    // A failed connector setup is printed and shown here. The dialog still opens, with no rows.
		    try {
		    	acs.setSOAPConnector(alertingHost, alertingPort);
		    	acs.addAlertListener(this);
		    } catch (AdminOperationException e) {
		    	e.printStackTrace();
		    	ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
		    }
		}
		 
		/**
		 * DefaultTableModel's no-argument constructor starts with no columns, so this override
		 * fixes the count at five. addRow pads or trims every row to this count, so each
		 * five-value row keeps all of its cells.
		 */
		public int getColumnCount() {
			return ALERTNOTIFICATION_COL_NAMES.length;
		}

		// Process a notification from the client-side listener. Add a row to the table 
		// with the information contained in the notification.
		public void handleNotification(Notification notification, Object handback) {
			  
			// The user data must be a String array with the source node at index 0 and the alert
			// type at index 1. Any other user data fails the cast or the index read, and no row is
			// added.
			String[] strArray = (String[]) notification.getUserData();
			String notificationSource = strArray[0];
			String alertType = strArray[1];
			Vector rowData = new Vector(ALERTNOTIFICATION_COL_NAMES.length);
			rowData.add(String.valueOf(notification.getSequenceNumber()));	// number
			rowData.add(notificationSource);				// node
			rowData.add(alertType);								// type
			rowData.add(notification.getMessage());			// message 
		    
			// Format the notification time.
	    	Date date = new Date(notification.getTimeStamp());
	    	// getTimeStamp is in milliseconds since the epoch, which is what the Date constructor
	    	// takes.
	    	rowData.add(TextFormatter.formatTimestamp(date));   // datetime
	    	
	    	addRow(rowData);
		}
				  
	}


	/**
	 * Table column model for alert notification table.
	 * This sets the column headers and preferred column sizes.
	 */
	
	private class AlertNotificationTableColumnModel extends DefaultTableColumnModel
	{
		private static final long serialVersionUID = 3238692168143510310L;

		public AlertNotificationTableColumnModel() {		   			
			for (int i = 0; i < ALERTNOTIFICATION_COL_NAMES.length; i++) {
				// TableColumn(i) binds the column to model index i, so header i sits over the
				// value added i-th in handleNotification.
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(ALERTNOTIFICATION_COL_NAMES[i]));
				col.setPreferredWidth(ALERTNOTIFICATION_COL_SIZE[i]);
				addColumn(col);
			}
		}		   
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Handle OK and Cancel.
		if (e.getSource() instanceof JButton) {
			// Button events go to the base dialog's handler and skip the menu dispatch below,
			// whose cast assumes any other source is a JMenuItem.
			super.actionPerformed(e);
			return;
		}
		
		// Handle menu item selections by their text.
		JMenuItem source = (JMenuItem)(e.getSource());
		String sourceText = source.getText();
		if (sourceText.equals(clearName)) {
	        int rowCount = _alertModel.getRowCount();
	        // Rows are removed from the last index down, so each removal leaves the lower indices
	        // valid. With three rows it removes 2, then 1, then 0.
	        for (int i = rowCount-1; i >=0; i--) {
		           _alertModel.removeRow(i);
	        }
		} else if (sourceText.equals(startAlertTestName)) {
			try {
				// A failed start or stop goes to the error handler, and the dialog stays open.
				m_node.getAdminClientSupport().startAlertSystemTest();
			} catch (AdminOperationException ex) {
				ErrorHandlerFactory.getInstance().getErrorHandler(ex).handleException(ex, this);
			}

		} else if (sourceText.equals(stopAlertTestName)) {
			try {
				m_node.getAdminClientSupport().stopAlertSystemTest();
			} catch (AdminOperationException ex) {
				ErrorHandlerFactory.getInstance().getErrorHandler(ex).handleException(ex, this);
			}

		} else if (sourceText.equals(exitName)) {
			// This calls the overridden dispose, so Exit unregisters and disconnects just as
			// closing the window does.
			this.dispose();
		}
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.workspace.WAStandardDialog#dispose()
	 */
	public void dispose()
	{
		// A failed unregister or disconnect is only printed; the dialog still disconnects and closes.
		try {
			// Removing the listener before disconnecting undoes, in reverse order, the
			// connect-then-register done by the table model's constructor.
			m_node.getAdminClientSupport().removeAlertListener(_alertModel);
		} catch (AdminOperationException e) {
			e.printStackTrace();
		}
		try {
			m_node.getAdminClientSupport().disconnectFromMBeanServer();
		} catch (AdminOperationException e) {
			e.printStackTrace();
		}
		super.dispose();
	}


}
