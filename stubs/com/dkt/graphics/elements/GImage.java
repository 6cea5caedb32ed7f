// Replaces the graphics library's image.
package com.dkt.graphics.elements;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** An image used as a paint: it tiles the image from (x, y). */
public class GImage extends TexturePaint {
    public GImage(int x, int y, BufferedImage image) {
        super(image, new Rectangle(x, y, image.getWidth(), image.getHeight()));
    }
}
