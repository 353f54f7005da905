/*
 * Drives the console's global variable views end to end and checks each outcome against the
 * repository store and, for Set Value, against the engine. Each test acts on the console's Swing
 * components on the event thread through ConsoleTestSupport helpers. It then reads the variable
 * back through store and stored, each of which opens a fresh repository connection. The variables
 * node is opened once before all tests, so the tests share one console and one repository. They
 * change data the others read: new variables stay stored, Set Value overwrites values, and
 * Obsolete is added and deleted. Dialogs are found by their localized titles, so each step waits
 * for the dialog that the previous press opens.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.action;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.details;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.dialog;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.find;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.message;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.onEdt;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.press;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.rows;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.select;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectRow;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.table;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.text;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rtdm.stub.EngineServer;
import com.ralnoro.swing.visuals.CalendarDialog;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The global variables of an engine server's repository, from the console tree to the repository store and the engine. */
public class GlobalVariableJobsTest {
	/**
	 * The repository that store connects to for every read and write the tests check against.
	 */
	private static final String REPOSITORY = "MainRepository";
	/**
	 * The Set Value action label without its mnemonic. It is used whether the action opens the
	 * scalar value dialog or the table dialog of an array variable.
	 */
	private static final String SET_VALUE = RDMPluginResource.getStringWithoutMnemonic("SetValueGlobalVariableAction.View.txt");
	private static final String OK = "OK";

	/**
	 * Runs once for the class, so every test starts from a console that has the variables node
	 * open.
	 */
	@BeforeClass
	public static void showVariables() throws Exception {
		ConsoleTestSupport.open(path());
	}

	@Test
	public void listShowsEachVariableWithItsValuesFormattedByType() throws Exception {
		NodeInterface node = variables();
		List<String> names = new ArrayList<String>();
		// Reads every stored variable through one connection. The tree children must list the same
		// names in the same order, because assertEquals compares the two lists element by element.
		for (Object o : store(r -> {
			RDMRepositoryItemList list = new RDMRepositoryItemList();
			r.getVariables(list);
			return list;
		}))
			names.add(((GlobalVariableDefinition) o).getName());
		assertEquals(names, onEdt(() -> {
			List<String> children = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				children.add(((NodeInterface) node.getChildAt(i)).getName());
			return children;
		}));

		// The list view has one row per stored variable. The columns read below are 0 for the
		// name, 3 for the type, 4 for the values and 5 for the owner.
		JTable table = table();
		assertEquals(names.size(), (int) onEdt(table::getRowCount));
		List<String> types = new ArrayList<String>();
		for (int r = 0; r < names.size(); r++) {
			// Each row's name is looked up in the store, so these checks hold whatever order the
			// table rows are in.
			GlobalVariableDefinition v = stored(cell(table, r, 0));
			types.add(cell(table, r, 3));
			// An array variable carries the localized array suffix after its type text; a STRING
			// array shows as "String (array)", as the check below expects.
			assertEquals(Utilities.getStringFromDataType(v.getType()) + (v.isArray() ? RDMPluginResource.getLocalizedMessage("GlobalVariableNode.Array.txt") : ""),
					cell(table, r, 3));
			// The values column must match formatted, which renders INT and FLOAT through the
			// default locale's NumberFormat. The variable name is the failure message.
			assertEquals(v.getName(), formatted(v), cell(table, r, 4));
			assertEquals("rdmadmin", cell(table, r, 5));
		}
		// Requires at least one variable of each listed type text, so every branch of formatted
		// and the array suffix is exercised by the row checks.
		assertTrue(types.toString(), types.containsAll(Arrays.asList("Integer", "Float", "Boolean", "Date/Time", "String", "String (array)")));
	}

