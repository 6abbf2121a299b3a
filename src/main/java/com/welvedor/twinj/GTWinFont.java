package com.welvedor.twinj;

/**
 * Base of the terminal glyph sets. CDC draws through it, TWinFont holds the glyphs.
 */
public abstract class GTWinFont {

    public abstract void SetFontType(int type);

    public abstract void GetCharMatrix(char c, char[] matrix);

    public abstract void GetDrcsMatrix(char c, char[] matrix);

    public abstract char Translate(char c);

    /**
     * For a set that answers false for every character, CDC draws through its bitmap path, as the
     * test set BLANK shows.
     */
    public abstract boolean IsStdChar(char c);
}
