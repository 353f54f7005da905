/*
 * Drives the activity nodes below the server's repository: the list, new, edit, delete, test and
 * properties actions. Each test acts through the console and then checks the stored
 * ActivityDefinition through a repository connection opened once in setup. Copies of the sample
 * activities under new names (Greeting, EditMe, Broken) are deleted in finally blocks, and
 * DeleteMe is removed by the test itself. The sample activities used by active flows
 * (ScoringService, CustomerLookup) show the refusals. The dialog's text fields are handled by
 * position: name, description, jar location, version.
 */
package com.ralnoro.rdm.plugins.rtdmgr.activity;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.action;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.answer;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.box;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.details;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.message;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.open;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.repositoryPath;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.rows;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectedNode;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.dialog;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.find;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.onEdt;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.press;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectListed;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectRow;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.sysresource.ActivityPropertyPanel;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** List, new, edit, delete, test and properties of the activities below a server's repository. */
public class ActivityJobsTest {
	/**
	 * Read from the Swing look and feel, so it matches the label on the option pane's yes button.
	 */
	private static final String YES = UIManager.getString("OptionPane.yesButtonText");
	private static final String NODE = RDMPluginResource.getLocalizedMessage("ActivityNode.Name.txt");
	/**
	 * Tree path to the activity node under the server's repository.
	 */
	private static final String[] ACTIVITIES = repositoryPath(NODE);
	private static RDMRepositoryInterface repository;

	@BeforeClass
	public static void startConsole() throws Exception {
		// Brings up the console before any test drives it.
		ConsoleTestSupport.console();
		repository = RDMRepositoryFactory.connect("MainRepository", null);
	}

	@Test
	public void listsTheActivitiesOfTheRepository() throws Exception {
		// Opening the node shows its list view.
		open(ACTIVITIES);
		RDMRepositoryItemList stored = new RDMRepositoryItemList();
		repository.getActivities(stored);
		List<String> expected = new ArrayList<String>();
		// Builds one expected row per stored activity, "name | type | last modified by", in the
		// order the repository returns them.
		for (ManagedObjectType item : stored)
			expected.add(item.getName() + " | " + Utilities.getStringFromActivityType(((ActivityDefinition) item).getJavaClassName()) + " | "
					+ item.getLastModifiedBy());
		// This checks that the sample data holds AuditLogger as a SAS activity by rdmadmin, so the
		// list comparison is not trivially equal.
		assertTrue(expected.toString(), expected.contains("AuditLogger | " + Utilities.getStringFromActivityType(Utilities.ACTIVITY_CLASSNAME_SAS_ACTIVITY) + " | rdmadmin"));
		// The list view's columns 0, 3 and 4 must match the repository rows, in the same order.
		assertEquals(expected, onEdt(() -> rows(0, 3, 4)));
	}

	@Test
	public void newActivityComesFromTheTemplateIsStoredAndSelected() throws Exception {
		try {
			open(ACTIVITIES);
			action(RDMPluginResource.getStringWithoutMnemonic("NewActivityAction.Name.txt"));
			String title = RDMPluginResource.getLocalizedMessage("ActivityDialog.title.new.txt");
			JDialog dialog = dialog(title);
			// The first try reuses AuditLogger, which already exists; OK then shows the exists box
			// and leaves the dialog open for a new name.
			fill(dialog, "AuditLogger", "Says hello", "/opt/activities/greeting.jar", "1.0");
			press(dialog, "OK");
			assertEquals(RDMPluginResource.getLocalizedMessage("DefinitionDialog.exists.fmt.txt", "AuditLogger"), answer(title, "OK"));
			fill(dialog, "Greeting", "Says hello", "/opt/activities/greeting.jar", "1.0");
			press(dialog, "OK");
			waitFor(() -> !dialog.isShowing());

			ActivityDefinition greeting = repository.getActivity("Greeting");
			assertEquals("Says hello", greeting.getDescription());
			assertEquals("Greeting", greeting.getDisplayName());
			assertEquals("rdmadmin", greeting.getLastModifiedBy());
			// The new activity comes from the template, which gives the SAS activity class and an
			// "execute" method.
			assertEquals(Utilities.ACTIVITY_CLASSNAME_SAS_ACTIVITY, greeting.getJavaClassName());
			assertEquals("execute", greeting.getMethods().get(0).getName());
			// Description, jar and version are stored as properties; properties() sorts them, so
			// their stored order does not matter.
			assertEquals("[DisplayDescription=Says hello, JarLocation=/opt/activities/greeting.jar, Version=1.0]", properties(greeting));
			// The console selects the new item node once it is stored.
			waitFor(() -> selectedNode() instanceof ActivityItemNode && "Greeting".equals(selectedNode().getName()));
		} finally {
			// Runs whether or not the asserts pass, so the repository keeps only the sample
			// activities.
			repository.delete(RDMSmartType.ACTIVITY, "Greeting");
		}
	}

