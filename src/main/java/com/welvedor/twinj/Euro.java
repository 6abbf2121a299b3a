package com.welvedor.twinj;

import java.awt.Rectangle;
import java.util.Locale;
import java.util.Vector;

/**
 * Shows the amounts of the selected zone in euros or in francs, until RestoreData puts the screen
 * back.
 */
public class Euro {
    static final double RATE = 6.55957; // francs to one euro

    private GTerminal m_Term;
    private Vector m_Saved = new Vector(); // {x, y, old char} of each changed cell

    /**
     * An amount is a run of digits with an optional ',' or '.' and one or two digits. Its value,
     * with two decimals and a ',', is written from its first column, padded with spaces to its
     * length, or over the following cells up to the zone's right edge when longer.
     */
    public Euro(Javelin javelin, boolean toEuro) {
        m_Term = javelin.m_Term;
        Rectangle rc = m_Term.m_Select.GetSelectedRect();
        int right = rc.x + rc.width;
        for (int y = rc.y; y < rc.y + rc.height; y++) {
            char[] row = m_Term.m_Text[y];
            for (int x = rc.x; x < right; ) {
                if (!IsDigit(row[x])) {
                    x++;
                    continue;
                }
                int end = x;
                while (end < right && IsDigit(row[end]))
                    end++;
                // A ',' or '.' counts only when a digit follows it. In "12," the comma is left as
                // it stands.
                if (end + 1 < right && (row[end] == ',' || row[end] == '.') && IsDigit(row[end + 1])) {
                    end += 2;
                    if (end < right && IsDigit(row[end]))
                        end++;
                }
                // For example, "12,50" with toEuro gives 12.5 / 6.55957 = 1.9056..., written as
                // "1,91 " over the five cells.
                double value = Double.parseDouble(new String(row, x, end - x).replace(',', '.'));
                String s = String.format(Locale.FRANCE, "%.2f", toEuro ? value / RATE : value * RATE);
                // Writing stops at the zone's right edge, so a longer result is cut there. The
                // scan resumes after what was written, so converted text is never read again.
                int last = Math.min(right, x + Math.max(end - x, s.length()));
                for (int i = x; i < last; i++) {
                    // Each cell is saved before it changes. Because the scan only moves forward, a
                    // cell is saved at most once.
                    m_Saved.addElement(new int[]{i, y, row[i]});
                    row[i] = i - x < s.length() ? s.charAt(i - x) : ' ';
                }
                x = last;
            }
        }
        m_Term.repaint();
    }

    private static boolean IsDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Puts every changed cell back to its old character.
     */
    public void RestoreData() {
        // m_Saved is never cleared, so calling this again writes the same old characters back.
        for (int i = 0; i < m_Saved.size(); i++) {
            int[] cell = (int[]) m_Saved.elementAt(i);
            m_Term.m_Text[cell[1]][cell[0]] = (char) cell[2];
        }
        m_Term.repaint();
    }
}
