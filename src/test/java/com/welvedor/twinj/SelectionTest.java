package com.welvedor.twinj;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Checks selection frames drawn with the left button: a drag creates a frame measured in cells,
 * reported as the "SelectedZone" property and on the status bar; a click inside selects it, a drag
 * moves it, and Delete or a click outside removes it. Other tests cover frames set from code, the
 * Tracker's geometry and dragging on its own, and coloured zone outlines that light up under the
 * mouse, read off the real screen through a Robot.
 */
class SelectionTest {
    /**
     * Left-button mask, passed as the modifiers of each synthetic event.
     */
    static final int LEFT = InputEvent.BUTTON1_MASK;

    void click(Fixture f, int col, int row) {
        f.mouse(MOUSE_PRESSED, col, row, LEFT, 1);
        f.mouse(MOUSE_RELEASED, col, row, LEFT, 1);
    }

    @Test
    void aFrameIsDrawnSelectedMovedAndDeleted() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            List<Object> zones = new ArrayList<>();
            // Keeps every SelectedZone value in order; null means the frame was dropped.
            f.javelin.addPropertyChangeListener("SelectedZone", e -> zones.add(e.getNewValue()));
            // Dragging from (2,3) to (10,6) makes a cell rectangle at column 2, row 3, 8 wide and
            // 3 high; the status shows the row as L and the column as C.
            f.drag(2, 3, 10, 6);
            assertEquals("L:3 C:2 W:8 H:3", f.javelin.m_Status.getText());
            assertEquals(List.of(new Rectangle(2, 3, 8, 3)), zones);
            // A new frame is created but not selected until it is clicked.
            assertFalse(f.select.IsSelectedRect());

            click(f, 4, 4);  // inside: selected
            assertTrue(f.select.IsSelectedRect());
            // Dragging the selected frame by (2,1) moves it to (4,4) and keeps its size.
            f.drag(4, 4, 6, 5);
            assertEquals(new Rectangle(4, 4, 8, 3), zones.get(zones.size() - 1));
            assertEquals(new Rectangle(4, 4, 8, 3), f.select.GetSelectedRect());

            f.term.dispatchEvent(new KeyEvent(f.term, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                    KeyEvent.CHAR_UNDEFINED));
            assertFalse(f.select.IsRectCreated());

