/*
 * Drives the Gestion and Personne windows as a user would, and checks each result both on screen
 * and in the tbnote table. Each test opens windows through main or a constructor and sets field
 * text. It then calls press, which clicks a button on the event thread, answers each JOptionPane
 * dialog in order and records its message. The helpers row and put read and write tbnote directly
 * through the shared connection db, so the checks do not depend on the code under test. Before
 * each test all windows are disposed and the three TEST rows cleared, then TEST-1 and TEST-2 are
 * inserted.
 */
package prog;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the program through its real windows (under Xvfb) and the real MariaDB database.
 * Each test starts with its own rows TEST-1 and TEST-2, may add TEST-3, and removes all three.
 */
class GestnotesTest {
    /**
     * Boxed so they fit press's Integer varargs; passed to setValue, they close a confirm dialog
     * as the OK or Cancel button would.
     */
    static final Integer OK = JOptionPane.OK_OPTION, CANCEL = JOptionPane.CANCEL_OPTION;
    /**
     * The prompts must match the program's text exactly, trailing space included, because press
     * returns the dialog message objects and the tests compare them with equals.
     */
    static final String ASK_INSERT = "voulez vous insérer? ", ASK_DELETE = "voulez vous Supprimer? ";
    /**
     * Each row holds the five column values in table order, all as text, so the notes must read
     * back exactly as written, for example 12.5.
     */
    static final List<String> ROW1 = List.of("TEST-1", "Testnom1", "Testprenom1", "10", "15"),
            ROW2 = List.of("TEST-2", "Testnom2", "Testprenom2", "12.5", "8"),
            ROW3 = List.of("TEST-3", "Testnom3", "Testprenom3", "14", "16");
    /**
     * Opened anew for every test by a fresh Conneccion, since that class caches its connection
     * only per instance.
     */
    Connection db;

    @BeforeEach
    void addRows() throws Exception {
        db = new Conneccion().laConnection();
        // Clears the three TEST rows first, so each test starts from the same two rows even after
        // an earlier run stopped before its cleanup.
        removeRows();
        put(ROW1);
        put(ROW2);
    }

    @AfterEach
    void removeRows() throws Exception {
        // Windows are disposed on the event thread, so showing never finds a frame left by an
        // earlier test; a disposed frame is still listed by Frame.getFrames but no longer counts
        // as showing.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        // ROW3 is deleted too because several tests add it; deleting an absent matricule changes
        // zero rows and raises nothing.
        for (List<String> r : List.of(ROW1, ROW2, ROW3)) {
            PreparedStatement pst = db.prepareStatement("delete from tbnote where matricule=?");
            pst.setString(1, r.get(0));
            pst.executeUpdate();
        }
    }

    @Test
    void gestionListsEveryRow() throws Exception {
        Gestion.main(null);
        Gestion g = showing(Gestion.class);
        assertEquals(List.of("Matricule", "Nom", "Prénom", "Note1", "Note2"),
                List.of(0, 1, 2, 3, 4).stream().map(g.tb::getColumnName).toList());
        // containsAll rather than equals, since the table also lists any other rows already in
        // tbnote.
        assertTrue(listed(g).containsAll(List.of(ROW1, ROW2)));
        close(g);
    }

    @Test
    void insertAsksThenAddsTheRow() throws Exception {
        Gestion g = new Gestion();
        fill(g, ROW3);
        // Two dialogs in turn: the confirmation is answered OK, then the result message is
        // acknowledged.
        assertEquals(List.of(ASK_INSERT, "Insertion reussie!"), press(g.boutinserer, OK, OK));
        assertEquals(ROW3, row("TEST-3"));
    }

    @Test
    void deleteAsksThenRemovesTheRow() throws Exception {
        Gestion g = new Gestion();
        g.jtfmatri.setText("TEST-2");
        assertEquals(List.of(ASK_DELETE, "Suppréssion reussie!"), press(g.boutsupprimer, OK, OK));
        assertNull(row("TEST-2"));
        // TEST-1 must survive, showing the delete touches only the matricule given.
        assertEquals(ROW1, row("TEST-1"));
    }

