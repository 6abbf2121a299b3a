/*
 * Draws terminal text into an AWT Graphics in one of two ways: as glyphs from a Java font, or by
 * turning per-character bitmap matrices from the GTWinFont into an ARGB pixel array that is then
 * scaled into each cell as an image. Init derives a point size from the cell size and the parent's
 * zoom, chooses the font, may recompute the cell size for the display strategy, and centres the
 * character grid with m_OffsetX/m_OffsetY and a clip. TextOut passes through DrawTextVDX, which
 * splits the string into runs and sends each run to DrawFontText, TextOutVDX or TextOutVT. The
 * bitmap paths fill the shared m_rgbArray before DrawLetter reads it. When Init got a null
 * Graphics or parent, m_hDC stays null and the drawing methods return without drawing.
 */
package com.welvedor.twinj;

import com.welvedor.util.BrowserDetect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;

public class CDC {

    // modes d'affichages spécifiques
    static final int DS_UNDSIZE = 0x00;
    /**
     * Strategy codes returned by the parent's getdisplayStrategy; Init treats DS_UNDSIZE as
     * DS_AUTSIZE, and only DS_DBLSIZE, DS_SGLSIZE and DS_FRESIZE change the cell size there.
     */
    static final int DS_DBLSIZE = 0x01;
    static final int DS_SGLSIZE = 0x02;
    static final int DS_AUTSIZE = 0x03;
    static final int DS_FRESIZE = 0x04;
    static final int DS_SPCSIZE = 0x05;
    /**
     * Scale factors, in percent at zoom 100, that turn cell height and width into point sizes.
     */
    static final int HEIGHT_POINT_PERCENT = 76;
    static final int WIDTH_POINT_PERCENT = 160;
    /**
     * Cells holding this character are grouped apart from others when a run is only blanks, and
     * TextOutVDX leaves them out of underlining.
     */
    static final char MARKER = 0x1e;

    /**
     * Opaque ARGB values; the alpha byte matters because MemoryImageSource without a colour model
     * reads the pixels as default ARGB.
     */
    static final int BLANC = 0xffffffff;
    static final int NOIR = 0xff000000;
    static final int ROUGE = 0xffff0000;

    public String defaultFont = null;

    /**
     * Candidate fonts per platform, tried in order by getDefaultFont; the first installed one
     * wins.
     */
    static final String[] windowsFonts = {"Andale Mono", "Letter Gothic Bold", "Lucida Sans Typewriter Regular",
            "Lucida Sans Typewriter Bold", "Lucida Console", "Courier New Bold", "Courier New", "Courier"};
    static final String[] nixFonts = {"Lucida Sans Typewriter Regular", "Lucida Sans Typewriter Bold",
            "Courier New Bold", "Courier New", "Courier Bold", "Courier"};
    static final String[] macFonts = {"Monaco", "Courier New Bold", "Courier New", "Courier"};

    public String FontFaceName = "Helvetica";
    public boolean m_AutoBold = true;
    public boolean m_AutoBold80 = false;
    public boolean m_OemMode = false;

    /**
     * Colour state written by the Set* methods; ink and paper feed every drawing path, and paper
     * matched against m_TransparentColor decides whether the background image shows through.
     */
    private boolean m_BkMode;
    private int m_InkColor;
    private int m_PapColor;
    private int m_TransparentColor;
    public GTWinFont m_Font;
    public Graphics m_hDC;
    public FontMetrics m_fm;
    /**
     * Attribute flags set together by SetFontSize; double width or height multiplies the on-screen
     * cell size by 2 while glyphs are still rasterised at single size and then scaled.
     */
    public boolean m_doubleWidth;
    public boolean m_doubleHeight;
    public boolean m_underlined;
    /**
     * Cell size in pixels, either as passed to Init or as recomputed from font metrics for the
     * display strategy.
     */
    public short m_ChrHeight;
    public short m_ChrWidth;
    /**
     * Scratch pixel buffer rebuilt on each TextOutVDX, TextOutVT and DrcsTextOut call and read by
     * DrawLetter, so DrawLetter draws whatever the last of those calls left here.
     */
    private int[] m_rgbArray;
    /**
     * Holds one character's matrix, one row per element with 8 pixels in the low byte, refilled by
     * the font for each character.
     */
    private char[] m_bmpArray;
    private GTerminal m_Parent;
    /**
     * Pixel offset from the Graphics origin to the top-left of the grid; every drawing method here
     * adds it to grid-relative coordinates.
     */
    public int m_OffsetX;
    public int m_OffsetY;

