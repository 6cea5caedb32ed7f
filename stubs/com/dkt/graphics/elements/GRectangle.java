// Replaces the graphics library's rectangle.
package com.dkt.graphics.elements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

/** A rectangle centred on its position. */
public class GRectangle extends GElement {
    private final int width, height;
    private boolean fill;
    private Paint fillPaint = Color.BLACK;

    public GRectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    @Override
    public void draw(Graphics2D g) {
        g.setPaint(fillPaint);
        if (fill) {
            g.fillRect(x - width / 2, y - height / 2, width, height);
        } else {
            g.drawRect(x - width / 2, y - height / 2, width, height);
        }
    }
}
