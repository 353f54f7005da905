/*
 * Drives the console's event screens through Swing, checks the outcome in the repository, the
 * engine status cache and an exported WSDL file, and covers listing, creating, renaming, editing,
 * deleting, timeouts, export and properties. One repository connection and the saved copies of the
 * events the tests change are shared by every test: they are set up before the first test and put
 * back after the last. Each test picks a tree node or table row, fires a named action, fills the
 * dialog on the event thread and then waits for the dialog to close or for a message box. The
 * private helpers find fields and buttons, open Set Timeout and build the expected strings.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.action;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.box;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.details;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.engineStatus;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.message;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.repositoryPath;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.rows;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectedNode;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.showing;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.dialog;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.find;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.onEdt;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.press;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.select;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectRow;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.table;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.MutableTablePanel;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The events of a server's repository, from the Events node to the repository store, the engine and the WSDL file. */
public class EventJobsTest {
	/**
	 * Localized name of the Events node; the tree path and each item path are built from it, so
	 * the tests follow the console's language.
	 */
	private static final String NODE = RDMPluginResource.getLocalizedMessage("Event.Plugin.Name.txt");
	private static final String[] EVENTS = repositoryPath(NODE);
	/**
	 * The Yes label comes from the look and feel, so the delete confirmation is pressed by the
	 * text it really shows.
	 */
	private static final String YES = UIManager.getString("OptionPane.yesButtonText");
	/**
	 * Events whose stored definitions the tests change; they are copied before any test and
	 * written back afterwards in this order.
	 */
	private static final List<String> TOUCHED = Arrays.asList("CreditApplication", "CreditScoreRequest", "WebVisit");
	private static RDMRepositoryInterface repo;
	/**
	 * Copies of the TOUCHED events, filled once by showEvents and read by restore.
	 */
	private static final List<EventDefinition> saved = new ArrayList<EventDefinition>();

	@BeforeClass
	public static void showEvents() throws Exception {
		// The console is started before the repository is reached and before the Events node is
		// opened.
		ConsoleTestSupport.console();
		repo = RDMRepositoryFactory.connect("MainRepository", null);
		// The events are read before any test runs, so the copies hold their state from before the
		// tests.
		for (String name : TOUCHED)
			saved.add(repo.getEvent(name));
		ConsoleTestSupport.open(EVENTS);
	}

	@AfterClass
	public static void restore() throws Exception {
		// The saved copies are put back first, and then the events the tests create are deleted,
		// so later runs start from the same data.
		for (EventDefinition event : saved)
			repo.put(event);
		for (String name : Arrays.asList("OrderPlaced", "Shipment", "ShipmentSent", "Obsolete"))
			repo.delete(RDMSmartType.EVENT, name);
	}

	@Test
	public void listShowsEachStoredEventOnceAfterRefreshes() throws Exception {
		// Refresh runs twice so that the size check below catches an event listed twice.
		select(EVENTS);
		action("Refresh");
		action("Refresh");
		// An empty task whose result is awaited, so events queued earlier on the event thread,
		// such as the refreshes, have run before the table is read.
		onEdt(() -> null);
		RDMRepositoryItemList stored = new RDMRepositoryItemList();
		repo.getEvents(stored);
		List<String> rows = rows(table());
		// Equal counts together with the contains checks mean each stored event has exactly one
		// row.
		assertEquals(stored.size(), rows.size());
		for (Object o : stored) {
			EventDefinition e = (EventDefinition) o;
			// A row is the six cells joined by commas; a timeout of 0 shows the None text instead
			// of a number, so an event with timeout 0 and timeout disabled reads name,display
			// name,description,None,Disabled,type.
			assertTrue(rows.toString(), rows.contains(e.getName() + "," + e.getDisplayName() + "," + e.getDescription() + ","
					+ (e.getTimeout() == 0 ? msg("EventTableModel.Column.None.txt") : String.valueOf(e.getTimeout())) + ","
					+ msg(e.isTimeoutEnabled() ? "EventTableModel.Column.Enabled.txt" : "EventTableModel.Column.Disabled.txt") + ","
					+ Utilities.getStringFromEventType(e.getType())));
		}
	}

