/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves. Only the
 * members that GameMidlet calls, drawing through MIDP 2.0's Graphics: drawRegion with a mirror
 * transform for a flipped image, and an ARGB image from createRGBImage for a translucent polygon.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {

            public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
                int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
                for (int i = 0; i < n; i++) {
                    left = Math.min(left, xs[i] + xOffset);
                    right = Math.max(right, xs[i] + xOffset);
                    top = Math.min(top, ys[i] + yOffset);
                    bottom = Math.max(bottom, ys[i] + yOffset);
                }
                int w = right - left, h = bottom - top;
                if (w <= 0 || h <= 0) {
                    return;
                }
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (inside(xs, xOffset, ys, yOffset, n, left + x, top + y)) {
                            pixels[y * w + x] = argb;
                        }
                    }
                }
                graphics.drawImage(Image.createRGBImage(pixels, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
            }

            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                if (manipulation == FLIP_HORIZONTAL) {
                    graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                            Sprite.TRANS_MIRROR, x, y, anchor);
                } else {
                    graphics.drawImage(image, x, y, anchor);
                }
            }
        };
    }

    /**
     * Even-odd test of the pixel centre px + 0.5, py + 0.5 against the polygon's edges.
     */
    private static boolean inside(int[] xs, int xOffset, int[] ys, int yOffset, int n, int px, int py) {
        boolean in = false;
        double cx = px + 0.5, cy = py + 0.5;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = xs[i] + xOffset, yi = ys[i] + yOffset;
            double xj = xs[j] + xOffset, yj = ys[j] + yOffset;
            if ((yi > cy) != (yj > cy) && cx < (xj - xi) * (cy - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }
}
