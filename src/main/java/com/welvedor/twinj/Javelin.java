/*
 * Runs the Videotex terminal as an applet. init reads the applet parameters into fields and builds
 * the terminal canvas and the status bar. start opens a socket whose reader thread passes each
 * block it receives to GTerminal.Receive, and stop closes that socket so that later Write calls
 * drop their bytes. Other classes call back into the applet to send bytes, trace messages, read
 * screen rows and announce selection changes. Print stores the mode that the printer job's print
 * callback reads.
 */
package com.welvedor.twinj;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import javax.imageio.ImageIO;

/**
 * The applet: a Videotex terminal connected to the host named by its parameters.
 */
public class Javelin extends Applet implements Printable {

    public GTerminal m_Term;
    public StatusBar m_Status;
    public String m_FaceName;
    public boolean m_AutoBold;
    public boolean m_AutoBold80;
    public boolean m_OemMode;
    public String m_DisableMenuItems = "";
    public Learn m_Learn;
    public CaptFile m_CaptFile;

    /**
     * Print sets this before the job starts, because print reads it from inside the printer's
     * callback; any value other than 1 or 2 prints as drawn.
     */
    int m_PrintMode; // 0 graphic, 1 graphic inverted, 2 text
    /**
     * Messages print only at levels up to this one; Trace(String) and Trace(Throwable) use level
     * 1, so the default of 0 hides them.
     */
    private int m_TraceLevel;
    private int m_DisplayStrategy;
    private int m_DisplayZoom;
    private Socket m_Socket;

    private String GetParameterOrDefault(String name, String defaultValue) {
        String value = getParameter(name);
        return value == null ? defaultValue : value;
    }

    public void init() {
        // When given, Trace, DisplayStrategy and DisplayZoom must be integers, because parseInt
        // throws NumberFormatException on anything else; the boolean parameters below are true
        // only for the text "true", case aside.
        m_TraceLevel = Integer.parseInt(GetParameterOrDefault("Trace", "0"));
        m_DisplayStrategy = Integer.parseInt(GetParameterOrDefault("DisplayStrategy", "0"));
        m_DisplayZoom = Integer.parseInt(GetParameterOrDefault("DisplayZoom", "100"));
        m_AutoBold = Boolean.valueOf(GetParameterOrDefault("AutoBold", "true")).booleanValue();
        m_AutoBold80 = Boolean.valueOf(GetParameterOrDefault("AutoBold80", "false")).booleanValue();
        m_OemMode = Boolean.valueOf(GetParameterOrDefault("OemMode", "false")).booleanValue();
        m_DisableMenuItems = GetParameterOrDefault("DisableMenuItems", "");
        m_FaceName = getParameter("FaceName");
        // With no FaceName given, a CDC built with no graphics, glyphs or terminal is used only to
        // ask for its default font name.
        if (m_FaceName == null)
            m_FaceName = new CDC(null, null, (short) 0, (short) 0, null).getDefaultFont();
        m_CaptFile = new CaptFile(this, GetParameterOrDefault("CaptFile", "capture.txt"));
        try {
            if (getParameter("LearnFile") != null)
                m_Learn = new Learn(getParameter("LearnFile"));
        } catch (IOException e) {
            Trace(e);
        }

        m_Term = new GTerminal(this);
        m_Status = new StatusBar();
        try {
            if (getParameter("BackgroundImage") != null)
                m_Term.backgroundImage = ImageIO.read(new File(getParameter("BackgroundImage")));
        } catch (IOException e) {
            Trace(e);
        }
        setLayout(new BorderLayout());
        add(m_Term, BorderLayout.CENTER);
        add(m_Status, BorderLayout.SOUTH);
        new EnableTab().freeTabKeyFromFocusTraversal(this);
    }

