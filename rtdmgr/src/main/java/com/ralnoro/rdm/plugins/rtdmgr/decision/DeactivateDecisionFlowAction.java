/*
 * Deactivates one decision flow from a console menu or toolbar. actionPerformed reads the node's
 * audit-log settings, asks the user to confirm, and deactivates the flow in the repository through
 * an ActivatorBean. It then shows either the validation results or a success message, audits the
 * change and updates the engine server. The server step uses the node's admin client: when it is
 * connected, syncServer runs a SyncRunnable behind a progress dialog; when it is not, or the check
 * fails, the user may re-activate the flow and reactivated finishes that path. The acs field
 * carries the admin client from actionPerformed to syncServer.
 */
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
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * A Swing action whose name, icon, tooltip and mnemonic come from plugin resource keys set in the
 * constructor.
 */
public class DeactivateDecisionFlowAction extends AbstractAction
{

    private static final Logger  _logger                     = Logger.getLogger(DeactivateDecisionFlowAction.class);
    private static final long    serialVersionUID            = 6568322047322534897L;
    /**
     * Declared as the console interface, but the constructor only accepts a DecisionFlowItemNode,
     * which is why actionPerformed can cast it back; its parent is cast to DecisionFlowNode for
     * each refresh.
     */
    private NodeInterface        _node                       = null;
    private FlowDefinition       m_flow;
    /**
     * The admin client of the node, replaced on every actionPerformed run; syncServer reads it, so
     * calling syncServer before actionPerformed has set it hands null to the SyncRunnable.
     */
    private AdminClientSupport   acs;