            f.drag(0, 0, 5, 2);
            assertTrue(f.select.IsRectCreated());
            // A click outside an unselected frame drops it and reports a null zone.
            click(f, 20, 20);  // a click drops it
            assertFalse(f.select.IsRectCreated());
            assertNull(zones.get(zones.size() - 1));
        }
    }

    @Test
    void withTwoFramesDeleteRemovesTheSelectedOneAndANewFrameClearsBoth() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.drag(2, 3, 10, 6);
            Object first = f.select.drawVector.firstElement();
            // Frames are kept in drawVector in pixels; this 50 by 40 one starts at the middle of
            // cell (20,10), so a click on cell (21,11) lands inside it.
            f.select.drawVector.addElement(new Draw(f.term, f.x(20), f.y(10), 50, 40));
            click(f, 21, 11);  // the second selected
            f.term.dispatchEvent(new KeyEvent(f.term, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                    KeyEvent.CHAR_UNDEFINED));
            // Delete removes only the selected frame.
            assertEquals(List.of(first), f.select.drawVector);

            f.select.drawVector.addElement(new Draw(f.term, f.x(20), f.y(10), 50, 40));
            // A new drag clears every frame and leaves only itself, (30,20) 5 by 2.
            f.drag(30, 20, 35, 22);
            assertEquals(1, f.select.drawVector.size());
            assertEquals(new Rectangle(30, 20, 5, 2), f.select.GetSelectedRect());
        }
    }

    @Test
    void aSetFrameIsPaintedAndReadBackInCells() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            List<Object> zones = new ArrayList<>();
            f.javelin.addPropertyChangeListener("SelectedZone", e -> zones.add(e.getNewValue()));
            // Setting a frame from code fires the event but leaves it unselected.
            f.select.SetSelectedRect(new Rectangle(5, 6, 7, 2));
            assertEquals(List.of(new Rectangle(5, 6, 7, 2)), zones);
            assertEquals(new Rectangle(5, 6, 7, 2), f.select.GetSelectedRect());
            assertFalse(f.select.IsSelectedRect());
            BufferedImage img = f.screen();
            int left = f.x(5) - f.term.GetChrWidth() / 2, top = f.y(6) - f.term.GetChrHeight() / 2;
            // The outline is one white pixel on the frame's left edge, with black just inside.
            assertEquals(Color.white.getRGB(), img.getRGB(left, top + 5));
            assertEquals(Color.black.getRGB(), img.getRGB(left + 1, top + 5));
        }
    }

    @Test
    void aClickBesideTheSelectedFrameUnselectsItAndTheNextDropsIt() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            f.drag(2, 3, 10, 6);
            click(f, 4, 4);
            click(f, 20, 20);
            assertFalse(f.select.IsSelectedRect());
            assertTrue(f.select.IsRectCreated());
            click(f, 20, 20);
            assertFalse(f.select.IsRectCreated());
        }
    }

    @Test
    void theTrackerFollowsOneFrame() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            Tracker t = new Tracker();
            // An empty tracker refuses a drag and has an empty clip.
            assertFalse(t.drag(5, 5));
            assertEquals(new Rectangle(), t.getClipRect());
            Draw dd = new Draw(f.term, 10, 10, 20, 20);
            t.setDraw(dd, 12, 12);
            // From a 20 by 20 frame at (10,10): 2 of margin and 4 of handles on each side give 10
            // - 6 = 4 and 20 + 12 = 32; (5,35) is inside that, (3,20) just left of it.
            assertEquals(new Rectangle(4, 4, 32, 32), t.getClipRect());  // grown by 2, then the handles
            assertTrue(t.isInTracker(5, 35));
            assertFalse(t.isInTracker(3, 20));
            // A drag to the grab point is no move; from (12,12) to (17,10), w and h hold the
            // offset (5,-2).
            assertFalse(t.drag(12, 12));
            assertTrue(t.drag(17, 10));
            assertEquals(new Point(5, -2), new Point(t.w, t.h));
            BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            t.draw(img.getGraphics());
            // Inside the 40 by 40 image, (30,30) is on a white tracker line, (20,20) the unpainted
            // inside.
            assertEquals(Color.white.getRGB(), img.getRGB(30, 30));
            assertEquals(Color.black.getRGB(), img.getRGB(20, 20));
        }
    }

    @Test
    void zonesArePaintedAndHighlightedUnderTheMovingMouse() throws Exception {
        try (Fixture f = new Fixture("Host=")) {
            Rectangle a = new Rectangle(1, 2, 5, 2), b = new Rectangle(10, 2, 5, 2);
            // Colours are matched to zones by index: a green, b red.
            f.select.showZones(new Vector<>(List.of(a, b)), new Vector<>(Arrays.asList(Color.green, Color.red)));
            int top = f.y(2) - f.term.GetChrHeight() / 2;
            BufferedImage img = f.screen();  // outlines one pixel inside each zone, in its colour
            assertEquals(Color.green.getRGB(), img.getRGB(f.x(3), top + 1));
            assertEquals(Color.red.getRGB(), img.getRGB(f.x(12), top + 1));
            assertEquals(Color.black.getRGB(), img.getRGB(f.x(3), top));

            // The hover highlight is checked on screen through the Robot, after a repaint and
            // waitForIdle bring the screen up to date.
            Robot robot = new Robot();
            f.term.repaint();
            robot.waitForIdle();
            Point o = f.term.getLocationOnScreen();
            f.mouse(MOUSE_MOVED, 3, 2, LEFT, 0);  // a button held: no highlight
            assertEquals(Color.black, robot.getPixelColor(o.x + f.x(3), o.y + top));
            f.mouse(MOUSE_MOVED, 3, 2, 0, 0);
            f.mouse(MOUSE_MOVED, 4, 3, 0, 0);  // still the same zone: drawn once
            // The zone's top edge turns yellow.
            assertEquals(Color.yellow, robot.getPixelColor(o.x + f.x(3), o.y + top));
            f.mouse(MOUSE_MOVED, 12, 2, 0, 0);
            // Moving into zone b puts a's edge back to black and highlights b.
            assertEquals(Color.black, robot.getPixelColor(o.x + f.x(3), o.y + top));
            assertEquals(Color.yellow, robot.getPixelColor(o.x + f.x(12), o.y + top));
        }
    }
}
