/*
 * Drives the console's content repository views and checks them against RDMRepositoryFactory, the
 * repository folders on disk and the metadata store. The connection node's name is worked out once
 * before the tests and then used in every console path below the category. Tests create, sort and
 * delete repositories. For publishing, they commit changed copies of the engine's software
 * component to the metadata store and commit the saved one back in finally. Each publish runs
 * through one helper that confirms the prompt and returns the closing message, so each case
 * compares only that text.
 */
package com.ralnoro.rdm.plugins.rtdmgr.repository;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.action;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.dialog;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.find;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.onEdt;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.message;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.press;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.rows;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.select;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.selectedNode;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;
import com.ralnoro.workspace.WATextField;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/** List, create, delete, properties and publish of the content repositories. */
public class ContentRepositoryJobsTest {
	private static final String CATEGORY = RDMPluginResource.getLocalizedMessage("ContentRepositoryCategory.Name.txt");
	/**
	 * The look and feel's Yes button text, as the option pane dialogs show it.
	 */
	private static final String YES = UIManager.getString("OptionPane.yesButtonText");
	private static String connection;

	@BeforeClass
	public static void startConsole() throws Exception {
		// The connection node is named by the name of the node that select() returns, followed by
		// the current version string. Every path below the category uses it.
		connection = select().getName() + " " + SASDSVersion.CURRENT_VERSION_STRING;
	}

	@Test
	public void listsTheRepositoriesOfTheConnectionSorted() throws Exception {
		select(CATEGORY);
		// The category view's first row is the connection and its description: columns 0 and 1
		// joined by " | ".
		assertEquals(connection + " | " + RDMPluginResource.getLocalizedMessage("ContentRepositoryCategory.Desc.txt"), waitFor(() -> rows(0, 1).get(0)));
		// Visits a repository and returns to the connection before Refresh, so the list is rebuilt
		// after the view was left.
		select(CATEGORY, connection, "MainRepository");
		select(CATEGORY, connection);
		action("Refresh");
		List<String> expected = new ArrayList<String>();
		for (String name : RDMRepositoryFactory.getRepositoryNames(null))
			expected.add(name + " | " + Utilities.getStringFromRepositoryType(repository(name).getType()));
		// The view is expected to be sorted by name with case ignored, so "MainRepository" comes
		// before "TestRepository".
		expected.sort(String.CASE_INSENSITIVE_ORDER);
		assertTrue(expected.contains("MainRepository | " + Utilities.getStringFromRepositoryType(RDMRepositoryType.PROD)));
		assertTrue(expected.contains("TestRepository | " + Utilities.getStringFromRepositoryType(RDMRepositoryType.TEST)));
		// The lambda returns null until the rows equal the expected list, so waitFor keeps polling
		// until the refreshed list matches.
		assertEquals(expected, waitFor(() -> {
			List<String> rows = rows(0, 1);
			return rows.equals(expected) ? rows : null;
		}));
	}

	@Test
	public void wizardCreatesTheRepositoryAndSelectsIt() throws Exception {
		NodeInterface node = select(CATEGORY, connection);
		action(RDMPluginResource.getStringWithoutMnemonic("Repository.Action.Create.txt"));
		JDialog wizard = dialog(RDMPluginResource.getLocalizedMessage("CreateRepositoryWizard.title.txt"));
		String test = RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.test.txt");
		onEdt(() -> {
			// Picks the test repository type by the radio button's localized text.
			find(wizard, JRadioButton.class, b -> test.equals(b.getText())).doClick();
			return null;
		});
		press(wizard, "Next >");
		// The name field appears only on the second page.
		waitFor(() -> find(wizard, WATextField.class, f -> f.isShowing()));
		onEdt(() -> {
			find(wizard, WATextField.class, f -> true).setText("WizardRepository");
			return null;
		});
		press(wizard, "Next >");
		// Finish is pressed only once it is enabled.
		waitFor(() -> find(wizard, AbstractButton.class, b -> "Finish".equals(b.getText()) && b.isEnabled()));
		press(wizard, "Finish");

		waitFor(() -> !wizard.isShowing());
		assertTrue(RDMRepositoryFactory.getRepositoryNames(null).contains("WizardRepository"));
		assertEquals(RDMRepositoryType.TEST, repository("WizardRepository").getType());
		// After the wizard, the new repository node is the selected node, directly under the
		// connection node found at the start.
		waitFor(() -> selectedNode() instanceof RepositoryNode && ((RepositoryNode) selectedNode()).getParent() == node
				&& "WizardRepository".equals(selectedNode().getName()));
	}

