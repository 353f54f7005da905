/*
 * Drives the engine server's node in the console through its jobs. Each test selects the server
 * node, starts one of its menu actions and works the Swing dialogs that follow on the event
 * thread. It then checks the effect through the engine's status properties, the log4j logger
 * levels in this JVM, or the repository. Tests run in name order. The tests that stop the
 * EngineServer start it again on the same port before they end, so the tests after them find it
 * up.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.CLUSTERS;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.SERVER;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.enginePort;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.engineStatus;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.message;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.refreshClusters;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.rdm.plugins.rtdmgr.admin.AdminClientSupport;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.AdminOperationException;
import com.ralnoro.rdm.plugins.rtdmgr.command.StopPerformanceTracingCommand;
import com.ralnoro.rtdm.stub.EngineServer;

import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Administer, repository sync, cached tables, connection reset, alerts, failed commands and the engine-down path: the engine server's jobs from its node in the console, against the engine stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {
	/**
	 * Logger name of the EngineServer class. The administer dialog lists it, the first test
	 * changes its level, and the restart test expects getLoggers to return it.
	 */
	private static final String ENGINE_LOGGER = EngineServer.class.getName();

	@BeforeClass
	public static void showServers() throws Exception {
		// The cluster tree is refreshed once, before any test selects a server node in it.
		refreshClusters();
	}

	@Test
	public void administerChangesALoggerLevelAndTracing() throws Exception {
		// The dialog title has the server name formatted into it, so only the dialog for this
		// server is accepted.
		JDialog dlg = openDialog("Administer.Action.txt", RDMPluginResource.getLocalizedMessage("AdministerServer.title.fmt.txt", SERVER));
		// The dialog's two tables are told apart by column count: two columns hold the current
		// "logger,level" rows, and three hold the editable options.
		JTable current = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dlg, JTable.class, t -> t.getColumnCount() == 2));
		// The expected level is read straight from log4j, because the engine runs in this same
		// JVM.
		String level = LogManager.exists(ENGINE_LOGGER).getEffectiveLevel().toString();
		assertTrue(ConsoleTestSupport.onEdt(() -> rows(current).contains(ENGINE_LOGGER + "," + level)));
		JTable options = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dlg, JTable.class, t -> t.getColumnCount() == 3));
		ConsoleTestSupport.onEdt(() -> {
			// An unticked options row with no level set reads "false,<logger>,"; the tick and the
			// level column are then set on that row.
			int row = rows(options).indexOf("false," + ENGINE_LOGGER + ",");
			options.setValueAt(Boolean.TRUE, row, 0);
			options.setValueAt("ERROR", row, 2);
			tracingBox(dlg).setSelected(true);
			return null;
		});
		// OK brings up a "Message" confirmation, and both dialogs must be gone before the results
		// are read.
		ConsoleTestSupport.press(dlg, "OK");
		JDialog changed = ConsoleTestSupport.dialog("Message");
		ConsoleTestSupport.press(changed, "OK");
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing() && !changed.isShowing());
		// getLevel rather than getEffectiveLevel, so the check sees the level set explicitly by
		// the dialog and not one inherited.
		assertEquals(Level.ERROR, LogManager.exists(ENGINE_LOGGER).getLevel());
		assertEquals("true", engineStatus().getProperty("tracing"));

		// The dialog is reopened with the same title to show that the tracing state is read back
		// from the engine.
		JDialog again = openDialog("Administer.Action.txt", dlg.getTitle());
		assertTrue(ConsoleTestSupport.onEdt(() -> tracingBox(again).isSelected()));
		ConsoleTestSupport.onEdt(() -> {
			tracingBox(again).setSelected(false);
			return null;
		});
		ConsoleTestSupport.press(again, "OK");
		ConsoleTestSupport.waitFor(() -> !again.isShowing());
		assertEquals("false", engineStatus().getProperty("tracing"));
		// Turning tracing off also clears the flag the console node keeps.
		assertFalse(node().getTrace());
	}

	@Test
	public void syncRepositoryReloadsTheActiveFlows() throws Exception {
		String title = RDMPluginResource.getLocalizedMessage("SyncRepository.Action.title.txt");
		// A confirmation and a success box share one title; the question must close first so that
		// dialog(title) waits for the second box.
		JDialog question = openDialog("SyncRepository.Action.txt", title);
		ConsoleTestSupport.press(question, "OK");
		ConsoleTestSupport.waitFor(() -> !question.isShowing());
		JDialog done = ConsoleTestSupport.dialog(title);
		assertEquals(RDMPluginResource.getLocalizedMessage("SyncRepository.Action.success.fmt.txt", SERVER), message(done));
		ConsoleTestSupport.press(done, "OK");
		// The engine reports the flows it loaded as a bracketed list in the "cache" property.
		String cache = engineStatus().getProperty("cache");
		RDMRepositoryInterface repo = RDMRepositoryFactory.connect("MainRepository", null);
		RDMRepositoryItemList flows = new RDMRepositoryItemList();
		repo.getFlows(flows);
		for (Object flow : flows) {
			String name = ((FlowDefinition) flow).getName();
			// Each flow must be listed exactly when the repository has it active. The \b guards
			// stop a shorter name from matching inside a longer one: in
			// "flows=[CreditDecisionFlowV2]", CreditDecisionFlow fails because "V" follows it. The
			// assert message is the flow's name.
			assertEquals(name, repo.isFlowActive(name), cache.matches(".*flows=\\[[^]]*\\b" + name + "\\b.*"));
		}
		repo.close();
	}

	@Test
	public void refreshCachedTablesReloadsTheChosenTable() throws Exception {
		JDialog dlg = openDialog("RefreshCachedTable.Action.txt", RDMPluginResource.getLocalizedMessage("RefreshCachedTable.title.fmt.txt", SERVER));
		// The dialog has a single table, so any table matches.
		JTable tables = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dlg, JTable.class, t -> true));
		// Rows read "ticked,resource,table", and the first row starts unticked.
		assertEquals("false,CustomerData_JDBCLibraryResource,CUSTLIB.CUSTOMERS", ConsoleTestSupport.onEdt(() -> rows(tables).get(0)));
		// the table is as tall as its rows, so its scroll pane reaches every one
		assertEquals(ConsoleTestSupport.onEdt(() -> tables.getRowCount() * tables.getRowHeight()), ConsoleTestSupport.onEdt(() -> tables.getPreferredSize().height));
		ConsoleTestSupport.onEdt(() -> {
			// Ticking the first row chooses that table for the reload.
			tables.setValueAt(Boolean.TRUE, 0, 0);
			return null;
		});
		ConsoleTestSupport.press(dlg, "OK");
		JDialog done = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.title.txt"));
		assertEquals(RDMPluginResource.getLocalizedMessage("StartRefreshTableCommand.success.txt"), message(done));
		ConsoleTestSupport.press(done, "OK");
		// The engine records the reloaded table as the resource name, a dot, and the table name
		// without its schema.
		assertEquals("CustomerData_JDBCLibraryResource.CUSTOMERS", engineStatus().getProperty("dataCache"));
	}

	@Test
	public void resetFederationConnectionReopensTheJdbcConnections() throws Exception {
		JDialog question = openDialog("ResetFedServerConnection.Action.txt",
				RDMPluginResource.getLocalizedMessage("ResetFedServerConnectionAction.reset.title.txt"));
		// The reset is confirmed with "Yes", not OK.
		ConsoleTestSupport.press(question, "Yes");
		JDialog done = ConsoleTestSupport.dialog("Message");
		assertEquals(RDMPluginResource.getLocalizedMessage("ResetFedServerConnectionAction.reset.finish.txt"), message(done));
		ConsoleTestSupport.press(done, "OK");
		// The engine reports the name of the JDBC resource whose connection it reopened.
		assertEquals("Audit_Log_JDBCConnectionResource", engineStatus().getProperty("jdbc"));
	}

	@Test
	public void alertViewerShowsTheTestAlerts() throws Exception {
		JDialog dlg = alertViewer();
		JTable alerts = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dlg, JTable.class, t -> true));
		// Test alerts arrive in the background, so the row count is polled rather than read once.
		menu(dlg, "ViewSystemHealthMonitor.startAlertTest.txt");
		ConsoleTestSupport.waitFor(() -> alerts.getRowCount() >= 2);
		// An alert row reads "number,localhost:port,TEST,Test alert ...", where the port is the
		// engine's port.
		assertTrue(ConsoleTestSupport.onEdt(() -> rows(alerts).get(0)).matches("\\d+,localhost:" + enginePort() + ",TEST,Test alert .*"));
		menu(dlg, "ViewSystemHealthMonitor.stopAlertTest.txt");
		// The pauses let alerts already sent arrive before the clear, then give the clear time to
		// empty the table.
		Thread.sleep(700);
		menu(dlg, "ViewSystemHealthMonitor.clear.txt");
		Thread.sleep(1200);
		assertEquals(0, (int) ConsoleTestSupport.onEdt(() -> alerts.getRowCount()));
		menu(dlg, "ViewSystemHealthMonitor.exit.txt");
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing());
	}

	@Test
	public void failedCommandReportsItsError() throws Exception {
		// the second engine server of the metadata is never running
		RTDClusterNode down = (RTDClusterNode) ConsoleTestSupport.select(CLUSTERS, "RTDM Server 2");
		// The command runs straight against the down node, without a menu, and its failure goes to
		// the default error handler box.
		new StopPerformanceTracingCommand(down).execute(down);
		JDialog box = ConsoleTestSupport.dialog(RDMPluginResource.getMessage("PHAdminErrorHandler.default.title.txt"));
		String text = message(box);
		// The message opens with the default error text on its own line, and the details carry the
		// node's SOAP address.
		assertTrue(text, text.startsWith(RDMPluginResource.getMessage("PHAdminErrorHandler.default.message.txt") + "\n"));
		assertTrue(text, text.contains(down.getSoapAddress()));
		ConsoleTestSupport.press(box, "OK");
		ConsoleTestSupport.waitFor(() -> !box.isShowing());
	}

	@Test
	public void engineDownShowsMessages() throws Exception {
		JDialog alerts = alertViewer();
		// The viewer is opened first, so only the alert-test request hits the stopped engine.
		EngineServer.stop();
		try {
			menu(alerts, "ViewSystemHealthMonitor.startAlertTest.txt");
			JDialog failed = ConsoleTestSupport.dialog(RDMPluginResource.getMessage("PHAdminErrorHandler.default.title.txt"));
			ConsoleTestSupport.press(failed, "OK");
			menu(alerts, "ViewSystemHealthMonitor.exit.txt");
			ConsoleTestSupport.waitFor(() -> !failed.isShowing() && !alerts.isShowing());
			// After the refresh the node is marked unreachable, and Administer shows a "Message"
			// warning instead of its own dialog.
			refreshClusters();
			JDialog warning = openDialog("Administer.Action.txt", "Message");
			assertEquals(RDMPluginResource.getLocalizedMessage("AdministerServer.setEnvironmentFailed.txt"), message(warning));
			ConsoleTestSupport.press(warning, "OK");
			ConsoleTestSupport.waitFor(() -> !warning.isShowing());
		} finally {
			// The finally block restarts the engine on the same port and refreshes, so the next
			// tests find the node connected.
			EngineServer.start(enginePort());
			refreshClusters();
		}
		assertTrue(node().isConnected());
	}

	@Test
	public void restartedEngineIsReachedAgainWithoutARefresh() throws Exception {
		// a call that fails on the connection to the stopped engine drops it, so the next call connects again
		AdminClientSupport client = node().getAdminClientSupport();
		// This first call opens the client's connection while the engine is up.
		client.getLoggers();
		EngineServer.stop();
		EngineServer.start(enginePort());
		try {
			// The first call after the restart fails on the stale connection; fail() marks the
			// case where it unexpectedly succeeds.
			client.getLoggers();
			fail();
		} catch (AdminOperationException e) {
			// The failed call dropped the connection, so this call connects again and sees the
			// engine's logger.
			assertTrue(Arrays.asList(client.getLoggers()).contains(ENGINE_LOGGER));
		}

		// a viewer closed after a restart disconnects though its unregister fails; a new one gets the alerts
		JDialog viewer = alertViewer();
		EngineServer.stop();
		EngineServer.start(enginePort());
		// The viewer is closed after the restart and must still close.
		menu(viewer, "ViewSystemHealthMonitor.exit.txt");
		ConsoleTestSupport.waitFor(() -> !viewer.isShowing());
		JDialog again = alertViewer();
		JTable alerts = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(again, JTable.class, t -> true));
		menu(again, "ViewSystemHealthMonitor.startAlertTest.txt");
		ConsoleTestSupport.waitFor(() -> alerts.getRowCount() >= 1);
		menu(again, "ViewSystemHealthMonitor.exit.txt");
		ConsoleTestSupport.waitFor(() -> !again.isShowing());
	}

	/**
	 * Selects the server node under the clusters and returns it.
	 */
	private static RTDClusterNode node() throws Exception {
		return (RTDClusterNode) ConsoleTestSupport.select(CLUSTERS, SERVER);
	}

	/** Starts the server node's menu action and waits for the dialog with that title. */
	private static JDialog openDialog(String actionKey, String title) throws Exception {
		// Called for its selection, so the action that follows applies to the server node.
		node();
		ConsoleTestSupport.action(RDMPluginResource.getStringWithoutMnemonic(actionKey));
		return ConsoleTestSupport.dialog(title);
	}

	private static JDialog alertViewer() throws Exception {
		return openDialog("ViewSystemHealthMonitor.Action.txt",
				MessageFormat.format(RDMPluginResource.getLocalizedMessage("ViewSystemHealthMonitor.Title.fmt.txt"), SERVER));
	}

	private static JCheckBox tracingBox(JDialog dlg) {
		// The tracing box is the checkbox that has label text.
		return ConsoleTestSupport.find(dlg, JCheckBox.class, c -> c.getText().length() > 0);
	}

	/**
	 * Clicks each item of the dialog's menu whose text equals the localized text for the key.
	 */
	private static void menu(JDialog dlg, String key) throws Exception {
		String text = RDMPluginResource.getLocalizedMessage(key);
		ConsoleTestSupport.onEdt(() -> {
			JMenu menu = ConsoleTestSupport.find(dlg, JMenu.class, m -> true);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (text.equals(item.getText()))
					EventQueue.invokeLater(item::doClick);
			}
			return null;
		});
	}
}
