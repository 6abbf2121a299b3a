/*
 * Tests that a Javelin built through a Fixture takes its name=value parameters into its fields,
 * lays out terminal and status bar, frees TAB from focus traversal and exchanges bytes both ways,
 * and that with only an empty Host it keeps its defaults and prints nothing. Around each test
 * System.out is swapped for an in-memory buffer, so trace output can be asserted on, and restored
 * afterwards.
 */
package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Captured when the test instance is built, before traceToBuffer replaces it, so traceBack can
     * put the console stream back.
     */
    final PrintStream out = System.out;
    final ByteArrayOutputStream traced = new ByteArrayOutputStream();

    @BeforeEach
    void traceToBuffer() {
        System.setOut(new PrintStream(traced, true));
    }

    @AfterEach
    void traceBack() {
        // Without this, later tests and the runner itself would keep printing into a discarded
        // buffer.
        System.setOut(out);
    }

    @Test
    void startsFromItsParametersConnectedWithTabFreed() throws Exception {
        // Every value arrives as a string: DisplayStrategy and DisplayZoom must come out as the
        // ints 2 and 150, while DisableMenuItems stays the text "1FF"; Trace=1 lets level 1 traces
        // print.
        try (Fixture f = new Fixture("Trace=1", "FaceName=Monospaced", "AutoBold=false", "OemMode=true",
                "DisableMenuItems=1FF", "DisplayStrategy=2", "DisplayZoom=150")) {
            Javelin j = f.javelin;
            assertEquals("Monospaced", j.m_FaceName);
            assertFalse(j.m_AutoBold);
            assertTrue(j.m_OemMode);
            assertEquals("1FF", j.m_DisableMenuItems);
            assertEquals(2, j.getdisplayStrategy());
            assertEquals(150, j.getdisplayZoom());
            // The cast holds only while Javelin keeps a BorderLayout; the terminal sits in CENTER
            // and the status bar in SOUTH.
            BorderLayout layout = (BorderLayout) j.getLayout();
            assertSame(f.term, layout.getLayoutComponent(BorderLayout.CENTER));
            assertSame(j.m_Status, layout.getLayoutComponent(BorderLayout.SOUTH));

            // TAB is freed: focus moves on Ctrl+TAB and Ctrl+Shift+TAB instead
            assertEquals(Set.of(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK)),
                    j.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            assertEquals(Set.of(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
                            InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)),
                    j.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
            // Visible only because Trace=1 is set; at the default level this line would not be
            // printed.
            assertTrue(traced.toString().contains("freeTabKeyFromFocusTraversal() succeeded!"));

            // connected both ways
            f.send("\fBonjour", 1, "Bonjour");
            // The length argument limits what is sent: only the first 2 bytes of "abc" leave, so
            // the peer reads "ab".
            j.Write("abc".getBytes(), 2);
            assertArrayEquals("ab".getBytes(), f.received(2));

            // levels above the Trace parameter stay silent
            j.Trace(2, "too deep");
            j.Trace(new IllegalStateException("traced"));
            assertFalse(traced.toString().contains("too deep"));
            assertTrue(traced.toString().contains("IllegalStateException: traced"));

            j.stop();
            // A read of -1 is end of stream, so stop has closed the connection on Javelin's side.
            assertEquals(-1, f.peer.getInputStream().read());
            // A write after stop is dropped, and the trace reports its byte count, here 1.
            j.Write("x".getBytes(), 1);
            assertTrue(traced.toString().contains("Not connected: 1 bytes dropped"));
        }
    }

    @Test
    void withoutParametersItUsesTheDefaultsSilently() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            Javelin j = f.javelin;
            // Written before any check, so that anything it traces would show in the final
            // empty-buffer check.
            j.Write("x".getBytes(), 1);
            // The default font is whatever CDC.getDefaultFont returns; a CDC built with null and
            // zero arguments is made only to ask for it.
            assertEquals(new CDC(null, null, (short) 0, (short) 0, null).getDefaultFont(), j.m_FaceName);
            assertTrue(j.m_AutoBold);
            assertFalse(j.m_AutoBold80 || j.m_OemMode);
            assertEquals("", j.m_DisableMenuItems);
            assertEquals(0, j.getdisplayStrategy());
            assertEquals(100, j.getdisplayZoom());
            assertNull(j.m_Learn);
            assertNotNull(j.m_CaptFile);
            // Empty: with no Trace parameter nothing is printed, not even for the write above.
            assertEquals("", traced.toString());
        }
    }
}
