package com.welvedor.twinj;

import java.awt.Dimension;
import java.awt.Image;
import java.util.Vector;

/**
 * The content shared by the IMAGE and DRAW shapes of Draw: an image, or shapes drawn at the size
 * dim, which each holder scales into its own box.
 */
class ObjTank {
    Image image;
    Vector obj;
    Dimension dim;

    /**
     * Makes dd one more holder of this content.
     */
    void refContent(Draw dd) {
        // Only dd's link is set; the tank keeps no list or count of its holders.
        dd.objTank = this;
    }
}
