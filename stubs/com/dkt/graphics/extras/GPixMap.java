// Replaces the graphics library's pixel map.
package com.dkt.graphics.extras;

import com.dkt.graphics.elements.GElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A grid of coloured cells drawn from its position, each cell a square of the pixel size. A null
 * cell is empty.
 */
public class GPixMap extends GElement {
    private final Color[][] cells;
    private int pixelSize = 4;
    private boolean drawLines = true;

    private GPixMap(Color[][] cells) {
        this.cells = cells;
    }

    /**
     * Reads a .pix map: the first line is the palette, RRGGBB colours separated by spaces; each
     * further line is a row, a digit a palette index and '.' an empty cell.
     */
    public static GPixMap importMap(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No map to import");
        }
        try (in) {
            List<String> lines = new String(in.readAllBytes()).lines()
                    .filter(line -> !line.isBlank()).toList();
            String[] palette = lines.get(0).trim().split(" +");
            Color[][] cells = new Color[lines.size() - 1][];
            for (int row = 0; row < cells.length; row++) {
                String line = lines.get(row + 1);
                cells[row] = new Color[line.length()];
                for (int col = 0; col < line.length(); col++) {
                    char c = line.charAt(col);
                    if (c != '.') {
                        cells[row][col] = new Color(Integer.parseInt(palette[c - '0'], 16));
                    }
                }
            }
            return new GPixMap(cells);
        } catch (RuntimeException ex) {
            throw new IOException("Not a pixel map", ex);
        }
    }

    /** Returns the left-right mirror of this map. */
    public GPixMap mirrorHorizontal() {
        GPixMap mirror = clone();
        for (Color[] row : mirror.cells) {
            Collections.reverse(Arrays.asList(row));
        }
        return mirror;
    }

    /** An independent copy at the same position. */
    @Override
    public GPixMap clone() {
        GPixMap map = new GPixMap(Arrays.stream(cells).map(Color[]::clone).toArray(Color[][]::new));
        map.traslate(x, y);
        map.pixelSize = pixelSize;
        map.drawLines = drawLines;
        return map;
    }

    public void setPixelSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    @Override
    public void draw(Graphics2D g) {
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                if (cells[row][col] == null) {
                    continue;
                }
                int px = x + col * pixelSize, py = y + row * pixelSize;
                g.setColor(cells[row][col]);
                g.fillRect(px, py, pixelSize, pixelSize);
                if (drawLines) {
                    g.setColor(Color.BLACK);
                    g.drawRect(px, py, pixelSize, pixelSize);
                }
            }
        }
    }
}