    @Test
    void rechFillsTheFormFromTheMatricule() throws Exception {
        Gestion g = new Gestion();
        g.jtfmatri.setText("TEST-2");
        // An empty list means the search opened no dialog.
        assertEquals(List.of(), press(g.boutrech));
        assertEquals(ROW2, List.of(g.jtfmatri.getText(), g.jtfnom.getText(), g.jtfprn.getText(),
                g.jtfnote1.getText(), g.jtfnote2.getText()));
    }

    @Test
    void actualiserReplacesTheWindowWithTheRowsAsTheyAreNow() throws Exception {
        Gestion.main(null);
        Gestion g = showing(Gestion.class);
        // Inserted after the window was built, so ROW3 can appear only if the press builds a new
        // window that reads the table again.
        put(ROW3);
        press(g.boutactualiser);
        Gestion now = showing(Gestion.class);
        assertNotSame(g, now);
        assertTrue(listed(now).contains(ROW3));
    }

    @Test
    void resultatClosesGestionAndOpensPersonne() throws Exception {
        Gestion.main(null);
        Gestion g = showing(Gestion.class);
        press(g.boutresultat);
        // isDisplayable false means the frame was disposed, not merely hidden.
        assertFalse(g.isDisplayable());
        assertEquals(List.of("vide", "vide", "vide", "vide", "vide", "vide"), shown(showing(Personne.class)));
    }

    @Test
    void rechercheShowsTheNotesAndTheWeightedAverage() throws Exception {
        Personne.main(null);
        Personne p = showing(Personne.class);
        p.rechf.setText("TEST-1");
        assertEquals(List.of(), press(p.btrecherche));
        // Notes 10 and 15 give 13 as the sixth label, not their plain mean 12.5.
        assertEquals(List.of("TEST-1", "Testnom1", "Testprenom1", "10", "15", "13"), shown(p));
        close(p);
    }

    @Test
    void viderReplacesTheWindowWithAnEmptyOne() throws Exception {
        Personne.main(null);
        Personne p = showing(Personne.class);
        p.rechf.setText("TEST-1");
        press(p.btrecherche);
        press(p.btvider);
        Personne now = showing(Personne.class);
        assertNotSame(p, now);
        assertEquals(List.of("vide", "vide", "vide", "vide", "vide", "vide"), shown(now));
    }

    @Test
    void gestionButtonClosesPersonneAndListsTheRows() throws Exception {
        Personne.main(null);
        Personne p = showing(Personne.class);
        put(ROW3);
        press(p.btgestion);
        assertFalse(p.isDisplayable());
        assertTrue(listed(showing(Gestion.class)).containsAll(List.of(ROW1, ROW2, ROW3)));
    }

    @Test
    void cancelInsertsAndDeletesNothing() throws Exception {
        Gestion g = new Gestion();
        fill(g, ROW3);
        // With Cancel only the question appears; no second message follows.
        assertEquals(List.of(ASK_INSERT), press(g.boutinserer, CANCEL));
        assertNull(row("TEST-3"));
        g.jtfmatri.setText("TEST-1");
        assertEquals(List.of(ASK_DELETE), press(g.boutsupprimer, CANCEL));
        assertEquals(ROW1, row("TEST-1"));
    }

    @Test
    void badValuesSayErreurAndInsertNothing() throws Exception {
        Gestion g = new Gestion();
        // An empty note and a non-numeric note must both fail; the same form is reused for each.
        for (String note : List.of("", "abc")) {
            fill(g, List.of("TEST-3", "Testnom3", "Testprenom3", "14", note));
            assertEquals(List.of(ASK_INSERT, "Erreur!"), press(g.boutinserer, OK, OK));
            assertNull(row("TEST-3"));
        }
        // A matricule already in the table is refused too, and the stored row keeps its old
        // values.
        fill(g, List.of("TEST-1", "Autre", "Autre", "1", "2"));
        assertEquals(List.of(ASK_INSERT, "Erreur!"), press(g.boutinserer, OK, OK));
        assertEquals(ROW1, row("TEST-1"));
    }

