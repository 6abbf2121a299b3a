package com.welvedor.twinj;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The capture file, which receives the text of the capture zone.
 */
public class CaptFile {

    private Javelin m_Javelin;
    private String m_FileName;

    public CaptFile(Javelin javelin, String fileName) {
        m_Javelin = javelin;
        m_FileName = fileName;
    }

    /**
     * Appends the zone's current text to the file, one line per row.
     */
    public void SetCaptureZone(int x, int y, int w, int h) {
        try {
            // The file is opened in append mode, so each capture adds its rows after the earlier
            // ones. A missing file is created.
            FileWriter out = new FileWriter(m_FileName, true);
            // The zone must lie inside the 40 x 25 grid, because getString reads w characters of
            // row i from column x.
            for (int i = y; i < y + h; i++)
                out.write(m_Javelin.getString(x, i, w) + "\n");
            out.close();
        } catch (IOException e) {
            m_Javelin.Trace(e);
        }
    }
}
