/*
 * Drives the decision flow node of the server's repository: the list, activation and deactivation,
 * the engine-down and audit-failure paths, delete, properties and timeouts. Each step answers the
 * console's message boxes in order, matched by title and a piece of their text. The result is then
 * checked in the repository, in the flows the engine loaded (parsed from its "cache" status), in
 * the audit table counted over JDBC, and in the status column of the view. Before each test only
 * CreditDecisionFlow and CreditScoreFlow are active in the repository. Tests that stop the engine,
 * change metadata, timeouts or the sample event, or add flows put them back in finally blocks.
 * Audit checks compare counts taken before and after, so rows left by earlier tests do not matter.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.util.RTDMPluginAuditLogger;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.rtdm.stub.EngineServer;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Decision flows of the server's repository, from the console to the repository store, engine and audit. */
public class DecisionFlowJobsTest {
	/**
	 * The four sample flows. CreditDecisionFlow and CreditDecisionFlowV2 share the
	 * CreditApplication event.
	 */
	private static final String MAIN = "CreditDecisionFlow", V2 = "CreditDecisionFlowV2", SCORE = "CreditScoreFlow", WEB = "WebVisitFlow";
	private static final String FLOWS = RDMPluginResource.getLocalizedMessage("DecisionFlow.Node.Name.txt");
	/**
	 * Repository connection shared by all tests, opened in setup.
	 */
	private static RDMRepositoryInterface repo;

	@BeforeClass
	public static void startConsole() throws Exception {
		ConsoleTestSupport.console();
		repo = RDMRepositoryFactory.connect("MainRepository", null);
	}

	/** The sample's activation: CreditDecisionFlow and CreditScoreFlow active. */
	@Before
	public void sampleActivation() {
		for (String f : Arrays.asList(MAIN, V2, SCORE, WEB))
			repo.setFlowActive(f, f.equals(MAIN) || f.equals(SCORE));
	}

