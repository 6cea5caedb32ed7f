// Replaces the graphics library's canvas.
package com.dkt.graphics.canvas;

import com.dkt.graphics.elements.GElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

/** A panel with a drawable area: the fixed elements are painted first, then the others. */
public class Canvas extends JPanel {
    private final List<GElement> fixed = new CopyOnWriteArrayList<>();
    private final List<GElement> elements = new CopyOnWriteArrayList<>();
    private final Timer repaintTimer = new Timer(40, e -> repaint());
    private int width, height;
    private Paint areaPaint = Color.WHITE;
    private boolean centerBounds, centerOrigin;

    public void setDrawableSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDrawableAreaPaint(Paint areaPaint) {
        this.areaPaint = areaPaint;
    }

    public void setCenterBounds(boolean centerBounds) {
        this.centerBounds = centerBounds;
    }

    public void setCenterOrigin(boolean centerOrigin) {
        this.centerOrigin = centerOrigin;
    }

    public void add(GElement element) {
        elements.add(element);
    }

    public void addFixed(GElement element) {
        fixed.add(element);
    }

    public void setAutoRepaint(boolean autoRepaint) {
        if (autoRepaint) {
            repaintTimer.start();
        } else {
            repaintTimer.stop();
        }
    }

    public void setRepaintDelay(int delay) {
        repaintTimer.setDelay(delay);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        if (centerBounds) {
            g.translate((getWidth() - width) / 2, (getHeight() - height) / 2);
        }
        g.clipRect(0, 0, width, height);
        g.setPaint(areaPaint);
        g.fillRect(0, 0, width, height);
        if (centerOrigin) {
            g.translate(width / 2, height / 2);
        }
        for (List<GElement> list : List.of(fixed, elements)) {
            for (GElement element : list) {
                if (element.isVisible()) {
                    element.draw(g);
                }
            }
        }
        g.dispose();
    }
}
