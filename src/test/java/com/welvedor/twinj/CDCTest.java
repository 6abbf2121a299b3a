/*
 * Checks how CDC draws runs of cells by painting into a BufferedImage the size of a Fixture's
 * terminal and reading the pixels back. The tests cover double-size and underlined runs, black
 * paper over a background image, DRCS glyphs, the cell sizes each DisplayStrategy picks, and the
 * default font lookup. Each call to cdc() replaces the shared img, so inked() always inspects the
 * latest CDC's drawing. Each Fixture is built from name=value applet parameters and closed by
 * try-with-resources.
 */
package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CDCTest {
    /**
     * No test sets colours, so the assertions expect CDC to draw white ink on black paper by
     * default.
     */
    static final int INK = CDC.BLANC, PAPER = CDC.NOIR;

    BufferedImage img;

    /**
     * The cell size is passed as a short, as GTerminal.paint does; a new image starts all black,
     * so earlier drawing never carries into the next check.
     */
    CDC cdc(Fixture f, int chrWidth, int chrHeight) {
        img = new BufferedImage(f.term.getWidth(), f.term.getHeight(), BufferedImage.TYPE_INT_RGB);
        return new CDC(img.getGraphics(), f.term.GetFont(), (short) chrWidth, (short) chrHeight, f.term);
    }

    /** The bounds of the ink drawn. */
    Rectangle inked() {
        Rectangle r = null;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == INK)
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        return r;
    }

    @Test
    void doubleWidthAndHeightStretchTheRun() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            for (String text : new String[]{"H", "*"}) {  // a font character and a glyph of the table
                CDC pDC = cdc(f, 16, 20);
                pDC.TextOut(f.term, 0, 0, text.toCharArray(), 1);
                Rectangle single = inked();
                pDC = cdc(f, 16, 20);
                pDC.SetFontSize(true, true, false);
                pDC.TextOut(f.term, 0, 0, text.toCharArray(), 1);
                Rectangle twice = inked();
                // The third argument allows 2 pixels either way: if the single glyph is 7 pixels
                // wide, a doubled width from 12 to 16 passes.
                assertEquals(2 * single.width, twice.width, 2, text);
                assertEquals(2 * single.height, twice.height, 2, text);
            }
        }
    }

    /** A glyph set with no standard characters and blank glyphs: CDC draws it through the VT bitmap path. */
    static final GTWinFont BLANK = new GTWinFont() {
        public void SetFontType(int type) {}
        // With all-zero rows the glyphs add no ink, so in the "vt" run every inked pixel comes
        // from the underline.
        public void GetCharMatrix(char c, char[] matrix) { Arrays.fill(matrix, (char) 0); }
        public void GetDrcsMatrix(char c, char[] matrix) {}
        public char Translate(char c) { return c; }
        public boolean IsStdChar(char c) { return false; }
    };

    @Test
    void underlineDrawsABarUnderTheRun() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            for (String text : new String[]{"ab", "**", "vt"}) {
                CDC pDC = cdc(f, 16, 20);
                if (text.equals("vt"))
                    pDC = new CDC(img.getGraphics(), BLANK, (short) 16, (short) 20, f.term);
                pDC.SetFontSize(false, false, true);
                pDC.TextOut(f.term, 0, 0, text.toCharArray(), 2);
                // Cells are 20 pixels high, so the first row's last pixel is 19 below the offset,
                // and the bar covers its two lowest pixel rows.
                int bottom = pDC.m_OffsetY + 19, thickness = 2;  // a tenth of the cell height
                for (int x = pDC.m_OffsetX; x < pDC.m_OffsetX + 32; x++) {
                    for (int y = bottom - thickness + 1; y <= bottom; y++)
                        assertEquals(INK, img.getRGB(x, y), text);
                }
                // Clipping the ink to a band across the full width, from the bar's top to 7 rows
                // below it, shows the bar is exactly 32 by 2: no ink to the left or right of the
                // run and none beneath it.
                assertEquals(new Rectangle(pDC.m_OffsetX, bottom - 1, 32, 2), inked().intersection(
                        new Rectangle(0, bottom - 1, img.getWidth(), 9)));
            }
        }
    }

    @Test
    void blackPaperShowsTheBackgroundImage(@TempDir Path dir) throws Exception {
        BufferedImage orange = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++)
            orange.setRGB(i % 4, i / 4, Color.orange.getRGB());
        File file = dir.resolve("back.png").toFile();
        ImageIO.write(orange, "png", file);
        try (Fixture f = new Fixture("Host=", "BackgroundImage=" + file)) {
            // Form feed clears the screen; "Hi *" fills row 1, columns 0 to 3, on black; ESC then
            // Q (0x51) sets the paper to COLORS[1]; and " *" fills columns 4 and 5 on that paper;
            // row 10 stays blank.
            f.show("\fHi *\u001bQ *");
            BufferedImage screen = f.screen();
            assertEquals(Set.of(Color.orange.getRGB()), f.colours(screen, 0, 10));     // clear cell
            assertEquals(Set.of(Color.orange.getRGB(), INK), f.colours(screen, 0, 1)); // text on black
            assertEquals(Set.of(Color.orange.getRGB(), INK), f.colours(screen, 3, 1)); // glyph on black
            assertEquals(Set.of(GTerminal.COLORS[1], INK), f.colours(screen, 5, 1));   // red paper
            assertEquals(f.term.getWidth(), f.term.completeBackgroundImage.getWidth(null));
        }
    }

    @Test
    void drcsTextIsDrawnFromTheComplementOfTheDownloadedGlyph() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            CDC pDC = cdc(f, 16, 20);
            // glyph 129 is the mosaic with its top left block lit, glyph 30 solid in the DRCS table
            pDC.DrcsTextOut(f.term, 0, 0, new char[]{(char) 129, (char) 30}, 2);
            // In the first cell, the lit top-left block shows paper while the unlit blocks at its
            // top right and bottom left show ink; the solid second glyph leaves its centre at
            // paper colour.
            int x = pDC.m_OffsetX, y = pDC.m_OffsetY;
            assertEquals(PAPER, img.getRGB(x + 2, y + 2));
            assertEquals(INK, img.getRGB(x + 12, y + 2));
            assertEquals(INK, img.getRGB(x + 2, y + 18));
            assertEquals(PAPER, img.getRGB(x + 16 + 8, y + 10));
        }
    }

    @Test
    void displayStrategiesSizeTheCells() throws Exception {
        try (Fixture f = new Fixture("Host=", "DisplayStrategy=2", "FaceName=Monospaced")) {
            CDC pDC = cdc(f, 16, 20);  // from the font: point size 16, bold
            assertEquals(new Font("Monospaced", Font.BOLD, 16), pDC.m_fm.getFont());
            assertEquals(pDC.m_fm.charWidth('W'), pDC.m_ChrWidth);
            int ascent = Math.min(pDC.m_fm.getAscent(), 16);
            // Height is the ascent capped at the point size, plus the descent capped at a quarter
            // of that ascent, plus any positive leading: ascent 17, descent 5 and leading 0 give
            // 16 + 4 + 0 = 20.
            assertEquals(ascent + Math.min(pDC.m_fm.getDescent(), ascent / 4) + Math.max(pDC.m_fm.getLeading(), 0),
                    pDC.m_ChrHeight);
            // The 40 columns are centred: a 640 pixel canvas with 10 pixel cells gives (640 - 400)
            // / 2 = 120.
            assertEquals((f.term.getWidth() - 40 * pDC.m_ChrWidth) / 2, pDC.m_OffsetX);
        }
        try (Fixture f = new Fixture("Host=", "DisplayStrategy=1")) {
            CDC pDC = cdc(f, 16, 20);  // from the font, twice as wide: wider than the screen
            assertEquals(2 * pDC.m_fm.charWidth('W'), pDC.m_ChrWidth);
            assertEquals(0, pDC.m_OffsetX);
        }
        try (Fixture f = new Fixture("Host=", "DisplayStrategy=4", "AutoBold=false")) {
            CDC pDC = cdc(f, 8, 10);    // 8 points: from the font
            assertEquals(pDC.m_fm.charWidth('W'), pDC.m_ChrWidth);
            pDC = cdc(f, 16, 20);       // 16 points: again at 15, twice as wide
            assertEquals(15, pDC.m_fm.getFont().getSize());
            assertEquals(2 * pDC.m_fm.charWidth('W'), pDC.m_ChrWidth);
            pDC = cdc(f, 40, 40);       // 31 points: the cell is kept
            assertEquals(40, pDC.m_ChrWidth);
            assertEquals(40, pDC.m_ChrHeight);
        }
        try (Fixture f = new Fixture("Host=", "DisplayStrategy=5")) {
            f.show("\fA");  // every character from the glyph table
            char[] glyph = new char[10];
            f.term.GetFont().GetCharMatrix('A', glyph);
            // showsGlyph compares the cell at column 0, row 1 with the 10-row matrix that
            // GetCharMatrix gives for 'A'.
            assertTrue(f.showsGlyph(f.screen(), 0, 1, glyph, INK));
        }
    }

    @Test
    void theDefaultFontIsTheFirstInstalledOfTheSystemsList() {
        // A CDC with no graphics, glyphs or terminal is enough to call getDefaultFont, as
        // Javelin.init does.
        String font = new CDC(null, null, (short) 0, (short) 0, null).getDefaultFont();
        String expected = "";
        for (String name : CDC.nixFonts) {
            if (CDC.isFontNameExists(name)) {
                expected = name;
                break;
            }
        }
        assertEquals(expected, font);
        Font[] all = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        // This requires at least one installed font with a dot in its name, so the loop below
        // really covers the case of a rejected name.
        assertTrue(Arrays.stream(all).anyMatch(x -> x.getFontName().contains(".")));
        for (Font x : all)  // names with a dot are never matched
            assertEquals(!x.getFontName().contains("."), CDC.isFontNameExists(x.getFontName()), x.getFontName());
    }
}