	@Test
	public void editStoresTheChangesButNoRenameUnderAnActiveFlow() throws Exception {
		try {
			// A copy of AuditLogger under another name, so edits leave the sample alone.
			ActivityDefinition copy = repository.getActivity("AuditLogger");
			copy.setName("EditMe");
			repository.put(copy);
			JDialog dialog = edit("EditMe");
			// AuditLogger has no jar or version value, so those fields open empty.
			assertEquals("[EditMe, Writes requests and decisions to the audit database, , ]", fields(dialog));
			fill(dialog, "EditMe", "Edited", "/opt/edit.jar", "2");
			press(dialog, "OK");
			waitFor(() -> !dialog.isShowing());
			ActivityDefinition edited = repository.getActivity("EditMe");
			assertEquals("Edited", edited.getDescription());
			assertEquals("[DisplayDescription=Edited, JarLocation=/opt/edit.jar, Version=2]", properties(edited));
			// The list row shows the new description in column 2.
			waitFor(() -> rows(0, 2).contains("EditMe | Edited"));

			// ScoringService is called by the active flow CreditScoreFlow
			JDialog scoring = edit("ScoringService");
			// A rename of an activity an active flow calls must be refused; the other fields are
			// left empty.
			fill(scoring, "ScoringService2", "", "", "");
			press(scoring, "OK");
			// The error box takes the edit dialog's title, and its details name the flow that uses
			// the activity.
			JDialog error = box(scoring.getTitle());
			assertEquals(RDMPluginResource.getLocalizedMessage("DefinitionDialog.invalid.fmt.txt", "ScoringService2"), message(error));
			assertTrue(details(error), details(error).contains("Flow CreditScoreFlow"));
			press(error, "OK");
			waitFor(() -> !error.isShowing());
			// After Cancel, the old name is still stored and the new one was never written.
			press(scoring, "Cancel");
			waitFor(() -> !scoring.isShowing());
			assertNotNull(repository.getActivity("ScoringService"));
			assertNull(repository.getActivity("ScoringService2"));
		} finally {
			repository.delete(RDMSmartType.ACTIVITY, "EditMe");
		}
	}

	@Test
	public void deleteRemovesAnActivityNoActiveFlowUses() throws Exception {
		// A copy of CustomerLookup that no flow uses, so its delete goes through.
		ActivityDefinition copy = repository.getActivity("CustomerLookup");
		copy.setName("DeleteMe");
		repository.put(copy);
		String title = RDMPluginResource.getStringWithoutMnemonic("DeleteActivityAction.Name.txt");
		selectListed(ACTIVITIES, "DeleteMe");
		action(title);
		// answer() returns the prompt's text after pressing the button, so the prompt is checked
		// and answered at once.
		assertEquals(RDMPluginResource.getLocalizedMessage("DeleteActivityAction.Delete.prompt.fmt.txt", "DeleteMe"), answer(title, YES));
		waitFor(() -> !rows(0).contains("DeleteMe"));
		assertNull(repository.getActivity("DeleteMe"));

		// CustomerLookup is called by the active flow CreditDecisionFlow
		selectRow("CustomerLookup");
		action(title);
		answer(title, YES);
		JDialog error = box(title);
		// The deletion is refused after the confirmation, with a validation box that names the
		// flow.
		assertEquals(RDMPluginResource.getLocalizedMessage("DeleteActivityAction.Delete.validation.fmt.txt", "CustomerLookup"), message(error));
		assertTrue(details(error), details(error).contains("Flow CreditDecisionFlow"));
		press(error, "OK");
		waitFor(() -> !error.isShowing());
		assertNotNull(repository.getActivity("CustomerLookup"));
	}

	@Test
	public void testChecksTheActivityAndTestsTheResourcesItNeeds() throws Exception {
		String title = RDMPluginResource.getLocalizedMessage("TestActivityAction.title.txt");
		// Both samples need to pass; each passed box is answered with OK.
		for (String name : new String[] { "AuditLogger", "ScoringService" }) { // a JDBC connection; a web service on the engine
			test(name);
			assertEquals(RDMPluginResource.getLocalizedMessage("TestActivityAction.passed.fmt.txt", name), answer(title, "OK"));
		}
		try {
			ActivityDefinition broken = repository.getActivity("AuditLogger");
			broken.setName("Broken");
			// A requirement on a resource the repository does not hold makes the test fail.
			broken.getActivityResourceRequirements().add("Missing_Resource");
			repository.put(broken);
			test("Broken");
			JDialog failed = box(title);
			assertEquals(RDMPluginResource.getLocalizedMessage("TestActivityAction.failed.fmt.txt", "Broken"), message(failed));
			assertTrue(details(failed), details(failed).contains("Activity Broken: needs missing resource Missing_Resource"));
			press(failed, "OK");
			waitFor(() -> !failed.isShowing());
		} finally {
			repository.delete(RDMSmartType.ACTIVITY, "Broken");
		}
	}

