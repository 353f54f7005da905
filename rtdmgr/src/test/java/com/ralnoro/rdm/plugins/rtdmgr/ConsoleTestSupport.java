package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.rtdm.stub.EngineServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives the console for the tests (each test class runs in a JVM of its own): one console with the plug-in and one
 * engine stand-in per JVM, tree navigation, actions, dialogs, message boxes, waiting.
 */
public final class ConsoleTestSupport {
	public static final String CLUSTERS = RDMPluginResource.getLocalizedMessage("RTDClusterCategory.Name.txt"), SERVER = "RTDM Server 1";
	private static final String CONNECTION_ERROR = RDMPluginResource.getMessage("RTDClusterNode.Connection.error.title.txt");
	private static MainConsole console;
	private static int enginePort;

	/**
	 * The console, started on first use with the repositories in a temp folder and the engine stand-in of server 1 on a
	 * free loopback port; server 2 points at another free port where nothing answers.
	 */
	public static synchronized MainConsole console() throws Exception {
		if (console == null) {
			System.setProperty("rtdm.repository.root", Files.createTempDirectory("rtdm-test").resolve("repositories").toString());
			enginePort = freePort();
			System.setProperty("rtdm.engine.port", String.valueOf(enginePort));
			System.setProperty("rtdm.engine.port2", String.valueOf(freePort()));
			EngineServer.start(enginePort);
			console = MainConsole.start(RDMPlugin.class.getName());
		}
		return console;
	}

