/*
 * Checks that the console starts, connects as rdmadmin and shows the plug-in root with its two
 * categories, both in the tree and in the right-hand table. It then opens the About box from the
 * Help menu and checks the facts it lists. Every UI read goes through onEdt, and each dialog is
 * waited for with waitFor.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rtdm.smartobj.impl.SASDSVersion;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/** Start of the console with the plug-in, and the About box. */
public class ConsoleJobsTest {

	@Test
	public void consoleStartsConnectsAndShowsPluginRoot() throws Exception {
		MainConsole console = ConsoleTestSupport.console();
		assertTrue(console.isShowing());
		assertTrue(console.isConnected());
		assertNotNull(console.getDefaultRepository());
		assertEquals("rdmadmin", console.getServerUserId());

		NodeInterface root = ConsoleTestSupport.select();
		assertTrue(root.getPlugin() instanceof RDMPlugin);
		String name = RDMPluginResource.getLocalizedMessage("Plugin.Name.txt");
		// Fails if the lookup returns its own key instead of a text.
		assertNotEquals("Plugin.Name.txt", name);
		assertEquals(name, root.getName());

		String clusters = RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Name.txt");
		String repositories = RDMPluginResource.getLocalizedMessage("ContentRepositoryCategory.Name.txt");
		assertNotEquals("RTDClusterCategory.Name.txt", clusters);
		assertNotEquals("ContentRepositoryCategory.Name.txt", repositories);
		List<String> shown = ConsoleTestSupport.onEdt(() -> {
			List<String> names = new ArrayList<String>();
			// Only rows whose path has at most two parts are kept, meaning the root and its direct
			// children; deeper expanded rows are skipped.
			for (int row = 0; row < console.getTree().getRowCount(); row++)
				if (console.getTree().getPathForRow(row).getPathCount() <= 2)
					names.add(((NodeInterface) console.getTree().getPathForRow(row).getLastPathComponent()).getName());
			return names;
		});
		assertEquals("the tree shows the root and its two categories", Arrays.asList(name, clusters, repositories), shown);

		// Selecting the root fills the right pane with one row per category, name and description.
		ConsoleTestSupport.select();
		assertEquals(Arrays.asList(clusters + " | " + RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Desc.txt"),
				repositories + " | " + RDMPluginResource.getLocalizedMessage("ContentRepositoryCategory.Desc.txt")), ConsoleTestSupport.rows(0, 1));
		assertEquals(RDMPluginResource.getLocalizedMessage("SubCategoryTableModel.Column.Name.txt"), ConsoleTestSupport.table().getColumnName(0));
	}

	@Test
	public void aboutBoxShowsThePluginFacts() throws Exception {
		MainConsole console = ConsoleTestSupport.console();
		String name = RDMPluginResource.getLocalizedMessage("Plugin.Name.txt");

		JMenuItem item = ConsoleTestSupport.onEdt(() -> {
			// The Help menu is taken as the third menu, with About as its first item.
			JMenu help = console.getJMenuBar().getMenu(2);
			return help.getItem(0);
		});
		assertEquals("About " + name, item.getText());
		// The click is queued on the event thread so that the modal box does not block the test
		// thread.
		EventQueue.invokeLater(item::doClick);
		JDialog box = ConsoleTestSupport.dialog("About " + name);
		List<String> texts = ConsoleTestSupport.onEdt(() -> {
			List<String> list = new ArrayList<String>();
			// Because the test always returns false, find visits every JLabel, and each label is
			// recorded as "icon" or as its text.
			ConsoleTestSupport.find(box, JLabel.class, l -> {
				list.add(l.getIcon() != null ? "icon" : l.getText());
				return false;
			});
			return list;
		});
		// containsAll ignores order and extra labels; on failure the message shows the full list.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("icon", name, "Version " + SASDSVersion.CURRENT_VERSION_STRING,
				RDMPluginResource.getLocalizedMessage("Plugin.Description.txt"), RDMPluginResource.getLocalizedMessage("Plugin.firstCopyrightYear.txt"))));
		ConsoleTestSupport.press(box, "OK");
		// The box must be gone before the test ends so that later dialog lookups do not find it.
		ConsoleTestSupport.waitFor(() -> !box.isShowing());
	}
}
