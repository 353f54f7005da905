/*
 * Drives the console's system resource views and checks each step against one connection to
 * MainRepository, opened before the tests. To change, delete or break a resource, a test first
 * stores a renamed copy of the audit JDBC resource or the model service resource. Most of these
 * tests remove the copy in finally. The delete test removes its copy through the console. The
 * activity AuditLogger needs the audit resource, and the tests use this to show that renaming or
 * deleting it is refused. Dialogs are found by their localized titles, and text fields are filled
 * in the order the dialog holds them.
 */
package com.ralnoro.rdm.plugins.rtdmgr.sysresource;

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

import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.WSConnection;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.WSProviderTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryFactory;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryItemList;
import com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rdm.plugins.rtdmgr.util.TextFormatter;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** List, new, edit, delete, test and properties of the system resources below a server's repository. */
public class SystemResourceJobsTest {
	/**
	 * The option pane's Yes button text, as the delete prompt shows it.
	 */
	private static final String YES = UIManager.getString("OptionPane.yesButtonText");
	private static final String NODE = RDMPluginResource.getLocalizedMessage("Resource.Plugin.Name.txt");
	/**
	 * The console path to the resources node of the repository.
	 */
	private static final String[] RESOURCES = repositoryPath(NODE);
	/**
	 * Resources the tests expect already stored; copies for changes are made from them.
	 */
	private static final String AUDIT = "Audit_Log_JDBCConnectionResource", MODEL_SERVICE = "ModelService_WSConnectionResource";
	/**
	 * One connection, shared by all tests and read after each console step.
	 */
	private static RDMRepositoryInterface repository;

	@BeforeClass
	public static void startConsole() throws Exception {
		// Starts the console before any test opens a path.
		ConsoleTestSupport.console();
		repository = RDMRepositoryFactory.connect("MainRepository", null);
	}

