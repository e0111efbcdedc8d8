/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves. Only the
 * members that GameMidlet calls; DirectUtils.getDirectGraphics hands out the implementation, which
 * draws through MIDP 2.0's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /**
     * Manipulation that mirrors the image left to right.
     */
    int FLIP_HORIZONTAL = 8192;

    /**
     * Fills the polygon whose corners are xs[i] + xOffset, ys[i] + yOffset in the ARGB colour,
     * alpha included.
     */
    void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb);

    /**
     * Draws the image at x, y by the anchor, mirrored left to right when manipulation is
     * FLIP_HORIZONTAL and plain when it is 0.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