    private int m_PointSize;
    private int m_DisplayStrategy;
    private int m_DisplayZoom;
    private boolean m_Videotex;

    private int FontAttribute = Font.PLAIN;

    public CDC(Graphics g, GTWinFont sFont, short ChrWidth, short ChrHeight, GTerminal Parent) {
        Init(g, sFont, ChrWidth, ChrHeight, Parent, true);
    }

    public CDC(Graphics g, GTWinFont sFont, short ChrWidth, short ChrHeight, GTerminal Parent, boolean Videotex) {
        Init(g, sFont, ChrWidth, ChrHeight, Parent, Videotex);
    }

    @Override
    protected void finalize() {
        m_Parent = null;
        m_hDC = null;
        m_Font = null;
    }

    /**
     * Return the applet display strategy
     *
     * @return the applet display strategy
     */
    public int getdisplayStrategy() {
        // Reads the strategy live from the parent's parent, so it can differ from
        // m_DisplayStrategy, which Init remapped from DS_UNDSIZE.
        return m_Parent.m_Parent.getdisplayStrategy();
    }

    /**
     * Fournit la hauteur de caractère pour une police en un caractère
     *
     * @param fm les métriques de la police de caractères mesurée.
     * @return the font string height.
     */
    private int getFontHeight(FontMetrics fm) {
        // Caps ascent at the nominal size and descent at a quarter of that ascent so fonts with
        // tall metrics do not inflate the row height; example size 12, ascent 13, descent 4,
        // leading 0 gives 12 + 3 + 0 = 15.
        int size = fm.getFont().getSize();
        int ascent = fm.getAscent();
        int descent = fm.getDescent();
        int leading = fm.getLeading();
        ascent = Math.min(ascent, size);
        descent = Math.min(descent, ascent / 4);
        leading = Math.max(leading, 0);
        return ascent + descent + leading;
    }

