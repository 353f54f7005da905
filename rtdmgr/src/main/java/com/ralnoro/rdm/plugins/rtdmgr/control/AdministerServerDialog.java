package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.command.ChangeLoggersCommand;
import com.ralnoro.rdm.plugins.rtdmgr.command.GetLoggersCommand;
import com.ralnoro.rdm.plugins.rtdmgr.command.StartPerformanceTracingCommand;
import com.ralnoro.rdm.plugins.rtdmgr.command.StopPerformanceTracingCommand;
import com.ralnoro.rdm.plugins.rtdmgr.util.ComboCellEditor;
import com.ralnoro.rdm.plugins.rtdmgr.util.PluginUIConstants;
import com.ralnoro.rdm.plugins.rtdmgr.util.SortableTable;
import com.ralnoro.rdm.plugins.rtdmgr.util.SwingUtil;
import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Modal dialog for one node. On OK it applies a level to each checked logger and then sends a
 * start or stop of performance tracing to match the check box.
 */
public class AdministerServerDialog extends WAStandardDialog
{
	private static final Logger _logger = Logger.getLogger(
			AdministerServerDialog.class );
	/** Column index for logger 'checked' boolean column. */
	private static final int CHECK_COL = 0;
	/** Column index for logger items column. */
	private static final int LOGGER_COL = 1;
	/** Column index for logger level combo box column. */
	private static final int COMBO_COL = 2;
	/** Loggers table column sizes. */
	private int[] LOGGERS_COL_SIZE =		{ 100, 100 };
	/** loggers option table column sizes. */
	private int[] LOGGEROPTION_COL_SIZE =		{ 100, 100, 100 };
	/** Loggers table column names. */
	private String[] LOGGERS_COL_NAMES = { "AdministerServer.Environment.Logger.txt", "AdministerServer.Environment.Level.txt" };
	/** loggers option table column names. */
	private String[] LOGGEROPTION_COL_NAMES = { "AdministerServer.Environment.Change.txt",
			"AdministerServer.Environment.Logger.txt", "AdministerServer.Environment.Level.txt" };
	/** Levels offered for a logger. */
	private static final String[] LEVELS = { "OFF", "FATAL", "ERROR", "WARN", "INFO", "DEBUG", "TRACE", "ALL" };
	/** List of available loggers. */
	private List _loggers = new ArrayList();
	/** List of available option for each logger. */
	private List _loggeroptions = new ArrayList();
	/** boolean to test if loggers exist. */
	private boolean foundloggers = false;
	/** Tabbed pane. */
	private JTabbedPane tabs;
	/** Tracing tab. */
	private TracingTab traceTab;
	/** Environment tab. */
	private EnvironmentTab envTab;
	/** RTD remote server. */
	private RTDClusterNode m_node;
	/** Current logger table model. */
	private CurrentLoggerTableModel _currentloggerModel;
	/** Logging management model. */
	private LoggerTableModel _loggingModel;

  /** Tab performance enabled check box. */
  private JCheckBox _pmenableperformanceCB;

	/** AdminClientSupport performs operations on the server. */
	private AdminClientSupport acSupport;

	/**
	 * Constructs an instance of <code>AdministerServerDialog</code>.
	 *
	 * @param workspace the Workspace Window to which this dialog belongs.
	 * @param readOnly not used.
	 * @param node rtd node to administer
	 */
	public AdministerServerDialog( Workspace workspace, boolean readOnly, RTDClusterNode node )
	{
		super( workspace, true );

		m_node = node;
		// initialize() and both tabs read m_node and acSupport, so these must be assigned before
		// anything builds the tabs.
		acSupport = m_node.getAdminClientSupport();
		setResizable( true );
		setModal( true );
		setTitle( RDMPluginResource.getLocalizedMessage(
				"AdministerServer.title.fmt.txt", m_node.getName() ) );
		setHelpProduct( "rtdmgr" );
		setHelpTopic( "userlogset" );

		pack();
	}

