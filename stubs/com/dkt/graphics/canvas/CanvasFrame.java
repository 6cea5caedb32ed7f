// Replaces the graphics library's window.
package com.dkt.graphics.canvas;

import javax.swing.JFrame;

/** A window showing one canvas; closing it ends the program. */
public class CanvasFrame extends JFrame {
    private final Canvas canvas = new Canvas();

    public CanvasFrame(String title) {
        super(title);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The canvas takes no focus, so the frame's key listeners get the keys.
        canvas.setFocusable(false);
        setContentPane(canvas);
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
