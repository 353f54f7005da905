/*
 * Menu action that edits a decision flow's timeout in a modal dialog, saves the flow in the node's
 * repository and, for an active flow, sends an update to the server. The constructor takes the
 * admin client support from the node and fills the name, icon, tooltip and mnemonic from localized
 * resources. actionPerformed validates and stores the value, and syncServer shows progress and
 * runs a SyncRunnable through an OpRequestUI.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SetTimeoutDecisionFlowAction extends AbstractAction {

	private static final Logger _logger = Logger.getLogger(SetTimeoutDecisionFlowAction.class);
	private static final long serialVersionUID = 5257487649051580122L;
	private DecisionFlowItemNode _node;
	
	private FlowDefinition m_flow;
	private AdminClientSupport acs;

	public SetTimeoutDecisionFlowAction(FlowDefinition flow, DecisionFlowItemNode node) {
		_node = node;
		m_flow = flow;
		// node must not be null; the support object is taken once here and used by every later
		// syncServer call.
		acs = node.getACSupport();
		
		// Localize
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DecisionFlow.Action.Timeout.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DecisionFlow.Action.Timeout.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Timeout.tooltip.txt"));
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DecisionFlow.Action.Timeout.txt"));
	}

	/**
	 * Edits the timeout and its enabled flag as the event timeout dialog does: the value must be a
	 * whole number that is not negative, and a disabled timeout is stored as 0. An invalid value
	 * shows an error and the dialog again. After the save the node re-reads the flow, and an active
	 * flow is pushed to the server.
	 */
	public void actionPerformed(ActionEvent e) {
		String title = RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.title.fmt.txt", m_flow.getName());
		final JCheckBox enable = new JCheckBox(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.enable.txt"), m_flow.isTimeoutEnabled());
		// Starts with the stored timeout and is enabled only while the checkbox is ticked; the
		// listener below keeps the two in step.
		final JTextField value = new JTextField(Long.toString(m_flow.getTimeout()), 20);
		value.setEnabled(enable.isSelected());
		enable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				value.setEnabled(enable.isSelected());
			}
		});
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.name.txt") + " " + m_flow.getName()));
		panel.add(enable);
		panel.add(new JLabel(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.value.txt")));
		panel.add(value);
		// Cancel or closing the dialog ends the loop with the flow unchanged; the same panel is
		// shown again, so an invalid entry stays in the field for correction.
		while (JOptionPane.showConfirmDialog(MainConsole.getWorkspace(), panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			long timeout;
			try {
				// Parsing runs even when the checkbox is clear, so text such as "abc", "" or a
				// number beyond the long range blocks the save even though 0 would be stored.
				timeout = Long.parseLong(value.getText());
				// A negative value such as -5 takes the same error path as text that does not
				// parse.
				if (timeout < 0) throw new NumberFormatException();
			} catch (NumberFormatException ex) {
				MessageUtil.displayMessage(MessageFormat.format(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.invalidValue.Error.fmt.txt"),
						value.getText(), m_flow.getName()), RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.invalidValue.Error.title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				continue;
			}
			// Example: a ticked box with 30 stores 30 and true; a clear box stores 0 and false
			// whatever valid number the field holds.
			m_flow.setTimeout(enable.isSelected() ? timeout : 0);
			m_flow.setTimeoutEnabled(enable.isSelected());
			_node.getRepository().put(m_flow);
			_node.refresh();
			if (_node.getRepository().isFlowActive(m_flow.getName())) syncServer();
			return;
		}
	}

	/**
	 * Public and usable on its own. It builds the dialog title, success message and progress text
	 * from the flow name and shows the progress text in the status bar and the log. It then hands
	 * the success message and title, with the admin support object, to a SyncRunnable run by an
	 * OpRequestUI.
	 */
	public void syncServer(){
		String title = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.title.fmt.txt",
				m_flow.getName());
		
		String successMsg = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.activatesuccessserver.fmt.txt",
				m_flow.getName());
		
		String progressTitle = RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt",
				m_flow.getName());
		
		
		
		 Workspace.getWorkspace().setStatusText(
				 RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt",
				 m_flow.getName()));
	        
	        _logger.info(
	        		progressTitle);
	        OpRequestUI req = new OpRequestUI(
	        		MainConsole.getWorkspace(),
	        		MessageFormat.format(
	        				RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt"),
	        				m_flow.getName()),
	        				RDMPluginResource.getLocalizedMessage("DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));
	        req.execute(new SyncRunnable(acs, successMsg, title));
	}

}