	/** The port of the engine stand-in (what the metadata and the repositories give server 1). */
	public static int enginePort() throws Exception {
		console();
		return enginePort;
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** The body of a GET on the engine stand-in. */
	public static String engineGet(String path) throws Exception {
		try (InputStream in = new URL("http://localhost:" + enginePort() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The engine's state, read back from its status path (tracing, cache, dataCache, jdbc). */
	public static Properties engineStatus() throws Exception {
		Properties p = new Properties();
		p.load(new StringReader(engineGet(EngineServer.ADMIN_PATH + "/status")));
		return p;
	}

	/** Runs on the event thread (at once when already there) and returns the result. */
	@SuppressWarnings("unchecked")
	public static <T> T onEdt(Callable<T> call) throws Exception {
		if (EventQueue.isDispatchThread())
			return call.call();
		Object[] result = new Object[2];
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		if (result[1] instanceof Exception)
			throw (Exception) result[1];
		if (result[1] != null)
			throw (Error) result[1];
		return (T) result[0];
	}

	/**
	 * Expands the tree along the names (below the root) and selects the last node; no names = the root. Returns the
	 * node, or null when a modal dialog opened on the way (answer it, then wait for the selection).
	 */
	public static NodeInterface select(String... names) throws Exception {
		JTree tree = console().getTree();
		Object[] result = new Object[1];
		EventQueue.invokeLater(() -> {
			try {
				TreePath path = new TreePath(tree.getModel().getRoot());
				for (String name : names) {
					tree.expandPath(path);
					TreeNode parent = (TreeNode) path.getLastPathComponent();
					TreeNode child = null;
					for (int i = 0; i < parent.getChildCount() && child == null; i++)
						if (name.equals(((NodeInterface) parent.getChildAt(i)).getName()))
							child = parent.getChildAt(i);
					if (child == null)
						throw new AssertionError("no node \"" + name + "\" below " + parent);
					path = path.pathByAddingChild(child);
				}
				tree.setSelectionPath(path);
				result[0] = path.getLastPathComponent();
			} catch (Throwable t) {
				result[0] = t;
			}
		});
		Object r = waitFor(() -> result[0] != null ? result[0] : modalDialog() != null ? Boolean.TRUE : null);
		if (r instanceof Error)
			throw (Error) r;
		if (r instanceof Exception)
			throw (Exception) r;
		return r instanceof NodeInterface ? (NodeInterface) r : null;
	}

	/** The path below the server's repository: clusters, server 1, MainRepository, then the names. */
	public static String[] repositoryPath(String... names) {
		String[] path = new String[3 + names.length];
		path[0] = CLUSTERS;
		path[1] = SERVER;
		path[2] = "MainRepository";
		System.arraycopy(names, 0, path, 3, names.length);
		return path;
	}

	/** Selects the node like select, pressing OK on the connection errors of the engines that are down on the way. */
	public static NodeInterface open(String... names) throws Exception {
		NodeInterface node;
		while ((node = select(names)) == null) {
			JDialog error = dialog(CONNECTION_ERROR);
			press(error, "OK");
			waitFor(() -> !error.isShowing());
		}
		return node;
	}

	/** Opens the list node, refreshes it and selects the row of the right pane's table whose first column shows the name. */
	public static void selectListed(String[] list, String name) throws Exception {
		open(list);
		action("Refresh");
		waitFor(() -> rows(0).contains(name));
		selectRow(name);
	}

	/**
	 * Selects the clusters category, then runs the host's Refresh on it (new server nodes, built by the plug-in),
	 * meanwhile pressing OK on each connection error box; gives their texts (the engines that are down).
	 */
	public static List<String> refreshClusters() throws Exception {
		NodeInterface root = select();
		FutureTask<Object> task = new FutureTask<Object>(() -> onEdt(() -> {
			for (int i = 0; i < root.getChildCount(); i++) {
				NodeInterface category = (NodeInterface) root.getChildAt(i);
				if (CLUSTERS.equals(category.getName())) {
					console.getTree().setSelectionPath(new TreePath(new Object[] { root, category }));
					for (Action a : console.getNodeActions(category))
						if ("Refresh".equals(a.getValue(Action.NAME)))
							a.actionPerformed(null);
				}
			}
			return null;
		}));
		new Thread(task).start();
		List<String> errors = new ArrayList<String>();
		List<JDialog> seen = new ArrayList<JDialog>();
		while (!task.isDone()) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && CONNECTION_ERROR.equals(((JDialog) w).getTitle()) && !seen.contains(w)) {
					seen.add((JDialog) w);
					errors.add(message((JDialog) w));
					press((JDialog) w, "OK");
				}
			Thread.sleep(50);
		}
		task.get();
		return errors;
	}

	/** The node selected in the tree. */
	public static NodeInterface selectedNode() throws Exception {
		return onEdt(() -> (NodeInterface) console().getTree().getSelectionPath().getLastPathComponent());
	}

	private static JDialog modalDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
				return (JDialog) w;
		return null;
	}

	/** The table of the right pane. */
	public static JTable table() throws Exception {
		return onEdt(() -> find(console().getContentPane(), JTable.class, c -> c.isShowing()));
	}

	/** Selects the row of the right pane's table whose first column shows the text. */
	public static void selectRow(String text) throws Exception {
		JTable table = table();
		onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				if (text.equals(text(table.getValueAt(r, 0)))) {
					table.setRowSelectionInterval(r, r);
					return null;
				}
			}
			throw new AssertionError("no row " + text);
		});
	}

	/** The rows of the right pane's table (in view order), the given model columns joined by " | ". */
	public static List<String> rows(int... columns) throws Exception {
		return onEdt(() -> {
			JTable table = table();
			List<String> rows = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				StringBuilder row = new StringBuilder();
				for (int c : columns)
					row.append(row.length() > 0 ? " | " : "").append(text(table.getModel().getValueAt(table.convertRowIndexToModel(r), c)));
				rows.add(row.toString());
			}
			return rows;
		});
	}

	/** The rows of a table, all cells joined with commas. */
	public static List<String> rows(JTable table) throws Exception {
		return onEdt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount(); r++) {
				StringBuilder row = new StringBuilder();
				for (int c = 0; c < table.getColumnCount(); c++)
					row.append(c > 0 ? "," : "").append(text(table.getValueAt(r, c)));
				rows.add(row.toString());
			}
			return rows;
		});
	}

	/** The shown text of a cell value (list views put JLabels in cells). */
	public static String text(Object value) {
		return value instanceof JLabel ? ((JLabel) value).getText() : String.valueOf(value);
	}

	/** Starts the action with that name from the selected node's menu, or else from the right pane's menu; does not wait. */
	public static void action(String name) throws Exception {
		MainConsole c = console();
		Action action = onEdt(() -> {
			List all = new ArrayList(c.getNodeActions((NodeInterface) c.getTree().getSelectionPath().getLastPathComponent()));
			if (c.getViewActions() != null)
				all.addAll(c.getViewActions());
			for (Object a : all)
				if (a != null && name.equals(((Action) a).getValue(Action.NAME)))
					return (Action) a;
			throw new AssertionError("no action " + name + " in " + all);
		});
		EventQueue.invokeLater(() -> new ConsoleAction(action).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, name)));
	}

	/** The names of the actions on the console's tool bar. */
	public static List<String> toolBar() throws Exception {
		return onEdt(() -> {
			List<String> names = new ArrayList<String>();
			find(console().getContentPane(), AbstractButton.class,
					b -> b.getParent() instanceof JToolBar && names.add(String.valueOf(b.getAction().getValue(Action.NAME))) && false);
			return names;
		});
	}

	/** Waits for the topmost showing dialog with that title (null = any). */
	public static JDialog dialog(String title) throws Exception {
		return waitFor(() -> {
			JDialog found = null;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle())))
					found = (JDialog) w;
			return found;
		});
	}

	/** The showing dialog with that title, or null. */
	public static JDialog showing(String title) throws Exception {
		return onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			return null;
		});
	}

	/** Waits for a showing message box (a dialog holding a JOptionPane) with that title. */
	public static JDialog box(String title) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()) && find(w, JOptionPane.class, p -> true) != null)
					return (JDialog) w;
			return null;
		});
	}

	/** Waits for the message box with that title, presses the button, waits for it to close and returns its message. */
	public static String answer(String title, String button) throws Exception {
		JDialog box = box(title);
		String text = message(box);
		press(box, button);
		waitFor(() -> !box.isShowing());
		return text;
	}

	/** The message of a message box (the first part of a message in parts). */
	public static String message(JDialog box) throws Exception {
		return onEdt(() -> {
			Object message = find(box, JOptionPane.class, p -> true).getMessage();
			return String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message);
		});
	}

	/** The text of the details area of a message box. */
	public static String details(JDialog box) throws Exception {
		return onEdt(() -> find(box, JTextArea.class, t -> true).getText());
	}

	/** Presses the button with that text in the dialog; does not wait. */
	public static void press(JDialog dialog, String button) throws Exception {
		AbstractButton b = onEdt(() -> find(dialog, AbstractButton.class, x -> button.equals(x.getText())));
		if (b == null)
			throw new AssertionError("no button " + button + " in " + dialog.getTitle());
		EventQueue.invokeLater(b::doClick);
	}

	/** Polls the condition on the event thread until it gives neither null nor false (10 s at most). */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			T value = onEdt(condition);
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	/** The first component of the type below the container that passes the test. */
	public static <C> C find(Component root, Class<C> type, Predicate<C> test) {
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				C found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}
}
