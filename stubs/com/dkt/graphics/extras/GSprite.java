// Replaces the graphics library's sprite.
package com.dkt.graphics.extras;

import com.dkt.graphics.elements.GElement;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** Frames of pixel maps; it draws the current one. */
public class GSprite extends GElement {
    private final List<GPixMap> frames = new ArrayList<>();
    private int current, skips, calls;

    public void append(GPixMap frame) {
        frames.add(frame);
    }

    public void first() {
        current = 0;
        calls = 0;
    }

    /** Moves on to the following frame, round again after the last, every skips + 1 calls. */
    public void next() {
        if (++calls > skips) {
            calls = 0;
            current = (current + 1) % frames.size();
        }
    }

    public void setSkips(int skips) {
        this.skips = skips;
    }

    public void setPixelSize(int pixelSize) {
        frames.forEach(frame -> frame.setPixelSize(pixelSize));
    }

    @Override
    public void traslate(int dx, int dy) {
        super.traslate(dx, dy);
        frames.forEach(frame -> frame.traslate(dx, dy));
    }

    @Override
    public void draw(Graphics2D g) {
        frames.get(current).draw(g);
    }
}