	@Test
	public void deleteFromTheConnectionViewRemovesRepositoryAndContents() throws Exception {
		// A DEV repository made directly through the factory, with one variable copied from
		// MainRepository. Its folder under rtdm.repository.root therefore holds a "variable"
		// subfolder.
		RDMRepositoryInterface doomed = RDMRepositoryFactory.createRepository("DoomedRepository", RDMRepositoryType.DEV, null);
		doomed.put(repository("MainRepository").getVariable("DefaultScore"));
		Path folder = Paths.get(System.getProperty("rtdm.repository.root"), "DoomedRepository");
		// Every other repository name known at the start; all of them must survive the delete.
		List<String> names = new ArrayList<String>(RDMRepositoryFactory.getRepositoryNames(null));
		names.remove("DoomedRepository");
		assertTrue(Files.exists(folder.resolve("variable")));

		select(CATEGORY, connection);
		action("Refresh");
		waitFor(() -> rows(0, 1).contains("DoomedRepository | " + Utilities.getStringFromRepositoryType(RDMRepositoryType.DEV)));
		clickNameHeader(); // sorts the view descending: view rows are no longer model rows
		// The descending order is confirmed when the first row compares greater than the second,
		// with case ignored.
		waitFor(() -> rows(0, 1).get(0).compareToIgnoreCase(rows(0, 1).get(1)) > 0);
		ConsoleTestSupport.selectRow("DoomedRepository");
		String delete = RDMPluginResource.getStringWithoutMnemonic("LRepository.Action.Delete.txt");
		// With the row selected, the toolbar offers the delete action.
		assertTrue(ConsoleTestSupport.toolBar().contains(delete));
		action(delete);
		press(dialog(RDMPluginResource.getLocalizedMessage("DeleteRepositoryAction.Delete.prompt.title.txt")), YES);

		// Requires a non-empty list without the row, so a list that is empty during a refresh is
		// not taken as done.
		waitFor(() -> !rows(0, 1).isEmpty() && !rows(0, 1).toString().contains("DoomedRepository"));
		waitFor(() -> !ConsoleTestSupport.toolBar().contains(delete)); // the deleted row's actions are gone
		assertFalse(RDMRepositoryFactory.getRepositoryNames(null).contains("DoomedRepository"));
		// Deleting also removes the repository's folder with its contents.
		assertFalse(Files.exists(folder));
		assertTrue(RDMRepositoryFactory.getRepositoryNames(null).containsAll(names));
		clickNameHeader(); // ascending again, as the other tests expect
	}

	@Test
	public void propertiesShowTypeAndNameReadOnly() throws Exception {
		select(CATEGORY, connection, "TestRepository");
		action("Properties");
		JDialog properties = dialog("TestRepository Properties");
		String test = RDMPluginResource.getLocalizedMessage("RepositoryTypePanel.test.txt");
		// Collects the tab titles, then each radio button with " selected" or " enabled" added,
		// then the name field. The radio predicate returns false, so it only collects.
		List<String> seen = onEdt(() -> {
			List<String> list = new ArrayList<String>();
			JTabbedPane tabs = find(properties, JTabbedPane.class, t -> true);
			for (int i = 0; i < tabs.getTabCount(); i++)
				list.add(tabs.getTitleAt(i));
			find(properties, JRadioButton.class, b -> {
				list.add(b.getText() + (b.isSelected() ? " selected" : "") + (b.isEnabled() ? " enabled" : ""));
				return false;
			});
			WATextField name = find(properties, WATextField.class, f -> true);
			list.add(name.getText() + (name.isEnabled() ? " enabled" : ""));
			return list;
		});
		assertEquals(RDMPluginResource.getLocalizedMessage("Repository.Property.Type.Tab.txt"), seen.get(0));
		assertEquals(RDMPluginResource.getLocalizedMessage("Repository.Property.Tab.txt"), seen.get(1));
		// Exactly one radio button is selected, the test type, and nothing is enabled, so both the
		// type and the name are read-only.
		assertTrue(seen.toString(), seen.contains(test + " selected"));
		assertEquals(seen.toString(), 1, seen.stream().filter(s -> s.endsWith("selected")).count());
		assertFalse(seen.toString(), seen.stream().anyMatch(s -> s.endsWith("enabled")));
		assertTrue(seen.toString(), seen.contains("TestRepository"));
		press(properties, "Cancel");
		waitFor(() -> !properties.isShowing());
	}

