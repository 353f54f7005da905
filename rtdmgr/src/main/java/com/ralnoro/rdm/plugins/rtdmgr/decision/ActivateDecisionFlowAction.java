/*
 * Activates a decision flow in the repository, records it in the audit log and then pushes the
 * change to the engine server through the node's admin client. actionPerformed reads the audit
 * configuration and asks for confirmation. It then calls ActivatorBean.activate twice: first with
 * true, to look for event conflicts, and then with false on a fresh bean. If the server cannot be
 * reached or the sync throws, the user is offered a rollback. The rollback deactivates the flow
 * with the same bean and calls rolledBack, which reactivates any flow the activation displaced.
 * The acs field is set just before syncServer reads it.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionReferencedBySubFlowNodeNotFound;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.common.ActivatorBean;
import com.ralnoro.rdm.plugins.rtdmgr.util.AdminUtil;
import com.ralnoro.rdm.plugins.rtdmgr.util.RTDMPluginAuditLogger;
import com.ralnoro.rdm.plugins.rtdmgr.util.SyncRunnable;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ActivateDecisionFlowAction extends AbstractAction
{
	private static final Logger _logger = Logger.getLogger(ActivateDecisionFlowAction.class);
	
	private static final long serialVersionUID = 5257487649051580122L;
		/**
		 * Holds the DecisionFlowItemNode passed to the constructor, which actionPerformed casts
		 * back; its parent is cast to DecisionFlowNode so the list can be refreshed after a
		 * change.
		 */
		private NodeInterface _node = null;
		
		/**
		 * Flow whose name drives every activation, deactivation, audit entry and message.
		 */
		private FlowDefinition m_flow;
		
		/**
		 * Set from the node's ACSupport just before syncServer, which reads it.
		 */
		private AdminClientSupport acs;
		
		public ActivateDecisionFlowAction(FlowDefinition flow, DecisionFlowItemNode node)
		{
			_node = node;
			m_flow = flow;
			
			putValue(Action.NAME, RDMPluginResource.getStringWithoutMnemonic("DecisionFlow.Action.Activate.txt"));
			putValue(Action.SMALL_ICON, RDMPluginResource.getImageIcon("DecisionFlow.Action.Activate.image"));
			putValue(Action.SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.tooltip.txt"));
			putValue(Action.MNEMONIC_KEY, RDMPluginResource.getMnemonic("DecisionFlow.Action.Activate.txt"));
		}



		public void actionPerformed(ActionEvent event)
		{
			
			// Verify that there is no other flow instance already active
			// with the same associated event name
			String title = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.title.fmt.txt", m_flow.getName());
			
			DecisionFlowItemNode node = (DecisionFlowItemNode)_node;
			String auditLogResourceName = null;		// may be null
			String auditLogSchema = null;			// may be null
			boolean isAuditLogCritical = false;
			// These reads happen in order, so on a RemoteException only the values read before the
			// failing call are kept; the rest stay null or false and the action goes on.
			try {
				auditLogResourceName = AdminUtil.getAuditLogResourceName(node);
				auditLogSchema = AdminUtil.getAuditLogSchema(node);
				isAuditLogCritical = AdminUtil.isAuditLogCritical(node);
			} catch (RemoteException e) {
				_logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), e);
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), 
						title, JOptionPane.ERROR_MESSAGE);
			}
			// The audit logger is built even when the resource name or schema is null.
			AuditLogger auditLogger = new RTDMPluginAuditLogger(auditLogResourceName, auditLogSchema, node.getRepository());
			
			// Stays null unless a conflict lookup finds another flow using the event; a non-null
			// value causes a deactivation audit and a reactivation during rollback.
			String oldActivatedName = null;
			Collection<ValidationResult> validationErrors = null;
			ActivatorBean bean;
			String continueActivateMessage = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.continueactivate.fmt.txt", m_flow.getName());
			int _option = MessageUtil.displayMessage(continueActivateMessage, title
									, JOptionPane.PLAIN_MESSAGE
									, JOptionPane.YES_NO_OPTION);
						
			// No cancels before the repository is changed.
			if (_option == JOptionPane.NO_OPTION)
				return;
			
			try
			{
				bean = new ActivatorBean(node.getRepository());
				try
				{
					MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// This first call, with true, is used only to inspect its results for
					// conflicts; the change that counts is the call with false below.
					validationErrors = bean.activate(m_flow.getName(), true);
					if(validationErrors != null && validationErrors.size() > 0)
					{
						Iterator<ValidationResult> itr = validationErrors.iterator();
						// Only the first validation result decides which prompt, if any, is shown.
						ValidationResult result = itr.next();
						if (result instanceof EventDefinitionAlreadyInUseByAnotherFlow) 
						{
							//Finds the FlowName to specified in the Prompt
							String flowName = ((EventDefinitionAlreadyInUseByAnotherFlow) result).getFlowName();
							String eventName = ((EventDefinitionAlreadyInUseByAnotherFlow) result).getEventName();
							// The raw collection is iterated as FlowDefinition, so the working set
							// must return flow definitions here.
							Collection flows  = bean.getWorkingSet().findFlowByCallingEventName(eventName);
							if(flows != null && flows.size() > 0)
							{
								Iterator<FlowDefinition> it = flows.iterator();
								while(it.hasNext())
								{
									FlowDefinition flow = it.next();
									// The comparison is against flowName as updated during the
									// loop, so the last differing flow wins. Example: the result
									// names A and the lookup returns [A, B, C]. A matches and is
									// skipped; B differs, so flowName and oldActivatedName become
									// B; C differs from B, so both become C.
									if(!flow.getName().equals(flowName))
									{
										flowName = flow.getName();
										oldActivatedName = flowName;
									}
								}
							}
							int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.Conflict.fmt.txt", flowName), title,
											JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
							// Declining returns before the second activate, and the finally block
							// below restores the cursor.
							if(option == JOptionPane.NO_OPTION)
							{
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
								return;
							}
						}
						else if (result instanceof EventDefinitionReferencedBySubFlowNodeNotFound) 
						{
							String eventName = ((EventDefinitionReferencedBySubFlowNodeNotFound) result).getEventName();
							MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.EventNotFound.fmt.txt", eventName), title, JOptionPane.ERROR_MESSAGE);
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
							return;
						}
					}
					//New instance needs to ensure that working set is re-created.
					bean = new ActivatorBean(node.getRepository());
					// The results of this activation replace those of the first call and decide
					// between the validation report and the success message.
					validationErrors = bean.activate(m_flow.getName(), false);
				} finally
				{
					// Runs on every exit from the inner block, including the early returns and any
					// exception thrown by activate.
					MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				// A non-empty result is shown in a read-only 20 by 80 text area, and the method
				// returns without auditing or syncing.
				if (validationErrors != null && !validationErrors.isEmpty())
				{
					//Display Validation Results
					String validationTitle = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.validate.title.fmt.txt", m_flow.getName());
					StringBuffer validationResults = new StringBuffer();
					ValidationResultsHolder.toLocalizedString(validationResults, validationErrors);
	    			
					JTextArea jta = new JTextArea(20, 80);
					jta.setEditable(false);
					jta.setText(validationResults.toString());
					JScrollPane jsc = new JScrollPane(jta);
					String message = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.validquestion.title.fmt.txt", m_flow.getName());
					MessageUtil.displayDetailsMessage(message, validationTitle, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, jsc);
					return;
				}
				else
				{
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.activatesuccessrepository.fmt.txt", m_flow.getName()), title,
										JOptionPane.INFORMATION_MESSAGE);
					_logger.info(RDMPluginResource.getMessage("DecisionFlow.Action.Activate.activatesuccessrepository.fmt.txt", m_flow.getName()));
					
					DecisionFlowNode pnode = (DecisionFlowNode)_node.getParent();
					// The parent list is refreshed so the tree shows the new activation state.
					pnode.refresh();
				}
			} catch (Exception e)
			{
				_logger.error(RDMPluginResource.getMessage("DecisionFlow.Action.Activate.activatefailedrepository.fmt.txt", m_flow.getName()), e);
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.activatefailedrepository.fmt.txt", m_flow.getName()), title,
								JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return;
			}
			// Audit Log
			try
			{
				// Activation is audited before the deactivation of the displaced flow. An audit
				// failure returns before the server sync only when the audit log is critical,
				// although the repository change stays in place.
				auditLogger.auditFlowActivate(m_flow.getName());
				// The displaced flow's deactivation is audited only when the conflict lookup named
				// one.
				if(oldActivatedName != null)
				{
					auditLogger.auditFlowDeactivate(oldActivatedName);
				}
			}catch (Exception e)
			{
				MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				_logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), e);
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), 
						title, JOptionPane.ERROR_MESSAGE);
				if(isAuditLogCritical)
					return;
			}
			
			// A null admin client ends the action with the repository activated and no server sync
			// or message.
			acs = node.getACSupport();
			if(acs != null)
			{
				try{
					if(acs.isConnect()){
						MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						
						syncServer();
						
						MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}else{
						// Without a connection, Yes rolls the repository activation back so the
						// flow is not left active only in the repository.
						int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.syncFail.fmt.txt", _node.getName()), title,
								JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
						if(option == JOptionPane.YES_OPTION){
							try{
								MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								// Deactivation uses the same bean that performed the activation,
								// and its validation results are passed to rolledBack.
								validationErrors = bean.deactivate(m_flow.getName());
							}finally{
								MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
							rolledBack(validationErrors, oldActivatedName, auditLogger, auditLogResourceName, title);
						}
					}
				}catch(AdminOperationException e)
				{
					int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.syncFail.fmt.txt", _node.getName()), title,
							JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
					if(option == JOptionPane.YES_OPTION)
					{
						try{
							MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							validationErrors = bean.deactivate(m_flow.getName());
						}finally{
							MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
						rolledBack(validationErrors, oldActivatedName, auditLogger, auditLogResourceName, title);
					}
				}
			}
		}

		/**
		 * Finishes rolling back an activation that the engine servers did not get. Once the flow
		 * is deactivated again, the flow that the activation displaced takes its event back; each
		 * change is audited, a refusal is shown with its errors, and the tree shows the result.
		 */
		private void rolledBack(Collection<ValidationResult> validationErrors, String oldActivatedName,
				AuditLogger auditLogger, String auditLogResourceName, String title)
		{
			// By default a refusal is reported as a deactivation problem of this flow.
			String refusedName = m_flow.getName();
			String refusedKey = "DecisionFlow.Action.Deactivate.validquestion.title.fmt.txt";
			Collection<ValidationResult> reactivationErrors = new ArrayList<ValidationResult>();
			// The displaced flow is reactivated with a new bean only when the deactivation
			// succeeded. Any refusal is then reported under that flow's name with the activation
			// key. Example: deactivation returns no errors and the displaced flow is B, so
			// activate(B, false) runs; any errors it returns are shown under B.
			if (validationErrors.isEmpty() && oldActivatedName != null)
			{
				reactivationErrors = new ActivatorBean(((DecisionFlowItemNode)_node).getRepository()).activate(oldActivatedName, false);
				refusedName = oldActivatedName;
				refusedKey = "DecisionFlow.Action.Activate.validquestion.title.fmt.txt";
			}
			// Audit entries are written only when the deactivation succeeded, and B's reactivation
			// is audited only when it returned no errors. An audit failure is reported but does
			// not stop the rollback.
			if (validationErrors.isEmpty())
			{
				try
				{
					auditLogger.auditFlowDeactivate(m_flow.getName());
					if (oldActivatedName != null && reactivationErrors.isEmpty())
						auditLogger.auditFlowActivate(oldActivatedName);
				}catch (Exception e)
				{
					_logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), e);
					MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), 
							title, JOptionPane.ERROR_MESSAGE);
				}
				// From here the result reflects the reactivation; with no displaced flow it is the
				// empty list made above, so success needs both steps to pass.
				validationErrors = reactivationErrors;
			}
			if (validationErrors.isEmpty())
			{
				// The success message names this flow's deactivation even when a displaced flow
				// was also reactivated.
				MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.deactivatesuccessrepository.fmt.txt", m_flow.getName()), title,
						JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				StringBuffer validationResults = new StringBuffer();
				ValidationResultsHolder.toLocalizedString(validationResults, validationErrors);
				JTextArea jta = new JTextArea(20, 80);
				jta.setEditable(false);
				jta.setText(validationResults.toString());
				MessageUtil.displayDetailsMessage(RDMPluginResource.getLocalizedMessage(refusedKey, refusedName),
						RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.validate.title.fmt.txt", refusedName), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, new JScrollPane(jta));
			}
			((DecisionFlowNode)_node.getParent()).refresh();
		}
		
		/**
		 * Puts the same formatted text in the status bar and the log, then runs SyncRunnable with
		 * acs inside a progress dialog titled from the versions progress key.
		 */
		public void syncServer(){
			String activatetitle = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.title.fmt.txt", m_flow.getName());
		
			String activatesuccessserver = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.activatesuccessserver.fmt.txt", m_flow.getName());
			String activatingonserver = RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt", m_flow.getName());
			
			Workspace.getWorkspace().setStatusText(RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt", m_flow.getName()));
			_logger.info(activatingonserver);
			
			OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(), 
					MessageFormat.format(RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt"),m_flow.getName()), 
					RDMPluginResource.getLocalizedMessage("DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));
			
			request.execute(new SyncRunnable(acs, activatesuccessserver, activatetitle));
		}

	}