	/**
	 * Initializes the dialog's widgets.
	 *
	 * @see com.ralnoro.workspace.WAStandardDialog#initialize()
	 */
	protected void initialize()
	{
		super.initialize();
		// Fetches the logger lists synchronously before any widget is made. The tables below size
		// themselves from these lists.
		GetLoggersCommand cmd = new GetLoggersCommand(  m_node );
		try
		{
			cmd.executeThreaded(m_node);
			_loggers = cmd.getLoggers();
			// With no logger options, a lone "," entry is appended. ",".split(",") returns an
			// empty array, so that row shows as "" in the current-logger table.
			if (cmd.foundLoggerOptions()) _loggeroptions = cmd.getLoggersListtoSet();
			else _loggers.add(",");
			
		}
		catch (Exception e)
		{
			// A failure only logs a warning. Each list keeps whatever value it held before the
			// exception, which may be the initial empty list.
			_logger.warn(RDMPluginResource.getMessage("RTDClusterNode.status.UnabletoGetLoggers.fmt.txt",
					m_node.getName() ));
		}
		
		// A missing list is created, and both then get one empty entry.
		if ((_loggers == null) || (_loggeroptions == null)) {
			if (_loggers == null) _loggers = new ArrayList();
			if (_loggeroptions == null) _loggeroptions = new ArrayList();
			_loggers.add("");
			_loggeroptions.add("");
		}
				
		// Models must follow the fetch. LoggerTableModel fixes its array sizes from _loggeroptions
		// when constructed, and the tabs built next bind to these models.
		_currentloggerModel = new CurrentLoggerTableModel();
		_loggingModel =  new LoggerTableModel();

		traceTab = new TracingTab();
		envTab = new EnvironmentTab();

	}
	 /* (non-Javadoc)
	   * Gets the custom ClassLoader to load Help for this dialog.
	   *
	   * @return A ClassLoader to load help for this module.
	   * @see com.ralnoro.workspace.WAStandardDialog#getHelpClassLoader()
	   */
	  public ClassLoader getHelpClassLoader()
	  {
	    return HelpClassLoader.getInstance(getClass());
	  }
	  
	  
	/**
	 * Lay out the dialog's widgets.
	 *
	 * @see com.ralnoro.workspace.WAStandardDialog#layoutWidgets()
	 */
	protected void layoutWidgets()
	{
		getContentPane().setLayout( new BorderLayout() );

		JPanel content = new JPanel();
		content.setLayout( new BorderLayout() );
		content.setBorder( PluginUIConstants.STANDARD_DIALOG_BORDER );

		tabs = new JTabbedPane();
		tabs.addTab( RDMPluginResource.getLocalizedMessage("AdministerServer.Environment.txt"), envTab );
		tabs.addTab( RDMPluginResource.getLocalizedMessage("AdministerServer.Tracing.txt"), traceTab );
		// Help topic follows the selected tab.
		tabs.addChangeListener( new ChangeListener() { public void stateChanged( ChangeEvent e )
		{
			setHelpProduct( "rtdmgr" );
			if ( tabs.getSelectedComponent() instanceof TracingTab )
				setHelpTopic( "smc_trace_tab" );
			else
				setHelpTopic( "userlogset" );
		}} );
		content.add( tabs,  BorderLayout.CENTER );
		getContentPane().add( content, BorderLayout.CENTER );

		pack();
		super.layoutWidgets();
	}
	
	public Dimension getPreferredSize()
	{
		// Width follows the check box once it has been laid out; height is fixed. A 700-pixel
		// check box gives 760 by 530. At 580 or less, or before layout when its size is 0, the
		// width is 620.
		if(( _pmenableperformanceCB != null ) && ( _pmenableperformanceCB.getSize().width > 580 )){
				return new Dimension( _pmenableperformanceCB.getSize().width +60, 530 );
			}
		else
			return new Dimension( 620, 530 );
	}

