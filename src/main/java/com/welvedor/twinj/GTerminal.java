package com.welvedor.twinj;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The terminal screen: a grid of 40 x 25 Videotex cells, each with its character, its ink and its
 * paper, drawn through CDC.
 */
public class GTerminal extends Canvas {
    static final int WND_WIDTH = 40;
    static final int WND_HEIGHT = 25;
    /**
     * Packed ARGB colours in Videotex order: black, red, green, yellow, blue, magenta, cyan, white.
     */
    static final int[] COLORS = {CDC.NOIR, CDC.ROUGE, 0xff00ff00, 0xffffff00,
            0xff0000ff, 0xffff00ff, 0xff00ffff, CDC.BLANC};
    /**
     * Minitel function keys. Key i is sent as DC3 then 0x41 + i.
     */
    static final String[] KEYS = {"ENVOI", "RETOUR", "REPETITION", "GUIDE", "ANNULATION",
            "SOMMAIRE", "CORRECTION", "SUITE", "CONNEXION"};

    public Javelin m_Parent;
    public NSelectObj m_Select;
    public Euro m_Euro;
    /**
     * The BackgroundImage parameter's image, and the same image scaled to the canvas size, which
     * shows through black paper.
     */
    public Image backgroundImage;
    public Image completeBackgroundImage;

    /**
     * Indexed [row][column]. The cursor wraps only through rows 1 to 24, but US can still address
     * row 0.
     */
    char[][] m_Text = new char[WND_HEIGHT][WND_WIDTH];
    int[][] m_Ink = new int[WND_HEIGHT][WND_WIDTH];
    int[][] m_Paper = new int[WND_HEIGHT][WND_WIDTH];

    private TWinFont m_Font = new TWinFont();
    private int m_Row, m_Col;
    private int m_InkColor = CDC.BLANC;
    private int m_PapColor = CDC.NOIR;
    private int m_Esc;   // awaited byte: 1 the colour after ESC, 2 the row then 3 the column after US
    private int m_UsRow;
    private boolean m_bGrayScale;
    // cell size and offset of the last paint
    private int m_OffsetX, m_OffsetY, m_ChrWidth, m_ChrHeight;

    public GTerminal(Javelin parent) {
        m_Parent = parent;
        setBackground(Color.black);
        Clear();
        m_Select = new NSelectObj(this);
    }

    /**
     * Spaces, white on black, and the cursor at row 1, column 0.
     */
    private void Clear() {
        for (int y = 0; y < WND_HEIGHT; y++) {
            for (int x = 0; x < WND_WIDTH; x++) {
                m_Text[y][x] = ' ';
                m_Ink[y][x] = CDC.BLANC;
                m_Paper[y][x] = CDC.NOIR;
            }
        }
        m_Row = 1;
        m_Col = 0;
    }

    /**
     * Moves the cursor; leaving a row wraps to the next or previous one, and leaving the page
     * rows 1 to 24 wraps to the other end.
     */
    private void MoveCursor(int row, int col) {
        // For example, BS at column 0 of row 5 goes to column 39 of row 4.
        if (col < 0) {
            col = WND_WIDTH - 1;
            row--;
        } else if (col >= WND_WIDTH) {
            col = 0;
            row++;
        }
        // Row 0 is kept while the cursor stays on it, so text written after a US to row 0 stays
        // there. Any other move above row 1 goes to row 24.
        if (row < 1 && row != m_Row)
            row = WND_HEIGHT - 1;
        else if (row >= WND_HEIGHT)
            row = 1;
        m_Row = row;
        m_Col = col;
    }

    /**
     * Shows the bytes from the host, a small Videotex subset, then repaints.
     */
    public synchronized void Receive(byte[] b, int len) {
        for (int i = 0; i < len; i++) {
            // The byte is taken unsigned. Bytes 0x80 and up match no case below and are ignored.
            int c = b[i] & 0xff;
            // m_Esc survives between calls, so an ESC or US sequence split across two blocks still
            // completes.
            if (m_Esc == 1) {
                m_Esc = 0;
                // Any other byte after ESC is dropped together with the ESC.
                if (c >= 0x40 && c <= 0x47)
                    m_InkColor = COLORS[c - 0x40];
                else if (c >= 0x50 && c <= 0x57)
                    m_PapColor = COLORS[c - 0x50];
            } else if (m_Esc == 2) {
                m_UsRow = c - 0x40;
                m_Esc = 3;
            } else if (m_Esc == 3) {
                m_Esc = 0;
                // The row is checked only once the column arrives, and an out-of-range pair moves
                // nothing. For example, US 0x42 0x41 goes to row 2, column 0.
                if (m_UsRow >= 0 && m_UsRow < WND_HEIGHT && c >= 0x41 && c - 0x41 < WND_WIDTH) {
                    m_Row = m_UsRow;
                    m_Col = c - 0x41;
                }
            } else if (c >= 0x20 && c <= 0x7f) {
                // The cell takes the ink and paper current now, so a later ESC affects only later
                // characters.
                m_Text[m_Row][m_Col] = (char) c;
                m_Ink[m_Row][m_Col] = m_InkColor;
                m_Paper[m_Row][m_Col] = m_PapColor;
                MoveCursor(m_Row, m_Col + 1);
            } else {
                switch (c) {
                    case 0x08: MoveCursor(m_Row, m_Col - 1); break; // BS
                    case 0x09: MoveCursor(m_Row, m_Col + 1); break; // HT
                    case 0x0a: MoveCursor(m_Row + 1, m_Col); break; // LF
                    case 0x0b: MoveCursor(m_Row - 1, m_Col); break; // VT
                    case 0x0d: m_Col = 0; break;                    // CR
                    case 0x0c: Clear(); break;                      // FF
                    case 0x1e: m_Row = 1; m_Col = 0; break;         // RS
                    case 0x1b: m_Esc = 1; break;                    // ESC
                    case 0x1f: m_Esc = 2; break;                    // US
                }
            }
        }
        repaint();
    }

