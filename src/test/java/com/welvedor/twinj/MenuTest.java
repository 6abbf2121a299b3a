package com.welvedor.twinj;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    /**
     * The machine's real system clipboard: each test sets it before reading it back.
     */
    static final Clipboard CLIPBOARD = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * After the FF, row 1 holds the two prices and row 2 holds "1.5 et 1000000".
     */
    static final String PAGE = "\fPrix 100 F, 12,50 F\r\n1.5 et 1000000";

    @TempDir
    Path dir;

    /** Opens the right-button menu, as a right click does. */
    static void popup(Fixture f) {
        // A right-button press marked as popup trigger, at cell (30,20).
        f.term.dispatchEvent(new MouseEvent(f.term, MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
                f.x(30), f.y(20), 1, true, BUTTON3));
    }

    /**
     * Scans the menu in order and fails with the missing label, so a renamed entry shows up
     * plainly.
     */
    static MenuItem item(Fixture f, String label) {
        for (int i = 0; i < f.select.popupMenu.getItemCount(); i++)
            if (f.select.popupMenu.getItem(i).getLabel().equals(label))
                return f.select.popupMenu.getItem(i);
        throw new AssertionError(label);
    }

    /** Chooses the item of the right-button menu. */
    static void choose(Fixture f, String label) {
        popup(f);
        MenuItem item = item(f, label);
        // The action goes straight to the item, without a click on the native menu.
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
    }

    static void meta(Fixture f, char c) {
        f.term.dispatchEvent(new KeyEvent(f.term, KeyEvent.KEY_PRESSED, 0, InputEvent.META_DOWN_MASK,
                KeyEvent.getExtendedKeyCodeForChar(c), c));
    }

    static String clipboard() throws Exception {
        return (String) CLIPBOARD.getData(DataFlavor.stringFlavor);
    }

    @Test
    void copyPutsTheSelectedZoneOrTheWholeScreenOnTheClipboard() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.show(PAGE);
            // Dragging from (5,1) to (10,3) frames columns 5 to 9 of rows 1 and 2, which hold "100
            // F" and "t 100"; copied rows are joined by a newline.
            f.drag(5, 1, 10, 3);
            click(f, 6, 1);  // selected
            choose(f, "Copier");
            assertEquals("100 F\nt 100", clipboard());
            // Copying drops the frame.
            assertFalse(f.select.IsRectCreated());
            // With no frame, Meta-C copies all 25 rows, each padded with spaces to 40 columns.
            meta(f, 'c');
            String[] rows = clipboard().split("\n", -1);
            assertEquals(25, rows.length);
            assertEquals("1.5 et 1000000" + " ".repeat(26), rows[2]);
        }
    }

    @Test
    void pasteSendsTheClipboardsFirstLineAndLearnsIt() throws Exception {
        Path script = dir.resolve("script.txt");
        try (Fixture f = new Fixture("LearnFile=" + script)) {
            // Only the first line goes to the host, as its 12 raw bytes; the learn file escapes
            // its quotes and backslash.
            CLIPBOARD.setContents(new StringSelection("say \"hi\" \\o/\nsecond line"), null);
            choose(f, "Coller");
            assertEquals("say \"hi\" \\o/", new String(f.received(12)));
            // Leading empty lines are skipped, so only OK is sent.
            CLIPBOARD.setContents(new StringSelection("\n\nOK"), null);
            meta(f, 'v');
            assertEquals("OK", new String(f.received(2)));
            CLIPBOARD.setContents(new Transferable() {  // plain text as its flavour's own InputStream
                public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[]{DataFlavor.plainTextFlavor}; }
                public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(DataFlavor.plainTextFlavor); }
                public Object getTransferData(DataFlavor flavor) {
                    // The UTF-16 bytes are decoded as text and the trailing newline is dropped,
                    // leaving "Hi".
                    return new ByteArrayInputStream("Hi\n".getBytes(StandardCharsets.UTF_16));
                }
            }, null);
            meta(f, 'v');
            assertEquals("Hi", new String(f.received(2)));
            // Each paste adds one Write line to the learn file, with quote and backslash escaped.
            assertEquals(List.of("Write(\"say \\\"hi\\\" \\\\o/\");", "Write(\"OK\");", "Write(\"Hi\");"),
                    Files.readAllLines(script));
        }
    }

    @Test
    void printItemsOpenThePrintDialogInTheirMode() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            String[] labels = {"Impression graphique normale", "Impression graphique inverse", "Impression texte"};
            for (int mode = 0; mode < 3; mode++) {
                String label = labels[mode];
                // The print dialog is modal and blocks choose until it closes, so choose runs on
                // its own thread while this one waits for the dialog and disposes it.
                Thread menu = new Thread(() -> choose(f, label));
                menu.start();
                Fixture.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Dialog && w.isShowing()));
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog)
                        w.dispose();  // cancelled: nothing is printed
                menu.join(5000);
                // The mode follows the labels' order: normal 0, inverse 1, text 2.
                assertEquals(mode, f.javelin.m_PrintMode);
            }
        }
    }

    @Test
    void pagesShowTheScreenAsTextAsDrawnOrInverted() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.show("\fBonjour \u001bQ  ");
            PageFormat pf = new PageFormat();
            int[] colours = new int[3];
            for (int mode = 0; mode < 3; mode++) {
                // A US Letter page in points, filled first so that unprinted areas read
                // 0xffffffff, as the text-mode checks expect.
                BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
                page.getGraphics().fillRect(0, 0, 612, 792);
                f.javelin.m_PrintMode = mode;
                // The screen fits one page: page 0 exists, page 1 does not.
                assertEquals(Printable.PAGE_EXISTS, f.javelin.print(page.getGraphics(), pf, 0));
                assertEquals(Printable.NO_SUCH_PAGE, f.javelin.print(page.getGraphics(), pf, 1));
                // k scales terminal pixels to the imageable width; the 72 added below is the
                // one-inch margin of a default PageFormat.
                double k = pf.getImageableWidth() / f.term.getWidth();
                colours[mode] = page.getRGB(72 + (int) (f.x(9) * k), 72 + (int) (f.y(1) * k));
                if (mode == 2) {   // the rows as text lines: Bonjour on row 1, nothing below
                    // Text mode prints row 1 as a line near the top with some ink, and nothing
                    // across the larger area below.
                    int[] line = page.getRGB(72, 72 + 14, 100, 12, null, 0, 100);
                    assertTrue(Arrays.stream(line).anyMatch(p -> p != 0xffffffff));
                    line = page.getRGB(72, 72 + 40, 400, 300, null, 0, 400);
                    assertTrue(Arrays.stream(line).allMatch(p -> p == 0xffffffff));
                }
            }
            // At column 9 of row 1 the graphic modes print red and its inverse, cyan; text mode
            // leaves white there.
            assertEquals(List.of(0xffff0000, 0xff00ffff, 0xffffffff), List.of(colours[0], colours[1], colours[2]));
        }
    }

    @Test
    void theCaptureZoneIsAppendedToTheCaptureFileAndLearned() throws Exception {
        Path capture = dir.resolve("capture.txt"), script = dir.resolve("script.txt");
        try (Fixture f = new Fixture("Host=", "CaptFile=" + capture, "LearnFile=" + script)) {
            f.show(PAGE);
            f.drag(5, 1, 10, 3);
            click(f, 6, 1);
            choose(f, "Définir zone de capture");
            // The frame's two rows are appended to the capture file, and the learn file records
            // the zone with its row, 1, first.
            assertEquals(List.of("100 F", "t 100"), Files.readAllLines(capture));
            assertEquals(List.of("SetCaptureZone(1,5,5,2);"), Files.readAllLines(script));
            assertFalse(f.select.IsRectCreated());
        }
    }

    /**
     * A press and a release on the same cell, without a separate MOUSE_CLICKED event.
     */
    static void click(Fixture f, int col, int row) {
        f.mouse(MOUSE_PRESSED, col, row, InputEvent.BUTTON1_MASK, 1);
        f.mouse(MOUSE_RELEASED, col, row, InputEvent.BUTTON1_MASK, 1);
    }

    @Test
    void amountsOfTheZoneAreShownInEurosOrFrancsUntilTheNextFrame() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.show(PAGE);
            // The frame covers columns 0 to 19 of rows 1 and 2. Each amount is rewritten at its
            // place at about 6.56 francs to the euro: 100 becomes 15,24, 12,50 becomes 1,91 and
            // 1000000 becomes 152449,02.
            f.drag(0, 1, 20, 3);
            click(f, 1, 1);
            choose(f, "Afficher en Euros");
            assertEquals("Prix 15,24, 1,91  F ", f.javelin.getString(0, 1, 20));
            assertEquals("0,23et 152449,02    ", f.javelin.getString(0, 2, 20));
            click(f, 30, 20);     // unselected; then a new frame puts the screen back
            f.drag(0, 5, 3, 6);
            assertNull(f.term.m_Euro);
            // Starting a new frame clears m_Euro and puts back the original text.
            assertEquals("Prix 100 F, 12,50 F", f.javelin.getString(0, 1, 19));
            assertEquals("1.5 et 1000000", f.javelin.getString(0, 2, 14));

            // US A A moves to row 1, column 0 before the new amounts.
            f.show("\u001fAA15,24 1234567 9");
            f.drag(0, 1, 12, 2);  // the zone's right edge stops a longer amount
            click(f, 1, 1);
            choose(f, "Afficher en Francs");
            assertEquals("99,97 809818", f.javelin.getString(0, 1, 12));  // 123456 in the zone
            assertEquals("7 9", f.javelin.getString(12, 1, 3));
        }
    }

    @Test
    void greyScaleShowsEachColourAsItsGreyLevelAndBack() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            // The three cells of row 1 get red, blue and white paper.
            f.show("\f\u001bQ \u001bT \u001bW ");
            choose(f, "Afficher Couleur/Grisé");
            assertTrue(f.term.GetbGrayScale());
            BufferedImage img = f.screen();
            // Grey levels 76 and 29 out of 255 match luma weights of 0.299 for red and 0.114 for
            // blue.
            assertEquals(0xff4c4c4c, img.getRGB(f.x(0), f.y(1)));  // red
            assertEquals(0xff1d1d1d, img.getRGB(f.x(1), f.y(1)));  // blue
            assertEquals(0xffffffff, img.getRGB(f.x(2), f.y(1)));  // white
            // The same item toggles the colours back.
            choose(f, "Afficher Couleur/Grisé");
            assertEquals(0xffff0000, f.screen().getRGB(f.x(0), f.y(1)));
        }
    }

    @Test
    void theMenuGreysWhatCannotBeDone() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            CLIPBOARD.setContents(new StringSelection("text"), null);
            popup(f);
            // Entries follow enabled's order: with text on the clipboard and no frame, capture and
            // both currency entries are greyed, since they need a zone.
            assertEquals(List.of(true, true, true, true, true, false, false, false, true), enabled(f));
            f.select.cleanUp();
            CLIPBOARD.setContents(new Transferable() {  // no text on the clipboard
                public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[0]; }
                public boolean isDataFlavorSupported(DataFlavor flavor) { return false; }
                public Object getTransferData(DataFlavor flavor) { return null; }
            }, null);
            f.drag(0, 1, 5, 3);
            click(f, 1, 1);
            popup(f);
            // With a selected frame and no text on the clipboard, only Coller is greyed.
            assertEquals(List.of(true, false, true, true, true, true, true, true, true), enabled(f));
        }
        try (Fixture f = new Fixture("Host=", "DisableMenuItems=2FE")) {  // entries 0 and 8 greyed
            CLIPBOARD.setContents(new StringSelection("text"), null);
            f.drag(0, 1, 5, 3);
            click(f, 1, 1);
            popup(f);
            // With the DisableMenuItems parameter, Copier and Afficher en Euros are greyed
            // although the frame and clipboard would enable them.
            assertEquals(List.of(false, true, true, true, true, true, false, true, true), enabled(f));
        }
    }

    /** Whether each item of the menu, separators aside, is enabled. */
    static List<Boolean> enabled(Fixture f) {
        // A fixed order of nine labels; item throws if any is missing.
        return Arrays.stream(new String[]{"Copier", "Coller", "Impression texte", "Impression graphique normale",
                "Impression graphique inverse", "Définir zone de capture", "Afficher en Euros",
                "Afficher en Francs", "Afficher Couleur/Grisé"}).map(l -> item(f, l).isEnabled()).toList();
    }

    @Test
    void aDoubleClickOnAFunctionKeysNameSendsThatKey() throws Exception {
        try (Fixture f = new Fixture()) {
            // send returns once row 1 shows " SUITE". A double-click on column 3, inside that
            // word, sends 0x13 then 0x48.
            f.send("\f SUITE  autre envoi", 1, " SUITE");
            f.mouse(MOUSE_CLICKED, 3, 1, InputEvent.BUTTON1_MASK, 2);
            assertArrayEquals(new byte[]{0x13, 0x48}, f.received(2));
            f.mouse(MOUSE_CLICKED, 3, 1, InputEvent.BUTTON1_MASK, 1);   // one click
            f.mouse(MOUSE_CLICKED, 9, 1, InputEvent.BUTTON1_MASK, 2);   // not a key
            f.mouse(MOUSE_CLICKED, 6, 1, InputEvent.BUTTON1_MASK, 2);   // a space
            f.mouse(MOUSE_CLICKED, 17, 1, InputEvent.BUTTON1_MASK, 2);  // case aside
            // Of the four clicks above, only the last sends anything: the next two bytes are 0x13
            // then 0x41, from the lowercase "envoi".
            assertArrayEquals(new byte[]{0x13, 0x41}, f.received(2));
            // MatchKey takes pixel coordinates: true over SUITE on row 1, false on row 2.
            assertTrue(f.term.MatchKey(f.x(5), f.y(1), false));
            assertFalse(f.term.MatchKey(f.x(5), f.y(2), false));
        }
    }
}