    /**
     * Initialise le contexte d'affichage
     *
     * @param g          le contexte graphique où l'on peut écrire
     * @param sFont      la police de caractères du terminal
     * @param ChrWidth   la largeur du caractère
     * @param ChrHeight  la hauteur du caractère
     * @param Parent     le terminal parent
     * @param Videotex   si Videotex utilisation du standard VDT sinon VT
     */
    void Init(Graphics g, GTWinFont sFont, short ChrWidth, short ChrHeight,
              GTerminal Parent, boolean Videotex) {

        // The Videotex flag and the font are stored before the null check, so even an early return
        // keeps them while m_hDC stays null.
        m_Videotex = Videotex;
        m_Font = sFont;
        if (Parent == null || g == null)
            return;

        m_Parent = Parent;
        m_hDC = g;

        m_ChrWidth = ChrWidth;
        m_ChrHeight = ChrHeight;

        m_BkMode = true;
        m_Font = sFont;
        m_doubleWidth = false;
        m_doubleHeight = false;
        m_underlined = false;
        m_bmpArray = new char[11]; // 11 Car: bmap d'un caractère = 11 byte

        // Any exception while reading the parent's settings resets all four of them to built-in
        // defaults.
        try {
            if (m_Parent.m_Parent.m_FaceName != null)
                FontFaceName = m_Parent.m_Parent.m_FaceName;
            m_AutoBold = m_Parent.m_Parent.m_AutoBold;
            m_AutoBold80 = m_Parent.m_Parent.m_AutoBold80;
            m_OemMode = m_Parent.m_Parent.m_OemMode;
        } catch (Exception e) {
            FontFaceName = "Helvetica";
            m_AutoBold = true;
            m_AutoBold80 = false;
            m_OemMode = false;
        }

        // Set display strategy
        // ---------------------
        if ((m_DisplayStrategy = m_Parent.m_Parent.getdisplayStrategy()) == DS_UNDSIZE)
            m_DisplayStrategy = DS_AUTSIZE;

        // Set display zoom
        // ---------------------
        m_DisplayZoom = m_Parent.m_Parent.getdisplayZoom();

        // Initialisation des variables suivant la stratégie choisie
        boolean fBold;
        // Converts the cell size to point sizes with the percent factors divided by zoom; with
        // height 20, width 10 and zoom 100, this gives 20*76/100 = 15 and 10*160/100 = 16.
        int PointSizeH = ChrHeight * HEIGHT_POINT_PERCENT / m_DisplayZoom;
        int PointSizeW = ChrWidth * WIDTH_POINT_PERCENT / m_DisplayZoom;
        // The smaller of the two point sizes is used; TWinFont adds 1 (15 becomes 16) and uses
        // font type 0, while other fonts subtract 1 (15 becomes 14) and pick the type from OEM
        // mode.
        if (sFont instanceof TWinFont) {
            sFont.SetFontType(0);
            PointSizeH = ChrHeight * HEIGHT_POINT_PERCENT / m_DisplayZoom;
            PointSizeW = ChrWidth * WIDTH_POINT_PERCENT / m_DisplayZoom;
            m_PointSize = (PointSizeH > PointSizeW ? PointSizeW : PointSizeH) + 1;
            // With auto-bold on, TWinFont text is bold only from 8 points up, so very small glyphs
            // stay plain.
            FontAttribute = m_AutoBold ? (m_PointSize < 8 ? Font.PLAIN : Font.BOLD) : Font.PLAIN;
            fBold = m_AutoBold;
        } else {
            sFont.SetFontType(m_OemMode ? 1 : 0);
            PointSizeH = ChrHeight * HEIGHT_POINT_PERCENT / m_DisplayZoom;
            PointSizeW = ChrWidth * WIDTH_POINT_PERCENT / m_DisplayZoom;
            m_PointSize = (PointSizeH > PointSizeW ? PointSizeW : PointSizeH) - 1;
            FontAttribute = m_AutoBold80 ? Font.BOLD : Font.PLAIN;
            fBold = m_AutoBold80;
        }
        g.setFont(new Font(FontFaceName, FontAttribute, m_PointSize));
        // The metrics of the font just set drive the cell size below and the glyph centring in
        // drawString.
        m_fm = g.getFontMetrics();
        // Calcul des nouvelles tailles de caractères et de la position d'origine
        // -----------------------------------------------------------------------
        switch (m_DisplayStrategy) {
            case DS_UNDSIZE:
                break;
            case DS_DBLSIZE:
                m_ChrHeight = (short) getFontHeight(m_fm);
                // Double mode makes each cell twice the width of a W in the chosen font.
                m_ChrWidth = (short) (m_fm.charWidth('W') * 2);
                break;
            case DS_SGLSIZE:
            {
                m_ChrHeight = (short) getFontHeight(m_fm);
                m_ChrWidth = (short) m_fm.charWidth('W');
            }
            break;
            case DS_FRESIZE:
                // Below 11 points the cell takes single-width metrics; from 11 to 20 the point
                // size is recomputed without the plus or minus 1 step, bold needs at least 14
                // points, and the cell takes a doubled W width; from 21 up the cell size passed in
                // is kept.
                if (m_PointSize < 11) {
                    m_ChrHeight = (short) getFontHeight(m_fm);
                    m_ChrWidth = (short) m_fm.charWidth('W');
                } else if (m_PointSize < 21) {
                    PointSizeH = ChrHeight * HEIGHT_POINT_PERCENT / m_DisplayZoom;
                    PointSizeW = ChrWidth * WIDTH_POINT_PERCENT / m_DisplayZoom;
                    m_PointSize = PointSizeH > PointSizeW ? PointSizeW : PointSizeH;
                    if (fBold)
                        FontAttribute = m_PointSize < 14 ? Font.PLAIN : Font.BOLD;
                    else
                        FontAttribute = Font.PLAIN;
                    g.setFont(new Font(FontFaceName, FontAttribute, m_PointSize));
                    m_fm = g.getFontMetrics();
                    m_ChrHeight = (short) getFontHeight(m_fm);
                    m_ChrWidth = (short) (m_fm.charWidth('W') * 2); // CKW a voir perd de la place
                }
                break;
            case DS_AUTSIZE:
                break;
        }

        // Ajustement des tailles en fonction de l'OKaau
        // Positionnement de l'origine des X et des Y en Pixels
        // suivant la taille de la fenetre !!!
        try {
            // Centres the grid in the screen area; screen 1000 pixels wide with 80 columns of 10
            // pixels gives (1000 - 800) / 2 = 100, and a negative result, when the grid is larger
            // than the screen, is clamped to 0.
            m_OffsetX = (m_Parent.GetScreenWidth() - (m_ChrWidth * m_Parent.GetWndWidth())) / 2;
            if (m_OffsetX < 0) m_OffsetX = 0;
            m_OffsetY = (m_Parent.GetScreenHeight() - (m_ChrHeight * m_Parent.GetWndHeight())) / 2;
            if (m_OffsetY < 0) m_OffsetY = 0;
        } catch (Exception e) {
            m_OffsetX = 0;
            m_OffsetY = 0;
        }

        // Limits later drawing to the grid rectangle, then sets white ink on black paper with
        // black as the transparent colour, so black paper shows the background image whenever one
        // exists.
        g.clipRect(m_OffsetX, m_OffsetY, m_ChrWidth * m_Parent.GetWndWidth(), m_ChrHeight * m_Parent.GetWndHeight());
        SetTextColor(BLANC);
        SetBkColor(NOIR);
        SetTransparentColor(NOIR);    // par défaut
    }