	@Test
	public void newEventIsStoredAndSelected() throws Exception {
		select(EVENTS);
		action(RDMPluginResource.getStringWithoutMnemonic("NewExternalEventAction.New.txt"));
		JDialog dlg = dialog(msg("EventDialog.title.new.txt"));
		// The checks below use index 0 for the name, 2 for the description and 3 for the timeout
		// value.
		List<JTextField> fields = fields(dlg);
		// The first table of the dialog holds the request variables.
		JTable request = onEdt(() -> find(dlg, JTable.class, t -> true));
		onEdt(() -> {
			fields.get(0).setText("WebVisit");
			fields.get(2).setText("An order is placed");
			find(dlg, JCheckBox.class, c -> true).doClick();
			fields.get(3).setText("3000");
			// The new row gets a name but no type, which the second OK refuses.
			rowButtons(dlg).get(0).doClick(); // add
			request.setValueAt("OrderId", 0, 0);
			return null;
		});
		// a taken name, then a variable without a type, keep the dialog open
		press(dlg, "OK");
		JDialog taken = box(dlg.getTitle());
		assertEquals(RDMPluginResource.getLocalizedMessage("DefinitionDialog.exists.fmt.txt", "WebVisit"), message(taken));
		press(taken, "OK");
		onEdt(() -> {
			fields.get(0).setText("OrderPlaced");
			return null;
		});
		// With the name free, the row without a type is refused next.
		press(dlg, "OK");
		JDialog invalid = box(dlg.getTitle());
		press(invalid, "OK");
		onEdt(() -> {
			request.setValueAt(Utilities.getStringFromDataType(DataTypes.STRING), 0, 1);
			return null;
		});
		press(dlg, "OK");
		// A third OK with the type set closes the dialog, and only then is the repository read.
		waitFor(() -> !dlg.isShowing());

		EventDefinition stored = repo.getEvent("OrderPlaced");
		assertEquals("An order is placed", stored.getDescription());
		assertEquals(EventTypes.REQUESTREPLY, stored.getType());
		assertTrue(stored.isTimeoutEnabled());
		assertEquals(3000, stored.getTimeout());
		// One request variable, OrderId of type STRING, is stored, in the form built by variables.
		assertEquals("OrderId:STRING", variables(stored.getRequestMessage().getVariables()));

		// After the save, the new event's node is selected in the tree.
		waitFor(() -> selectedNode().getName().equals("OrderPlaced"));
	}

