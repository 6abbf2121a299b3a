package com.welvedor.twinj;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The handle of the frame being moved in NSelectObj's move mode (Draw.curMethod is Draw.SELECT).
 */
class Tracker {
    static final int HANDLE_SIZE = 4;

    int stateSelect = 0; // 0 none, 1 a frame tracked
    int w, h;            // the last move
    private Draw m_Draw;
    private Point m_Last = new Point();

    void setDraw(Draw dd, int x, int y) {
        // Holds the frame and the pointer position where the move starts.
        m_Draw = dd;
        m_Last.setLocation(x, y);
        stateSelect = 1;
    }

    boolean isInTracker(int x, int y) {
        return stateSelect == 1 && getClipRect().contains(x, y);
    }

    /**
     * Takes the move from the last point in w and h, and keeps (x, y) as the new last point.
     * Returns true when a frame is tracked and the point moved.
     */
    boolean drag(int x, int y) {
        if (stateSelect != 1)
            return false;
        // The move is relative to the last call, not to the start. For example, from (10, 10) to
        // (13, 10) and then to (15, 12) gives (3, 0) and then (2, 2).
        w = x - m_Last.x;
        h = y - m_Last.y;
        m_Last.setLocation(x, y);
        return w != 0 || h != 0;
    }

    /**
     * The tracked frame's clip rectangle grown by the handles, or an empty rectangle.
     */
    Rectangle getClipRect() {
        if (stateSelect != 1)
            return new Rectangle();
        Rectangle rc = m_Draw.getClipRect();
        // Handles reach only HANDLE_SIZE / 2 past the frame, so growing by the full size covers
        // them.
        rc.grow(HANDLE_SIZE, HANDLE_SIZE);
        return rc;
    }

    void draw(Graphics g) {
        if (stateSelect != 1)
            return;
        g.setColor(Color.white);
        // d centres each handle on its corner.
        int d = HANDLE_SIZE / 2;
        g.fillRect(m_Draw.x - d, m_Draw.y - d, HANDLE_SIZE, HANDLE_SIZE);
        g.fillRect(m_Draw.right() - d, m_Draw.y - d, HANDLE_SIZE, HANDLE_SIZE);
        g.fillRect(m_Draw.x - d, m_Draw.bottom() - d, HANDLE_SIZE, HANDLE_SIZE);
        g.fillRect(m_Draw.right() - d, m_Draw.bottom() - d, HANDLE_SIZE, HANDLE_SIZE);
    }
}
