/*
 * Supports Swing tests against a live database. Each test starts with preferences cleared and
 * sample.sql loaded. A daemon thread checks the open windows every 30 ms and answers dialogs.
 * Tests act on the event thread through onEDT, reach the dialog's private fields by reflection and
 * read results with query. Option panes block the event thread until answered, so a click returns
 * only after the watcher has recorded and answered each pane, and messages is in order when
 * assertions run.
 */
package systemSettings;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import mettanet.Class.DBConnection;
import mettanet.Entity.User;

import org.junit.After;
import org.junit.Before;

/**
 * Loads db/sample.sql before each test and answers the dialogs that a test's
 * clicks open: an option pane is recorded in messages and answered with the
 * next of answers (OK/Yes when there is none); any other dialog is handed to
 * screenHandler and closed.
 */
public abstract class DialogTestSupport {
	/**
	 * Synchronized because the watcher thread adds to it while the test thread reads it.
	 */
	protected List<String> messages = Collections
			.synchronizedList(new ArrayList<String>());
	protected ConcurrentLinkedQueue<Integer> answers = new ConcurrentLinkedQueue<Integer>();
	/**
	 * Must be set before a click opens a dialog that isn't an option pane, or accept is called on
	 * null.
	 */
	protected volatile Consumer<Component> screenHandler;
	private volatile boolean watching;

	@Before
	public void loadSampleData() throws Exception {
		// Removing every child of the user root clears saved locales, so User falls back to the
		// Staff and System values.
		for (String child : Preferences.userRoot().childrenNames()) {
			Preferences.userRoot().node(child).removeNode();
		}
		String script = new String(Files.readAllBytes(Paths
				.get("db/sample.sql")), "UTF-8").replaceAll("(?m)^--.*$", "");
		for (String sql : script.split(";")) {
			if (!sql.trim().isEmpty()) {
				execute(sql);
			}
		}
		// Set before the thread starts, or its loop would end at once.
		watching = true;
		Thread watcher = new Thread(this::watchDialogs);
		watcher.setDaemon(true);
		watcher.start();
	}

	// The dialogs stay undisposed: disposing them from this thread hangs
	// now and then when the event thread has shut down meanwhile.
	@After
	public void stopWatching() {
		watching = false;
	}

	private void watchDialogs() {
		Set<Window> handled = Collections
				.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		while (watching) {
			for (Window window : Window.getWindows()) {
				if (!(window instanceof JDialog) || !window.isShowing()
						|| !handled.add(window)) {
					continue;
				}
				JDialog dialog = (JDialog) window;
				// The first component of the content pane is taken as the option pane or the
				// screen that was added.
				Component content = dialog.getContentPane().getComponent(0);
				if (content instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) content;
					messages.add(String.valueOf(pane.getMessage()));
					Integer answer = answers.poll();
					// The value is set on the event thread, and setting it closes the option pane
					// with that value as the answer.
					SwingUtilities.invokeLater(() -> pane
							.setValue(answer == null ? JOptionPane.OK_OPTION
									: answer));
				} else {
					SwingUtilities.invokeLater(() -> {
						screenHandler.accept(content);
						dialog.dispose();
					});
				}
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected static void execute(String sql) throws Exception {
		try (Connection conn = new DBConnection().getConnection(false);
				Statement stat = conn.createStatement()) {
			stat.execute(sql);
		}
	}

	// the first column of the query's first row, null when there is none
	protected static String query(String sql) throws Exception {
		try (Connection conn = new DBConnection().getConnection(false);
				Statement stat = conn.createStatement();
				ResultSet rs = stat.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	protected static SystemOptions open(String loginName) throws Exception {
		SystemOptions[] dialog = new SystemOptions[1];
		// invokeAndWait ensures the dialog exists before the test goes on, and the array carries
		// it out of the lambda.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new SystemOptions(null,
				true, new User(loginName)));
		return dialog[0];
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	// presses the mouse on the row whose column holds value, as a user selects it
	protected static void selectRow(JTable table, int column, String value)
			throws Exception {
		onEDT(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if (value.equals(table.getValueAt(i, column))) {
					// The cell in column 1 is pressed whatever column matched, since only the row
					// matters. Every matching row gets a press.
					Rectangle cell = table.getCellRect(i, 1, true);
					table.dispatchEvent(new MouseEvent(table,
							MouseEvent.MOUSE_PRESSED, 0,
							InputEvent.BUTTON1_DOWN_MASK, cell.x + 1,
							cell.y + 1, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	protected static void click(AbstractButton button) throws Exception {
		onEDT(button::doClick);
	}

	protected static void onEDT(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	protected String lastMessage() {
		// Throws IndexOutOfBoundsException when nothing was recorded.
		return messages.get(messages.size() - 1);
	}
}
