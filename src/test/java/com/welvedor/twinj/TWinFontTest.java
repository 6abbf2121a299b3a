/*
 * Tests TWinFont's 10-row character matrices, where each row is one char holding an 8-pixel bit
 * pattern. It checks that the fixed font matches what the terminal paints, that mosaics are built
 * from six blocks in three bands of 3, 4 and 3 rows, Translate and IsStdChar, and how sixels are
 * packed into the redefinable DRCS table and restored by ReLoadDRCS. JUnit makes a new test
 * instance per method, so each test starts from a fresh font.
 */
package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TWinFontTest {
    final TWinFont font = new TWinFont();

    /**
     * glyph reads from the fixed font and drcs from the DRCS table; both fill a new 10-row array.
     */
    char[] glyph(char c) {
        char[] m = new char[10];
        font.GetCharMatrix(c, m);
        return m;
    }

    char[] drcs(char c) {
        char[] m = new char[10];
        font.GetDrcsMatrix(c, m);
        return m;
    }

    static char[] rows(int... r) {
        char[] m = new char[r.length];
        for (int i = 0; i < r.length; i++)
            m[i] = (char) r[i];
        return m;
    }

    @Test
    void theHostsGlyphCharactersArePaintedFromTheTable() throws Exception {
        try (Fixture f = new Fixture()) {
            // The four characters land at columns 0 to 3 of row 1; each one is read back from the
            // screen and its painted pixels must match its fixed glyph in COLORS[3].
            f.send("\f\u001bC*_`{", 1, "*_`{");
            for (int col = 0; col < 4; col++) {
                char c = f.javelin.getString(col, 1, 1).charAt(0);
                assertTrue(f.showsGlyph(f.screen(), col, 1, glyph(c), GTerminal.COLORS[3]), "" + c);
            }
        }
    }

    @Test
    void mosaicsAreBuiltFromTheirSixBlocks() {
        // Mosaic bits map left to right and top to bottom: bit 0 is the top-left block (rows 0 to
        // 2, high nibble 0xF0) and bit 5 the bottom-right (rows 7 to 9, 0x0F). Codes 128 to 159
        // give patterns 0 to 31, so 128 is empty and 159 (bits 0 to 4) fills all but the
        // bottom-right block; 160 is solid, and 161 to 191 give patterns 32 to 62.
        assertArrayEquals(new char[10], glyph((char) 128));
        assertArrayEquals(rows(0xF0, 0xF0, 0xF0, 0, 0, 0, 0, 0, 0, 0), glyph((char) 129));       // pattern 1
        assertArrayEquals(rows(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xF0, 0xF0, 0xF0), glyph((char) 159)); // 31
        assertArrayEquals(rows(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), glyph((char) 160));
        assertArrayEquals(rows(0, 0, 0, 0, 0, 0, 0, 0x0F, 0x0F, 0x0F), glyph((char) 161));      // pattern 32
        assertArrayEquals(rows(0x0F, 0x0F, 0x0F, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), glyph((char) 191)); // 62
        // separated mosaics, 64 higher: an edge column of each block and a row under each band cleared
        assertArrayEquals(rows(0x77, 0x77, 0, 0x77, 0x77, 0x77, 0, 0x77, 0x77, 0), glyph((char) 224));
        // 193 is pattern 1 separated: 0xF0 loses its edge column to become 0x70, and row 2 under
        // the top band is cleared.
        assertArrayEquals(rows(0x70, 0x70, 0, 0, 0, 0, 0, 0, 0, 0), glyph((char) 193));
        // 'A' + 256 has the same low byte as 'A', so it gets the same glyph.
        assertArrayEquals(glyph((char) ('A' + 256)), glyph('A'));  // only the low byte counts
        font.InitCharMatrix();                                      // and building again gives the same
        assertArrayEquals(rows(0xF0, 0xF0, 0xF0, 0, 0, 0, 0, 0, 0, 0), glyph((char) 129));
    }

    @Test
    void translateMapsControlCodesOnlyForFontType0() {
        // In font type 0, code 5 becomes the degree sign and 0x1F an underscore; after
        // SetFontType(1) the same code 5 passes through unchanged.
        assertEquals('\u00b0', font.Translate((char) 5));
        assertEquals('_', font.Translate((char) 0x1f));
        assertEquals('A', font.Translate('A'));
        font.SetFontType(1);
        assertEquals((char) 5, font.Translate((char) 5));
    }

    @Test
    void standardCharactersAreFrom5ToZExceptTheGlyphOnes() {
        // Codes 0 to 299 are checked: standard means from 5 to 'z', with 0x1E, '_', '`' and '*'
        // excluded, so '{' and every code above 'z' are not standard.
        for (char c = 0; c < 300; c++) {
            boolean std = c >= 5 && c <= 'z' && "\u001e_`*".indexOf(c) < 0;
            assertEquals(std, font.IsStdChar(c), "" + (int) c);
        }
    }

    @Test
    void fourSixelsFillThreeBytesOfTheDrcsTable() {
        // sixels 111111 000000 101010 010101 are stored inverted: 0x03, 0xF5, 0x6A
        font.StoreSixel((char) 0, (char) 1280, (char) 0x3F);
        // The second argument is char * 10 + byte, the byte where the sixel starts: 1280 is byte 0
        // of char 128, and each 6 bits continue where the last stopped, so sixel 1 also starts at
        // byte 0 and finishes in byte 1.
        font.StoreSixel((char) 1, (char) 1280, (char) 0x00);
        font.StoreSixel((char) 2, (char) 1281, (char) 0x2A);
        font.StoreSixel((char) 3, (char) 1282, (char) 0x15);
        // Bytes 3 to 9 were never written and stay 0xFF, so char 128 starts out solid in the DRCS
        // table.
        assertArrayEquals(rows(0x03, 0xF5, 0x6A, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), drcs((char) 128));
        assertArrayEquals(new char[10], glyph((char) 128));  // the fixed font is untouched
        // from the 13th sixel on, the part that spills into the next byte is dropped
        font.StoreSixel((char) 13, (char) 1283, (char) 0x3F);
        // Sixel 13 starts in the low two bits of byte 3 (0xFF becomes 0xFC) and byte 4 stays 0xFF;
        // sixel 14 clears the low nibble of byte 5 (0xF0) and byte 6 stays 0xFF.
        font.StoreSixel((char) 14, (char) 1285, (char) 0x3F);
        assertArrayEquals(rows(0x03, 0xF5, 0x6A, 0xFC, 0xFF, 0xF0, 0xFF, 0xFF, 0xFF, 0xFF), drcs((char) 128));
    }

    @Test
    void reloadingTheDrcsRestoresTheFontWithThreeSolidGlyphs() {
        // 650 is byte 0 of char 65, 'A'; the sixel 0 is stored inverted as 111111, and its first
        // row reads 0xFC.
        font.StoreSixel((char) 0, (char) 650, (char) 0);
        assertEquals(0xFC, drcs('A')[0]);
        // Reloading copies the fixed font back, so 'A' matches its glyph again, while codes 30,
        // 128 and 255 become solid and mosaic 129 keeps its pattern.
        font.ReLoadDRCS();
        assertArrayEquals(glyph('A'), drcs('A'));
        char[] solid = rows(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF);
        for (int c : new int[]{30, 128, 255})
            assertArrayEquals(solid, drcs((char) c));
        assertArrayEquals(glyph((char) 129), drcs((char) 129));
    }
}
