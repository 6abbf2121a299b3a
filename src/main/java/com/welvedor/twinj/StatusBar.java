package com.welvedor.twinj;

import java.awt.Label;

/**
 * The applet's status line, under the terminal.
 */
public class StatusBar extends Label {

    public void SetStatusMsg(String msg) {
        // The new text replaces the previous message.
        setText(msg);
    }
}
