/*
 * Runs the app inside a Desktop for tests. The constructor loads CyActivator, shows the main
 * window and then reads the Plugin out of a registered action. All Swing access goes through onEdt
 * or run, which block until the work is done on the event thread. By contrast, menu, later and
 * clickLater only queue work, because a click that opens a modal dialog would block the caller
 * until the dialog closes. Tests then poll for that dialog with dialog, answer or choose, and call
 * settle to drain the queue before asserting.
 */
package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.model.CyNetwork;

import standin.Desktop;

/**
 * Test fixture: the stand-in desktop with CyActivator loaded, and the means to act as the user
 * does: menu clicks, canvas edits and answers to dialogs, file choosers and message boxes.
 */
public class Host {

    public final Desktop desktop;
    public final Plugin plugin;

    public Host() {
        desktop = onEdt(() -> {
            Desktop d = new Desktop();
            d.load("app.CyActivator");
            d.getWindow().getJFrame().setVisible(true);
            return d;
        });
        // This runs after the desktop is built, because findPlugin reads the services registered
        // on the desktop's registrar.
        plugin = onEdt(this::findPlugin);
    }

    private Plugin findPlugin() throws Exception {
        // Every registered action holds the one Plugin that CyActivator built.
        Object start = desktop.getRegistrar().getServices(action.StartAction.class).get(0);
        // The private field named plugin is read by reflection, so renaming that field in
        // StartAction makes this throw NoSuchFieldException and every test fail at setup.
        java.lang.reflect.Field f = start.getClass().getDeclaredField("plugin");
        f.setAccessible(true);
        return (Plugin) f.get(start);
    }

    public static <T> T onEdt(Callable<T> work) {
        AtomicReference<T> result = new AtomicReference<>();
        // Exceptions thrown by the work are caught on the event thread and rethrown here on the
        // caller's thread, so a test fails at the point where it waited.
        AtomicReference<Exception> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(work.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            // An interrupted wait, or an error escaping the work as InvocationTargetException, is
            // wrapped in the same unchecked exception.
            throw new IllegalStateException(e);
        }
        if (failure.get() != null)
            throw new IllegalStateException(failure.get());
        return result.get();
    }

    public static void run(Runnable work) {
        onEdt(() -> {
            work.run();
            return null;
        });
    }

    /** Starts work on the event thread without waiting, for work that opens a modal dialog. */
    public static void later(Runnable work) {
        SwingUtilities.invokeLater(work);
    }

    /** Clicks a menu item of the main window by its path, without waiting for it to finish. */
    public void menu(String... path) {
        // The click is queued, not waited for: if the item opens a modal dialog, doClick returns
        // only when that dialog closes, and waiting here would stall the test before it could
        // answer.
        later(() -> desktop.getWindow().getMenuItem(path).doClick());
    }

    public CyNetwork net() {
        return onEdt(() -> Utils.getNet(plugin));
    }

    /** Waits until the event thread has run everything queued so far and no dialog is pending. */
    public static void settle() {
        // Each empty run waits behind everything already queued. Repeating it three times lets
        // work queued by those events run as well.
        for (int i = 0; i < 3; i++)
            run(() -> {
            });
    }

    /** Waits for a visible dialog whose title matches, or which holds a matching component. */
    public static JDialog dialog(Predicate<JDialog> matches) {
        // Polls the open windows on the event thread every 50 ms for at most ten seconds, then
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JDialog found = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && matches.test((JDialog) w))
                        return (JDialog) w;
                return null;
            });
            if (found != null)
                return found;
            sleep(50);
        }
        throw new AssertionError("no such dialog showing");
    }

    public static JDialog dialog(String title) {
        return dialog(d -> title.equals(d.getTitle()));
    }

    /** The text of the message box showing now, after which its button is clicked. */
    public static String answer(String button) {
        // Any showing dialog that contains a JOptionPane counts as a message box.
        JDialog d = dialog(w -> find(w, JOptionPane.class) != null);
        String text = onEdt(() -> {
            Object message = find(d, JOptionPane.class).getMessage();
            // A message given as an array reports only the text of its first element.
            return message instanceof Object[] ? String.valueOf(((Object[]) message)[0]) : String.valueOf(message);
        });
        click(d, button);
        return text;
    }

    /** Picks a file in the file chooser showing now. */
    public static void choose(File file) {
        JDialog d = dialog(w -> find(w, JFileChooser.class) != null);
        run(() -> {
            JFileChooser chooser = find(d, JFileChooser.class);
            // Setting the file and approving it closes the chooser as an Open or Save click would,
            // and the code that opened the chooser receives this file.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    public static void click(Container root, String text) {
        run(() -> {
            // Only a showing button with exactly this text is clicked, the first one in
            // depth-first order; if there is none, the test fails.
            for (AbstractButton b : findAll(root, AbstractButton.class))
                if (text.equals(b.getText()) && b.isShowing()) {
                    b.doClick();
                    return;
                }
            throw new AssertionError("no button " + text);
        });
    }

    /** Clicks a button without waiting, for a button that opens a modal dialog. */
    public static void clickLater(Container root, String text) {
        // Unlike click, a missing button is ignored here, since the search runs after this method
        // has already returned.
        later(() -> {
            for (AbstractButton b : findAll(root, AbstractButton.class))
                if (text.equals(b.getText()) && b.isShowing()) {
                    b.doClick();
                    return;
                }
        });
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * The search is depth-first, with a parent before its children, so find returns the first
     * match in that order.
     */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(findAll((Container) c, type));
        }
        // A JMenu keeps its items in a popup rather than among its components, so its direct menu
        // items are added here, with no recursion into submenus.
        if (root instanceof javax.swing.JMenu)
            for (Component c : ((javax.swing.JMenu) root).getMenuComponents())
                if (type.isInstance(c))
                    found.add(type.cast(c));
        return found;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Closes every window the test left open. */
    public void close() {
        run(() -> {
            // Disposes every window in the JVM, the main frame included, so the next test starts
            // with no window showing.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }
}
