/*
 * Shows a modal dialog that lets the user choose real-time or batch execution mode for a cluster
 * node, and starts the change when OK is pressed. Building the inner tab preselects a mode: it
 * searches the metadata server for the engine's software component and reads the
 * policyengine.execution.mode property from that component's first property set. onOK hands the
 * real-time radio button to StartChangeExecutionModeCommand and runs it threaded on the node.
 * Failures go to the log and to the error handler before the dialog closes. The two radio buttons
 * belong to the dialog, and the tab labels, groups and places them.
 */
package com.ralnoro.rdm.plugins.rtdmgr.control;

import com.ralnoro.console.utils.ServerUtil;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.RTDClusterNode;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.command.StartChangeExecutionModeCommand;
import com.ralnoro.rdm.plugins.rtdmgr.util.PluginUIConstants;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.OMRProperty;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.rdm.plugins.rtdmgr.error.ErrorHandlerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Change Execution Mode Dialog
 */
public class ChangeExecutionModeDialog extends WAStandardDialog
{
    private static final Logger _logger = Logger.getLogger(ChangeExecutionModeDialog.class);
	/**
	 * Held by the dialog rather than the tab so that onOK can pass rtMode to the command; the tab
	 * sets their names to REALTIME and BATCH, the same strings the stored property holds.
	 */
	protected JRadioButton rtMode = new JRadioButton();
	protected JRadioButton batchMode = new JRadioButton();
	private JTabbedPane tabs;
	private TableTab tableTab;
	/**
	 * Node whose name goes into the title and on which the mode change command is run.
	 */
	private RTDClusterNode m_node;
	private AdminClientSupport acSupport;

	/**
	 * Create the ChangeExecutionModeDialog
	 *
	 * @param workspace - the parent workspace
	 * @param readOnly - edit mode
	 * @param node - the cluster node
	 */
	public ChangeExecutionModeDialog(Workspace workspace, boolean readOnly, RTDClusterNode node)
	{
		super(workspace, true);
		m_node = node;
		acSupport = m_node.getAdminClientSupport();
		setResizable(true);
		setModal(true);
		// The title is a localized format filled with the node name.
		setTitle(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.title.fmt.txt", m_node.getName()));
		setHelpProduct("rtdmgr");
		setHelpTopic("execution_mode_dlg");
		pack();
	}

	@Override    
	protected void initialize()
	{
		super.initialize();

		// Built here so that layoutWidgets has a tab to add; constructing it also runs the
		// metadata lookup that preselects a mode.
		tableTab = new TableTab();
	}
	public ClassLoader getHelpClassLoader()
	{
		return HelpClassLoader.getInstance(this.getClass());
	}

	@Override    
	protected void layoutWidgets()
	{
		getContentPane().setLayout(new BorderLayout());

		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.setBorder(PluginUIConstants.STANDARD_DIALOG_BORDER);

		tabs = new JTabbedPane();
		tabs.addTab(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.ChangeMode.txt"), tableTab);

		// Reapplies the execution mode help topic whenever the tab is selected, so help keeps
		// pointing at this dialog's page.
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
			if (tabs.getSelectedComponent() instanceof TableTab)
			{
				setHelpProduct("rtdmgr");
				setHelpTopic("execution_mode_dlg");

			}
			}
		});

		content.add(tabs, BorderLayout.CENTER);
		getContentPane().add(content, BorderLayout.CENTER);


	    

		// Packs once the content is in place, then lets the base class finish its own layout.
		pack();

