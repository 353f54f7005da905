package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class SetTimeoutDecisionFlowAction extends AbstractAction {

	private static final Logger _logger = Logger.getLogger(SetTimeoutDecisionFlowAction.class);
	/**
	 * Fixed so the serialized form of this Serializable action stays compatible.
	 */
	private static final long serialVersionUID = 5257487649051580122L;
	private NodeInterface _node;
	
	private FlowDefinition m_flow;
	private AdminClientSupport acs;

	public SetTimeoutDecisionFlowAction(FlowDefinition flow, DecisionFlowItemNode node) {
		_node = node;
		m_flow = flow;
		
		// Localize
		putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DecisionFlow.Action.Timeout.txt"));
		putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DecisionFlow.Action.Timeout.image"));
		putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Timeout.tooltip.txt"));
		// Label and mnemonic come from the same resource key; the label is read without its
		// mnemonic marker.
		putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DecisionFlow.Action.Timeout.txt"));
	}

	public void actionPerformed(ActionEvent e) {
	
		JOptionPane.showMessageDialog(MainConsole.getWorkspace().getFocusOwner(), "Set timeout function coming soon!!");
	    
	}

	/**
	 * Puts the progress text in the status bar and the log, then runs SyncRunnable with acs
	 * through an OpRequestUI. The title and success message use the activation formats with the
	 * flow's name.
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
	        // Here the pattern is fetched without arguments and filled in by MessageFormat with
	        // the flow name. The request's title comes from the version-information progress
	        // indicator key.
	        OpRequestUI req = new OpRequestUI(
	        		MainConsole.getWorkspace(),
	        		MessageFormat.format(
	        				RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt"),
	        				m_flow.getName()),
	        				RDMPluginResource.getLocalizedMessage("DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));
	        req.execute(new SyncRunnable(acs, successMsg, title));
	}

}