    /**
     * Connects to Host:Port when a host is given; one thread then hands every block read to the
     * terminal.
     */
    public void start() {
        if (getParameter("Host") == null)
            return;
        try {
            // A missing Port makes parseInt throw, and a failed connect also throws; both end in
            // the catch below, and then no reader thread starts.
            m_Socket = new Socket(getParameter("Host"), Integer.parseInt(getParameter("Port")));
            final InputStream in = m_Socket.getInputStream();
            new Thread() {
                public void run() {
                    byte[] b = new byte[1024];
                    try {
                        // read blocks until data arrives and returns -1 at end of stream, which
                        // ends the loop; once stop closes the socket, read throws and the thread
                        // ends through the catch; Receive is synchronized with paint, so a block
                        // never lands part-way through a repaint.
                        for (int n; (n = in.read(b)) > 0; )
                            m_Term.Receive(b, n);
                    } catch (IOException e) {
                        Trace(e);
                    }
                }
            }.start();
        } catch (Exception e) {
            Trace(e);
        }
    }

    public void stop() {
        try {
            if (m_Socket != null)
                m_Socket.close();
        } catch (IOException e) {
            Trace(e);
        }
        m_Socket = null;
    }

    public int getdisplayStrategy() {
        return m_DisplayStrategy;
    }

    public int getdisplayZoom() {
        return m_DisplayZoom;
    }

    public void Trace(String msg) {
        Trace(1, msg);
    }

    /**
     * Prints the message when its level is at most the Trace parameter.
     */
    public void Trace(int level, String msg) {
        if (level <= m_TraceLevel)
            System.out.println(msg);
    }

    public void Trace(Throwable t) {
        Trace(1, t.toString());
    }

    /**
     * Sends the first len bytes to the host; with no connection they are dropped.
     */
    public void Write(byte[] b, int len) {
        try {
            if (m_Socket != null)
                m_Socket.getOutputStream().write(b, 0, len);
            else
                Trace("Not connected: " + len + " bytes dropped");
        } catch (IOException e) {
            Trace(e);
        }
    }

    /**
     * The w characters of screen row y from column x.
     */
    public String getString(int x, int y, int w) {
        // x, y and w must keep the run inside the 40 by 25 grid, or the array access or the String
        // constructor throws an index exception.
        return new String(m_Term.m_Text[y], x, w);
    }

    /**
     * Prints the screen after the print dialog: 2 the rows as text, 0 as drawn, 1 as drawn with
     * its colours inverted.
     */
    public void Print(int mode) {
        m_PrintMode = mode;
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try {
            if (job.printDialog())
                job.print();
        } catch (PrinterException e) {
            Trace(e);
        }
    }

    /**
     * Draws the one page of the print mode set by Print.
     */
    public int print(Graphics g, PageFormat pf, int page) {
        if (page > 0)
            return NO_SUCH_PAGE;
        g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
        g.setColor(Color.black);
        if (m_PrintMode == 2) {
            g.setFont(new Font("Monospaced", Font.PLAIN, 10));
            FontMetrics fm = g.getFontMetrics();
            // Each baseline is one line height below the previous one, starting a full line down
            // so that the first row's ascent stays on the page; row 0 is printed too.
            for (int y = 0; y < m_Term.GetWndHeight(); y++)
                g.drawString(getString(0, y, m_Term.GetWndWidth()), 0, (y + 1) * fm.getHeight());
            return PAGE_EXISTS;
        }
        int w = m_Term.GetScreenWidth(), h = m_Term.GetScreenHeight();
        BufferedImage screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics sg = screen.getGraphics();
        m_Term.paint(sg);
        sg.dispose();
        // Complementing the bits turns black 0xff000000 into 0x00ffffff, which the RGB image
        // stores as white, and turns white into black.
        if (m_PrintMode == 1) {
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    screen.setRGB(x, y, ~screen.getRGB(x, y));
        }
        // One factor for both axes keeps the proportions: a 640 by 500 screen on a 468 by 648 area
        // gives k = min(0.731, 1.296) = 0.731, so it prints at 468 by 365.
        double k = Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h);
        g.drawImage(screen, 0, 0, (int) (w * k), (int) (h * k), null);
        return PAGE_EXISTS;
    }

    /**
     * Fires SelectedZone with the selection's cell rectangle, or null when no frame exists.
     */
    public void fireSelectedZoneChanged() {
        // The old value is always null, so registered listeners get the event on every call, even
        // when the rectangle has not changed; when no frame exists, both values are null and the
        // event still fires.
        firePropertyChange("SelectedZone", null,
                m_Term.m_Select.IsRectCreated() ? m_Term.m_Select.GetSelectedRect() : null);
    }
}