    /**
     * The three texts written by syncServer are rebuilt from the flow name on every call.
     */
    private String               deactivatetitle;
    private String               deactivatesuccess;
    private String               erroronserver;
    private String               deactivatesuccessserver;
    private String               deactivatingonserver;

   
    /**
     * Keeps the flow and node for actionPerformed; the display name and the mnemonic are both read
     * from the same Deactivate text key.
     */
    public DeactivateDecisionFlowAction(FlowDefinition flow, DecisionFlowItemNode node)
    {
        _node = node;
        m_flow = flow;

        // Set the action properties
        putValue(NAME, RDMPluginResource.getStringWithoutMnemonic("DecisionFlow.Action.Deactivate.txt"));
        putValue(SMALL_ICON, RDMPluginResource.getImageIcon("DecisionFlow.Action.Deactivate.image"));
        putValue(SHORT_DESCRIPTION, RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.tooltip.txt"));
        putValue(MNEMONIC_KEY, RDMPluginResource.getMnemonic("DecisionFlow.Action.Deactivate.txt"));
    }

    /**
     * Order matters: the repository deactivation must succeed before anything is audited, and the
     * audit must succeed, or be non-critical, before the server is touched. Each failure returns
     * early and leaves the later steps undone.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // formulate the dialog's title
        String title = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.title.fmt.txt", m_flow
                .getName());

        // retrieve audit logger information
        DecisionFlowItemNode node = (DecisionFlowItemNode)_node;

        // If the audit lookup throws, these defaults (null name and schema, not critical) stay, and
        // the null name sends the audit through the REST form.
        String auditLogResourceName = null;
        String auditLogSchema = null;
        boolean isAuditLogCritical = false;
        try
        {
            auditLogResourceName = AdminUtil.getAuditLogResourceName(node);
            auditLogSchema = AdminUtil.getAuditLogSchema(node);
            isAuditLogCritical = AdminUtil.isAuditLogCritical(node);
        }
        catch (RemoteException e)
        {
            // Logs the unlocalized text and shows the localized one; the name in it is null when
            // the first lookup threw, or the loaded name when a later lookup threw.
            _logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName),
                    e);
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                    "AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), title, JOptionPane.ERROR_MESSAGE);
        }
        // Without a resource name the audit goes through the administration REST service; that
        // logger is built after the deactivation below.
        AuditLogger auditLogger = null;
        // If only the schema or critical-flag lookup failed, the name is already set and this
        // logger is built with whatever schema was loaded, possibly null.
        if (auditLogResourceName != null)
        {
            auditLogger = new RTDMPluginAuditLogger(auditLogResourceName, auditLogSchema, node.getRepository());
        }

        Collection<ValidationResult> validationErrors = null;

        // prompt the user to check if he really wants to deactivate, answer is no then exit.
        String continueActivateMessage = RDMPluginResource.getLocalizedMessage(
                "DecisionFlow.Action.Deactivate.continuedeactivate.fmt.txt", m_flow.getName());
        // Cancelling here returns before the repository is touched; the audit lookup, and any
        // error dialog it raised, has already happened.
        boolean okPressed = MessageUtil.OkToContinue(continueActivateMessage, title);
        if (!okPressed)
        {
            return;
        }

        // the flow is now in a state to be deactivated.
        ActivatorBean bean;
        try
        {
            bean = new ActivatorBean(node.getRepository());
            validationErrors = null;
            try
            {
                // The finally restores the default cursor even when deactivate throws, so the
                // catch below never leaves the wait cursor showing.
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                validationErrors = bean.deactivate(m_flow.getName());
            }
            finally
            {
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // A null or empty result means the deactivation went through. Otherwise the results go
            // into a read-only 20-row, 80-column text area inside the details dialog and the
            // method returns, so neither the audit nor the server sync runs.
            if (validationErrors != null && !validationErrors.isEmpty())
            {
                // show the validation results and stop
                String validationTitle = RDMPluginResource.getLocalizedMessage(
                        "DecisionFlow.Action.Deactivate.validate.title.fmt.txt", m_flow.getName());
                StringBuffer validationResults = new StringBuffer();
                ValidationResultsHolder.toLocalizedString(validationResults, validationErrors);
                JTextArea jta = new JTextArea(20, 80);
                jta.setEditable(false);
                jta.setText(validationResults.toString());
                JScrollPane jsc = new JScrollPane(jta);
                String message = RDMPluginResource.getLocalizedMessage(
                        "DecisionFlow.Action.Deactivate.validquestion.title.fmt.txt", m_flow.getName());
                MessageUtil.displayDetailsMessage(message, validationTitle, JOptionPane.INFORMATION_MESSAGE,
                        JOptionPane.DEFAULT_OPTION, jsc);
                return;
            }
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                    "DecisionFlow.Action.Deactivate.deactivatesuccessrepository.fmt.txt", m_flow.getName()), title,
                    JOptionPane.INFORMATION_MESSAGE);
            // After success, the parent DecisionFlowNode is refreshed so the tree shows the new
            // state; an exception from that refresh is reported with the same failure message as
            // the deactivation itself.
            _logger.info(RDMPluginResource.getMessage(
                    "DecisionFlow.Action.Deactivate.deactivatesuccessrepository.fmt.txt", m_flow.getName()));
            ((DecisionFlowNode)_node.getParent()).refresh();
        }
        catch (Exception e)
        {
            // Any exception from building the bean, deactivating or refreshing ends the action
            // here, with no audit and no server step.
            _logger.error(RDMPluginResource.getMessage("DecisionFlow.Action.Deactivate.deactivatefailed.fmt.txt",
                    m_flow.getName()), e);
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                    "DecisionFlow.Action.Deactivate.deactivatefailed.fmt.txt", m_flow.getName()), title,
                    JOptionPane.ERROR_MESSAGE);
            return;

        }

        try
        {
            // The audit runs only after the repository deactivation succeeded. An audit failure
            // returns without syncing the server only when the audit log is critical, although the
            // repository change stands.
            if (auditLogger == null)
            {
                auditLogger = new RTDMPluginAuditLogger();
            }
            auditLogger.auditFlowDeactivate(m_flow.getName());
        }
        catch (Exception e)
        {
            MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            _logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName),
                    e);
            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                    "AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), title, JOptionPane.ERROR_MESSAGE);
            // A non-critical audit failure is only reported, and the server step below still runs.
            if (isAuditLogCritical)
            {
                return;
            }
        }

        // Admin Client section: sync the server, or offer to re-activate if the server can't be synced.
        acs = node.getACSupport();
        // A node without an admin client skips the server step entirely, while the repository
        // deactivation and audit stand.
        if (acs != null)
        {
            try
            {
                // isConnect decides between syncing and offering re-activation; an
                // AdminOperationException from this check reaches the catch below, which asks the
                // same question.
                if (acs.isConnect())
                {
                    MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    syncServer();
                    MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                else
                {
                    // Yes re-activates the flow in the repository, which
                    // reverses the deactivation done above. Any other answer leaves it
                    // deactivated.
                    int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.syncFail.fmt.txt", _node.getName()),
                            title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION)
                    {
                        try
                        {
                            MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // Reuses the bean created for the deactivation, against the same
                            // repository; reactivated calls isEmpty on the returned collection, so
                            // this path relies on activate returning a non-null collection.
                            validationErrors = bean.activate(m_flow.getName(), false);
                        }
                        finally
                        {
                            MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        reactivated(validationErrors, auditLogger, auditLogResourceName, title);
                    }
                }
            }
            catch (AdminOperationException e)
            {
                // Same Yes/No question and re-activation as the disconnected branch, so both paths
                // end alike and return to the tree through reactivated.
                int option = MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.syncFail.fmt.txt", _node.getName()),
                        title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        validationErrors = bean.activate(m_flow.getName(), false);
                    }
                    finally
                    {
                        MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    reactivated(validationErrors, auditLogger, auditLogResourceName, title);
                }
            }
        }

    }

    /**
     * Finishes the re-activation offered when the engine servers did not get the deactivation: a
     * refusal is shown with its errors, an activation is audited, and the tree shows the result.
     */
    private void reactivated(Collection<ValidationResult> validationErrors, AuditLogger auditLogger,
            String auditLogResourceName, String title)
    {
        // The question and title come from the Activate keys rather than the Deactivate ones,
        // because this dialog reports the re-activation attempt.
        if (!validationErrors.isEmpty())
        {
            StringBuffer validationResults = new StringBuffer();
            ValidationResultsHolder.toLocalizedString(validationResults, validationErrors);
            JTextArea jta = new JTextArea(20, 80);
            jta.setEditable(false);
            jta.setText(validationResults.toString());
            MessageUtil.displayDetailsMessage(RDMPluginResource.getLocalizedMessage(
                    "DecisionFlow.Action.Activate.validquestion.title.fmt.txt", m_flow.getName()),
                    RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Activate.validate.title.fmt.txt",
                            m_flow.getName()), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, new JScrollPane(jta));
        }
        else
        {
            try
            {
                // An audit failure here is reported but not checked against the critical flag; the
                // re-activation stays in place and the tree is still refreshed below.
                auditLogger.auditFlowActivate(m_flow.getName());
            }
            catch (Exception e)
            {
                _logger.error(RDMPluginResource.getMessage("AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName),
                        e);
                MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage(
                        "AuditLog.resourceCannotBeLoaded.fmt.txt", auditLogResourceName), title, JOptionPane.ERROR_MESSAGE);
            }
        }
        ((DecisionFlowNode)_node.getParent()).refresh();
    }

