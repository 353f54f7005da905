package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivatorBean;
import com.ralnoro.rdm.plugins.rtdmgr.util.RTDMPluginAuditLogger;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Menu action that deactivates one decision flow in the repository, records an audit entry, and
 * then, if admin client support exists, pushes the change to the server.
 */
public class DeactivateDecisionFlowAction extends AbstractAction {

	private static final Logger _logger = Logger
			.getLogger(DeactivateDecisionFlowAction.class); 

	private static final long serialVersionUID = 6568322047322534897L;

	private NodeInterface _node;

	private FlowDefinition m_flow;
	
	private AdminClientSupport acs;
	
	private String deactivatetitle, deactivatesuccess, erroronserver,
	deactivatesuccessserver,deactivatingonserver;

	public DeactivateDecisionFlowAction(FlowDefinition flow, DecisionFlowItemNode node) {

		_node = node;

		m_flow = flow;

		putValue(AbstractAction.NAME, RDMPluginResource
				.getStringWithoutMnemonic("DecisionFlow.Action.Deactivate.txt"));

		putValue(AbstractAction.SMALL_ICON, RDMPluginResource
				.getImageIcon("DecisionFlow.Action.Deactivate.image"));

		putValue(AbstractAction.SHORT_DESCRIPTION, RDMPluginResource
				.getLocalizedMessage("DecisionFlow.Action.Deactivate.tooltip.txt"));

		putValue(AbstractAction.MNEMONIC_KEY, RDMPluginResource
				.getMnemonic("DecisionFlow.Action.Deactivate.txt"));
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent event) {

		String title = RDMPluginResource
				.getLocalizedMessage(
						"DecisionFlow.Action.Deactivate.title.fmt.txt",
						m_flow.getName());

		// This cast holds because the constructor only accepts a DecisionFlowItemNode.
		DecisionFlowItemNode node = (DecisionFlowItemNode)_node;

		Collection<ValidationResult> validationErrors = null;

		String continueActivateMessage = RDMPluginResource
				.getLocalizedMessage(
						"DecisionFlow.Action.Deactivate.continuedeactivate.fmt.txt",
						m_flow.getName());

		boolean okPressed = MessageUtil.OkToContinue(continueActivateMessage,
				title);

		// Cancelling here returns before the repository, the audit log or the server is touched.
		if (!okPressed) {
			return;
		}
		
		ActivatorBean bean;
		try {
			bean = new ActivatorBean(node.getRepository());
			validationErrors = null;
			// The finally block restores the default cursor even when deactivate throws.
			try {
				MainConsole.getWorkspace().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				validationErrors = bean.deactivate(m_flow.getName());

			} finally {
				MainConsole.getWorkspace().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			// A null or empty result means the deactivation was accepted. Any results at all are
			// shown and end the action.
			if ((validationErrors != null) && !validationErrors.isEmpty()) {
				String validationTitle = RDMPluginResource
						.getLocalizedMessage(
								"DecisionFlow.Action.Deactivate.validate.title.fmt.txt",
								m_flow.getName());

				StringBuffer validationResults = new StringBuffer();
				ValidationResultsHolder.toLocalizedString(validationResults,
						validationErrors);

				JTextArea jta = new JTextArea(20, 80);
				jta.setEditable(false);
				jta.setText(validationResults.toString());
				JScrollPane jsc = new JScrollPane(jta);

				String message = RDMPluginResource
						.getLocalizedMessage(
								"DecisionFlow.Action.Deactivate.validquestion.title.fmt.txt",
								m_flow.getName());

				MessageUtil.displayDetailsMessage(message, validationTitle,
						1,
						-1, jsc);

				// Returning here skips the refresh, the audit entry and the server sync.
				return;
			}

			// Inform user that deactivation in the repository succeeded
			MessageUtil
					.displayMessage(
							RDMPluginResource
									.getLocalizedMessage(
											"DecisionFlow.Action.Deactivate.deactivatesuccessrepository.fmt.txt",
											m_flow.getName()), title,
							1);
			_logger.info(RDMPluginResource
					.getMessage(
							"DecisionFlow.Action.Deactivate.deactivatesuccessrepository.fmt.txt",
							m_flow.getName()));
			
			((DecisionFlowNode)_node.getParent()).refresh();
			
		} catch (Exception e) {
			// Any failure in the repository step is logged and reported. The method then returns,
			// so no audit entry is written and no sync runs.
			_logger.error(RDMPluginResource
					.getMessage(
							"DecisionFlow.Action.Deactivate.deactivatefailed.fmt.txt",
							m_flow.getName()), e);
			MessageUtil
					.displayMessage(
							RDMPluginResource
									.getLocalizedMessage(
											"DecisionFlow.Action.Deactivate.deactivatefailed.fmt.txt",
											m_flow.getName()), title,
							0);
			return;
		}
		
		// Record the deactivation in the audit log
		try {
			// An audit failure is only reported. Execution still continues to the server sync.
			RTDMPluginAuditLogger auditLogger = new RTDMPluginAuditLogger();
			auditLogger.auditFlowDeactivate(m_flow.getName());
		} catch (Exception e) {
			MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			_logger.error(RDMPluginResource.getMessage(
					"AuditLog.resourceCannotBeLoaded.fmt.txt", m_flow
							.getName()), e);
			MessageUtil.displayMessage(RDMPluginResource
					.getLocalizedMessage(
							"AuditLog.resourceCannotBeLoaded.fmt.txt",
							m_flow.getName()), title,0);
			
		}
		// Stored in the field because syncServer reads acs rather than taking it as an argument.
		acs = node.getACSupport();
		// Without admin client support, the deactivation stays in the repository only.
		if(acs!=null){
			try{
				if (acs.isConnect()) {
					MainConsole.getWorkspace().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					syncServer();
					MainConsole.getWorkspace().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}else{
					// The server is not connected. Choosing option 0 calls activate on the same
					// flow, which reverses the repository deactivation done above.
					int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
							"DecisionFlow.Action.Deactivate.syncFail.fmt.txt",
							_node.getName()), title, 3,
							0);
					if (option == 0) {
						try {
							MainConsole.getWorkspace().setCursor(
									Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							validationErrors = bean.activate(m_flow.getName(), false);
						} finally {
							MainConsole.getWorkspace().setCursor(
									Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}catch (AdminOperationException e) {
				// An AdminOperationException from the connection check or the sync leads to the
				// same prompt and optional reactivation as the not-connected case.
				int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
						"DecisionFlow.Action.Deactivate.syncFail.fmt.txt",
						_node.getName()), title, 3,
						0);
				if (option == 0) {
					try {
						MainConsole.getWorkspace().setCursor(
								Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						validationErrors = bean.activate(m_flow.getName(), false);
					} finally {
						MainConsole.getWorkspace().setCursor(
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		}
		
		
	}
	/**
	 * Precondition: acs must already be set. The work runs through OpRequestUI with a SyncRunnable
	 * that receives the server success message and title.
	 */
	public void syncServer()
    {
    	OpRequestUI oprequestui;
	    {
	    	Workspace.getWorkspace().setStatusText(
					RDMPluginResource
							.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt",m_flow.getName()));
	        //initialize title and success messages
	    	deactivatetitle = RDMPluginResource
					.getLocalizedMessage("DecisionFlow.Action.Deactivate.title.fmt.txt",m_flow.getName());
		       
	    	// Both messages are rebuilt on every call because they embed the current flow name.
	    	deactivatesuccessserver = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.deactivatesuccessserver.fmt.txt",m_flow.getName());
	    	
	        _logger.info(deactivatingonserver);
	        // The localized text is run through MessageFormat here instead of taking the name as a
	        // lookup argument.
	        oprequestui = new OpRequestUI(MainConsole.getWorkspace(), MessageFormat.format(RDMPluginResource.getLocalizedMessage("DecisionFlow.Deactivate.deactivatingontheserver.fmt.txt"), m_flow.getName()), RDMPluginResource.getLocalizedMessage("DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));
	    	oprequestui.execute(new SyncRunnable(acs, deactivatesuccessserver, deactivatetitle));
	    }
    }
}
