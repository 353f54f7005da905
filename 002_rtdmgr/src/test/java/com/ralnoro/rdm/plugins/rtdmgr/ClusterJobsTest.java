package com.ralnoro.rdm.plugins.rtdmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rtdm.stub.EngineServer;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J3, J4, J6: the engine servers of the metadata in the console, their nodes, properties and execution mode. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClusterJobsTest {
	private static final String SERVER = "RTDM Server 1", SERVER2 = "RTDM Server 2";

	@BeforeClass
	public static void startEngine() throws Exception {
		if (System.getProperty("rtdm.engine.port") == null) {
			try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
				System.setProperty("rtdm.engine.port", String.valueOf(s.getLocalPort()));
			}
		}
		ConsoleTestSupport.console();
		EngineServer.start(new URL(((Property) MdStore.get().find("Property", "Name", "SOAPAddress").get(0)).getDefaultValue()).getPort());
		refreshClusters();
	}

	@AfterClass
	public static void stopEngine() throws Exception {
		EngineServer.stop();
	}

	@Test
	public void j03ClustersListOneRowPerServer() throws Exception {
		ConsoleTestSupport.select(clusters());
		JTable table = ConsoleTestSupport.table();
		assertEquals("RTDM Server 1|RTDM engine server on this machine|localhost\nRTDM Server 2|Second RTDM engine server (not started)|localhost\n",
				ConsoleTestSupport.onEdt(() -> {
					StringBuilder rows = new StringBuilder();
					for (int r = 0; r < table.getRowCount(); r++)
						for (int c = 0; c < 3; c++)
							rows.append(ConsoleTestSupport.text(table.getValueAt(r, c))).append(c < 2 ? "|" : "\n");
					return rows.toString();
				}));
	}

	@Test
	public void j04ServerNodeIconRepositoryAndProperties() throws Exception {
		assertTrue(icon(SERVER).endsWith(RDMPluginResource.getMessage("RTDClusterNode_Connected.icon.image")));
		assertTrue(icon(SERVER2).endsWith(RDMPluginResource.getMessage("RTDClusterNode_Disconnected.icon.image")));
		assertNotNull(ConsoleTestSupport.select(clusters(), SERVER, "MainRepository"));

		ConsoleTestSupport.select(clusters(), SERVER);
		ConsoleTestSupport.action("Properties");
		JDialog dlg = ConsoleTestSupport.dialog(SERVER + " Properties");
		ConsoleTestSupport.onEdt(() -> {
			JTabbedPane tabs = ConsoleTestSupport.find(dlg, JTabbedPane.class, t -> true);
			assertEquals("General,Notes,Extended Attributes", tabs.getTitleAt(0) + "," + tabs.getTitleAt(1) + "," + tabs.getTitleAt(2));
			JTextArea desc = ConsoleTestSupport.find(dlg, JTextArea.class, t -> t.isShowing());
			assertEquals("RTDM engine server on this machine", desc.getText());
			desc.setText("Engine server edited");
			return null;
		});
		ConsoleTestSupport.press(dlg, "OK");
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing());
		assertEquals("Engine server edited", server(SERVER).getDesc());
	}

	@Test
	public void j06ChangeExecutionModeWritesTheMetadata() throws Exception {
		changeMode("Batch");
		assertEquals("BATCH", mode());
		changeMode("Real time");
		assertEquals("REALTIME", mode());
	}

	/** Opens the dialog, checks it shows the stored mode, chooses the other one and confirms. */
	private static void changeMode(String button) throws Exception {
		String stored = mode();
		ConsoleTestSupport.select(clusters(), SERVER);
		ConsoleTestSupport.action(RDMPluginResource.getStringWithoutMnemonic("ChangeExecutionMode.Action.txt"));
		JDialog dlg = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.title.fmt.txt", SERVER));
		ConsoleTestSupport.onEdt(() -> {
			assertEquals(stored, ConsoleTestSupport.find(dlg, JRadioButton.class, b -> b.isSelected()).getName());
			ConsoleTestSupport.find(dlg, JRadioButton.class, b -> button.equals(b.getText())).setSelected(true);
			return null;
		});
		ConsoleTestSupport.press(dlg, "OK");
		ConsoleTestSupport.press(ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.prompt.title.txt")), "Yes");
		JDialog done = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.title.txt"));
		ConsoleTestSupport.press(done, "OK");
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing() && !done.isShowing());
	}

	private static String mode() throws Exception {
		for (Root p : MdStore.get().find("SoftwareComponent", "Name", SASDSVersion.ENGINE_SERVER_NAME).get(0).assoc("PropertySets").get(0).assoc("SetProperties"))
			if (p.getName().equals("policyengine.execution.mode"))
				return ((Property) p).getValue();
		return null;
	}

	private static Root server(String name) {
		return MdStore.get().find("ServerComponent", "Name", name).get(0);
	}

	private static String icon(String server) throws Exception {
		return ((ImageIcon) ConsoleTestSupport.select(clusters(), server).getIcon(16)).getDescription();
	}

	private static String clusters() {
		return RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Name.txt");
	}

	/** Shows the clusters category, then runs the host's Refresh on it (new server nodes, built by the plug-in). */
	private static void refreshClusters() throws Exception {
		for (boolean refresh : new boolean[] { false, true })
			answering(() -> {
				JTree tree = ConsoleTestSupport.console().getTree();
				Object root = tree.getModel().getRoot();
				for (int i = 0; i < tree.getModel().getChildCount(root); i++) {
					NodeInterface category = (NodeInterface) tree.getModel().getChild(root, i);
					if (!clusters().equals(category.getName()))
						continue;
					tree.setSelectionPath(new TreePath(new Object[] { root, category }));
					for (Action a : ConsoleTestSupport.console().getNodeActions(category))
						if (refresh && a != null && "Refresh".equals(a.getValue(Action.NAME)))
							a.actionPerformed(null);
				}
				return null;
			});
	}

	/** Runs the step on the event thread, meanwhile pressing OK on the connection error box of the server that is down. */
	private static void answering(Callable<Object> step) throws Exception {
		FutureTask<Object> task = new FutureTask<Object>(() -> ConsoleTestSupport.onEdt(step));
		new Thread(task).start();
		String title = RDMPluginResource.getMessage("RTDClusterNode.Connection.error.title.txt");
		List<Window> seen = new ArrayList<Window>();
		while (!task.isDone()) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()) && !seen.contains(w)) {
					seen.add(w);
					ConsoleTestSupport.press((JDialog) w, "OK");
				}
			Thread.sleep(50);
		}
		task.get();
	}
}