	/**
	 * Applies the selected logger changes and the performance tracing setting.
	 *
	 * @return true if successful; otherwise false.
	 * @see com.ralnoro.workspace.WAStandardDialog#onOK()
	 */
	protected boolean onOK()
	{
		List changedloggers =  new ArrayList();
		//save data entered in tabs when done
		if ((_loggeroptions!= null) && (_loggeroptions.size() > 0)){
			// Row i is read from the model, not the view, so it always matches the i-th entry of
			// _loggeroptions whatever order the table displays.
			for(int i = 0; i < _loggeroptions.size(); i++) {
				boolean selected =  (Boolean)(envTab.loggerTable.getModel().getValueAt(i, CHECK_COL));
				if (selected) {
					String loggerstr =  (String)envTab.loggerTable.getModel().getValueAt(i, LOGGER_COL);
					String level =  (String)envTab.loggerTable.getModel().getValueAt(i, COMBO_COL);
					// The name is recorded before the command runs, so a logger whose change fails
					// still appears in the summary list.
					changedloggers.add(loggerstr);
					ChangeLoggersCommand changelogger = new ChangeLoggersCommand(m_node, loggerstr, level);
					try{
						// Each checked logger gets its own command. A failure is logged and the
						// loop moves on to the next row.
						changelogger.executeThreaded(m_node);
					}
					catch (Exception e)
					{
						_logger.error(e.getMessage());
					}
				}
			}
		}
		// The summary is shown only when at least one row was checked.
		if (changedloggers.size() > 0) MessageUtil.displayListMessage( MessageFormat.format(RDMPluginResource.getLocalizedMessage(
					"AdministerServer.changedloggers.fmt.txt"), m_node.getName() ), changedloggers,
					JOptionPane.INFORMATION_MESSAGE);
		// Tracing is sent on every OK, start or stop, even if the check box was not changed.
		if(_pmenableperformanceCB.isSelected())
		{
			StartPerformanceTracingCommand startmonitor = new StartPerformanceTracingCommand(m_node);
			try{
				startmonitor.executeThreaded(m_node);
				// The node's trace flag changes only after the command succeeds. On failure it
				// keeps its old value.
				m_node.setTrace(true);
				_logger.info(RDMPluginResource.getMessage(
						"RTDClusterNode.PerformanceSetting.fmt.txt", m_node.getName(),
							Boolean.toString(m_node.getTrace())));
			}
				catch (Exception e)
			{
					try {
						// The exception is wrapped to log its message and show it; nothing is
						// rethrown. A null message logs nothing.
						throw new AdminOperationException(e);
					} catch (AdminOperationException e1) {
						if(e1.getMessage()!=null){
							_logger.error(e1.getMessage());
				        }
						ErrorHandlerFactory.getInstance().getErrorHandler(e1).handleException(e1, this);
					}
			}
		}
		else
		{
			StopPerformanceTracingCommand stopmonitor = new StopPerformanceTracingCommand(m_node);
			try{
				stopmonitor.executeThreaded(m_node);
				m_node.setTrace(false);
				_logger.info(RDMPluginResource.getMessage(
						"RTDClusterNode.PerformanceSetting.fmt.txt", m_node.getName(),
							Boolean.toString(m_node.getTrace())));
			}catch (Exception e)
			{
				try {
						throw new AdminOperationException(e);
					} catch (AdminOperationException e1) {
						if(e1.getMessage()!=null){
							_logger.error(e1.getMessage());
				        }
						ErrorHandlerFactory.getInstance().getErrorHandler(e1).handleException(e1, this);
					}
			}
		}
		// Failures above are logged and shown, and the dialog always closes here.
		dispose();
		return super.onOK();
	}

	/**
	 * Dialog cancelled by user event handler.
	 *
	 * @return true if dialog closes; otherwise false.
	 * @see com.ralnoro.workspace.WAStandardDialog#onCancel()
	 */
	protected boolean onCancel()
	{
		return super.onCancel();
	}

	/**
	 * Transfer data between model and widgets.  Not implemented.
	 *
	 * @param saveToModel true if model data should take precedence; otherwise
	 * widget data takes precedence.
	 * @return false.  Always.
	 * @see com.ralnoro.workspace.WAStandardDialog#doDataExchange(boolean)
	 */
	protected boolean doDataExchange( boolean saveToModel )
	{
		return false;
	}

	/**
	 * Validates dialog data.  Not implemented.
	 *
	 * @return true
	 * @see com.ralnoro.workspace.WAStandardDialog#validateData()
	 */
	protected boolean validateData()
	{
		return true;
	}

	/**
	 * On show event handler.
	 *
	 * @see com.ralnoro.workspace.WAStandardDialog#onShow()
	 */
	protected void onShow()
	{
		super.onShow();
		// Enable ok button if loggers were loaded
		m_btnOk.setEnabled(_loggers != null);
	}

	/**
	 * Dialog tab representing performance tracing.
	 */
	private class TracingTab extends JPanel
	{
		private String item ;

		
		/**
		 * Constructs a <code>TracingTab</code>.
		 */
		public TracingTab()
		{
			initUi();
			layoutUi();
		}

