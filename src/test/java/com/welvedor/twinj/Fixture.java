package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTException;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The applet as a browser runs it: given its parameters by this AppletStub, in a Frame, connected
 * to a ServerSocket of the test's own on 127.0.0.1 that stands for the Videotex host.
 */
class Fixture implements AppletStub, AutoCloseable {
    static {
        // MouseEvent's class initialisation takes the AWT lock, which the toolkit's thread holds
        // while it waits for that class to deliver a pointer crossing a new window: done here,
        // before any window opens, the two cannot deadlock.
        try {
            Class.forName(MouseEvent.class.getName(), true, Fixture.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final Map<String, String> params = new HashMap<>();
    /**
     * Port 0 takes any free port. The backlog is 1 and only loopback is bound, since a single
     * applet connects.
     */
    final ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    final Javelin javelin = new Javelin();
    final Frame frame = new Frame();
    final GTerminal term;
    final NSelectObj select;
    Socket peer;

    /** Parameters as name=value; "Host=" leaves the applet unconnected. */
    Fixture(String... nameValues) throws IOException {
        params.put("Host", "127.0.0.1");
        params.put("Port", "" + host.getLocalPort());
        for (String nv : nameValues) {
            String[] p = nv.split("=", 2);
            // Each entry needs an '='. The limit of 2 keeps any later '=' in the value, and an
            // empty value becomes null, which getParameter returns just as for a missing name.
            params.put(p[0], p[1].isEmpty() ? null : p[1]);
        }
        // The stub is set before init and start, so parameters read there find this map.
        javelin.setStub(this);
        javelin.init();
        frame.add(javelin);
        frame.setSize(660, 560);
        frame.setVisible(true);
        javelin.start();
        term = javelin.m_Term;
        select = term.m_Select;
        if (params.get("Host") != null) {
            // Both waits end after 5 s with SocketTimeoutException rather than hanging the test. A
            // null Host skips the accept.
            host.setSoTimeout(5000);
            peer = host.accept();
            peer.setSoTimeout(5000);
        }
        await(() -> term.isShowing() && term.getWidth() > 0);
        try {
            new Robot().waitForIdle();  // painted once, as before any user's click
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host sends s; returns once the screen's row shows what it expects there. */
    void send(String s, int row, String expected) throws IOException {
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so control and escape bytes arrive
        // unchanged.
        peer.getOutputStream().write(s.getBytes(StandardCharsets.ISO_8859_1));
        await(() -> javelin.getString(0, row, 40).startsWith(expected));
    }

    /** Shows bytes as if they came from the host. */
    void show(String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        // Receive bypasses the socket, so this also works with "Host=".
        term.Receive(b, b.length);
    }

    /** The next n bytes the host receives. */
    byte[] received(int n) throws IOException {
        // Blocks until n bytes arrive; fewer come back only if the connection ends.
        return peer.getInputStream().readNBytes(n);
    }

    /** The screen as the terminal paints it. */
    BufferedImage screen() {
        BufferedImage img = new BufferedImage(term.getWidth(), term.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        term.paint(g);
        g.dispose();
        return img;
    }

    /** The colours painted in cell (col, row). */
    Set<Integer> colours(BufferedImage img, int col, int row) {
        Set<Integer> found = new HashSet<>();
        int cw = term.GetChrWidth(), ch = term.GetChrHeight();
        for (int y = y(row) - ch / 2; y < y(row) - ch / 2 + ch; y++)
            for (int x = x(col) - cw / 2; x < x(col) - cw / 2 + cw; x++)
                found.add(img.getRGB(x, y));
        return found;
    }

    /** Whether cell (col, row) shows the 8 x 10 glyph, each set bit in ink, stretched to the cell. */
    boolean showsGlyph(BufferedImage img, int col, int row, char[] glyph, int ink) {
        int cw = term.GetChrWidth(), ch = term.GetChrHeight();
        for (int k = 0; k < 10; k++)
            for (int bit = 0; bit < 8; bit++)
                if (((glyph[k] >> (7 - bit)) & 1) == 1 != (img.getRGB(x(col) - cw / 2 + bit * cw / 8 + cw / 16,
                        y(row) - ch / 2 + k * ch / 10 + ch / 20) == ink))
                    return false;
        return true;
    }

    int x(int col) {
        // The centre of a cell in the 40 x 25 grid, which is centred in the terminal. With a width
        // of 660 and 16-pixel cells, column 0 is at 10 + 8 = 18.
        return (term.getWidth() - 40 * term.GetChrWidth()) / 2 + col * term.GetChrWidth() + term.GetChrWidth() / 2;
    }

    int y(int row) {
        return (term.getHeight() - 25 * term.GetChrHeight()) / 2 + row * term.GetChrHeight() + term.GetChrHeight() / 2;
    }

    /** A mouse event on the middle of cell (col, row), handed to the terminal's listeners. */
    void mouse(int id, int col, int row, int modifiers, int clicks) {
        Component c = term;
        // The event is dispatched straight to the component: no pointer moves, and the popup flag
        // is false.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x(col), y(row), clicks,
                false, MouseEvent.BUTTON1));
    }

    /** Presses the left button on one cell, drags to another and releases it there. */
    void drag(int col0, int row0, int col1, int row1) {
        mouse(MouseEvent.MOUSE_PRESSED, col0, row0, InputEvent.BUTTON1_MASK, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, col1, row1, InputEvent.BUTTON1_MASK, 0);
        mouse(MouseEvent.MOUSE_RELEASED, col1, row1, InputEvent.BUTTON1_MASK, 1);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            // Polls every 10 ms for 5 s. An interrupt ends polling early and keeps the flag set;
            // the last check decides the result.
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
                Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    @Override
    public void close() throws IOException {
        javelin.stop();
        javelin.destroy();
        frame.dispose();
        host.close();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