		super.layoutWidgets();
	}

	@Override    
	public Dimension getPreferredSize()
    {
		// Fixed at 620 by 230 whatever the layout computes, so the size does not follow the
		// content.
		return new Dimension(620, 230);
    }

	@Override    
	protected boolean onOK()     
	{
		// The command gets the real-time button itself rather than a mode value; batch is the only
		// other button in its group, so the choice is carried by this button's selected state.
		StartChangeExecutionModeCommand startChange = new StartChangeExecutionModeCommand(m_node, rtMode);
    	try 
    	{
			startChange.executeThreaded(m_node);
			// Logged as soon as executeThreaded returns without throwing.
			_logger.info(RDMPluginResource.getMessage("RTDClusterNode.RefreshSetting.fmt.txt", m_node.getName()));
		}
    	catch(Exception e)
    	{
			// Failures are logged and shown to the user. The dialog closes and OK completes
			// either way.
			try 
	    	{
				// The throw and catch only wrap the failure in an AdminOperationException so that
				// the error handler factory can pick a handler for that type.
				throw new AdminOperationException(e);
			} 
			catch (AdminOperationException e1) 
			{
				// A null message is not logged, but the handler still shows the failure.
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
	protected boolean onCancel()
	{
		return super.onCancel();
	}

	protected boolean doDataExchange(boolean saveToModel)
	{
		// No model exchange: the only state is the selection of the radio buttons, which onOK
		// reads through the command.
		return false;
	}

	protected boolean validateData()
	{
		// Any selection is accepted, including none.
		return true;
	}
	
	@Override
	protected void onShow() {
		super.onShow();
		// OK is enabled on every show, even if neither mode is preselected.
		m_btnOk.setEnabled(true);
	}

	/**
	 * Tab for selecting the execution mode
	 */
	private class TableTab
	extends JPanel
	{
		private String item;
		public TableTab()
		{
			initUi();

			layoutUi();
		}

		private void initUi()
		{
		}
		/**
		 * Layout the panels
		 */
		private void layoutUi()
		{
			BorderLayout layout = new BorderLayout();
			layout.setVgap(5);
			layout.setHgap(5);
			setLayout(layout);
			setBorder(BorderFactory.createEtchedBorder());

			BorderLayout layout1 = new BorderLayout();
			layout1.setVgap(5);
			layout1.setHgap(5);
			JPanel topPanel = new JPanel(layout1);

			JLabel label = new JLabel();

			// Localized labels; the component names set next match the stored property values
			// exactly.
			rtMode.setText(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.Mode.realtime.txt"));
			batchMode.setText(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.Mode.batch.txt"));
			rtMode.setName("REALTIME");
			batchMode.setName("BATCH");
	        // Grouping the buttons makes selecting one clear the other.
	        ButtonGroup group=new ButtonGroup();
	        group.add(rtMode);
	        group.add(batchMode);
	        add(rtMode,BorderLayout.NORTH);
	        add(batchMode,BorderLayout.CENTER);
            
	        try{
	        	// Property names are built from the "policyengine." prefix, so the key looked up
	        	// is policyengine.execution.mode.
	        	String aName=SASDSVersion.ENGINE_SERVER_NAME;
	        	String pName="policyengine.";
   	 			ServerInterface server = ServerUtil.getServerInterface();
	 			Filter filter = new Filter();
	 			// Searches SoftwareComponent objects for a Name equal to the engine server name.
	 			FilterComponent fc1 = new FilterComponent("Name", 0, aName);
	 			fc1.setAggregation(0);
	 			filter.setFilterComponent(fc1);
	 			filter.setType("SoftwareComponent");
	 			List list = server.search(filter);
	 			// A null or empty result leaves both buttons unselected.
	 			if((list!=null)&&(list.size()>0))
	 			{
	 				// Only the first match is used, cast to Application, and only its first
	 				// property set is read.
	 				Application ciApp = (Application) list.get(0);
	 				// Now read the first Property Group.
	 				List propertySets = ciApp.getPropertySets();
	 				if ((propertySets!=null)&&(propertySets.size()>0))
	 				{
	 					PropertySetInterface propertySet = (PropertySetInterface) propertySets.get(0);
	 					List properties = propertySet.getSetProperties();
	 					boolean found = false;
	 					for (int i=0; i<properties.size(); ++i)
	 					{
	 						// Property values are compared case-sensitively: REALTIME selects
	 						// rtMode and returns, BATCH selects batchMode and breaks, and a value
	 						// such as batch matches neither and leaves nothing selected.
	 						if (((OMRProperty)properties.get(i)).getName().equals(pName+"execution.mode"))
	 						{
	 							// found it.  Display the value.
		 						if (((OMRProperty)properties.get(i)).getValue().equals("REALTIME"))
		 						{
		 							rtMode.setSelected(true);
		 							return;
		 						}
	 							else if (((OMRProperty)properties.get(i)).getValue().equals("BATCH"))
	 		 					{
		 							batchMode.setSelected(true);	
	 		 					}
		 						break;
	 						}
	 					}

	 				}
	 			}
	        }catch(Exception e)
	        {
		      // Any failure in the lookup is logged by message only, and the dialog opens with no
		      // mode preselected; a null property value also ends up here, through a
		      // NullPointerException at equals.
		      _logger.error(e.getMessage());
	        }

		}
	}

}