    /**
     * Like the other setters below, returns the previous value so callers can restore it
     * afterwards.
     */
    public boolean SetBkMode(boolean BkMode) {
        boolean OldBkMode = m_BkMode;
        m_BkMode = BkMode;
        return OldBkMode;
    }

    public boolean IsTransparent(int clr) {
        // A colour counts as transparent only when it equals the transparent colour and the parent
        // holds a background image.
        if ((clr == m_TransparentColor) && (m_Parent.completeBackgroundImage != null))
            return true;
        return false;
    }

    public int SetTransparentColor(int RgbColor) {
        int OldColor = m_TransparentColor;
        m_TransparentColor = RgbColor;
        return OldColor;
    }

    public int SetTextColor(int RgbColor) {
        int OldColor = m_InkColor;
        m_InkColor = RgbColor;
        return OldColor;
    }

    public int GetBkColor() {
        return m_PapColor;
    }

    public int SetBkColor(int RgbColor) {
        int OldColor = m_PapColor;
        m_PapColor = RgbColor;
        return OldColor;
    }

    public void SetFontSize(boolean doubleWidth, boolean doubleHeight, boolean underlined) {
        m_doubleWidth = doubleWidth;
        m_doubleHeight = doubleHeight;
        m_underlined = underlined;
    }

