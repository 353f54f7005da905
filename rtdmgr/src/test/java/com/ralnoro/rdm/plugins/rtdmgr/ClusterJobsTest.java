package com.ralnoro.rdm.plugins.rtdmgr;

import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.CLUSTERS;
import static com.ralnoro.rdm.plugins.rtdmgr.ConsoleTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;

import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The engine servers of the metadata in the console, their nodes, properties and execution mode. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClusterJobsTest {
	/**
	 * Its engine port has nothing listening, so this server shows as disconnected.
	 */
	private static final String SERVER2 = "RTDM Server 2";

	@BeforeClass
	public static void showServers() throws Exception {
		// Builds the server nodes and presses OK on the connection error for the engine that is
		// down; the returned error texts are not checked here.
		ConsoleTestSupport.refreshClusters();
	}

	@Test
	public void clustersListOneRowPerServer() throws Exception {
		ConsoleTestSupport.select(CLUSTERS);
		// Columns 0, 1 and 2 (name, description, host) are joined with " | ", one string per row
		// in view order.
		assertEquals(Arrays.asList("RTDM Server 1 | RTDM engine server on this machine | localhost",
				"RTDM Server 2 | Second RTDM engine server (not started) | localhost"), ConsoleTestSupport.rows(0, 1, 2));
	}

	@Test
	public void serverNodeIconRepositoryAndProperties() throws Exception {
		// Each icon is checked by the end of its ImageIcon description, so only the image resource
		// name has to match, not the full path.
		assertTrue(icon(SERVER).endsWith(RDMPluginResource.getMessage("RTDClusterNode_Connected.icon.image")));
		assertTrue(icon(SERVER2).endsWith(RDMPluginResource.getMessage("RTDClusterNode_Disconnected.icon.image")));
		// select gives null when a modal dialog opens, so this also proves that opening server 1's
		// repository raised no connection error.
		assertNotNull(ConsoleTestSupport.select(CLUSTERS, SERVER, "MainRepository"));

		ConsoleTestSupport.select(CLUSTERS, SERVER);
		ConsoleTestSupport.action("Properties");
		JDialog dlg = ConsoleTestSupport.dialog(SERVER + " Properties");
		ConsoleTestSupport.onEdt(() -> {
			JTabbedPane tabs = ConsoleTestSupport.find(dlg, JTabbedPane.class, t -> true);
			assertEquals("General,Notes,Extended Attributes", tabs.getTitleAt(0) + "," + tabs.getTitleAt(1) + "," + tabs.getTitleAt(2));
			// The description area is taken as the first showing JTextArea, which is the one on
			// the visible General tab.
			JTextArea desc = ConsoleTestSupport.find(dlg, JTextArea.class, t -> t.isShowing());
			assertEquals("RTDM engine server on this machine", desc.getText());
			desc.setText("Engine server edited");
			return null;
		});
		ConsoleTestSupport.press(dlg, "OK");
		// press does not wait, so the dialog must be closed before the stored description is read
		// back.
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing());
		assertEquals("Engine server edited", server(SERVER).getDesc());
	}

	@Test
	public void changeExecutionModeWritesTheMetadata() throws Exception {
		changeMode("Batch");
		assertEquals("BATCH", mode());
		changeMode("Real time");
		assertEquals("REALTIME", mode());
	}

	/** Opens the dialog, checks it shows the stored mode, chooses the other one and confirms. */
	private static void changeMode(String button) throws Exception {
		// The mode is read before the dialog opens; the radio buttons are named after stored
		// values such as "BATCH", so the selected one must match.
		String stored = mode();
		ConsoleTestSupport.select(CLUSTERS, SERVER);
		ConsoleTestSupport.action(RDMPluginResource.getStringWithoutMnemonic("ChangeExecutionMode.Action.txt"));
		JDialog dlg = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("ChangeExecutionMode.title.fmt.txt", SERVER));
		ConsoleTestSupport.onEdt(() -> {
			assertEquals(stored, ConsoleTestSupport.find(dlg, JRadioButton.class, b -> b.isSelected()).getName());
			ConsoleTestSupport.find(dlg, JRadioButton.class, b -> button.equals(b.getText())).setSelected(true);
			return null;
		});
		ConsoleTestSupport.press(dlg, "OK");
		// Two more boxes follow OK: the confirmation prompt, answered Yes, and the completion
		// notice, answered OK.
		ConsoleTestSupport.press(ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("ChangeExecutionModeAction.Change.prompt.title.txt")), "Yes");
		JDialog done = ConsoleTestSupport.dialog(RDMPluginResource.getLocalizedMessage("StartChangeExecutionModeCommand.title.txt"));
		ConsoleTestSupport.press(done, "OK");
		ConsoleTestSupport.waitFor(() -> !dlg.isShowing() && !done.isShowing());
	}

	private static String mode() throws Exception {
		// Takes the first engine server software component and its first property set, then scans
		// for the mode property; null if the property is absent.
		for (Root p : MdStore.get().find("SoftwareComponent", "Name", SASDSVersion.ENGINE_SERVER_NAME).get(0).assoc("PropertySets").get(0).assoc("SetProperties"))
			if (p.getName().equals("policyengine.execution.mode"))
				return ((Property) p).getValue();
		return null;
	}

	private static Root server(String name) {
		return MdStore.get().find("ServerComponent", "Name", name).get(0);
	}

	private static String icon(String server) throws Exception {
		return ((ImageIcon) ConsoleTestSupport.select(CLUSTERS, server).getIcon(16)).getDescription();
	}
}