	@Test
	public void publishSendsModelUpdateToTheEngineAndShowsTheCount() throws Exception {
		// The publish folder is the engine component's property in the metadata store; three model
		// files are written there.
		Path published = Paths.get(property(SASDSVersion.ENGINE_SERVER_NAME, "policyengine.model.publish.folder")).normalize();
		Files.createDirectories(published);
		for (String model : new String[] { "churn.model", "credit.model", "offers.model" })
			Files.write(published.resolve(model), model.getBytes());
		// Counts every entry in the folder, including any already there, and the finish message
		// must show that number.
		long count = Files.list(published).count();

		assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.finish.fmt.txt", String.valueOf(count)),
				publish("MainRepository", SASDSVersion.ENGINE_SERVER_NAME));
	}

	@Test
	public void publishReportsWhatItLacks() throws Exception {
		String design = SASDSVersion.DESIGN_MIDTIER_NAME, engine = SASDSVersion.ENGINE_SERVER_NAME;
		// The design midtier lacks the scoring resource, so publishing there reports the value of
		// that property.
		assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingws.txt",
				property(design, "policydesign.model.scoring.resource")), publish("TestRepository", design));

		// The engine component as it was, used to restore it in finally. Each case starts from a
		// new copy of it, so each commit carries exactly one change.
		Root saved = MdStore.get().find("SoftwareComponent", "Name", engine).get(0);
		try {
			Root c = saved.copy(false);
			// A publish folder given with backslashes is refused with its own message.
			setProperties(c).stream().filter(p -> p.attr("Name").equals("policyengine.model.publish.folder")).findFirst().get()
					.set("DefaultValue", "C:\\rtdm\\models");
			MdStore.get().commit(c);
			assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.backslash.txt"), publish("MainRepository", engine));

			c = saved.copy(false);
			// Without the ds2 catalog property, publishing reports a missing property of the
			// engine.
			setProperties(c).removeIf(p -> p.attr("Name").equals("policyengine.model.ds2.catalog"));
			MdStore.get().commit(c);
			assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingpro.txt", engine), publish("MainRepository", engine));

			c = saved.copy(false);
			// With no property sets at all, the report covers all properties.
			c.assoc("PropertySets").clear();
			MdStore.get().commit(c);
			assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingallpro.txt", engine), publish("MainRepository", engine));

			c = saved.copy(false);
			// Once the component is renamed, none is found under the engine's name.
			c.set("Name", engine + " (retired)");
			MdStore.get().commit(c);
			assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.missingsc.txt", engine), publish("MainRepository", engine));
		} finally {
			// Commits the saved component back even if an assertion above fails.
			MdStore.get().commit(saved);
		}
	}

	/** Runs Publish models on the repository's node, answers Yes and returns the message shown at the end. */
	private static String publish(String repository, String component) throws Exception {
		select(CATEGORY, connection, repository);
		action(RDMPluginResource.getStringWithoutMnemonic("LRepository.Action.Publish.txt"));
		JDialog confirm = dialog(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.prompt.title.txt"));
		// The prompt names the software component that is to receive the models.
		assertEquals(RDMPluginResource.getLocalizedMessage("PublishModelsAction.Publish.prompt.fmt.txt", component), message(confirm));
		press(confirm, YES);
		// The outcome, success or what is lacking, appears in a dialog titled "Message". Its text
		// is read before the dialog is closed.
		JDialog done = dialog("Message");
		String text = message(done);
		press(done, "OK");
		waitFor(() -> !done.isShowing());
		return text;
	}

	private static void clickNameHeader() throws Exception {
		JTableHeader header = ConsoleTestSupport.table().getTableHeader();
		onEdt(() -> {
			// One click at (5,5) in the header is dispatched on the event thread to toggle the
			// sort order of the column there.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			return null;
		});
	}

	private static RDMRepositoryInterface repository(String name) {
		// Opens a new connection on each call; the tests read only its type or one variable from
		// it.
		return RDMRepositoryFactory.connect(name, null);
	}

	private static List<Root> setProperties(Root component) {
		// The property list of the component's first property set. The tests change this list on a
		// copy before committing it.
		return component.assoc("PropertySets").get(0).assoc("SetProperties");
	}

	private static String property(String component, String name) {
		// Returns the DefaultValue of the named property of the first component found under the
		// given name. A missing property fails the test with an AssertionError.
		for (Root p : setProperties(MdStore.get().find("SoftwareComponent", "Name", component).get(0)))
			if (name.equals(p.attr("Name")))
				return p.attr("DefaultValue");
		throw new AssertionError("no property " + name + " in " + component);
	}
}
