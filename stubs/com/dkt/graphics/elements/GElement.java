// Replaces the graphics library's drawable element.
package com.dkt.graphics.elements;

import java.awt.Graphics2D;

/** Something a canvas draws: it has a position, can be moved and hidden. */
public abstract class GElement {
    public record Point(int x, int y) {
    }

    protected int x, y;
    private boolean visible = true;

    public void traslate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Point getPosition() {
        return new Point(x, y);
    }

    public abstract void draw(Graphics2D g);
}