    /**
     * The colour as painted: its grey level when the grey scale is on.
     */
    private int GetColor(int argb) {
        if (!m_bGrayScale)
            return argb;
        // Luma weights 0.299, 0.587 and 0.114. For example, red 0xffff0000 gives 255 * 299 / 1000
        // = 76, painted as 0xff4c4c4c.
        int l = (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
        return 0xff000000 | l * 0x010101;
    }

    public synchronized void paint(Graphics g) {
        // The image is rescaled only when the canvas size has changed since the last paint.
        if (backgroundImage != null && (completeBackgroundImage == null
                || completeBackgroundImage.getWidth(null) != GetScreenWidth()
                || completeBackgroundImage.getHeight(null) != GetScreenHeight())) {
            completeBackgroundImage = new BufferedImage(GetScreenWidth(), GetScreenHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics big = completeBackgroundImage.getGraphics();
            big.drawImage(backgroundImage, 0, 0, GetScreenWidth(), GetScreenHeight(), null);
            big.dispose();
        }
        // The cell size asked for is the screen size over the grid. CDC may choose another size
        // and an offset, which are kept for MatchKey.
        CDC pDC = new CDC(g, m_Font, (short) (GetScreenWidth() / WND_WIDTH),
                (short) (GetScreenHeight() / WND_HEIGHT), this);
        m_OffsetX = pDC.m_OffsetX;
        m_OffsetY = pDC.m_OffsetY;
        m_ChrWidth = pDC.m_ChrWidth;
        m_ChrHeight = pDC.m_ChrHeight;
        // One call per run of one ink and paper, each on a copy, as TextOut changes the array.
        for (int y = 0; y < WND_HEIGHT; y++) {
            // o ends the run. For example, white ink on columns 0-9 and red from 10 on gives two
            // calls: 0-9 and 10-39.
            for (int x = 0, o; x < WND_WIDTH; x = o) {
                for (o = x + 1; o < WND_WIDTH && m_Ink[y][o] == m_Ink[y][x] && m_Paper[y][o] == m_Paper[y][x]; o++)
                    ;
                char[] s = new char[o - x];
                System.arraycopy(m_Text[y], x, s, 0, o - x);
                pDC.SetTextColor(GetColor(m_Ink[y][x]));
                pDC.SetBkColor(GetColor(m_Paper[y][x]));
                pDC.TextOut(this, x * pDC.m_ChrWidth, y * pDC.m_ChrHeight, s, o - x);
            }
        }
        // The selection is drawn last, over the text.
        m_Select.paint(pDC);
    }

    public void SetbGrayScale(boolean bGrayScale) {
        // A repaint happens only when the value changes.
        if (bGrayScale != m_bGrayScale) {
            m_bGrayScale = bGrayScale;
            repaint();
        }
    }

    public boolean GetbGrayScale() {
        return m_bGrayScale;
    }

    /**
     * Finds the word under pixel (x, y). When it names a Minitel function key, case aside, and
     * bSend is true, sends DC3 then the key's code to the host. Returns whether it matched.
     */
    public boolean MatchKey(int x, int y, boolean bSend) {
        // Division rounds toward zero, so a point a few pixels left of the grid gives column 0.
        // The offset tests below exclude it.
        int col = (x - m_OffsetX) / GetChrWidth();
        int row = (y - m_OffsetY) / GetChrHeight();
        if (x < m_OffsetX || y < m_OffsetY || col >= WND_WIDTH || row >= WND_HEIGHT || m_Text[row][col] == ' ')
            return false;
        int start = col, end = col;
        // A word is the run of non-space characters around the cell, bounded by the row's ends.
        while (start > 0 && m_Text[row][start - 1] != ' ')
            start--;
        while (end < WND_WIDTH && m_Text[row][end] != ' ')
            end++;
        String word = new String(m_Text[row], start, end - start);
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equalsIgnoreCase(word)) {
                // With bSend false, nothing is sent and only the result tells whether the word is
                // a key.
                if (bSend)
                    m_Parent.Write(new byte[]{0x13, (byte) (0x41 + i)}, 2);
                return true;
            }
        }
        return false;
    }

    public int GetWndWidth() {
        return WND_WIDTH;
    }

    public int GetWndHeight() {
        return WND_HEIGHT;
    }

    public int GetScreenWidth() {
        return getSize().width;
    }

    public int GetScreenHeight() {
        return getSize().height;
    }

    /**
     * The cell size of the last paint; before it, the screen size over the grid size.
     */
    public int GetChrWidth() {
        // m_ChrWidth is zero until the first paint sets it.
        return m_ChrWidth != 0 ? m_ChrWidth : GetScreenWidth() / WND_WIDTH;
    }

    public int GetChrHeight() {
        return m_ChrHeight != 0 ? m_ChrHeight : GetScreenHeight() / WND_HEIGHT;
    }

    public Component GetComponent() {
        return this;
    }

    public TWinFont GetFont() {
        return m_Font;
    }
}