	@Test
	public void listShowsEveryFlowWithItsColumnsAndItemNodes() throws Exception {
		NodeInterface node = refreshedFlows();
		JTable table = ConsoleTestSupport.table();
		List<String> rows = ConsoleTestSupport.onEdt(() -> {
			List<String> list = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				StringBuilder b = new StringBuilder();
				// The first seven columns are joined with '|'. Date Modified (column 7) changes
				// between runs, so only its being non-empty is checked.
				for (int c = 0; c < 7; c++)
					b.append(table.getValueAt(r, c)).append('|');
				list.add(b.toString() + !String.valueOf(table.getValueAt(r, 7)).isEmpty());
			}
			return list;
		});
		assertEquals(Arrays.asList(
				"CreditDecisionFlow|CreditDecisionFlow|Decides a credit application from the customer segment and credit score|CreditApplication|Active|5000|Enabled|true",
				"CreditDecisionFlowV2|CreditDecisionFlowV2|Second version: logs the request, then decides from the income|CreditApplication|Inactive|None|Disabled|true",
				"CreditScoreFlow|CreditScoreFlow|Computes a credit score through the scoring service|CreditScoreRequest|Active|None|Disabled|true",
				"WebVisitFlow|WebVisitFlow|Chooses an offer for a web visitor|WebVisit|Inactive|None|Disabled|true"), rows);
		assertEquals(Arrays.asList("Name", "Display Name", "Description", "Event", "Status", "Timeout", "Timeout Enabled", "Date Modified"),
				ConsoleTestSupport.onEdt(() -> {
					List<Object> headers = new ArrayList<Object>();
					for (int c = 0; c < table.getColumnCount(); c++)
						headers.add(table.getColumnModel().getColumn(c).getHeaderValue());
					return headers;
				}));
		// The item nodes below the flows node come in the same order as the list rows.
		assertEquals(Arrays.asList(MAIN, V2, SCORE, WEB), ConsoleTestSupport.onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				names.add(((NodeInterface) node.getChildAt(i)).getName());
			return names;
		}));
	}

	@Test
	public void activateAndDeactivateSyncTheEngineAndWriteOneAuditRowEach() throws Exception {
		// Counts are taken first, since the audit table keeps rows from earlier runs.
		int activations = auditRows("FLOW_ACTIVATE", WEB), deactivations = auditRows("FLOW_DEACTIVATE", WEB);
		activate(WEB);
		// Three boxes in order: the confirmation, the repository result and the engine sync
		// result.
		answer("Activate " + WEB, "Activate decision flow", "Yes");
		answer("Activate " + WEB, "was activated in the repository", "OK");
		answer("Activate " + WEB, "engine servers were updated", "OK");
		assertTrue(repo.isFlowActive(WEB));
		assertTrue(engineFlows().contains(WEB));
		assertEquals(activations + 1, auditRows("FLOW_ACTIVATE", WEB));
		// Column 4 is Status.
		assertEquals("Active", cell(WEB, 4));

		ConsoleTestSupport.selectRow(WEB);
		ConsoleTestSupport.action("Deactivate");
		answer("Deactivate " + WEB, "Deactivate decision flow", "Yes");
		answer("Deactivate " + WEB, "was deactivated in the repository", "OK");
		answer("Deactivate " + WEB, "engine servers were updated", "OK");
		assertFalse(repo.isFlowActive(WEB));
		assertFalse(engineFlows().contains(WEB));
		assertEquals(deactivations + 1, auditRows("FLOW_DEACTIVATE", WEB));
		// Deactivating must add no activation row.
		assertEquals(activations + 1, auditRows("FLOW_ACTIVATE", WEB));
	}

	@Test
	public void eventUsedByAnotherActiveFlowPromptsThenThatFlowIsDeactivated() throws Exception {
		activate(V2);
		answer("Activate " + V2, "Activate decision flow", "Yes");
		// Answering "No" to displacing CreditDecisionFlow, which holds the same event, leaves both
		// flows as they were.
		answer("Activate " + V2, "Decision flow " + MAIN + " is already active", "No");
		// An empty round trip through the event thread lets queued work finish before the
		// repository is read.
		ConsoleTestSupport.onEdt(() -> null);
		assertFalse(repo.isFlowActive(V2));
		assertTrue(repo.isFlowActive(MAIN));

		int activations = auditRows("FLOW_ACTIVATE", V2), deactivations = auditRows("FLOW_DEACTIVATE", MAIN);
		activate(V2);
		answer("Activate " + V2, "Activate decision flow", "Yes");
		// "Yes" deactivates the flow that holds the event, and both changes are audited and
		// synced.
		answer("Activate " + V2, "Decision flow " + MAIN + " is already active", "Yes");
		answer("Activate " + V2, "was activated in the repository", "OK");
		answer("Activate " + V2, "engine servers were updated", "OK");
		assertTrue(repo.isFlowActive(V2));
		assertFalse(repo.isFlowActive(MAIN));
		assertTrue(engineFlows().contains(V2));
		assertFalse(engineFlows().contains(MAIN));
		assertEquals(activations + 1, auditRows("FLOW_ACTIVATE", V2));
		assertEquals(deactivations + 1, auditRows("FLOW_DEACTIVATE", MAIN));
	}

	@Test
	public void flowWithErrorsIsRefused() throws Exception {
		FlowDefinition broken = repo.getFlow(WEB);
		broken.setName("BrokenFlow");
		// Without its process variables the copy fails validation on activation.
		broken.getProcessVariables().clear();
		repo.put(broken);
		try {
			activate("BrokenFlow");
			answer("Activate BrokenFlow", "Activate decision flow", "Yes");
			answer("Validation of BrokenFlow", "has errors and cannot be activated", "OK");
			ConsoleTestSupport.onEdt(() -> null);
			assertFalse(repo.isFlowActive("BrokenFlow"));
			// No audit row is written for a refused activation.
			assertEquals(0, auditRows("FLOW_ACTIVATE", "BrokenFlow"));
			assertFalse(engineFlows().contains("BrokenFlow"));
		} finally {
			repo.delete(RDMSmartType.FLOW, "BrokenFlow");
		}
	}

	@Test
	public void engineDownOnActivateRollsBackAndTheDisplacedFlowTakesItsEventBack() throws Exception {
		// Counted for the rollback: V2 is deactivated again and the displaced MAIN is activated
		// again.
		int deactivations = auditRows("FLOW_DEACTIVATE", V2), activations = auditRows("FLOW_ACTIVATE", MAIN);
		EngineServer.stop();
		try {
			activate(V2);
			answer("Activate " + V2, "Activate decision flow", "Yes");
			answer("Activate " + V2, "Decision flow " + MAIN + " is already active", "Yes");
			// The repository change succeeds; the engine sync then fails and the console offers to
			// undo it.
			answer("Activate " + V2, "was activated in the repository", "OK");
			answer("Activate " + V2, "Deactivate it again", "Yes");
			answer("Activate " + V2, "was deactivated in the repository", "OK");
			assertFalse(repo.isFlowActive(V2));
			assertTrue(repo.isFlowActive(MAIN));
			assertEquals(deactivations + 1, auditRows("FLOW_DEACTIVATE", V2));
			assertEquals(activations + 1, auditRows("FLOW_ACTIVATE", MAIN));
			// The view shows the displaced flow active again.
			assertEquals("Active", cell(MAIN, 4));
		} finally {
			EngineServer.start(ConsoleTestSupport.enginePort());
		}
	}

	/** Refused: the flow's event is gone when it is activated again. */
	@Test
	public void engineDownOnDeactivateOffersToActivateAgain() throws Exception {
		EventDefinition event = repo.getEvent("WebVisit");
		EngineServer.stop();
		try {
			// Three rounds: "No" keeps the flow deactivated, "Yes" activates it again, and
			// "Refused" answers Yes but validation fails.
			for (String choice : new String[] { "No", "Yes", "Refused" }) {
				// Each round starts from an active WebVisitFlow in the repository, and the view is
				// refreshed to match.
				repo.setFlowActive(WEB, true);
				int activations = auditRows("FLOW_ACTIVATE", WEB);
				refreshedFlows();
				ConsoleTestSupport.selectRow(WEB);
				ConsoleTestSupport.action("Deactivate");
				answer("Deactivate " + WEB, "Deactivate decision flow", "Yes");
				answer("Deactivate " + WEB, "was deactivated in the repository", "OK");
				if (choice.equals("Refused"))
					repo.delete(RDMSmartType.EVENT, "WebVisit");
				answer("Deactivate " + WEB, "Activate it again", choice.equals("No") ? "No" : "Yes");
				if (choice.equals("Refused"))
					answer("Validation of " + WEB, "has errors and cannot be activated", "OK");
				ConsoleTestSupport.onEdt(() -> null);
				assertEquals(choice.equals("Yes"), repo.isFlowActive(WEB));
				assertEquals(choice.equals("Yes") ? "Active" : "Inactive", cell(WEB, 4));
				// Only the "Yes" round writes an activation row.
				assertEquals(activations + (choice.equals("Yes") ? 1 : 0), auditRows("FLOW_ACTIVATE", WEB));
			}
		} finally {
			// Puts the saved event back and restarts the engine.
			repo.put(event);
			EngineServer.start(ConsoleTestSupport.enginePort());
		}
	}

	@Test
	public void failedAuditStopsTheSyncOnlyWhenTheAuditIsCritical() throws Exception {
		// Pointing the audit at a resource the repository lacks makes each audit write fail.
		setMetadata("policyengine.audit.log.resource.name", "MissingAuditResource");
		try {
			activate(WEB);
			answer("Activate " + WEB, "Activate decision flow", "Yes");
			answer("Activate " + WEB, "was activated in the repository", "OK");
			// While the audit is not critical, its failure is only reported and the engine sync
			// still runs.
			answer("Activate " + WEB, "MissingAuditResource could not be loaded", "OK");
			answer("Activate " + WEB, "engine servers were updated", "OK");
			assertTrue(engineFlows().contains(WEB));

			setMetadata("AuditLogIsCritical", "true");
			ConsoleTestSupport.selectRow(WEB);
			ConsoleTestSupport.action("Deactivate");
			answer("Deactivate " + WEB, "Deactivate decision flow", "Yes");
			answer("Deactivate " + WEB, "was deactivated in the repository", "OK");
			answer("Deactivate " + WEB, "MissingAuditResource could not be loaded", "OK");
			ConsoleTestSupport.onEdt(() -> null);
			assertFalse(repo.isFlowActive(WEB));
			// Once the audit is critical, its failure stops the run before the engine sync: the
			// engine keeps WebVisitFlow and no further Deactivate box appears.
			assertTrue(engineFlows().contains(WEB));
			assertNull(ConsoleTestSupport.showing("Deactivate " + WEB));
		} finally {
			setMetadata("policyengine.audit.log.resource.name", "Audit_Log_JDBCConnectionResource");
			setMetadata("AuditLogIsCritical", "false");
		}
	}

	@Test
	public void restFormPostsEachActivationToTheAdministrationService() throws Exception {
		// Calls the audit logger directly, outside the console.
		RTDMPluginAuditLogger logger = new RTDMPluginAuditLogger();
		logger.auditFlowActivate(WEB);
		logger.auditFlowDeactivate(WEB);
		List<String> records = Arrays.asList(ConsoleTestSupport.engineGet(EngineServer.AUDIT_PATH).split("\n"));
		// The engine's audit records end with user, flow and true for an activation or false for a
		// deactivation; these two must be the last records.
		assertTrue(records.toString(), records.get(records.size() - 2).endsWith(",rdmadmin," + WEB + ",true"));
		assertTrue(records.toString(), records.get(records.size() - 1).endsWith(",rdmadmin," + WEB + ",false"));
	}

	@Test
	public void deleteFromTheFlowItemViewAfterConfirmation() throws Exception {
		FlowDefinition copy = repo.getFlow(WEB);
		copy.setName("FlowToDelete");
		repo.put(copy);
		NodeInterface parent = refreshedFlows();
		// "No" first reports the delete cancelled; "Yes" then deletes the flow.
		for (String choice : new String[] { "No", "Yes" }) {
			itemAction("FlowToDelete", "Delete");
			answer("Delete Decision Flow", "Delete decision flow FlowToDelete?", choice);
			answer("Delete Decision Flow", choice.equals("Yes") ? "FlowToDelete was deleted" : "FlowToDelete was cancelled", "OK");
		}
		ConsoleTestSupport.waitFor(() -> repo.getFlow("FlowToDelete") == null);
		ConsoleTestSupport.waitFor(() -> {
			for (int i = 0; i < parent.getChildCount(); i++)
				if (((NodeInterface) parent.getChildAt(i)).getName().equals("FlowToDelete"))
					return false;
			// The parent drops the node and is back to the four sample flows.
			return parent.getChildCount() == 4;
		});
	}

	@Test
	public void propertiesShowTheFlowLayoutAndItsAttributes() throws Exception {
		refreshedFlows();
		ConsoleTestSupport.select(path(MAIN));
		ConsoleTestSupport.action("Properties");
		JDialog dialog = ConsoleTestSupport.dialog(MAIN + " Properties");
		DecisionLayoutTab layout = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dialog, DecisionLayoutTab.class, t -> true));
		// The drawing is a private field, read by reflection.
		Field f = DecisionLayoutTab.class.getDeclaredField("drawing");
		f.setAccessible(true);
		PFDModel drawing = (PFDModel) f.get(layout);
		assertTrue(drawing.getNamedPrimitive("Start") instanceof EntryStateFigure);
		assertTrue(drawing.getNamedPrimitive("LookupCustomer") instanceof SimpleStateFigure);
		assertTrue(drawing.getNamedPrimitive("ScoreCredit") instanceof NonConcurrentSubmapFigure);
		assertTrue(drawing.getNamedPrimitive("Approve") instanceof AssignmentNode);
		assertTrue(drawing.getNamedPrimitive("Decline") instanceof AssignmentNode);
		assertTrue(drawing.getNamedPrimitive("Reply") instanceof EndStateFigure);
		// All primitives of the drawing are walked to count links and read each decision node's
		// first condition row.
		f = PFDModel.class.getDeclaredField("primitives");
		f.setAccessible(true);
		int links = 0;
		List<String> conditions = new ArrayList<String>();
		for (Object p : (List<?>) f.get(drawing)) {
			if (p instanceof PFDLink)
				links++;
			if (p instanceof DecisionNode)
				conditions.add(((DecisionNode) p).getConditions().getValueAt(0, 0) + " -> " + ((DecisionNode) p).getConditions().getValueAt(0, 1));
		}
		// direct: Start, LookupCustomer, Approve, Decline; through a decision node: ScoreCredit's two conditions
		assertEquals(8, links);
		assertEquals(Arrays.asList("Score >= MinimumScore -> Approve", "Score < MinimumScore -> Decline"), conditions);

		JTable attributes = ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(dialog, JTable.class, t -> true));
		assertEquals(Arrays.asList("DisplayDescription=Decides a credit application from the customer segment and credit score", "Version=1.0"),
				ConsoleTestSupport.onEdt(() -> {
					List<String> rows = new ArrayList<String>();
					for (int r = 0; r < attributes.getRowCount(); r++)
						rows.add(attributes.getValueAt(r, 0) + "=" + attributes.getValueAt(r, 1));
					return rows;
				}));
		ConsoleTestSupport.press(dialog, "Cancel");
		ConsoleTestSupport.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void setTimeoutSavesValueAndFlagAndSyncsOnlyAnActiveFlow() throws Exception {
		try {
			refreshedFlows();
			itemAction(MAIN, "Set Timeout...");
			// "abc" is refused with a box; the timeout dialog then opens again and is filled with
			// 2500.
			setTimeout(MAIN, true, "abc");
			answer("Invalid Timeout", "abc is not a valid timeout for " + MAIN, "OK");
			setTimeout(MAIN, true, "2500");
			// CreditDecisionFlow is active, so saving its timeout syncs the engines.
			answer("Activate " + MAIN, "engine servers were updated", "OK");
			FlowDefinition saved = repo.getFlow(MAIN);
			assertEquals(2500, saved.getTimeout());
			assertTrue(saved.isTimeoutEnabled());

			itemAction(WEB, "Set Timeout...");
			setTimeout(WEB, true, "700");
			ConsoleTestSupport.waitFor(() -> repo.getFlow(WEB).getTimeout() == 700);
			assertTrue(repo.getFlow(WEB).isTimeoutEnabled());
			ConsoleTestSupport.onEdt(() -> null);
			// WebVisitFlow is inactive, so no sync box appears.
			assertNull(ConsoleTestSupport.showing("Activate " + WEB));

			itemAction(WEB, "Set Timeout...");
			setTimeout(WEB, false, "900");
			ConsoleTestSupport.waitFor(() -> !repo.getFlow(WEB).isTimeoutEnabled());
			// With the timeout disabled, 0 is stored whatever value was typed.
			assertEquals(0, repo.getFlow(WEB).getTimeout());
		} finally {
			// Puts back the sample values shown in the list: 5000 and enabled for
			// CreditDecisionFlow, 0 and disabled for WebVisitFlow.
			for (String name : new String[] { MAIN, WEB }) {
				FlowDefinition flow = repo.getFlow(name);
				flow.setTimeout(name.equals(MAIN) ? 5000 : 0);
				flow.setTimeoutEnabled(name.equals(MAIN));
				repo.put(flow);
			}
		}
	}

	/** Fills the timeout dialog of the flow and presses OK. */
	private static void setTimeout(String flow, boolean enabled, String value) throws Exception {
		JDialog d = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.title.fmt.txt", flow));
		ConsoleTestSupport.onEdt(() -> {
			JCheckBox box = ConsoleTestSupport.find(d, JCheckBox.class, b -> true);
			// The box is clicked only when its state differs, so its listeners see the change.
			if (box.isSelected() != enabled)
				box.doClick();
			ConsoleTestSupport.find(d, JTextField.class, t -> true).setText(value);
			return null;
		});
		ConsoleTestSupport.press(d, "OK");
		ConsoleTestSupport.waitFor(() -> !d.isShowing());
	}

	/** Selects the flow's node and a row of its view, then starts the view's action. */
	private static void itemAction(String flow, String action) throws Exception {
		ConsoleTestSupport.select(path(flow));
		JTable table = ConsoleTestSupport.table();
		ConsoleTestSupport.onEdt(() -> {
			// The item view's first row is selected, since the action works on the selected row.
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		ConsoleTestSupport.action(action);
	}

	private static String[] path(String flow) {
		return ConsoleTestSupport.repositoryPath(FLOWS, flow);
	}

	/** Selects the Decision flows node (closing the connection error of the second server, which is down) and refreshes it. */
	private static NodeInterface refreshedFlows() throws Exception {
		NodeInterface node = ConsoleTestSupport.open(ConsoleTestSupport.repositoryPath(FLOWS));
		ConsoleTestSupport.action("Refresh");
		// Lets the refresh and any connection error box that it raises be handled before the node
		// is used.
		ConsoleTestSupport.onEdt(() -> null);
		return node;
	}

	private static void activate(String flow) throws Exception {
		refreshedFlows();
		ConsoleTestSupport.selectRow(flow);
		ConsoleTestSupport.action("Activate");
	}

	/** Waits for the message box with that title, checks its text holds the part, presses the button and waits for it to close. */
	private static void answer(String title, String part, String button) throws Exception {
		// ConsoleTestSupport.answer presses the button and returns the box's text.
		String text = ConsoleTestSupport.answer(title, button);
		assertTrue(text, text.contains(part));
	}

	private static String cell(String row, int column) throws Exception {
		JTable table = ConsoleTestSupport.table();
		return ConsoleTestSupport.onEdt(() -> {
			// Finds the row by the flow name in column 0, and returns null when no row has that
			// name.
			for (int r = 0; r < table.getRowCount(); r++)
				if (row.equals(table.getValueAt(r, 0)))
					return String.valueOf(table.getValueAt(r, column));
			return null;
		});
	}

	/** Sets the value of the metadata properties with that name (on every server or component holding one). */
	private static void setMetadata(String name, String value) {
		// Each matching property's DefaultValue is set and committed on its own.
		for (Root p : MdStore.get().find("Property", "Name", name)) {
			p.set("DefaultValue", value);
			MdStore.get().commit(p);
		}
	}

	/** The flows the engine loaded at its last repository sync. */
	private static List<String> engineFlows() throws Exception {
		String cache = ConsoleTestSupport.engineStatus().getProperty("cache");
		// The list between "flows=[" (7 characters) and the first ']' is split on ", ", so
		// "flows=[A, B]" gives [A, B]. Any other form of the value gives an empty list.
		return cache.startsWith("flows=[") ? Arrays.asList(cache.substring(7, cache.indexOf(']')).split(", ")) : new ArrayList<String>();
	}

	/** Rows of the audit table written through the repository's audit JDBC resource. */
	private static int auditRows(String action, String flow) throws Exception {
		// Connects with the URL, user and password the repository holds for the audit resource.
		JDBCConnectionResource r = (JDBCConnectionResource) repo.getResource("Audit_Log_JDBCConnectionResource");
		try (Connection c = DriverManager.getConnection(r.getUrl(), r.getUser(), r.getPassword());
				PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM AUDIT.RTDM_AUDIT WHERE ACTION = ? AND ITEM = ?")) {
			s.setString(1, action);
			s.setString(2, flow);
			try (ResultSet rs = s.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			if (e.getSQLState().startsWith("42S0") || e.getErrorCode() == 90079) // table or schema not created yet
				return 0;
			throw e;
		}
	}
}