    /**
     * Needs acs set by actionPerformed. Builds the title, success and progress texts from the flow
     * name and logs the progress text. It then passes acs, the success text and the title to a
     * SyncRunnable that OpRequestUI executes while showing the progress text.
     */
    public void syncServer()
    {
        Workspace.getWorkspace().setStatusText(
                RDMPluginResource.getLocalizedMessage("DecisionFlow.Activate.activatingontheserver.fmt.txt",
                        m_flow.getName()));
        deactivatetitle = RDMPluginResource.getLocalizedMessage("DecisionFlow.Action.Deactivate.title.fmt.txt", m_flow
                .getName());
        deactivatesuccessserver = RDMPluginResource.getLocalizedMessage(
                "DecisionFlow.Action.Deactivate.deactivatesuccessserver.fmt.txt", m_flow.getName());
        // This key is looked up without arguments and then run through MessageFormat.format, so a
        // {0} in the looked-up pattern becomes the flow name.
        deactivatingonserver = MessageFormat.format(RDMPluginResource
                .getLocalizedMessage("DecisionFlow.Deactivate.deactivatingontheserver.fmt.txt"), m_flow.getName());

        _logger.info(deactivatingonserver);

        // Pop a message while we deactivate on the server
        OpRequestUI request = new OpRequestUI(MainConsole.getWorkspace(), deactivatingonserver,
                RDMPluginResource.getLocalizedMessage("DecisionFlow.DecisionFlowVersionsInformationProgressIndicator.title.txt"));
        request.execute(new SyncRunnable(acs, deactivatesuccessserver, deactivatetitle));

    }

}