	@Test
	public void listsTheResourcesAndEachItemsTypeAndDate() throws Exception {
		open(RESOURCES);
		RDMRepositoryItemList stored = new RDMRepositoryItemList();
		repository.getResources(stored);
		List<String> expected = new ArrayList<String>();
		// Each expected row pairs a stored name with its type text, in store order, to compare
		// with columns 0 and 3 of the list.
		for (ManagedObjectType item : stored)
			expected.add(item.getName() + " | " + Utilities.getStringFromResourceType(((SystemResourceDefinitionType) item).getType()));
		assertTrue(expected.toString(), expected.contains(AUDIT + " | " + Utilities.getStringFromResourceType(repository.getResource(AUDIT).getType())));
		for (int i = 0; i < 2; i++) { // a second refresh lists each resource once still
			action("Refresh");
			assertEquals(expected, onEdt(() -> rows(0, 3)));
		}

		// the item's own view: name, type, version (none), date modified
		open(repositoryPath(NODE, AUDIT));
		// The modified timestamp as the view formats it. The version column is empty, which gives
		// " |  | " between the type and the date.
		String date = TextFormatter.formatTimestamp(repository.getResource(AUDIT).getModified());
		assertEquals(AUDIT + " | " + Utilities.getStringFromResourceType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE) + " |  | " + date,
				waitFor(() -> rows(0, 1, 2, 3).get(0)));
	}

	@Test
	public void newResourceOfTheChosenTypeIsStoredAndSelected() throws Exception {
		try {
			open(RESOURCES);
			action(RDMPluginResource.getStringWithoutMnemonic("NewSystemResourceAction.New.txt"));
			String title = RDMPluginResource.getLocalizedMessage("SystemResourceDialog.title.new.txt");
			// The first dialog only asks for the type. Its OK opens the resource dialog itself,
			// found as the showing SystemResourceDialog window.
			JDialog type = box(title);
			onEdt(() -> {
				find(type, JComboBox.class, c -> true).setSelectedItem(Utilities.getStringFromResourceType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE));
				return null;
			});
			press(type, "OK");
			JDialog dialog = waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof SystemResourceDialog && w.isShowing())
						return (JDialog) w;
				return null;
			});
			// The fields in dialog order are name, description, JDBC URL, user and password. The
			// URL is left empty so that OK gives the validation error first.
			fill(dialog, "OrdersDb", "Orders database", "", "sa", "secret");
			press(dialog, "OK");
			JDialog error = box(title);
			assertEquals(RDMPluginResource.getLocalizedMessage("DefinitionDialog.invalid.fmt.txt", "OrdersDb"), message(error));
			// The error names the resource, and its details say what the definition lacks.
			assertTrue(details(error), details(error).contains("no WSDL URI, JDBC URL or library name"));
			press(error, "OK");
			waitFor(() -> !error.isShowing());
			// The same values with a URL: OK now stores the resource and closes the dialog.
			fill(dialog, "OrdersDb", "Orders database", "jdbc:h2:mem:orders", "sa", "secret");
			press(dialog, "OK");
			waitFor(() -> !dialog.isShowing());

			JDBCConnectionResource orders = (JDBCConnectionResource) repository.getResource("OrdersDb");
			// Every typed field is stored, and the last modifier is the console user rdmadmin.
			assertEquals("Orders database | jdbc:h2:mem:orders | sa | secret | rdmadmin",
					orders.getDescription() + " | " + orders.getUrl() + " | " + orders.getUser() + " | " + orders.getPassword() + " | " + orders.getLastModifiedBy());
			waitFor(() -> selectedNode() instanceof SystemResourceItemNode && "OrdersDb".equals(selectedNode().getName()));
		} finally {
			// Removed even on failure, so that later list checks do not find it.
			repository.delete(RDMSmartType.RESOURCE, "OrdersDb");
		}
	}

	@Test
	public void editStoresTheSettingsButNoRenameOfAResourceAnActivityNeeds() throws Exception {
		try {
			WSConnectionResource copy = (WSConnectionResource) repository.getResource(MODEL_SERVICE);
			// A stored copy of the model service under a new name, so the edit leaves the original
			// untouched.
			copy.setName("EditWs");
			repository.put(copy);
			JDialog dialog = edit("EditWs");
			onEdt(() -> {
				find(dialog, JComboBox.class, c -> true).setSelectedItem(Utilities.getStringFromWSProviderType(WSProviderTypes.AXIS2));
				// The client provider and the port sit in a combo box and a spinner, which are set
				// directly; the text fields are filled next.
				find(dialog, JSpinner.class, s -> true).setValue(3128);
				return null;
			});
			// The text fields in order are name, description, WSDL URI and proxy host.
			fill(dialog, "EditWs", "Edited", "http://localhost:1/other?wsdl", "proxy.local");
			press(dialog, "OK");
			waitFor(() -> !dialog.isShowing());
			WSConnection ws = ((WSConnectionResource) repository.getResource("EditWs")).getWSConnection();
			// The stored connection holds the typed WSDL URI and proxy host, the chosen provider
			// and the spinner's port.
			assertEquals("http://localhost:1/other?wsdl | AXIS2 | proxy.local | 3128",
					ws.getWsdlURI() + " | " + ws.getClientProvider() + " | " + ws.getProxyHost() + " | " + ws.getProxyPort());
			// The list shows the new description in column 2.
			waitFor(() -> rows(0, 2).contains("EditWs | Edited"));

			// the activity AuditLogger needs the audit resource
			JDialog audit = edit(AUDIT);
			// Only the name field changes, to a name under which AuditLogger would no longer find
			// its resource.
			fill(audit, "Audit2");
			press(audit, "OK");
			JDialog error = box(audit.getTitle());
			assertEquals(RDMPluginResource.getLocalizedMessage("DefinitionDialog.invalid.fmt.txt", "Audit2"), message(error));
			assertTrue(details(error), details(error).contains("Activity AuditLogger: needs resource " + AUDIT));
			press(error, "OK");
			waitFor(() -> !error.isShowing());
			press(audit, "Cancel");
			waitFor(() -> !audit.isShowing());
			// After Cancel, the audit resource is still stored under its name and no Audit2
			// exists.
			assertNotNull(repository.getResource(AUDIT));
			assertNull(repository.getResource("Audit2"));
		} finally {
			repository.delete(RDMSmartType.RESOURCE, "EditWs");
		}
	}

	@Test
	public void deleteRemovesAResourceNoActivityNeeds() throws Exception {
		// A copy of the audit resource under a name that no activity needs, so deleting it must
		// succeed.
		SystemResourceDefinitionType copy = repository.getResource(AUDIT);
		copy.setName("DeleteMeDb");
		repository.put(copy);
		String title = RDMPluginResource.getStringWithoutMnemonic("DeleteSystemResourceAction.Delete.txt");
		selectListed(RESOURCES, "DeleteMeDb");
		action(title);
		// The prompt names the resource; answer presses Yes and returns the prompt's text.
		assertEquals(RDMPluginResource.getLocalizedMessage("DeleteSystemResourceAction.Delete.prompt.fmt.txt", "DeleteMeDb"), answer(title, YES));
		waitFor(() -> !rows(0).contains("DeleteMeDb"));
		assertNull(repository.getResource("DeleteMeDb"));

		// AuditLogger needs the original audit resource, so its delete is refused after Yes and it
		// stays stored.
		selectRow(AUDIT);
		action(title);
		answer(title, YES);
		JDialog error = box(title);
		assertEquals(RDMPluginResource.getLocalizedMessage("DeleteSystemResourceAction.Delete.validation.fmt.txt", AUDIT), message(error));
		assertTrue(details(error), details(error).contains("Activity AuditLogger: needs resource " + AUDIT));
		press(error, "OK");
		waitFor(() -> !error.isShowing());
		assertNotNull(repository.getResource(AUDIT));
	}

	@Test
	public void testOpensTheJdbcConnectionOrFetchesTheWsdl() throws Exception {
		String title = RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.title.txt");
		for (String name : new String[] { AUDIT, MODEL_SERVICE }) {
			// Both stored resources pass: the JDBC connection opens and the WSDL is fetched.
			test(name);
			assertEquals(RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.passed.fmt.txt", name), answer(title, "OK"));
		}
		int closed;
		// Binds a loopback server socket to a free port and closes it at once. This leaves a port
		// number that nothing in this test listens on, for the broken WSDL URI.
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		// The broken copies are a JDBC URL with an unknown driver prefix and a WSDL URI on the
		// closed port. Both are stored under new names and removed in finally.
		JDBCConnectionResource db = (JDBCConnectionResource) repository.getResource(AUDIT);
		db.setName("BrokenDb");
		db.setUrl("jdbc:nosuchdriver:orders");
		WSConnectionResource ws = (WSConnectionResource) repository.getResource(MODEL_SERVICE);
		ws.setName("BrokenWs");
		ws.getWSConnection().setWsdlURI("http://localhost:" + closed + "/RTDM/ModelService?wsdl");
		try {
			for (SystemResourceDefinitionType broken : new SystemResourceDefinitionType[] { db, ws }) {
				repository.put(broken);
				test(broken.getName());
				String text = answer(title, "OK");
				// The failure text must start with the failed message formatted with an empty
				// reason, so any reason may follow it.
				assertTrue(text, text.startsWith(RDMPluginResource.getLocalizedMessage("TestSystemResourceAction.failed.fmt.txt", broken.getName(), "")));
			}
		} finally {
			repository.delete(RDMSmartType.RESOURCE, "BrokenDb");
			repository.delete(RDMSmartType.RESOURCE, "BrokenWs");
		}
	}

	@Test
	public void propertiesListTheResourceAndItsConnection() throws Exception {
		open(repositoryPath(NODE, MODEL_SERVICE));
		action("Properties");
		JDialog properties = dialog(MODEL_SERVICE + " Properties");
		// The properties rows as text, with name and value separated by a comma. The first row
		// must be the resource's name.
		List<String> rows = rows(onEdt(() -> find(properties, JTable.class, t -> true)));
		WSConnection ws = ((WSConnectionResource) repository.getResource(MODEL_SERVICE)).getWSConnection();
		assertEquals(rows.toString(), RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.Name.txt") + "," + MODEL_SERVICE, rows.get(0));
		assertTrue(rows.toString(), rows.contains(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.WSDL.txt") + "," + ws.getWsdlURI()));
		// The model service shows HTTPCLIENT as its client provider and 0 as its proxy port.
		assertTrue(rows.toString(), rows.contains(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.ClientProvider.txt") + ","
				+ Utilities.getStringFromWSProviderType(WSProviderTypes.HTTPCLIENT)));
		assertTrue(rows.toString(), rows.contains(RDMPluginResource.getLocalizedMessage("SystemResourceItemNode.Property.ProxyPort.txt") + ",0"));
		press(properties, "Cancel");
		waitFor(() -> !properties.isShowing());
	}

	/** Opens the edit dialog of the resource from the list. */
	private static JDialog edit(String name) throws Exception {
		// Picks the resource in the resources list; the edit dialog's title names it.
		selectListed(RESOURCES, name);
		action(RDMPluginResource.getStringWithoutMnemonic("EditSystemResourceAction.Edit.txt"));
		return dialog(RDMPluginResource.getLocalizedMessage("SystemResourceDialog.title.edit.fmt.txt", name));
	}

	private static void test(String name) throws Exception {
		// Runs the Test action on the listed resource; the caller answers the result dialog.
		selectListed(RESOURCES, name);
		action(RDMPluginResource.getStringWithoutMnemonic("TestSystemResourceAction.Test.txt"));
	}

	/** Types the values into the dialog's text fields, in their order. */
	private static void fill(JDialog dialog, String... values) throws Exception {
		onEdt(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			// Skips the text field inside each spinner's editor. fields.add returns true, so the
			// predicate is always false and only collects the fields in the order find visits
			// them.
			find(dialog, JTextField.class, f -> !(f.getParent() instanceof JSpinner.DefaultEditor) && !fields.add(f));
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			return null;
		});
	}
}