		/**
		 * init main UI element
		 */
		private void initUi()
		{
		  item = RDMPluginResource.getLocalizedMessage("AdministerServer.Tracing.Performance.Enable.txt");
		  String text = Util.getLabelWithoutMnemonic(item); 
  	  // An index of -1 means the resource text has no mnemonic marker. The mnemonic is then left
  	  // unset.
  	  int index = Util.getDisplayedMnemonicIndex(item);
  		_pmenableperformanceCB = new JCheckBox(text);
      if (index > -1){
        int mnemonic = Util.getDisplayedMnemonic(item);
        _pmenableperformanceCB.setMnemonic(mnemonic);
        _pmenableperformanceCB.setDisplayedMnemonicIndex(index);
      }
			_pmenableperformanceCB.setSelected(m_node.getTrace()); // set to existing value
			_pmenableperformanceCB.setToolTipText(RDMPluginResource.getLocalizedMessage("AdministerServer.Tracing.Performance.ToolTip.txt"));
			// This overrides the node's stored flag set two lines up. The check box always shows
			// the server's current monitoring state.
			if (acSupport.isPerformanceMonitoringOn()) _pmenableperformanceCB.setSelected( true );
			else _pmenableperformanceCB.setSelected( false );

		}

		/**
		 * Lay out widgets.
		 */
		private void layoutUi()
		{


			setLayout( new GridBagLayout() );
			setBorder( BorderFactory.createEtchedBorder() );
			GridBagConstraints traceGBC = new GridBagConstraints();
			traceGBC.insets = new Insets( 0, 0, 0, 0 );
			traceGBC.fill = GridBagConstraints.BOTH;
			traceGBC.gridwidth = 1;
			traceGBC.gridx = 0;
			traceGBC.gridy = 0;
			traceGBC.weightx = 0.2;
			traceGBC.weighty = 0;

			JPanel performancePanel = new JPanel();

			performancePanel.setLayout( new BorderLayout() );
			performancePanel.setBorder( BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(),
							MessageFormat.format( RDMPluginResource.getLocalizedMessage(
									"AdministerServer.Tracing.Performance.fmt.txt"), m_node.getName() ) )
					, PluginUIConstants.STANDARD_PANEL_BORDER ));

			JPanel southPanel = new JPanel();
			southPanel.setLayout( new GridBagLayout() );
			GridBagConstraints alertGBC = new GridBagConstraints();
			alertGBC.insets = new Insets( 5, 0, 0, 0 );
			alertGBC.fill = GridBagConstraints.BOTH;
			alertGBC.anchor = GridBagConstraints.NORTHWEST;
			alertGBC.gridwidth = 1;
			alertGBC.gridx = 0;
			alertGBC.gridy = 0;
			alertGBC.weightx = 0.2;
			alertGBC.weighty = 0;
			//add description

			JLabel alertdesc = new JLabel();
			alertdesc.setText(MessageFormat.format(RDMPluginResource.getLocalizedMessage("AdministerServer.Tracing.performancedesc.fmt.txt"),
					m_node.getName() ));
			southPanel.add( alertdesc, alertGBC );
			alertGBC.gridx = 0;
			alertGBC.gridy = 1;
			// The description goes in row 0 and the check box in row 1, reusing the same
			// constraints.
			southPanel.add( _pmenableperformanceCB, alertGBC );
			// Add the southPanel to the north of the performancePanel border layout.
			performancePanel.add( southPanel, BorderLayout.NORTH );
			// Add the performancePanel to the main panel.
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets( 0, 0, 0, 0 );
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.BOTH;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridx = 0;
			c.gridy = 0;
			c.weighty = 1;
			c.weightx = 1;