	@Test
	public void editRenamesAndRewritesTheEvent() throws Exception {
		EventDefinition event = ManagedObjectFactory.createEvent("Shipment", EventTypes.ASYNCHRONOUS);
		repo.put(event);
		select(EVENTS);
		// The refresh makes the event put straight into the repository show up as a tree node.
		action("Refresh");
		select(item("Shipment"));
		action(RDMPluginResource.getStringWithoutMnemonic("EditExternalEventAction.Edit.txt"));
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("EventDialog.title.fmt.txt", "Shipment"));
		List<JTextField> fields = fields(dlg);
		onEdt(() -> {
			fields.get(0).setText("ShipmentSent");
			fields.get(2).setText("Goods left the store");
			return null;
		});
		press(dlg, "OK");
		waitFor(() -> !dlg.isShowing());
		// Renaming replaces the stored event: the old name is gone and the new one keeps the type.
		assertNull(repo.getEvent("Shipment"));
		assertEquals("Goods left the store", repo.getEvent("ShipmentSent").getDescription());
		assertEquals(EventTypes.ASYNCHRONOUS, repo.getEvent("ShipmentSent").getType());
		waitFor(() -> selectedNode().getName().equals("ShipmentSent"));
	}

	@Test
	public void editOfAnActiveEventKeepsItsMessagesAndSyncsTheEngine() throws Exception {
		select(item("CreditApplication"));
		action(RDMPluginResource.getStringWithoutMnemonic("EditExternalEventAction.Edit.txt"));
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("EventDialog.title.fmt.txt", "CreditApplication"));
		onEdt(() -> {
			find(dlg, JTable.class, t -> true).setRowSelectionInterval(0, 0);
			// The first request variable is removed; the second button of the row panel removes
			// the selected row.
			rowButtons(dlg).get(1).doClick(); // remove
			return null;
		});
		press(dlg, "OK");
		JDialog refused = box(dlg.getTitle());
		// The refusal names CreditDecisionFlow in its details, because that flow uses the event.
		assertTrue(details(refused), details(refused).contains("CreditDecisionFlow"));
		press(refused, "OK");
		press(dlg, "Cancel");
		waitFor(() -> !dlg.isShowing());
		// Cancel after the refusal leaves all 3 request variables stored.
		assertEquals(3, repo.getEvent("CreditApplication").getRequestMessage().getVariables().size());

		select(item("CreditApplication"));
		action(RDMPluginResource.getStringWithoutMnemonic("EditExternalEventAction.Edit.txt"));
		JDialog again = dialog(dlg.getTitle());
		List<JTextField> fields = fields(again);
		onEdt(() -> {
			// The timeout field of the edit dialog is the fourth text field.
			fields.get(3).setText("6000");
			return null;
		});
		press(again, "OK");
		// Because the event is active, saving shows the sync box, and the engine cache then lists
		// the new timeout.
		JDialog synced = box(RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.title.fmt.txt", "CreditApplication"));
		press(synced, "OK");
		assertEquals(6000, repo.getEvent("CreditApplication").getTimeout());
		assertTrue(engineStatus().getProperty("cache"), engineStatus().getProperty("cache").contains("CreditApplication(timeout 6000)"));
	}

	@Test
	public void deleteRemovesAnUnusedEventAndRefusesOneAnActiveFlowUses() throws Exception {
		repo.put(ManagedObjectFactory.createEvent("Obsolete", EventTypes.ASYNCHRONOUS));
		select(EVENTS);
		action("Refresh");
		select(item("Obsolete"));
		action(RDMPluginResource.getStringWithoutMnemonic("DeleteExternalEventAction.Delete.txt"));
		press(box(msg("DeleteExternalEventAction.Delete.prompt.title.txt")), YES);
		waitFor(() -> repo.getEvent("Obsolete") == null);
		NodeInterface events = select(EVENTS);
		// The tree is read on the event thread after the delete, and the deleted event is no
		// longer among the children.
		assertFalse(onEdt(() -> children(events)).contains("Obsolete"));

		select(item("CreditScoreRequest"));
		action(RDMPluginResource.getStringWithoutMnemonic("DeleteExternalEventAction.Delete.txt"));
		press(box(msg("DeleteExternalEventAction.Delete.prompt.title.txt")), YES);
		// Deleting an event that CreditScoreFlow uses is refused after the Yes, and the event
		// stays in the repository.
		JDialog refused = box(RDMPluginResource.getLocalizedMessage("DeleteExternalEventAction.Delete.validation.title.fmt.txt", "CreditScoreRequest"));
		assertTrue(details(refused), details(refused).contains("CreditScoreFlow"));
		press(refused, "OK");
		assertTrue(repo.getEvent("CreditScoreRequest") != null);
	}

	@Test
	public void timeoutIsSavedAndSyncedOnlyForAnActiveEvent() throws Exception {
		// WebVisit gets a timeout of 1500 without any sync box, and its table row shows the new
		// value as enabled.
		JDialog dlg = timeoutDialog("WebVisit");
		setTimeout(dlg, "1500");
		pressFocused(dlg, "OK");
		waitFor(() -> !dlg.isShowing());
		onEdt(() -> null);
		assertNull(showing(RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.title.fmt.txt", "WebVisit")));
		assertEquals(1500, repo.getEvent("WebVisit").getTimeout());
		assertTrue(rows(table()).contains("WebVisit,WebVisit,A visitor opens the web site,1500," + msg("EventTableModel.Column.Enabled.txt") + ","
				+ Utilities.getStringFromEventType(EventTypes.ASYNCHRONOUS)));

		// a refused value followed by Cancel saves and syncs nothing
		String cacheBefore = engineStatus().getProperty("cache");
		JDialog active = timeoutDialog("CreditScoreRequest");
		// The text soon is not a number, so OK shows the invalid value box and the dialog stays
		// open.
		setTimeout(active, "soon");
		pressFocused(active, "OK");
		press(box(msg("SetTimeoutDialog.invalidValue.Error.title.txt")), "OK");
		press(active, "Cancel");
		waitFor(() -> !active.isShowing());
		onEdt(() -> null);
		String syncTitle = RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.title.fmt.txt", "CreditScoreRequest");
		assertNull(showing(syncTitle));
		// After Cancel the timeout is still disabled, so the refused entry was not saved.
		assertFalse(repo.getEvent("CreditScoreRequest").isTimeoutEnabled());

		JDialog again = timeoutDialog("CreditScoreRequest");
		setTimeout(again, "2500");
		pressFocused(again, "OK");
		// A valid value of 2500 saves the timeout and shows the sync box with the activation
		// message.
		JDialog synced = box(syncTitle);
		assertEquals(RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.activatesuccessserver.fmt.txt", "CreditScoreRequest"), message(synced));
		press(synced, "OK");
		assertEquals(2500, repo.getEvent("CreditScoreRequest").getTimeout());
		assertFalse(cacheBefore.contains("CreditScoreRequest(timeout 2500)"));
		assertTrue(engineStatus().getProperty("cache"), engineStatus().getProperty("cache").contains("CreditScoreRequest(timeout 2500)"));
	}

	@Test
	public void exportWritesOneWsdlOfTheEvent() throws Exception {
		// The chosen file has no extension; the export writes credit.wsdl next to it, which is
		// read below.
		File file = new File(Files.createTempDirectory("wsdl").toFile(), "credit");
		select(item("CreditApplication"));
		action(RDMPluginResource.getStringWithoutMnemonic("ExportExternalEventAction.Export.txt"));
		JDialog input = box(UIManager.getString("OptionPane.inputDialogTitle"));
		onEdt(() -> {
			// The endpoint typed here must appear in the WSDL text.
			find(input, JTextField.class, f -> true).setText("http://localhost:9999/Events/Credit");
			return null;
		});
		press(input, "OK");
		JDialog chooser = dialog(RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.FileChooser.title.fmt.txt", "CreditApplication"));
		onEdt(() -> {
			JFileChooser fc = find(chooser, JFileChooser.class, c -> true);
			fc.setSelectedFile(file);
			fc.approveSelection();
			return null;
		});
		JDialog done = box(UIManager.getString("OptionPane.messageDialogTitle"));
		assertEquals(msg("ExportExternalEventCommand.export.success.txt"), message(done));
		press(done, "OK");
		waitFor(() -> !done.isShowing());
		// The short pause lets a second run of the export show its input box before the check
		// below.
		Thread.sleep(300);
		assertNull("the export ran twice", showing(UIManager.getString("OptionPane.inputDialogTitle")));

		String wsdl = new String(Files.readAllBytes(new File(file.getPath() + ".wsdl").toPath()), "UTF-8");
		// minOccurs 3 matches the 3 request variables of CreditApplication and minOccurs 2 its
		// reply variables; an @ anywhere in the text fails the test.
		for (String part : new String[] { "http://localhost:9999/Events/Credit", "urn:rtdm:event:CreditApplication", "[CustomerId:String]",
				"<enumeration value=\"Amount\"/>", "tns:DataItemType\" minOccurs=\"3\"", "[Decision:String]", "tns:DataItemResponseType\" minOccurs=\"2\"" })
			assertTrue(part, wsdl.contains(part));
		assertFalse(wsdl.contains("@"));
	}

	@Test
	public void propertiesShowTheEvent() throws Exception {
		select(item("CreditApplication"));
		action("Properties");
		JDialog dlg = dialog("CreditApplication Properties");
		// The first table that has rows is taken to be the property sheet.
		JTable props = onEdt(() -> find(dlg, JTable.class, t -> t.getRowCount() > 0));
		EventDefinition event = repo.getEvent("CreditApplication");
		List<String> rows = rows(props);
		// Each row is the property label and its value joined by a comma; owner and timeout come
		// from the stored event, so edits made by other tests do not break the check.
		for (String row : new String[] { msg("EventTableModel.Column.Name.txt") + ",CreditApplication",
				msg("ExternalEventtItemNode.Property.Owner.txt") + "," + event.getLastModifiedBy(),
				msg("EventTableModel.Column.Type.txt") + "," + Utilities.getStringFromEventType(EventTypes.REQUESTREPLY),
				msg("EventTableModel.Column.TimeoutValue.txt") + "," + event.getTimeout(),
				msg("ExternalEventtItemNode.Property.RequestVariable.txt") + ",CustomerId",
				msg("ExternalEventtItemNode.Property.VariableType.txt") + "," + Utilities.getStringFromDataType(DataTypes.FLOAT),
				msg("ExternalEventtItemNode.Property.ReplyVariable.txt") + ",Decision" })
			assertTrue(row + " in " + rows, rows.contains(row));
		// Cancel closes the dialog, and the test waits until it is gone so it does not stay open
		// for later tests.
		press(dlg, "Cancel");
		waitFor(() -> !dlg.isShowing());
	}

	/**
	 * Looks up a localized text with no arguments.
	 */
	private static String msg(String key) {
		return RDMPluginResource.getLocalizedMessage(key);
	}

	/**
	 * Tree path from the root to one event under the Events node.
	 */
	private static String[] item(String name) {
		return repositoryPath(NODE, name);
	}

	/** Selects the row of the events table and opens Set Timeout. */
	private static JDialog timeoutDialog(String name) throws Exception {
		// The row is picked in the events table under the Events node, not in the tree.
		select(EVENTS);
		selectRow(name);
		action(RDMPluginResource.getStringWithoutMnemonic("Event.Action.Timeout.txt"));
		// The dialog is found by its title, which contains the event name.
		return dialog(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.title.fmt.txt", name));
	}

	private static void setTimeout(JDialog dlg, String value) throws Exception {
		onEdt(() -> {
			// The checkbox is clicked only when it is clear, because a click on a selected box
			// would turn the timeout off.
			JCheckBox enable = find(dlg, JCheckBox.class, c -> true);
			if (!enable.isSelected())
				enable.doClick();
			// The value goes into the dialog's first text field unchecked, so tests can also enter
			// text that is not a number.
			find(dlg, JTextField.class, f -> true).setText(value);
			return null;
		});
	}

	/** Set Timeout's OK acts only when it has the focus. */
	private static void pressFocused(JDialog dlg, String text) throws Exception {
		// The button is found by its exact label on the event thread.
		AbstractButton b = onEdt(() -> find(dlg, AbstractButton.class, x -> text.equals(x.getText())));
		// Focus is asked for again on each poll until the button holds it, because a request can
		// be ignored while the window is still getting focus.
		waitFor(() -> {
			if (!b.isFocusOwner())
				b.requestFocusInWindow();
			return b.isFocusOwner();
		});
		press(dlg, text);
	}

	/**
	 * Returns the dialog's text fields in the order find reaches them.
	 */
	private static List<JTextField> fields(JDialog dlg) throws Exception {
		return onEdt(() -> {
			List<JTextField> list = new ArrayList<JTextField>();
			// add always returns true, so the predicate is always false; find never stops early
			// and each field it checks ends up in the list.
			find(dlg, JTextField.class, f -> !list.add(f));
			return list;
		});
	}

	/** On the event thread: the add and remove buttons of the request variables. */
	private static List<JButton> rowButtons(JDialog dlg) {
		List<JButton> buttons = new ArrayList<JButton>();
		// Buttons whose parent is a scroll bar are skipped, so only the panel's own buttons
		// remain; the same always false trick as in fields collects them, add first and remove
		// second.
		find(find(dlg, MutableTablePanel.class, p -> true), JButton.class, b -> !(b.getParent() instanceof JScrollBar) && !buttons.add(b));
		return buttons;
	}

	/**
	 * Reads the names of the node's direct children; callers run it on the event thread.
	 */
	private static List<String> children(NodeInterface node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(((NodeInterface) node.getChildAt(i)).getName());
		return names;
	}

	/**
	 * Joins each variable as name:TYPE with commas between them, with no comma before the first,
	 * so one STRING variable named OrderId gives OrderId:STRING.
	 */
	private static String variables(List<ParameterDefinitionType> list) {
		StringBuilder s = new StringBuilder();
		for (ParameterDefinitionType p : list)
			s.append(s.length() > 0 ? "," : "").append(p.getName()).append(':').append(p.getType());
		return s.toString();
	}
}