    @Test
    void unknownMatriculeSaysIntrouvable() throws Exception {
        Gestion g = new Gestion();
        g.jtfmatri.setText("TEST-3");
        assertEquals(List.of("Introuvable!"), press(g.boutrech, OK));
        // Delete still asks first and only then reports the matricule as missing.
        assertEquals(List.of(ASK_DELETE, "Introuvable!"), press(g.boutsupprimer, OK, OK));
        Personne p = new Personne();
        p.rechf.setText("TEST-3");
        assertEquals(List.of("Introuvable!"), press(p.btrecherche, OK));
        // The labels keep their vide text after a failed search.
        assertEquals("vide", p.labm2.getText());
    }

    @Test
    void rechercheFindsByNomAndByPrenom() throws Exception {
        Personne p = new Personne();
        p.rechf.setText("Testnom2");
        press(p.btrecherche);
        assertEquals("TEST-2", p.labm2.getText());
        p.rechf.setText("Testprenom1");
        press(p.btrecherche);
        assertEquals("TEST-1", p.labm2.getText());
    }

    /** Presses b on the event thread, answers each dialog it opens in turn, and returns their messages. */
    static List<Object> press(JButton b, Integer... answers) throws Exception {
        // invokeLater, not invokeAndWait: the click opens modal dialogs that hold the handler
        // until they are answered, so the test thread must stay free to answer them.
        SwingUtilities.invokeLater(b::doClick);
        List<Object> messages = new ArrayList<>();
        for (Integer answer : answers) {
            JOptionPane pane = null;
            // Polls every 50 ms, up to 200 times (about 10 seconds), for a showing dialog, and
            // takes that dialog's first content component to be the JOptionPane.
            for (int i = 0; pane == null && i < 200; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            }
            assertNotNull(pane, "no dialog after " + messages);
            messages.add(pane.getMessage());
            JOptionPane asked = pane;
            // setValue closes the dialog and hands the answer to the waiting handler, which may
            // then open the next dialog.
            SwingUtilities.invokeAndWait(() -> asked.setValue(answer));
        }
        // An empty task queued behind the click's work, so the caller reads fields and rows only
        // after the handler has finished.
        SwingUtilities.invokeAndWait(() -> {});
        return messages;
    }

    /** Closes w as its close button does; it must then be gone, so that the program can end. */
    static void close(Window w) throws Exception {
        // WINDOW_CLOSING runs the frame's default close operation, as the title-bar button would.
        SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        assertFalse(w.isDisplayable());
    }

    static <T extends Frame> T showing(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isShowing()) found.add(type.cast(f));
        // Exactly one showing frame of the type is required, so an old window left open beside its
        // replacement fails here.
        assertEquals(1, found.size(), "showing " + type.getSimpleName());
        return found.get(0);
    }

    static List<?> listed(Gestion g) {
        // The data vector holds one Vector per table row; a Vector equals a List element by
        // element, so a row matches ROW1 when its cells are equal strings.
        return ((DefaultTableModel) g.tb.getModel()).getDataVector();
    }

    static List<String> shown(Personne p) {
        return List.of(p.labm2.getText(), p.labn2.getText(), p.labp2.getText(), p.labnot12.getText(),
                p.labnot22.getText(), p.labmoy2.getText());
    }

    static void fill(Gestion g, List<String> r) {
        g.jtfmatri.setText(r.get(0));
        g.jtfnom.setText(r.get(1));
        g.jtfprn.setText(r.get(2));
        g.jtfnote1.setText(r.get(3));
        g.jtfnote2.setText(r.get(4));
    }

    void put(List<String> r) throws SQLException {
        PreparedStatement pst = db.prepareStatement("insert into tbnote values(?,?,?,?,?)");
        // All five values, notes included, are bound as strings and left to the database to
        // convert.
        for (int i = 0; i < 5; i++) pst.setString(i + 1, r.get(i));
        pst.executeUpdate();
    }

    List<String> row(String matricule) throws SQLException {
        PreparedStatement pst = db.prepareStatement("select * from tbnote where matricule=?");
        pst.setString(1, matricule);
        ResultSet rs = pst.executeQuery();
        // null means no row has that matricule.
        if (!rs.next()) return null;
        List<String> r = new ArrayList<>();
        // Each column is read back as text in table order, so the result compares directly with a
        // ROW list.
        for (int i = 1; i <= 5; i++) r.add(rs.getString(i));
        return r;
    }
}
