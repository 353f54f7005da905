package com.ralnoro.rdm.plugins.rtdmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.MainConsole;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Drives the console for the tests: one console with the plug-in per JVM (started with rtdm.repository.root in a
 * temp folder unless set; set engine settings before the first call), tree navigation, actions, dialogs, waiting.
 */
public final class ConsoleTestSupport {
	private static MainConsole console;

	public static synchronized MainConsole console() throws Exception {
		if (console == null) {
			if (System.getProperty("rtdm.repository.root") == null)
				System.setProperty("rtdm.repository.root", Files.createTempDirectory("rtdm-test").resolve("repositories").toString());
			console = MainConsole.start(RDMPlugin.class.getName());
		}
		return console;
	}

	/** Runs on the event thread and returns the result. */
	@SuppressWarnings("unchecked")
	public static <T> T onEdt(Callable<T> call) throws Exception {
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