    public void DrawLetter(Component cmp, int x, int y, int len) {
        // The source image is 8 pixels per character and 10 rows high, matching how m_rgbArray is
        // indexed, and drawImage scales it to the full cell size, doubled per flag.
        int u = len * 8;

        try {
            if (m_hDC != null) {
                Image img = cmp.createImage(new MemoryImageSource(u, 10, m_rgbArray, 0, u));
                // When the paper colour is transparent, its pixels are made see-through so the
                // background restored by fillRect stays visible.
                if (IsTransparent(m_PapColor)) {
                    img = Transparency.makeColorTransparent(img, new Color(m_PapColor));
                }
                m_hDC.drawImage(img,
                        x + m_OffsetX, y + m_OffsetY,
                        len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                        m_ChrHeight * (m_doubleHeight ? 2 : 1),
                        null);
            }
        } catch (IllegalArgumentException iae) {
            // Bad image arguments are traced through the parent's parent when both parents exist;
            // out of memory triggers a GC and one retry of the same drawing.
            if ((m_Parent != null) && (m_Parent.m_Parent != null))
                m_Parent.m_Parent.Trace(iae);
        } catch (OutOfMemoryError oom) {
            System.gc();

            if (m_hDC != null) {
                Image img = cmp.createImage(new MemoryImageSource(u, 10, m_rgbArray, 0, u));

                if (IsTransparent(m_PapColor)) {
                    img = Transparency.makeColorTransparent(img, new Color(m_PapColor));
                }

                m_hDC.drawImage(img,
                        x + m_OffsetX, y + m_OffsetY,
                        len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                        m_ChrHeight * (m_doubleHeight ? 2 : 1),
                        null);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }

    public void DrcsTextOut(Component cmp, int x, int y, char[] s, int len) {

        if (m_hDC == null) return;

        // The buffer is 80 ints per character: 10 rows of 8 pixels, with each row holding all
        // characters side by side.
        int u = len * 8;

        try {
            int k = len * 80;

            m_rgbArray = new int[k];

            int i;
            for (i = 0; i < k; i++) {
                m_rgbArray[i] = m_PapColor;
            }

            for (i = 0; i < len; i++) {
                // DRCS matrices are drawn inverted: bits clear in the matrix become ink and set
                // bits stay paper.
                m_Font.GetDrcsMatrix(s[i], m_bmpArray);
                for (k = 0; k < 10; k++) {
                    // Index of the rightmost pixel of row k for character i; with len 2, i 1 and k
                    // 0 it is 15, so this cell covers indices 8 to 15, and bit 0 lands at the
                    // right edge.
                    int t = (k * len + i) * 8 + 7;
                    char z;
                    if ((z = (char) (~(m_bmpArray[k]))) != 0) {
                        if (z == 0xff) {
                            for (int l = 0; l < 8; l++) {
                                m_rgbArray[t - l] = m_InkColor;
                            }
                        } else {
                            for (int l = 0; l < 8; l++) {
                                if ((z & 0x01) != 0) m_rgbArray[t - l] = m_InkColor;
                                if ((z >>= 1) == 0) break;
                            }
                        }
                    }
                }
            }

            DrawLetter(cmp, x, y, len);
        } catch (IndexOutOfBoundsException ex) {
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
    }

    public void drawString(Graphics g, char[] s1, int o, int len, int x, int y) {
        for (int l1 = o; l1 < o + len; l1++) {
            // In OEM mode the caller's array is rewritten in place with the translated characters.
            if (m_OemMode) s1[l1] = m_Font.Translate(s1[l1]);
            if (s1[l1] != ' ') {
                // Centres each glyph in its cell; cell 10 and glyph 6 pixels wide put it 2 pixels
                // in, while spaces are skipped but still advance x by one cell.
                g.drawChars(s1, l1, 1, x + (m_ChrWidth - m_fm.charWidth(s1[l1])) / 2, y);
            }
            x += m_ChrWidth;
        }
    }

    /**
     * Affiche à l'écran la chaine de caractère avec le code de police approprié
     *
     * @param cmp        le composant servant à créer les images
     * @param x          la position de lecriture
     * @param y          la position d'affichage
     * @param s          le tableau du message en byte
     * @param o          l'offset dans le tableau de départ
     * @param len        la longueur de chaine
     * @param OnlySpaces si la chaine ne contient que des espaces
     */
    public void DrawFontText(Component cmp, int x, int y,
                             char[] s, int o, int len,
                             boolean OnlySpaces) {

        // Text is drawn with the Java font, on a baseline a third of the cell height above the
        // cell bottom (cell 15 gives baseline 10).
        if (m_hDC == null) return;

        try {
            if ((len > 0) && (m_hDC != null)) {

                if (OnlySpaces) {
                    // A run of blanks only paints the paper colour, or restores the background,
                    // over the full possibly doubled area.
                    int bmpWidth = len * m_ChrWidth * (m_doubleWidth ? 2 : 1);
                    int bmpHeight = m_ChrHeight * (m_doubleHeight ? 2 : 1);

                    m_hDC.setColor(new Color(m_PapColor));
                    fillRect(x, y, bmpWidth, bmpHeight);
                } else {
                    int bmpWidth = len * m_ChrWidth;
                    int bmpHeight = m_ChrHeight;
                    // Translates the caller's array in place before drawing, so later use of s
                    // sees the translated characters.
                    TranslateChars(s, o, len);
                    if (m_doubleHeight || m_doubleWidth) {
                        // Double-size text is drawn at single size into an offscreen image, which
                        // is then scaled up, so the glyphs stretch with the cell.
                        Image offscrimg = cmp.createImage(bmpWidth, bmpHeight);
                        Graphics big = offscrimg.getGraphics();
                        big.setFont(new Font(FontFaceName, FontAttribute, m_PointSize));
                        big.setColor(new Color(m_PapColor));
                        big.fillRect(0, 0, bmpWidth, bmpHeight);
                        big.setColor(new Color(m_InkColor));
                        drawString(big, s, o, len, 0, m_ChrHeight - (m_ChrHeight / 3));
                        // With transparent paper, the background is restored under the area first
                        // and the paper colour is keyed out of the offscreen image.
                        if (IsTransparent(m_PapColor)) {
                            offscrimg = Transparency.makeColorTransparent(offscrimg, new Color(m_PapColor));
                            fillRect(x, y,
                                    len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                                    m_ChrHeight * (m_doubleHeight ? 2 : 1)
                            );
                        }
                        m_hDC.drawImage(offscrimg, x + m_OffsetX, y + m_OffsetY,
                                len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                                m_ChrHeight * (m_doubleHeight ? 2 : 1), null);

                        big.dispose();
                    } else {
                        m_hDC.setColor(new Color(m_PapColor));

                        fillRect(x, y,
                                bmpWidth, bmpHeight);

                        m_hDC.setColor(new Color(m_InkColor));
                        drawString(m_hDC, s, o, len, x + m_OffsetX, y + m_OffsetY + (m_ChrHeight - (m_ChrHeight / 3)));
                    }
                }

                // Underlining here happens only in Videotex mode; the bar sits at the bottom of
                // the cell, 1 pixel thick up to 19-pixel cells and 2 pixels at 20 to 29.
                if (m_Videotex && m_underlined) {
                    int thickness = Math.max(1, m_ChrHeight / 10); // height/10 with a minimum of 1 pixel
                    m_hDC.setColor(new Color(m_InkColor));
                    drawUnderline(x,
                            y + (m_ChrHeight * (m_doubleHeight ? 2 : 1)) - thickness,
                            len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                            thickness);
                }
            }
        } catch (IllegalArgumentException iae) {
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
    }

    public void TranslateChars(char[] s, int o, int len) {
        for (int i = 0; i < len; i++) {
            char c;
            // Only the low byte is kept; codes below 0x20 are mapped by the font, and all others
            // are written back masked.
            if ((c = (char) (s[i + o] & 0x00ff)) < 0x20) s[i + o] = m_Font.Translate(c);
            else s[i + o] = c;
        }
    }

    public void TextOutVDX(Component cmp, int x, int y, char[] s, int o, int len) {

        boolean markerSeen = false;
        boolean fUnder = false;

        if (m_hDC == null) return;

        try {
            char c, z;
            int k;

            // Every character gets a 10-row by 8-pixel block, laid out the same way as in
            // DrcsTextOut.
            k = len * 80; // 10 lignes de 8 pixels par caractère

            m_rgbArray = new int[k];
            // initialisation à la couleur de fond
            for (int i = 0; i < k; i++) {
                m_rgbArray[i] = m_PapColor;
            }

            for (int i = 0; i < len; i++) {
                m_Font.GetCharMatrix(c = s[i + o], m_bmpArray);
                // Underlining applies only to characters below 0x80 that are not the marker; the
                // flag is recomputed for each character, so after the loop it holds the value for
                // the last one.
                fUnder = m_underlined && (c != MARKER) && (c < 0x0080);
                if (c == MARKER) {
                    markerSeen = true;
                }
                if (((c != MARKER) && (c != ' ')) ||
                        ((c != 0x0080) && (c != 0x00c0)) ||
                        fUnder) {
                    for (k = 0; k < 10; k++) {
                        // Rightmost pixel of this character's row; bits are shifted off the low
                        // end and painted right to left, and the loop stops early once no set bits
                        // remain.
                        int t = (k * len + i) * 8 + 7;
                        if ((z = (char) ((fUnder && (k == 99)) ? 0x00ff : m_bmpArray[k])) != 0) {
                            if (z == 0xff) {
                                for (int l = 0; l < 8; l++) {
                                    m_rgbArray[t - l] = m_InkColor;
                                }
                            } else {
                                for (int l = 0; l < 8; l++) {
                                    if ((z & 0x01) != 0) m_rgbArray[t - l] = m_InkColor;
                                    if ((z >>= 1) == 0) break;
                                }
                            }
                        }
                    }
                }
            }

            // remplissage fond
            int bmpWidth = len * m_ChrWidth * (m_doubleWidth ? 2 : 1);
            int bmpHeight = m_ChrHeight * (m_doubleHeight ? 2 : 1);

            // Clears or restores the background under the whole run before the character image
            // goes on top.
            fillRect(x, y, bmpWidth, bmpHeight);

            DrawLetter(cmp, x, y, len);

            if (fUnder) {
                int thickness = Math.max(1, m_ChrHeight / 10); // height/10 with a minimum of 1 pixel
                m_hDC.setColor(new Color(m_InkColor));
                // When the run contains markers, the underline is drawn cell by cell, skipping
                // marker cells; otherwise one bar spans the run.
                if (markerSeen) {
                    for (int i = 0; i < len; i++) {
                        if (s[i + o] != MARKER) {
                            fillRect(x + i * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                                    y + (m_ChrHeight * (m_doubleHeight ? 2 : 1)) - thickness,
                                    m_ChrWidth * (m_doubleWidth ? 2 : 1),
                                    thickness);
                        }
                    }
                } else {
                    fillRect(x, y + (m_ChrHeight * (m_doubleHeight ? 2 : 1)) - thickness,
                            len * m_ChrWidth * (m_doubleWidth ? 2 : 1),
                            thickness);
                }
            }
        } catch (IndexOutOfBoundsException ioob) {
            if ((m_Parent != null) && (m_Parent.m_Parent != null))
                m_Parent.m_Parent.Trace(ioob);
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
    }

    public void TextOutVT(Component cmp, int x, int y, char[] s, int o, int len) {

        if (m_hDC == null) return;

        try {
            char c, z;
            int k;

            // VT matrices have 11 rows, so 88 ints per character, while DrawLetter builds its
            // image from the first 10 rows.
            k = len * 88; // 11 lignes de 8 pixels par caractère

            m_rgbArray = new int[k];
            // initialisation à la couleur de fond
            for (int i = 0; i < k; i++) {
                m_rgbArray[i] = m_PapColor;
            }

            for (int i = 0; i < len; i++) {
                m_Font.GetCharMatrix(c = s[i + o], m_bmpArray);
                // Spaces are skipped unless underlining is on, since their only visible pixels
                // would be the underline row.
                if ((c != ' ') || m_underlined) {
                    for (k = 0; k < 11; k++) {
                        int t = (k * len + i) * 8 + 7;
                        // Row 9, the last row drawn, is the underline row. It is forced to all 8
                        // pixels when underlining is on, so spaces still get a line.
                        if ((z = (char) ((m_underlined && (k == 9)) ? 0x00ff : m_bmpArray[k])) != 0) {
                            if (z == 0xff) {
                                for (int l = 0; l < 8; l++) {
                                    m_rgbArray[t - l] = m_InkColor;
                                }
                            } else {
                                for (int l = 0; l < 8; l++) {
                                    if ((z & 0x01) != 0) m_rgbArray[t - l] = m_InkColor;
                                    z >>= 1;
                                }
                            }
                        }
                    }
                }
            }

            // remplissage fond
            int bmpWidth = len * m_ChrWidth * (m_doubleWidth ? 2 : 1);
            int bmpHeight = m_ChrHeight * (m_doubleHeight ? 2 : 1);

            fillRect(x, y, bmpWidth, bmpHeight);

            DrawLetter(cmp, x, y, len);

        } catch (IndexOutOfBoundsException ioob) {
            if ((m_Parent != null) && (m_Parent.m_Parent != null))
                m_Parent.m_Parent.Trace(ioob);
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
    }

    private void DrawTextVDX(Component cmp, int x, int y, char[] s, int t) {
        boolean bOnlySpaces = false;
        if (m_hDC == null) return;
        {
            int o;
            int i;
            // Cas un seul caractère
            // ----------------------
            if (getdisplayStrategy() == DS_SPCSIZE) {
                if (m_Font instanceof TWinFont)
                    TextOutVDX(cmp, x, y, s, 0, t);
                else
                    DrawFontText(cmp, x, y, s, 0, t, false);
                return;
            }

            // Analyse du mode d'écriture
            i = o = 0;
            // ---------------------------
            bOnlySpaces = true;
            // A string counts as only blanks when every low byte is 0, a space or the marker.
            for (i = 0; i < t; i++) {
                char c = (char) (s[i] & 0x00ff);
                if ((c != 0) && (c != ' ') && (c != MARKER)) {
                    bOnlySpaces = false;
                    break;
                }
            }

            // Cas ou c'est un effacement pur
            // -------------------------------
            if (bOnlySpaces) {
                // Boucle sur le message complet, par groupes de marqueurs ou non
                // ---------
                for (i = 0, o = 0; i < t; o = i) {
                    // Splits the blanks into alternating runs of markers and non-markers; for
                    // example space, space, marker, space gives runs at 0 to 2, 2 to 3 and 3 to 4,
                    // each drawn at x plus o cells.
                    boolean b = s[i] == MARKER;
                    while ((i < t) && (b == (s[i] == MARKER))) {
                        i++;
                    }

                    if (m_Font instanceof TWinFont)
                        TextOutVDX(cmp, x + (o * m_ChrWidth * (m_doubleWidth ? 2 : 1)), y, s, o, i - o);
                    else
                        DrawFontText(cmp, x + (o * m_ChrWidth * (m_doubleWidth ? 2 : 1)), y, s, o, i - o, bOnlySpaces);
                }
            } else {
                // Boucle sur le message complet, par groupes de caractères standards ou non
                // ---------
                for (i = 0, o = 0; i < t; o = i) {
                    // Splits the text into runs of standard and non-standard characters; standard
                    // runs use the Java font, others use the bitmap matrices, VDX layout for
                    // TWinFont and VT layout for any other font.
                    boolean b = m_Font.IsStdChar((char) (s[i] & 0x00ff));
                    while ((i < t) && (b == m_Font.IsStdChar((char) (s[i] & 0x00ff)))) {
                        i++;
                    }

                    if (b)
                        DrawFontText(cmp, x + (o * m_ChrWidth * (m_doubleWidth ? 2 : 1)), y, s, o, i - o, bOnlySpaces);
                    else if (m_Font instanceof TWinFont)
                        TextOutVDX(cmp, x + (o * m_ChrWidth * (m_doubleWidth ? 2 : 1)), y, s, o, i - o);
                    else
                        TextOutVT(cmp, x + (o * m_ChrWidth * (m_doubleWidth ? 2 : 1)), y, s, o, i - o);
                }
            }
        }
    }


    public void TextOut(Component cmp, int x, int y, char[] s, int len) {
        if (m_hDC == null) return;
        DrawTextVDX(cmp, x, y, s, len);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {

        if (m_hDC == null) return;

        // Source coordinates are grid-relative and shifted by the offset; dx and dy move the
        // copied area as given.
        m_hDC.copyArea(x + m_OffsetX, y + m_OffsetY, width, height, dx, dy);
    }

    public void clipRect(int left, int top, int right, int bottom) {
        if (m_hDC == null) return;
        // Takes edges rather than a size; left 10 and right 50 give a 40-pixel width. clipRect
        // narrows the current clip, while setClip below replaces it.
        m_hDC.clipRect(left + m_OffsetX, top + m_OffsetY, right - left, bottom - top);
    }

    public void setClip(int left, int top, int right, int bottom) {
        if (m_hDC == null) return;
        m_hDC.setClip(left + m_OffsetX, top + m_OffsetY, right - left, bottom - top);
    }

    public void drawUnderline(int x, int y, int w, int h) {
        if (m_hDC == null) return;
        m_hDC.fillRect(x + m_OffsetX, y + m_OffsetY, w, h);
    }

    public void setColor(Color col) {
        if (m_hDC != null) m_hDC.setColor(col);
    }

    public void setXORMode(Color col) {
        if (m_hDC != null) m_hDC.setXORMode(col);
    }

    public void setPaintMode() {
        if (m_hDC != null) m_hDC.setPaintMode();
    }

    public void dispose() {
        if (m_hDC != null) m_hDC.dispose();
    }

    public void clearScreen() {

        if (m_hDC == null) return;

        // Only the band above the grid is painted, with the current Graphics colour, across the
        // current clip width; the clip is then set to the grid size at the Graphics origin.
        if (m_OffsetY > 0) {
            Rectangle rc = m_hDC.getClipBounds();
            m_hDC.setClip(0, 0, rc.width, m_OffsetY);
            m_hDC.fillRect(0, 0, rc.width, m_OffsetY);
            m_Parent.m_Parent.Trace("width=" + rc.width + ", height=" + rc.height + ", offsetY=" + m_OffsetY);

            m_hDC.setClip(0, 0, m_ChrWidth * m_Parent.GetWndWidth(), m_ChrHeight * m_Parent.GetWndHeight());
        }
    }

    public void fillRect(int x, int y, int w, int h) {
        if (m_hDC == null) return;
        if (IsTransparent(m_PapColor)) {
            // Copies the same rectangle from the parent's background image, so that image is
            // expected to share the Graphics' coordinate space.
            m_hDC.drawImage(m_Parent.completeBackgroundImage,
                    x + m_OffsetX, y + m_OffsetY,
                    x + m_OffsetX + w, y + m_OffsetY + h,
                    x + m_OffsetX, y + m_OffsetY,
                    x + m_OffsetX + w, y + m_OffsetY + h, null);
        } else m_hDC.fillRect(x + m_OffsetX, y + m_OffsetY, w, h);
    }

    public Rectangle getClipRect() {

        if (m_hDC == null) return(null);

        // Clip bounds are turned back into grid coordinates by removing the offsets.
        Rectangle rc = m_hDC.getClipBounds();
        rc.x -= m_OffsetX;
        rc.y -= m_OffsetY;
        return (rc);
    }

    public static boolean isFontNameExists(String fontString) {
        Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        // Linear scan of every installed font, comparing face names exactly.
        for (int x = 0; x < fonts.length; x++) {
            // Font names containing a dot are never matched.
            if (fonts[x].getFontName().indexOf('.') < 0) {
                if (fonts[x].getFontName().equals(fontString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDefaultFont() {
        // Computed once and cached; when no candidate is installed the empty string is cached, so
        // later calls do not scan the fonts again.
        if (defaultFont == null) {
            String[] fonts = CDC.windowsFonts;
            if (BrowserDetect.isMacOS()) {
                fonts = CDC.macFonts;
            } else if (BrowserDetect.isUnix()) {
                fonts = CDC.nixFonts;
            }
            for (int x = 0; x < fonts.length; x++) {
                if (CDC.isFontNameExists(fonts[x])) {
                    defaultFont = fonts[x];
                    break;
                }
            }
            if (defaultFont == null) {
                defaultFont = "";
            }
        }
        return defaultFont;
    }
}
