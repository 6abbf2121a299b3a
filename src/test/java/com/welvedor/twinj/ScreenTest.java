package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ScreenTest {
    static final int BLACK = 0xff000000, RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;

    @Test
    void hostBytesAreShownInTheirColours() throws Exception {
        try (Fixture f = new Fixture()) {
            f.send("\f\u001bA\u001bTRed on blue", 1, "Red on blue");
            BufferedImage img = f.screen();
            assertEquals(Set.of(RED, BLUE), f.colours(img, 0, 1));  // the letter R
            assertEquals(Set.of(BLUE), f.colours(img, 3, 1));       // a space on blue paper
            assertEquals(Set.of(BLACK), f.colours(img, 0, 2));      // a clear cell
            assertEquals(RED, f.term.m_Ink[1][10]);
            assertEquals(WHITE, f.term.m_Ink[1][11]);
        }
    }

    @Test
    void controlsMoveTheCursorWrapAndClear() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.show("\fab\bX\tY");                  // BS back over b, HT skips a cell
            assertEquals("aX Y", f.javelin.getString(0, 1, 4));
            f.show("\n\rZ\u000bW");                // LF down, CR to column 0, VT up
            assertEquals("Z", f.javelin.getString(0, 2, 1));
            assertEquals("aW Y", f.javelin.getString(0, 1, 4));
            f.show("\u001eV\u001f@EUT");           // RS home; US to row 0, column 4
            assertEquals("VW Y", f.javelin.getString(0, 1, 4));
            assertEquals("UT", f.javelin.getString(4, 0, 2));
            f.show("\u001fDgABC");                 // a row's end wraps to the next row
            assertEquals("AB", f.javelin.getString(38, 4, 2));
            assertEquals("C", f.javelin.getString(0, 5, 1));
            f.show("\u001fXA\nP\u001fAA\u000bQ\u001fAA\bR"); // the page rows 1 to 24 wrap too
            assertEquals("P", f.javelin.getString(0, 1, 1));
            assertEquals("Q", f.javelin.getString(0, 24, 1));
            assertEquals("R", f.javelin.getString(39, 24, 1));
            f.show("\u001fEA\u0000\u0080\u00ff\u001b");  // other bytes are dropped; ESC waits
            f.show("BG");                                 // for its colour in the next block
            assertEquals("G ", f.javelin.getString(0, 5, 2));
            assertEquals(GREEN, f.term.m_Ink[5][0]);
            f.show("\f*");                                // FF clears, white on black, and homes
            assertEquals("*" + " ".repeat(39), f.javelin.getString(0, 1, 40));
            assertEquals(" ".repeat(40), f.javelin.getString(0, 5, 40));
            assertEquals(BLACK, f.term.m_Paper[5][0]);
        }
    }
}
