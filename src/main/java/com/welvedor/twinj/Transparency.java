package com.welvedor.twinj;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Clears one colour out of an image, so that what lies under it shows through.
 */
public class Transparency {

    /**
     * Returns the image with every pixel of the colour's RGB made fully transparent. The alpha of
     * the source pixels is not compared.
     */
    public static Image makeColorTransparent(Image im, Color color) {
        // Alpha is dropped, so the given colour matches whatever its alpha.
        final int rgb = color.getRGB() & 0x00ffffff;
        RGBImageFilter filter = new RGBImageFilter() {
            public int filterRGB(int x, int y, int pixel) {
                // A matching pixel keeps its RGB with alpha 0. For example, 0xff00ff00 against
                // green becomes 0x0000ff00.
                return (pixel & 0x00ffffff) == rgb ? pixel & 0x00ffffff : pixel;
            }
        };
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(im.getSource(), filter));
    }
}
