/*
 * Checks the DrabeBex game by starting it once and driving its window with synthetic key events.
 * Instead of asking the game for its state, each check paints the content pane into a 600×600
 * image and takes the bounding box of one colour, measured from the pane's centre. waitFor polls
 * such a reading every 10 ms until a condition holds or 10 seconds pass. assertStill sleeps and
 * compares to show that nothing moved. All tests share the static frame and the one running game,
 * so each walk test releases its keys before it returns.
 */
package drabebex;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Plays one game (the held key is static). Positions are from the drawable area's centre. */
public class DrabeBexTest {
    /**
     * Compared with getRGB after its alpha byte is masked off, so these hold only the 24 colour
     * bits.
     */
    private static final int SPRITE = 0xC81E1E, SKY = 0x788CFA, CLOUD = 0xFFFFFF;
    private static JFrame frame;
    /**
     * Taken once, before any test presses a key, so the start test sees the opening position even
     * if other tests have moved the sprite.
     */
    private static Rectangle startSprite, startCloud;

    @BeforeClass
    public static void startGame() throws Exception {
        DrabeBex.main(new String[0]);
        // If more than one frame has the title, the last one found is kept.
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().equals("DrabeBex")) {
                frame = (JFrame) f;
            }
        }
        // Polled rather than read once, because find gives null until the first paint shows the
        // colour.
        startSprite = waitFor(DrabeBexTest::sprite, b -> b != null);
        startCloud = waitFor(DrabeBexTest::cloud, b -> b != null);
    }

    @Test
    public void startShowsTheSpriteStandingOnTheGroundUnderTheSky() throws Exception {
        assertEquals(0, startSprite.x, 1);
        // y + height is one past the lowest row, so the sprite's feet rest on row 99 below the
        // centre.
        assertEquals(100, startSprite.y + startSprite.height, 1);
        // The rows run from top, included, to bottom, left out, so this scans the single row 100
        // px above the centre.
        assertNotNull(find(SKY, -100, -99));
    }

    @Test
    public void rightArrowWalksRightUntilReleased() throws Exception {
        assertTrue(walk(VK_RIGHT) > 0);
    }

    @Test
    public void leftArrowWalksLeftUntilReleased() throws Exception {
        assertTrue(walk(VK_LEFT) < 0);
    }

    @Test
    public void upArrowJumpsAndLandsWhereItStartedEvenWhenPressedMidJump() throws Exception {
        int ground = sprite().y;
        key(KEY_PRESSED, VK_UP);
        // Screen y grows downward, so a smaller y means the sprite has risen.
        waitFor(DrabeBexTest::sprite, b -> b.y < ground);
        key(KEY_RELEASED, VK_UP);
        int high = waitFor(DrabeBexTest::sprite, b -> b.y <= ground - 40).y;
        key(KEY_PRESSED, VK_UP);
        // Any change is enough here, since the jump carries on while the key is pressed again.
        waitFor(DrabeBexTest::sprite, b -> b.y != high);
        key(KEY_RELEASED, VK_UP);
        waitFor(DrabeBexTest::sprite, b -> b.y == ground);
        assertStill(ground, () -> sprite().y);
    }

    @Test
    public void otherKeysDoNotMoveButReleasingAnyKeyStopsTheWalk() throws Exception {
        Rectangle before = sprite();
        key(KEY_PRESSED, VK_A);
        assertStill(before, DrabeBexTest::sprite);
        key(KEY_PRESSED, VK_RIGHT);
        waitFor(DrabeBexTest::sprite, b -> b.x > before.x);
        // Releasing A, a key that never moved the sprite, must still stop the walk that the held
        // right arrow started.
        key(KEY_RELEASED, VK_A);
        assertStill(sprite().x, () -> sprite().x);
        // Released so that later tests start from a still sprite.
        key(KEY_RELEASED, VK_RIGHT);
    }

    @Test
    public void driftingCloudMovesRight() throws Exception {
        waitFor(DrabeBexTest::cloud, b -> b.x > startCloud.x);
    }

    /** Holds the key until the sprite has gone 30 px, then returns how far it went. */
    private static int walk(int keyCode) throws Exception {
        int start = sprite().x;
        key(KEY_PRESSED, keyCode);
        // Math.abs lets one helper serve both directions.
        waitFor(DrabeBexTest::sprite, b -> Math.abs(b.x - start) >= 30);
        key(KEY_RELEASED, keyCode);
        int stop = sprite().x;
        // Moves come in 10 px steps: a travel of 30 or 40 passes, 35 fails.
        assertEquals(0, (stop - start) % 10);
        assertStill(stop, () -> sprite().x);
        return stop - start;
    }

    private static void key(int id, int keyCode) throws Exception {
        // invokeAndWait runs the event on the event thread and returns only after it is handled,
        // so the next reading comes after it.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(
                new KeyEvent(frame, id, System.currentTimeMillis(), 0, keyCode, CHAR_UNDEFINED)));
    }

    private static Rectangle sprite() throws Exception {
        return find(SPRITE, -255, 255);
    }

    /** The drifting cloud, above the fixed ones. */
    private static Rectangle cloud() throws Exception {
        return find(CLOUD, -255, -200);
    }

    /** Paints the canvas and returns the bounds of the colour between rows top and bottom. */
    private static Rectangle find(int rgb, int top, int bottom) throws Exception {
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // Lays out the frame before painting, so the size of the content pane is current.
            frame.validate();
            Graphics g = image.createGraphics();
            frame.getContentPane().paint(g);
            g.dispose();
        });
        // For a pane 600 wide, originX is 300 and image column 310 becomes x = 10.
        int originX = frame.getContentPane().getWidth() / 2;
        int originY = frame.getContentPane().getHeight() / 2;
        Rectangle box = null;
        for (int y = originY + top; y < originY + bottom; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    Rectangle pixel = new Rectangle(x - originX, y - originY, 1, 1);
                    // Each matching pixel grows the box; the box stays null if the colour is
                    // absent.
                    box = box == null ? pixel : box.union(pixel);
                }
            }
        }
        return box;
    }

    private static <T> T waitFor(Callable<T> read, Predicate<T> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while (!done.test(value = read.call())) {
            // The failure message shows the last value seen.
            assertTrue("gave up waiting, last saw " + value, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        return value;
    }

    /** Some ticks later the value is still the same. */
    private static <T> void assertStill(T expected, Callable<T> read) throws Exception {
        Thread.sleep(250);
        assertEquals(expected, read.call());
    }
}