	@Test
	public void propertiesListTheActivityItsMethodsAndProperties() throws Exception {
		open(repositoryPath(NODE, "AuditLogger"));
		action("Properties");
		JDialog properties = dialog("AuditLogger Properties");
		// Rows read "label,value" and start in tree order: the activity, then its methods and
		// their parameters.
		List<String> rows = rows(onEdt(() -> find(properties, JTable.class, t -> true)));
		assertEquals(rows.toString(), RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Name.txt") + ",AuditLogger", rows.get(0));
		String method = RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.MethodName.txt");
		String input = RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.InputParameterName.txt");
		assertTrue(rows.toString(), rows.contains(method + ",logRequest") && rows.contains(method + ",logDecision"));
		// The parameters keep their defined order, CustomerId before Amount.
		assertTrue(rows.toString(), rows.indexOf(input + ",Amount") > rows.indexOf(input + ",CustomerId"));
		assertTrue(rows.toString(), rows.contains("DisplayDescription,Writes requests and decisions to the audit database"));

		// sorted by a header click, each row keeps its own indent: 10 pixels a level (parameter names 2, their type and array 3) + 3
		JTable table = onEdt(() -> find(properties, JTable.class, t -> true));
		List<String> indents = onEdt(() -> {
			JTableHeader header = table.getTableHeader();
			// A synthetic header click at (5,5) sorts the table, all inside one event-thread
			// block.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			List<String> list = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				// prepareRenderer returns the component as drawn, so its left border inset is the
				// indent the row shows.
				Component c = table.prepareRenderer(table.getCellRenderer(r, 0), r, 0);
				list.add(table.getValueAt(r, 0) + "=" + ((JComponent) c).getBorder().getBorderInsets(c).left);
			}
			return list;
		});
		// Before the sort the Name row comes first, so a different first row shows that the sort
		// took effect.
		assertTrue(indents.toString(), !indents.get(0).startsWith(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.Name.txt") + "="));
		for (String indent : indents) {
			String label = indent.substring(0, indent.lastIndexOf('='));
			// Input and output parameter names are level 2, parameter type and array are level 3,
			// and other labels are level 0. An input parameter name needs an inset of 2*10+3 = 23,
			// a type 33, and the Name row 3.
			int level = label.equals(input) || label.equals(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.OutputParameterName.txt")) ? 2
					: label.equals(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterType.txt"))
							|| label.equals(RDMPluginResource.getLocalizedMessage("ActivityItemNode.Property.ParameterArray.txt")) ? 3 : 0;
			assertEquals(indents.toString(), label + "=" + (level * 10 + 3), indent);
		}
		press(properties, "Cancel");
		waitFor(() -> !properties.isShowing());
	}

	/** Opens the edit dialog of the activity from the list. */
	private static JDialog edit(String name) throws Exception {
		// Opens the list, selects the named row, then starts Edit; the dialog title carries the
		// name.
		selectListed(ACTIVITIES, name);
		action(RDMPluginResource.getStringWithoutMnemonic("EditActivityAction.Edit.txt"));
		return dialog(RDMPluginResource.getLocalizedMessage("ActivityDialog.title.edit.fmt.txt", name));
	}

	private static void test(String name) throws Exception {
		selectListed(ACTIVITIES, name);
		action(RDMPluginResource.getStringWithoutMnemonic("TestActivityAction.Name.txt"));
	}

	private static void fill(JDialog dialog, String... values) throws Exception {
		onEdt(() -> {
			// Fields are set in order for as many values as are given, so fewer values leave the
			// later fields as they are.
			JTextComponent[] fields = find(dialog, ActivityPropertyPanel.class, p -> true).getFields();
			for (int i = 0; i < values.length; i++)
				fields[i].setText(values[i]);
			return null;
		});
	}

	private static String fields(JDialog dialog) throws Exception {
		return onEdt(() -> {
			List<String> list = new ArrayList<String>();
			for (JTextComponent field : find(dialog, ActivityPropertyPanel.class, p -> true).getFields())
				list.add(field.getText());
			return list.toString();
		});
	}

	private static String properties(ManagedObjectType item) {
		List<String> list = new ArrayList<String>();
		for (PropertyType p : item.getProperties())
			list.add(p.getName() + "=" + p.getValue());
		// Natural order of the "name=value" strings, so DisplayDescription comes before
		// JarLocation and Version.
		list.sort(null);
		return list.toString();
	}
}
