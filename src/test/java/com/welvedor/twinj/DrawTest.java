/*
 * Checks that Draw paints each shape kind, shades raised and sunk outlines, keeps its control
 * points in step with moves, scaling and edits, writes and reads itself back through a data
 * stream, and copies itself. The helpers build every test object the same way: shape makes a
 * filled red Draw and appends its extra parameters, drawn renders it onto a fresh image, and tank
 * wraps an image or a single nested Draw in a 10 by 10 ObjTank. Each assertion then reads single
 * pixels, points or fields back.
 */
package com.welvedor.twinj;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DrawTest {
    /**
     * Packed ARGB values compared with getRGB; an untouched TYPE_INT_RGB pixel reads as BLACK.
     */
    static final int RED = Color.red.getRGB(), BLACK = Color.black.getRGB();
    final GTerminal term = new GTerminal(new Javelin());

    /**
     * The extra ints go through addParam in order: coordinate pairs for LINE and POLYGON, corner
     * arc sizes for ROUND_RECT, start angle and extent for PIE and ARC, as the tests below show.
     */
    Draw shape(int method, int shape, int x, int y, int w, int h, int... params) {
        Draw dd = new Draw(term, method, Draw.CONTENT_FILL, shape, Color.red, x, y, w, h);
        for (int p : params)
            dd.addParam(p);
        return dd;
    }

    /**
     * A new 100 by 100 image, so every pixel the Draw leaves alone reads BLACK.
     */
    BufferedImage drawn(Draw dd) {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        dd.draw(img.getGraphics());
        return img;
    }

    /**
     * The fixed 10 by 10 dim is the size nested content is scaled from, as the group case shows.
     */
    ObjTank tank(Object content) {
        ObjTank tank = new ObjTank();
        if (content instanceof BufferedImage)
            tank.image = (BufferedImage) content;
        else
            tank.obj = new Vector<>(List.of(content));
        tank.dim = new Dimension(10, 10);
        return tank;
    }

    @Test
    void eachShapeIsDrawn() {
        // Points (10,10) and (90,10) make a horizontal line on row 10, so its middle (50,10) is
        // red.
        BufferedImage img = drawn(shape(Draw.LINE, 0, 10, 10, 80, 0, 10, 10, 90, 10));
        assertEquals(RED, img.getRGB(50, 10));
        img = drawn(shape(Draw.RECT, 0, 20, 20, 30, 30));
        assertEquals(RED, img.getRGB(35, 35));
        // With 20 by 20 corner arcs, (21,21) falls outside the rounded corner and stays black.
        img = drawn(shape(Draw.ROUND_RECT, 0, 20, 20, 40, 40, 20, 20));
        assertEquals(RED, img.getRGB(40, 40));
        assertEquals(BLACK, img.getRGB(21, 21));
        // Triangle (10,10), (90,10), (50,90): (50,30) is inside, (20,80) lies left of its slanted
        // edge.
        img = drawn(shape(Draw.POLYGON, 0, 10, 10, 80, 80, 10, 10, 90, 10, 50, 90));
        assertEquals(RED, img.getRGB(50, 30));
        assertEquals(BLACK, img.getRGB(20, 80));
        // (22,22) is in the corner of the oval's bounding box, outside the ellipse itself.
        img = drawn(shape(Draw.OVAL, 0, 20, 20, 60, 60));
        assertEquals(RED, img.getRGB(50, 50));
        assertEquals(BLACK, img.getRGB(22, 22));
        // From 0 through 90 degrees the pie is the upper right quarter around the centre (50,50),
        // so (60,40) is filled and (40,60) is not.
        img = drawn(shape(Draw.PIE, 0, 20, 20, 60, 60, 0, 90));
        assertEquals(RED, img.getRGB(60, 40));
        assertEquals(BLACK, img.getRGB(40, 60));
        // The filled half from 0 to 180 degrees is the upper one: the top edge (50,20) is red, the
        // bottom (50,80) black.
        img = drawn(shape(Draw.ARC, 0, 20, 20, 60, 60, 0, 180));
        assertEquals(RED, img.getRGB(50, 20));
        assertEquals(BLACK, img.getRGB(50, 80));
        Draw text = shape(Draw.STRING, 0, 10, 10, 80, 40);
        text.fontName = "Dialog";
        text.text = "Hi";
        img = drawn(text);
        // The glyph's exact pixels depend on the font, so this only looks for any red pixel in the
        // text box.
        assertTrue(Arrays.stream(img.getRGB(10, 10, 80, 40, null, 0, 80)).anyMatch(p -> p == RED));
        BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 10);
        Draw image = shape(Draw.IMAGE, 0, 30, 30, 10, 10);
        image.objTank = tank(red);
        assertEquals(RED, drawn(image).getRGB(35, 35));
        Draw group = shape(Draw.DRAW, 0, 20, 20, 40, 40);   // its shapes scaled into its box
        // The nested 10 by 10 rect, measured against the tank's 10 by 10 dim, is scaled four times
        // into the 40 by 40 box at (20,20), covering 20 to 60: (55,55) is red, (65,65) black.
        group.objTank = tank(shape(Draw.RECT, 0, 0, 0, 10, 10));
        img = drawn(group);
        assertEquals(RED, img.getRGB(55, 55));
        assertEquals(BLACK, img.getRGB(65, 65));
    }

    @Test
    void raisedShapesAreLitFromTheTopLeft() {
        // An unfilled SHAPE_UP oval draws its left edge brighter and its right edge darker;
        // SHAPE_DOWN turns the left edge darker.
        Draw oval = new Draw(term, Draw.OVAL, Draw.CONTENT_UNFILL, Draw.SHAPE_UP, Color.gray, 20, 20, 60, 60);
        BufferedImage img = drawn(oval);
        assertEquals(Color.gray.brighter().getRGB(), img.getRGB(20, 50));
        assertEquals(Color.gray.darker().getRGB(), img.getRGB(80, 50));
        oval.shape = Draw.SHAPE_DOWN;
        assertEquals(Color.gray.darker().getRGB(), drawn(oval).getRGB(20, 50));
    }

    @Test
    void pointsFollowTheirShape() {
        Draw line = shape(Draw.LINE, 0, 10, 10, 20, 20, 10, 10, 30, 30);
        assertEquals(2, line.getPointsCount());
        // Both points move by (5,1): point 1 goes from (30,30) to (35,31), and the bounds follow
        // to (15,11).
        line.translate(5, 1);
        assertEquals(new Point(35, 31), line.getPoint(1));
        assertEquals(new Rectangle(15, 11, 20, 20), line.getBounds());
        line.setLocation(0, 0);
        assertEquals(new Point(0, 0), line.getPoint(0));
        // After setLocation(0,0) point 1 sits at (20,20); scaling by 2 and 0.5 gives (40,10).
        // Index 9 is past the four params, so INVALID_PARAM comes back.
        line.multiply(2, 0.5);
        assertEquals(new Point(40, 10), line.getPoint(1));
        assertEquals(Draw.INVALID_PARAM, line.getParam(9));

        Draw round = shape(Draw.ROUND_RECT, 0, 10, 10, 40, 40, 20, 10);
        // Point 0 of a rounded rect sits half an arc in from the corner: (10 + 20/2, 10 + 10/2) =
        // (20,15). Moving it to (16,13) sets the arcs to (16 - 10) * 2 = 12 and (13 - 10) * 2 = 6.
        assertEquals(new Point(20, 15), round.getPoint(0));
        round.setPoint(0, 16, 13);
        assertEquals(List.of(12, 6), round.intParams);

        Draw pie = shape(Draw.PIE, 0, 0, 0, 100, 100, 0, 180);
        // Angle 0 lies on the right edge, (100,50). Dragging point 0 to the top (90 degrees) keeps
        // the end at 180, so the extent shrinks to 90; point 1 dragged to the bottom makes the end
        // 270, extent 180.
        assertEquals(new Point(100, 50), pie.getPoint(0));
        pie.setPoint(0, 50, 0);        // the start moves to 90, the end stays at 180
        assertEquals(List.of(90, 90), pie.intParams);
        pie.setPoint(1, 50, 100);      // the end moves to 270
        assertEquals(List.of(90, 180), pie.intParams);
        assertEquals(0, shape(Draw.OVAL, 0, 0, 0, 1, 1).getPointsCount());
    }

    @Test
    void shapesAreWrittenAndReadBack() throws Exception {
        // Each object tests one stream case: a 149-character URL, a long bold text, an IMAGE and a
        // DRAW that refer to tanks in the table, and a negative x.
        Draw line = shape(Draw.LINE, Draw.SHAPE_UP, 1, 2, 30, 40, 1, 2, 31, 42);
        line.urlName = "http://x/" + "a".repeat(140);
        Draw text = shape(Draw.STRING, 0, 5, 5, 50, 20);
        text.fontName = "Dialog";
        text.text = "Bonjour ".repeat(20);  // 160 characters: its length byte above 127
        text.fontStyle = Font.BOLD;
        Draw image = shape(Draw.IMAGE, 0, 0, 0, 10, 10);
        image.objTank = tank(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
        Draw group = shape(Draw.DRAW, 0, -7, 0, 10, 10);
        group.objTank = tank(line);
        // Writer and reader are given the same table, so each tank comes back as the same object,
        // which assertSame checks.
        Vector<ObjTank> obj = new Vector<>(List.of(image.objTank, group.objTank));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        for (Draw dd : List.of(line, text, image, group))
            dd.write(dos, obj);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (Draw dd : List.of(line, text, image, group)) {
            Draw back = new Draw(term);
            back.read(dis, obj);
            assertEquals(dd.getBounds(), back.getBounds());
            assertEquals(List.of(dd.method, dd.shape, dd.content, dd.color), List.of(back.method, back.shape,
                    back.content, back.color));
            assertEquals(dd.intParams, back.intParams);
            assertEquals(dd.text + dd.fontName + dd.fontStyle + dd.urlName,
                    back.text + back.fontName + back.fontStyle + back.urlName);
            assertSame(dd.objTank, back.objTank);
            if (dd == line)
                assertEquals(Math.atan(40.0 / 30), back.lineAngle, 1e-9);
        }
        // Every byte is consumed, so each write and its read agree in length.
        assertEquals(0, dis.available());
        Draw back = new Draw(term);    // read without its contents, the stream stays in step
        dis = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The third read is the image, whose tank stays null when no table is given.
        for (int i = 0; i < 3; i++)
            back.read(dis, null);
        assertNull(back.objTank);
    }

    @Test
    void aCopySharesItsContentButNotItsPoints() {
        Draw group = shape(Draw.DRAW, 0, 0, 0, 10, 10, 4, 5);
        group.objTank = tank(shape(Draw.RECT, 0, 0, 0, 10, 10));
        group.lineAngle = 0.5;
        Draw copy = new Draw(term, group);
        // The tank is shared by the copy, while intParams is an equal but separate list.
        assertSame(group.objTank, copy.objTank);
        assertEquals(group.intParams, copy.intParams);
        assertNotSame(group.intParams, copy.intParams);
        assertEquals(0.5, copy.lineAngle);
        assertEquals(RED, drawn(copy).getRGB(5, 5));
    }
}
