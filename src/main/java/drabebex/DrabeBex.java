/*
 * Runs a small platformer demo: it opens a canvas window, loads facing-right sprite frames and
 * mirrored facing-left copies, adds a moving cloud, fixed clouds and a brick ground, then starts
 * Swing timers. Key events only record the arrow key held in the static keyCode. A 25 ms timer
 * reads that value on each tick, picks which of the six sprites is visible, advances the jump
 * counter and moves all sprites together. A separate 75 ms timer bounces the loose cloud left and
 * right.
 */
package drabebex;

import com.dkt.graphics.canvas.Canvas;
import com.dkt.graphics.canvas.CanvasFrame;
import com.dkt.graphics.elements.GImage;
import com.dkt.graphics.elements.GRectangle;
import com.dkt.graphics.extras.GPixMap;
import com.dkt.graphics.extras.GSprite;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Timer;

public class DrabeBex {
    /**
     * Holds the arrow key the key listener last saw, or -1 for none; the movement timer reads it
     * on every tick.
     */
    static int keyCode = -1;

    public static void main(String[] args) {
        CanvasFrame frame = new CanvasFrame("DrabeBex");
        frame.setVisible(true);
        frame.setSize(600, 600);
        Canvas canvas = frame.getCanvas();
        canvas.setCenterBounds(true);
        canvas.setCenterOrigin(true);
        canvas.setDrawableSize(550, 510);
        canvas.setDrawableAreaPaint(new Color(120, 140, 250));

        GSprite walkRight = new GSprite();
        GSprite walkLeft = new GSprite();
        GSprite jumpingR = new GSprite();
        GSprite jumpingL = new GSprite();
        GSprite dontWalkR = new GSprite();
        GSprite dontWalkL = new GSprite();
        GPixMap cloud = null;

        try {
            dontWalkR.append(loadGPixMap("mario/small/mario0"));
            walkRight.append(loadGPixMap("mario/small/mario1"));
            walkRight.append(loadGPixMap("mario/small/mario2"));
            walkRight.append(loadGPixMap("mario/small/mario3"));
            jumpingR.append(loadGPixMap("mario/small/mario4"));
            jumpingR.append(loadGPixMap("mario/small/mario5"));

            // The left-facing frames are the same files, mirrored, so both directions keep
            // matching frame counts and order.
            dontWalkL.append(loadGPixMap("mario/small/mario0").mirrorHorizontal());
            walkLeft.append(loadGPixMap("mario/small/mario1").mirrorHorizontal());
            walkLeft.append(loadGPixMap("mario/small/mario2").mirrorHorizontal());
            walkLeft.append(loadGPixMap("mario/small/mario3").mirrorHorizontal());
            jumpingL.append(loadGPixMap("mario/small/mario4").mirrorHorizontal());
            jumpingL.append(loadGPixMap("mario/small/mario5").mirrorHorizontal());

            cloud = loadGPixMap("cloud2");
            cloud.traslate(-170, -240);
            cloud.setDrawLines(false);
            cloud.setPixelSize(3);
            canvas.add(cloud);

            GPixMap fixedCloud = loadGPixMap("cloud");
            fixedCloud.traslate(-170, -190);
            canvas.addFixed(fixedCloud);
            // The fixed cloud is added before it is cloned, and the clone is then moved, so the
            // two fixed clouds are drawn at different spots.
            fixedCloud = fixedCloud.clone();
            fixedCloud.traslate(350, 40);
            canvas.addFixed(fixedCloud);
        } catch (IOException ex) {
            Logger.getLogger("DrabeBex").log(Level.SEVERE, null, ex);
        }

        // All six sprites are kept stacked at one position and moved together, so switching which
        // one is visible never makes the character jump sideways or vertically.
        GSprite sprites[] = new GSprite[]{walkRight, walkLeft, jumpingR, jumpingL, dontWalkR, dontWalkL};
        for (GSprite sprite : sprites) {
            canvas.add(sprite);
            sprite.setVisible(false);
            sprite.setPixelSize(5);
            sprite.first();
            sprite.traslate(0, 10);
        }
        jumpingL.setSkips(8);
        jumpingR.setSkips(8);
        dontWalkR.setVisible(true);
        
        GRectangle ground = loadGround();
        canvas.addFixed(ground);

        canvas.setAutoRepaint(true);
        canvas.setRepaintDelay(25);

        int step = 10;
        // The listener only records the key, so movement speed depends on the 25 ms timer and not
        // on the key-repeat rate.
        frame.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_UP:
                        keyCode = e.getKeyCode();
                        break;
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Releasing any key clears the state, even a key that was never recorded.
                keyCode = -1;
            }
        });
        
        // cloud is assigned more than once, so it cannot be captured by the anonymous listener;
        // this single-assignment copy can.
        GPixMap cloudMap = cloud;
        Timer cloudTimer = new Timer(75, new ActionListener() {
            private boolean right = true;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The cloud moves 5 units each tick and flips direction once x passes -270 or 236.
                if (cloudMap.getPosition().x() < -270) {
                    right = true;
                }
                if(cloudMap.getPosition().x() > 236) {
                    right = false;
                }
                cloudMap.traslate(right ? 5 : -5, 0);
            }
        });
        
        // If loading failed, the cloud is still null, and the timer would fail on its first tick,
        // so it starts only when a cloud exists.
        if (cloudMap != null) {
            cloudTimer.start();
        }

        Timer timer = new Timer(25, new ActionListener() {
            private boolean jumping, up;
            private boolean lastLeft;
            private int jump;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Everything is hidden first, so only the sprite chosen below stays visible on
                // this tick.
                for (GSprite sprite : sprites) {
                    sprite.setVisible(false);
                }

                int xStep = 0;
                switch (keyCode) {
                    case KeyEvent.VK_UP:
                        // A held up key does not restart a jump that is already running.
                        if (!jumping) {
                            jumpingL.first();
                            jumpingR.first();
                            up = true;
                            jump = 0;
                        }
                        jumping = true;
                        // falls through: a jump starts in place, like standing still
                    case -1:
                        (lastLeft ? dontWalkL : dontWalkR).setVisible(!jumping);
                        xStep = 0;
                        break;
                    case KeyEvent.VK_LEFT:
                        walkLeft.setVisible(!jumping);
                        walkLeft.next();
                        xStep = -step;
                        lastLeft = true;
                        break;
                    case KeyEvent.VK_RIGHT:
                        walkRight.setVisible(!jumping);
                        walkRight.next();
                        xStep = step;
                        lastLeft = false;
                        break;
                }
                // Example jump from jump = 0: eight ticks going up reach -8 and move the sprites
                // up by 80. The ninth tick sees -8, turns up to false, and starts the fall. Eight
                // falling ticks move them down by 80 and bring jump back to 0. The next tick makes
                // jump 1, which ends the jump without moving, so the character lands where it
                // started.
                if (jumping) {
                    if (jump <= -8) {
                        up = false;
                    }
                    jumpingL.next();
                    jumpingR.next();
                    if (lastLeft) {
                        jumpingL.setVisible(true);
                    } else {
                        jumpingR.setVisible(true);
                    }
                    jump += up ? -1 : 1;
                    jumping = jump != 1;
                }
                for (GSprite sprite : sprites) {
                    // Vertical movement uses up and jumping after they are updated above, so the
                    // tick that ends a jump adds no further drop.
                    sprite.traslate(xStep, (jumping ? (up ? -1 : 1) : 0) * 10);
                }
            }
        });
        timer.start();
    }

    private static GPixMap loadGPixMap(String file) throws IOException {
        // For example, "cloud" becomes "/res/images/cloud.pix", loaded from the classpath.
        String name = String.format("/res/images/%s.pix", file);
        return GPixMap.importMap(DrabeBex.class.getResourceAsStream(name));
    }
    
    private static GRectangle loadGround() {
        GRectangle ground = new GRectangle(0, 182, 550, 164);
        ground.setFill(true);
        String file = "/res/images/brick.png";
        // If the brick image cannot be read, the error is logged and the ground is still returned,
        // just without the brick fill.
        try (InputStream is = DrabeBex.class.getResourceAsStream(file)) {
            BufferedImage bi = ImageIO.read(is);
            GImage image = new GImage(0, 0, bi);
            ground.setFillPaint(image);
        } catch (IOException ex) {
            Logger.getLogger("DrabeBex").log(Level.SEVERE, null, ex);
        }
        
        return ground;
    }
}