	@Test
	public void newVariableIsStoredWithNameTypeAndValue() throws Exception {
		variables();
		action(RDMPluginResource.getStringWithoutMnemonic("NewGlobalVariableValuesAction.New.txt"));
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableDialog.title.new.txt"));
		// The name field is the first showing formatted text field of the dialog.
		JFormattedTextField name = onEdt(() -> find(dlg, JFormattedTextField.class, f -> f.isShowing()));
		onEdt(() -> {
			name.setText("RetryLimit");
			// The first showing combo box picks the data type. Choosing INT makes the dialog's
			// default value a mismatch.
			find(dlg, JComboBox.class, c -> c.isShowing()).setSelectedItem(Utilities.getStringFromDataType(DataTypes.INT));
			return null;
		});
		// the default value "GV1" is no Integer
		press(dlg, OK);
		// OK with the mismatched default brings up a type error whose message names the Integer
		// type, and the new variable dialog stays open.
		JDialog error = dialog(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"));
		assertTrue(message(error).contains(Utilities.getStringFromDataType(DataTypes.INT)));
		press(error, OK);

		// The Edit button is found by its tooltip and reacts only to mouse presses, so mousePress
		// sends one. It opens the Set Value dialog for the new variable.
		mousePress(button(dlg, RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Edit.tooltip.txt")));
		JDialog value = dialog(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.txt"));
		typeValue(value, "3");
		press(value, OK);
		// Waits for the value dialog to close so that the next OK goes to the new variable dialog.
		waitFor(() -> !value.isShowing());
		press(dlg, OK);
		waitFor(() -> !dlg.isShowing());

		// The stored definition has the chosen scalar type and exactly the one typed value,
		// unquoted, as an Integer literal.
		GlobalVariableDefinition v = stored("RetryLimit");
		assertEquals(DataTypes.INT, v.getType());
		assertFalse(v.isArray());
		assertEquals(Arrays.asList("3"), v.getValues());
		// Selecting the row in the list must leave a tree node for the variable below the
		// variables path.
		selectRow("RetryLimit");
		assertNotNull(select(path("RetryLimit")));
	}

	@Test
	public void newArrayVariableIsStoredWithItsValues() throws Exception {
		variables();
		action(RDMPluginResource.getStringWithoutMnemonic("NewGlobalVariableValuesAction.New.txt"));
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableDialog.title.new.txt"));
		onEdt(() -> {
			find(dlg, JFormattedTextField.class, f -> f.isShowing()).setText("Regions");
			// The first showing check box turns the new variable into an array. The name goes into
			// the first showing formatted field.
			find(dlg, JCheckBox.class, c -> c.isShowing()).doClick();
			return null;
		});
		mousePress(button(dlg, RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Edit.tooltip.txt")));
		// the table starts from the new variable's default value
		JDialog table = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableTableDialog.title.fmt.txt", "GV1"));
		// The values table starts with one row, the default value; Add appends a second row.
		JTable values = onEdt(() -> find(table, JTable.class, t -> t.isShowing()));
		mousePress(button(table, RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Add.tooltip.txt")));
		waitFor(() -> values.getRowCount() == 2);
		onEdt(() -> {
			// String array entries are typed with their quotes. Row 1 is the row that Add
			// appended.
			values.setValueAt("\"NORTH\"", 1, 0);
			return null;
		});
		press(table, OK);
		waitFor(() -> !table.isShowing());
		press(dlg, OK);
		waitFor(() -> !dlg.isShowing());
		GlobalVariableDefinition v = stored("Regions");
		assertTrue(v.isArray());
		// The default value is stored as a quoted string literal ahead of the typed entry, so the
		// stored order follows the table rows.
		assertEquals(Arrays.asList("\"GV1\"", "\"NORTH\""), v.getValues());
	}

	@Test
	public void setValueOfScalarsStoresItAndSyncsTheEngine() throws Exception {
		// a restarted engine has loaded nothing until the next sync
		EngineServer.stop();
		// Restarts the engine on the test port so that its cache starts empty. Only the sync after
		// the first Set Value below can then fill its variables entry.
		EngineServer.start(ConsoleTestSupport.enginePort());

		// A string literal with escaped inner quotes is stored exactly as typed, backslashes
		// included.
		setValue("WelcomeText", "\"Hello \\\"you\\\"\"");
		assertEquals(Arrays.asList("\"Hello \\\"you\\\"\""), stored("WelcomeText").getValues());
		// The engine status property "cache" must contain a variables section that names
		// WelcomeText.
		String status = ConsoleTestSupport.engineStatus().getProperty("cache");
		assertTrue(status, status.contains("variables=[") && status.contains("WelcomeText"));

		// INT and FLOAT values are stored as typed, including a leading minus sign or a decimal
		// point.
		setValue("DefaultScore", "-1500");
		assertEquals(Arrays.asList("-1500"), stored("DefaultScore").getValues());
		setValue("CreditLimitFactor", "1.75");
		assertEquals(Arrays.asList("1.75"), stored("CreditLimitFactor").getValues());

		select(path("OffersEnabled"));
		action(SET_VALUE);
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.fmt.txt", "OffersEnabled"));
		onEdt(() -> {
			// A BOOLEAN variable offers a combo box of literals instead of a text field.
			find(dlg, JComboBox.class, c -> c.isShowing()).setSelectedItem("false");
			return null;
		});
		confirm(dlg, "OffersEnabled");
		assertEquals(Arrays.asList("false"), stored("OffersEnabled").getValues());

		// DATETIME, in a time zone other than GMT, on the day its clocks change: the calendar shows the
		// GMT time of the value, the chosen time is stored as GMT
		TimeZone zone = TimeZone.getDefault();
		// Switches the JVM default time zone, which the calendar dialog reads; the finally block
		// puts the saved zone back.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		try {
			select(path("PromotionEndDate"));
			action(SET_VALUE);
			JDialog date = dialog(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.fmt.txt", "PromotionEndDate"));
			JTextField field = onEdt(() -> find(date, JTextField.class, f -> f.isShowing()));
			onEdt(() -> {
				// Typed as a DATETIME literal; the time button reads this text into the calendar
				// dialog.
				field.setText("'2031-03-09T05:00:00'dt");
				return null;
			});
			mousePress(button(date, RDMPluginResource.getLocalizedMessage("SetValuePanel.Time.tooltip.txt")));
			CalendarDialog calendar = (CalendarDialog) dialog(RDMPluginResource.getLocalizedMessage("SetValuePanel.Time.tooltip.txt"));
			onEdt(() -> {
				// Component 0 of the calendar panel is the day spinner and component 1 is the time
				// spinner. Their texts together must show the literal's time of day unshifted,
				// which proves the calendar reads the value as GMT and not in the default zone.
				JSpinner day = (JSpinner) calendar.getPanel().getComponent(0), time = (JSpinner) calendar.getPanel().getComponent(1);
				assertEquals("2031-03-09 05:00:00", ((JSpinner.DefaultEditor) day.getEditor()).getTextField().getText() + " "
						+ ((JSpinner.DefaultEditor) time.getEditor()).getTextField().getText());
				// Only the day changes; the time spinner keeps its value.
				day.setValue(new GregorianCalendar(2031, Calendar.JUNE, 15).getTime());
				return null;
			});
			press(calendar, OK);
			// OK on the calendar writes the new day back into the field, with the time of day
			// still as typed, before the value is confirmed.
			waitFor(() -> field.getText().equals("'2031-06-15T05:00:00'dt"));
			confirm(date, "PromotionEndDate");
		} finally {
			// Restored in finally so that a failed assertion above cannot leave later tests
			// running in the changed zone.
			TimeZone.setDefault(zone);
		}
		// Checked after the zone is restored: the stored literal is the one the field showed.
		assertEquals(Arrays.asList("'2031-06-15T05:00:00'dt"), stored("PromotionEndDate").getValues());
	}

	@Test
	public void invalidLiteralIsRefusedAndNothingStored() throws Exception {
		// Saves the stored values so the test can show that the refusal changed nothing.
		List<String> before = stored("MinimumScore").getValues();
		select(path("MinimumScore"));
		action(SET_VALUE);
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.fmt.txt", "MinimumScore"));
		// 12.5 is no Integer literal for this INT variable.
		typeValue(dlg, "12.5");
		press(dlg, OK);
		JDialog error = dialog(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"));
		press(error, OK);
		waitFor(() -> !error.isShowing());
		// After the type error the Set Value dialog is still open, and Cancel closes it without
		// storing anything.
		assertTrue(dlg.isShowing());
		press(dlg, "Cancel");
		waitFor(() -> !dlg.isShowing());
		assertEquals(before, stored("MinimumScore").getValues());
	}

	@Test
	public void arrayValuesAreAddedRemovedCheckedAndStored() throws Exception {
		// On an array variable, Set Value opens the table dialog. PremiumSegments starts with two
		// rows, so Add makes three.
		select(path("PremiumSegments"));
		action(SET_VALUE);
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableTableDialog.title.txt"));
		JTable values = onEdt(() -> find(dlg, JTable.class, t -> t.isShowing()));
		mousePress(button(dlg, RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Add.tooltip.txt")));
		waitFor(() -> values.getRowCount() == 3);
		onEdt(() -> {
			// An unquoted entry is no String literal. OK then brings up the type error and keeps
			// the dialog open for correction.
			values.setValueAt("SILVER", 2, 0);
			return null;
		});
		press(dlg, OK);
		JDialog error = dialog(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"));
		press(error, OK);
		waitFor(() -> !error.isShowing());
		onEdt(() -> {
			// Quoting makes the entry valid. Row 0 is selected so that Remove drops the first
			// original value.
			values.setValueAt("\"SILVER\"", 2, 0);
			values.setRowSelectionInterval(0, 0);
			return null;
		});
		mousePress(button(dlg, RDMPluginResource.getLocalizedMessage("GlobalVariablePanel.Remove.tooltip.txt")));
		waitFor(() -> values.getRowCount() == 2);
		confirm(dlg, "PremiumSegments");
		GlobalVariableDefinition v = stored("PremiumSegments");
		assertTrue(v.isArray());
		// What remains is the second original value followed by the added one, in table order.
		assertEquals(Arrays.asList("\"PLATINUM\"", "\"SILVER\""), v.getValues());
	}

	@Test
	public void viewValuesShowsTheVariableReadOnly() throws Exception {
		GlobalVariableDefinition before = stored("MinimumScore");
		select(path("MinimumScore"));
		action(RDMPluginResource.getStringWithoutMnemonic("ViewGlobalVariableValuesAction.View.txt"));
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableDialog.title.txt"));
		List<String> labels = onEdt(() -> {
			List<String> list = new ArrayList<String>();
			// The predicate never matches, because add returns true and is combined with false.
			// The call only collects the text of each label that find passes in.
			find(dlg, JLabel.class, l -> list.add(l.getText()) && false);
			return list;
		});
		// The labels show the variable's name and its type text.
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList("MinimumScore", Utilities.getStringFromDataType(DataTypes.INT))));
		// The value field shows the first stored value as it stands, with no number formatting.
		assertEquals(before.getValues().get(0), onEdt(() -> find(dlg, JTextField.class, f -> f.isShowing()).getText()));
		assertFalse(onEdt(() -> find(dlg, JTextArea.class, a -> true).isEditable()));
		// No showing button has a tooltip, so the Edit and Add buttons of the editable dialog are
		// absent.
		assertNull(onEdt(() -> find(dlg, AbstractButton.class, b -> b.isShowing() && b.getToolTipText() != null)));
		press(dlg, OK);
		waitFor(() -> !dlg.isShowing());
		// OK on the read-only view must leave the stored values and description untouched.
		assertEquals(before.getValues(), stored("MinimumScore").getValues());
		assertEquals(before.getDescription(), stored("MinimumScore").getDescription());
	}

	@Test
	public void deleteIsRefusedWhileAnActiveFlowUsesTheVariableElseItIsGone() throws Exception {
		variables();
		// MinimumScore is used by the active flow CreditDecisionFlow, so after Yes the delete is
		// refused with a dialog whose details name that flow.
		selectRow("MinimumScore");
		action(RDMPluginResource.getStringWithoutMnemonic("DeleteGlobalVariableAction.Delete.txt"));
		JDialog ask = dialog(RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.prompt.title.txt"));
		press(ask, "Yes");
		JDialog refused = dialog(RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.validation.title.fmt.txt", "MinimumScore"));
		assertTrue(details(refused).contains("CreditDecisionFlow"));
		press(refused, OK);
		waitFor(() -> !refused.isShowing());
		assertNotNull(stored("MinimumScore"));

		// A BOOLEAN variable that no flow uses, put straight into the store. Refresh makes the
		// console list read it.
		GlobalVariableDefinition unused = new ObjectFactory().createGlobalVariableDefinition();
		unused.setName("Obsolete");
		unused.setType(DataTypes.BOOLEAN);
		unused.getValues().add("true");
		store(r -> {
			r.put(unused);
			return null;
		});
		action("Refresh");
		selectRow("Obsolete");
		action(RDMPluginResource.getStringWithoutMnemonic("DeleteGlobalVariableAction.Delete.txt"));
		press(dialog(RDMPluginResource.getLocalizedMessage("DeleteGlobalVariableAction.Delete.prompt.title.txt")), "Yes");
		// Polls column 0 until the row is gone, then checks that the store no longer returns the
		// variable.
		waitFor(() -> !rows(0).contains("Obsolete"));
		assertNull(stored("Obsolete"));
	}

	@Test
	public void propertiesShowTheVariable() throws Exception {
		GlobalVariableDefinition v = stored("DefaultScore");
		select(path("DefaultScore"));
		action("Properties");
		// The dialog title is the variable name followed by " Properties".
		JDialog dlg = dialog("DefaultScore Properties");
		JTable props = onEdt(() -> find(dlg, JTable.class, t -> t.isShowing()));
		List<String> rows = onEdt(() -> {
			List<String> list = new ArrayList<String>();
			for (int r = 0; r < props.getRowCount(); r++)
				list.add(text(props.getValueAt(r, 0)) + "=" + text(props.getValueAt(r, 1)));
			return list;
		});
		// The Value row is rendered like the list's values column, and DisplayDescription is the
		// value of the first entry in the stored properties list.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList(
				RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Name.txt") + "=DefaultScore",
				RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Type.txt") + "=" + Utilities.getStringFromDataType(DataTypes.INT),
				RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Value.txt") + "=" + formatted(v),
				RDMPluginResource.getLocalizedMessage("GlobalVariableItemNode.Property.Owner.txt") + "=rdmadmin",
				"DisplayDescription=" + v.getProperties().get(0).getValue())));
		press(dlg, "Cancel");
		waitFor(() -> !dlg.isShowing());
	}

	/** Opens Set Value on the variable, types the value, OK, and answers the engine sync report. */
	private static void setValue(String variable, String value) throws Exception {
		// Selects the variable's own tree node so the action applies to it; the dialog title names
		// the variable.
		select(path(variable));
		action(SET_VALUE);
		JDialog dlg = dialog(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.fmt.txt", variable));
		typeValue(dlg, value);
		confirm(dlg, variable);
	}

	/** OK on a value dialog, then OK on the engine's report that the sync succeeded. */
	private static void confirm(JDialog dlg, String variable) throws Exception {
		press(dlg, OK);
		// The report after OK reuses the global variable dialog's title. Its message must be the
		// sync success text that names the variable.
		JDialog synced = dialog(RDMPluginResource.getLocalizedMessage("GlobalVariableDialog.title.txt"));
		assertEquals(RDMPluginResource.getLocalizedMessage("SetGlobalVariableAction.Action.Activate.activatesuccessserver.fmt.txt", variable), message(synced));
		press(synced, OK);
		// Waits until both the report and the value dialog are gone before the caller goes on.
		waitFor(() -> !synced.isShowing() && !dlg.isShowing());
	}

	/**
	 * Sets the text of the dialog's first showing text field on the event thread. No key events
	 * are sent; only the field's text changes.
	 */
	private static void typeValue(JDialog dlg, String value) throws Exception {
		onEdt(() -> {
			find(dlg, JTextField.class, f -> f.isShowing()).setText(value);
			return null;
		});
	}

	private static NodeInterface variables() throws Exception {
		// path() with no names leads to the variables node itself, which is selected and returned.
		return select(path());
	}

	private static String[] path(String... below) {
		// Puts the localized variables plugin node name first and the given names after it, then
		// passes them to repositoryPath. For example, path("MinimumScore") leads to that
		// variable's node.
		List<String> names = new ArrayList<String>(Arrays.asList(RDMPluginResource.getLocalizedMessage("GlobalVariable.Plugin.Name.txt")));
		names.addAll(Arrays.asList(below));
		return ConsoleTestSupport.repositoryPath(names.toArray(new String[0]));
	}

	/** The values column as the list shows it: INT and FLOAT in the locale's number format, the rest as stored; ";" between. */
	private static String formatted(GlobalVariableDefinition v) {
		// For example, INT values "1500" and "2000" give "1,500;2,000" in an English locale, while
		// FLOAT "1.75" stays "1.75". Values of other types pass through unchanged. Long.parseLong
		// and Double.parseDouble throw on a stored value that is not a plain number.
		List<String> parts = new ArrayList<String>();
		for (String s : v.getValues())
			parts.add(v.getType() == DataTypes.INT ? NumberFormat.getInstance().format(Long.parseLong(s))
					: v.getType() == DataTypes.FLOAT ? NumberFormat.getInstance().format(Double.parseDouble(s)) : s);
		return String.join(";", parts);
	}

	private static String cell(JTable table, int row, int column) throws Exception {
		// Reads one table cell on the event thread and turns it into text.
		return onEdt(() -> text(table.getValueAt(row, column)));
	}

	private static AbstractButton button(JDialog dlg, String toolTip) throws Exception {
		// Finds the dialog's button whose tooltip equals the given text. toolTip is the receiver
		// of equals, so buttons without a tooltip simply do not match.
		return onEdt(() -> find(dlg, AbstractButton.class, b -> toolTip.equals(b.getToolTipText())));
	}

	/** These buttons listen for mouse presses, not actions. */
	private static void mousePress(Component c) {
		// Posted with invokeLater and not awaited, so the test thread goes on even when the press
		// opens a modal dialog. It is a single press at (5,5) with no modifiers.
		EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	/**
	 * Maps a repository connection to a result, like a function, but may throw checked exceptions.
	 */
	private interface StoreCall<T> {
		T call(RDMRepositoryInterface repository) throws Exception;
	}

	private static <T> T store(StoreCall<T> call) throws Exception {
		// Each call opens its own connection and closes it in finally, also when the call throws.
		RDMRepositoryInterface r = RDMRepositoryFactory.connect(REPOSITORY, null);
		try {
			return call.call(r);
		} finally {
			r.close();
		}
	}

	private static GlobalVariableDefinition stored(String name) throws Exception {
		// Returns what getVariable gives for the name; the tests read null as absent, as after a
		// delete.
		return store(r -> r.getVariable(name));
	}
}
