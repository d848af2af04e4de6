/*
 * Drives the Swing window View from start to finish. Each test launches it through main, finds the
 * visible frame, and reads its private controls by reflection so it can work them on the event
 * thread. Helpers search component trees for a child of a given type, click buttons that open
 * modal dialogs and poll until a dialog shows, and answer file choosers. The tests cover the
 * initial controls, the two Load File buttons, counting over a text file and an XML file while
 * checking that both files are released afterwards, and the static Str_Count counter.
 */
package javaapplication3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private View view;

    @Before
    public void start() throws Exception {
        // The window may not be showing yet when main returns, so this polls Frame.getFrames up to
        // 100 times at 50 ms, about five seconds, until a showing View turns up.
        View.main(new String[0]);
        for (int i = 0; i < 100 && view == null; i++) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof View && frame.isShowing()) {
                    view = (View) frame;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("no visible View", view != null);
    }

    @After
    public void close() throws Exception {
        // Disposing on the event thread and waiting means the window is no longer showing before
        // the next test searches for one.
        SwingUtilities.invokeAndWait(view::dispose);
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        java.lang.reflect.Field field = View.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(view);
    }

    /**
     * Depth-first search that returns the first component of the given type, the root included, or
     * null if the tree holds none.
     */
    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a button and waits for a modal dialog that holds a component of the given type. */
    private static <T> T clickForDialog(JButton button, Class<T> type) throws Exception {
        // invokeLater, not invokeAndWait, because the click opens a modal dialog that blocks
        // inside the handler until it closes. The loop then polls about ten seconds, 200 passes at
        // 50 ms, for a showing dialog that holds the type.
        SwingUtilities.invokeLater(button::doClick);
        T found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    found = find(window, type);
                }
            }
        }
        assertTrue("no dialog opened", found != null);
        return found;
    }

    /** Clicks a Load File button and answers its modal chooser, then waits for the handler to end. */
    private void choose(JButton button, Consumer<JFileChooser> answer) throws Exception {
        JFileChooser chooser = clickForDialog(button, JFileChooser.class);
        // Approving or cancelling closes the chooser, so the blocked click handler can go on. The
        // empty task then gives the event thread one more pass before the test reads any field.
        SwingUtilities.invokeAndWait(() -> answer.accept(chooser));
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Whether this process holds the file open, read from /proc on Linux. */
    private static boolean isOpen(File file) throws IOException {
        // Each entry here links to an open descriptor, and canonicalizing resolves it to the real
        // path, so a match means the file is still held open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startOpensFixedWindowWithAllControls() throws Exception {
        assertFalse(view.isResizable());
        JComboBox<?> lb = field("lb");
        assertEquals(3, lb.getItemCount());
        assertEquals("Person", lb.getItemAt(0));
        assertEquals("Organization", lb.getItemAt(1));
        assertEquals("Location", lb.getItemAt(2));
        assertEquals("Load File", this.<JButton>field("jButton1").getText());
        assertEquals("Load File", this.<JButton>field("jButton2").getText());
        assertEquals("Process", this.<JButton>field("jButton3").getText());
        for (String name : new String[] { "file1", "file2", "gjz" }) {
            assertTrue(name, this.<JTextField>field(name).isShowing());
        }
    }

    @Test
    public void loadFileFillsTheFieldOfItsButtonAndCancelKeepsIt() throws Exception {
        File one = tmp.newFile("one.txt");
        File two = tmp.newFile("two.xml");
        JTextField file1 = field("file1");
        JTextField file2 = field("file2");

        choose(field("jButton1"), chooser -> {
            chooser.setSelectedFile(one);
            chooser.approveSelection();
        });
        assertEquals(one.getPath(), file1.getText());

        choose(field("jButton2"), chooser -> {
            chooser.setSelectedFile(two);
            chooser.approveSelection();
        });
        assertEquals(two.getPath(), file2.getText());
        assertEquals(one.getPath(), file1.getText());

        // A cancelled chooser must leave file1 as it was, even though two was selected before
        // cancelling.
        choose(field("jButton1"), chooser -> {
            chooser.setSelectedFile(two);
            chooser.cancelSelection();
        });
        assertEquals(one.getPath(), file1.getText());
    }

    @Test
    public void processCountsKeyWordInBothFilesClosesThemAndReportsErrors() throws Exception {
        File one = tmp.newFile("one.txt");
        // File one holds "paris" five times if case is ignored: Paris, paris, PARIS and two inside
        // parisparis. That is what the mixed-case keyword pArIs is expected to reach.
        Files.writeString(one.toPath(), "Paris is in France.\nparis, PARIS and parisparis\n");
        File two = tmp.newFile("two.xml");
        Files.writeString(two.toPath(), "<doc><Location>Paris</Location>\n"
                + "<Person>Paris</Person> <location>PARIS</location>\n"
                + "<Location> Paris </Location>\n</doc>\n");
        JLabel jg1 = field("jg1");
        JLabel jg2 = field("jg2");
        JLabel jg3 = field("jg3");
        JButton process = field("jButton3");
        JTextField file1 = field("file1");
        JTextField file2 = field("file2");
        JTextField gjz = field("gjz");
        JComboBox<?> lb = field("lb");

        SwingUtilities.invokeAndWait(() -> {
            file1.setText(one.getPath());
            file2.setText(two.getPath());
            lb.setSelectedItem("Location");
            gjz.setText("pArIs");
            process.doClick();
        });
        // trim because the labels may carry padding around the text.
        assertEquals("pArIs appear: 5", jg1.getText().trim());
        assertEquals("pArIs appear 3", jg2.getText().trim());
        assertEquals("<Location>pArIs</Location> appear: 2", jg3.getText().trim());
        assertFalse("File1 left open", isOpen(one));
        assertFalse("File2 left open", isOpen(two));

        // A directory in place of file two must make Process show a modal error whose message
        // names that path.
        SwingUtilities.invokeAndWait(() -> file2.setText(tmp.getRoot().getPath()));
        JOptionPane error = clickForDialog(process, JOptionPane.class);
        assertTrue(String.valueOf(error.getMessage()).contains(tmp.getRoot().getPath()));
        // Disposing the option pane's window ends the modal wait, and the empty task lets the
        // handler finish.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
        SwingUtilities.invokeAndWait(() -> { });

        // With file one missing, all three labels must keep the previous run's text even though
        // the keyword changed to France.
        SwingUtilities.invokeAndWait(() -> {
            file2.setText(two.getPath());
            file1.setText(new File(tmp.getRoot(), "missing.txt").getPath());
            gjz.setText("France");
            process.doClick();
        });
        assertEquals("pArIs appear: 5", jg1.getText().trim());
        assertEquals("pArIs appear 3", jg2.getText().trim());
        assertEquals("<Location>pArIs</Location> appear: 2", jg3.getText().trim());
    }

    @Test
    public void strCountCountsOverlappingMatchesAndZeroWithoutMatch() {
        // In "aaa", "aa" matches at index 0 and again at index 1, so overlapping matches both
        // count and give 2.
        assertEquals(2, View.Str_Count("aaa", "aa"));
        assertEquals(0, View.Str_Count("abc", "x"));
    }
}