			add( performancePanel, c );
		}

	}


	/**
	 * Dialog tab representing logger management.
	 */
	private class EnvironmentTab extends JPanel
	{
		/** Logger options table. */
		private JTable loggerTable;
		/** Current logger table. */
		private JTable currentloggerTable;

		/**
		 * Constructs a <code>EnvironmentTab</code>.
		 */
		public EnvironmentTab()
		{
			initUi();
			layoutUi();
		}

		/**
		 * Initialize main UI elements.
		 */
		private void initUi()
		{
			currentloggerTable = new SortableTable(_currentloggerModel, new CurrentLoggerTableColumnModel()) {
				public boolean getScrollableTracksViewportWidth()
				{
					// With auto-resize off, the table stretches to fill a wider viewport. When the
					// viewport is narrower, the table keeps its preferred width and scrolls. This
					// assumes the table already has a parent.
					return (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) ? getParent().getWidth() > getPreferredSize().width : super.getScrollableTracksViewportWidth();
				}
			};
			currentloggerTable.setCellSelectionEnabled(false);
			currentloggerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			SwingUtil.autoResizeTable(currentloggerTable, true);

			loggerTable = new SortableTable(_loggingModel, new LoggerTableColumnModel()) {
				public boolean getScrollableTracksViewportWidth()
				{
					return (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) ? getParent().getWidth() > getPreferredSize().width : super.getScrollableTracksViewportWidth();
				}
			};
			// With all-columns resize, the override above falls through to the JTable default.
			loggerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			SwingUtil.autoResizeTable(loggerTable, true);
			loggerTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		/**
		 * Reloads the logger lists from the server.
		 */
		private void refreshLoggerList()
		{
			GetLoggersCommand cmd = new GetLoggersCommand(m_node);
			try
			{
				cmd.executeThreaded(m_node);
				_loggers = cmd.getLoggers();
				// Only the lists are replaced. LoggerTableModel's checks and combos keep the size
				// set at construction, so a changed option count needs a new model.
				_loggeroptions = cmd.getLoggersListtoSet();
			}
			catch (Exception e)
			{
				String[] initlogger = { "" };
				// "".split(",") yields one empty part, so this adds a single blank row to the
				// current-logger table.
				_loggers.add(initlogger[0]);
				if (e.getMessage()== null) _logger.error(RDMPluginResource.getMessage(
		               					"AdministerServer.Environment.error.GettingLogger.txt"));
				else _logger.error(e.getMessage());
				_logger.debug(getClass().getName() + ":" + e.toString());
			}
		}
		/**
		 * Lay out widgets.
		 */
		private void layoutUi()
		{
			setLayout( new GridLayout( 2, 1, 0, 5 ) );
			setBorder( BorderFactory.createEtchedBorder() );
			add( new JScrollPane( currentloggerTable ) );
			add( new JScrollPane( loggerTable ) );
		}

	
		/**
		 * Validate Dialog before closing.
		 * 
		 * @return true if data is valid; otherwise false.
		 */
		public boolean validateData()
		{
			return true;
		}
	}

	/** Column model for the logger options table. */
	private class LoggerTableColumnModel extends DefaultTableColumnModel
{

		/** Construct instance of <code>LoggerTableColumnModel</code>. */
		public LoggerTableColumnModel()
		{
			for (int i = 0; i < LOGGEROPTION_COL_SIZE.length; i++) {
				TableColumn col = new TableColumn(i, LOGGEROPTION_COL_SIZE[i]);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(LOGGEROPTION_COL_NAMES[i]));
				col.setHeaderRenderer(createDefaultRenderer());
				if (i == COMBO_COL) col.setCellEditor(new ComboCellEditor(LEVELS));
				addColumn(col);
			}
		}
    
		/**
		 * Returns the default cell renderer implementation.
		 * 
		 * @return the default cell renderer implementation.
		 */
		protected TableCellRenderer createDefaultRenderer()
		{
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				private static final long serialVersionUID = 8858114692286829332L;

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column)
				{
					// Workaround for when the L&F changes: reset the table header
					// according to the table header's current property settings.
					if (table != null)
					{
						JTableHeader header = table.getTableHeader();
						if (header != null)
						{
							setForeground(header.getForeground());
							setBackground(header.getBackground());
							setFont(header.getFont());
						}
					}
					// A null header value is shown as empty text.
					setText((value == null) ? "" : value.toString());
					setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					return this;
				}
			};
			label.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			return label;
		}
	}

	/** Table model for current logger table. */
	private class CurrentLoggerTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = -8437798124933178320L;

		/**
		 * Returns the number of columns in the model. A <code>JTable</code> uses
		 * this method to determine how many columns it should create and display by
		 * default.
		 * 
		 * @return the number of columns in the model.
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return 2;
		}

		public int getRowCount()
		{
			if (_loggers == null) return -1;
			return _loggers.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (_loggers.size() < rowIndex) return "";
			String logstr = (String)_loggers.get(rowIndex);
			// "A,B" puts A in column 0 and B in column 1. An entry with fewer than two parts shows
			// "" in every column.
			String[] loggerstr = logstr.split(",");
			if (loggerstr.length > 1 ) {
				switch (columnIndex)
				{
				case CHECK_COL:
					return loggerstr[0];
				case LOGGER_COL:
					return loggerstr[1];

				default:
					return "";
				}
			}
			else return "";
		}
	}
	/** Column model for the current logger table. */
		private class CurrentLoggerTableColumnModel extends DefaultTableColumnModel
	{
		private static final long serialVersionUID = 2302949047304169776L;

		/** Construct instance of <code>CurrentLoggerTableColumnModel</code>. */
public CurrentLoggerTableColumnModel()
			{
			for (int i = 0; i < LOGGERS_COL_SIZE.length; i++) {
				TableColumn col = new TableColumn(i, LOGGERS_COL_SIZE[i]);
				col.setHeaderValue(RDMPluginResource.getLocalizedMessage(LOGGERS_COL_NAMES[i]));
				col.setHeaderRenderer(createDefaultRenderer());
				col.setCellRenderer(createSessionCellRenderer());
				addColumn(col);
			}
			}

		/**
		 * Returns the default cell renderer implementation.
		 * 
		 * @return the default cell renderer implementation.
		 */
		protected TableCellRenderer createDefaultRenderer()
		{
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
		

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column)
				{
					// Workaround for when the L&F changes: reset the table header
					// according to the table header's current property settings.
					if (table != null)
					{
						JTableHeader header = table.getTableHeader();
						if (header != null)
						{
							setForeground(header.getForeground());
							setBackground(header.getBackground());
							setFont(header.getFont());
						}
					}
					setText((value == null) ? "" : value.toString());
					setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					return this;
				}
			};
			label.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			return label;
		}

		/**
		 * Returns cell renderer that is disabled when no logger options exist.
		 * 
		 * @return cell renderer for logger cells.
		 */
		private TableCellRenderer createSessionCellRenderer()
		{
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column)
				{
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(( _loggeroptions == null )&&( ! foundloggers))
						setEnabled( false );
					else
						setEnabled( true );
					return this;
				};
			};
			return label;
		}

	}

	/**
	 * Table model for the logger options table.
	 */
	private class LoggerTableModel extends AbstractTableModel
	{
		Boolean checks[];
		String combos[];
		public LoggerTableModel(){
			checks =  new Boolean[_loggeroptions.size()];
			combos = new String[_loggeroptions.size()];
			for(int i=0; i< checks.length; i++) {
				// Every row starts unchecked with an empty level, so OK changes no logger until a
				// row is checked.
				checks[i] = new Boolean(false);
				combos[i] = "";
			}
		}
		/**
		 * Returns the number of columns in the model. A <code>JTable</code> uses
		 * this method to determine how many columns it should create and display by
		 * default.
		 * 
		 * @return the number of columns in the model.
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return 3;
		}

		/**
		 * Returns the most specific superclass for all the cell values in the
		 * column.
		 * 
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int column)
		{
			// The column class comes from row 0, so Boolean in column 0 makes the table render
			// check boxes. This needs at least one row.
			return getValueAt(0, column).getClass();
		}
		public boolean isCellEditable(int row, int col) {
			// Logger names cannot be edited; only the check and level cells can.
			if(col == LOGGER_COL) return false;
			return true;
		}

		public int getRowCount()
		{
			if (_loggeroptions == null) return -1;
			return _loggeroptions.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (_loggeroptions.size() < rowIndex) return "";
			String logstr = (String)_loggeroptions.get(rowIndex);
			switch (columnIndex)
			{
			case CHECK_COL:
				return checks[rowIndex];
			case LOGGER_COL:
				return logstr;
			case COMBO_COL:
				return combos[rowIndex];

			default:
				return "";
			}

		}

		public void setValueAt(Object value, int row, int col) {
			switch (col)
			{
			case CHECK_COL:
				// Column 0 expects a Boolean and column 2 a String. Writes to any other column are
				// ignored.
				checks[row] = (Boolean)value;
				break;
			case COMBO_COL:
				combos[row] = (String)value;
				break;
			default:
				break;
			}
		}
	}
}
