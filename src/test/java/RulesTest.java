/*
 * Tests game rules without running play. A GameScene is built directly once the class's static
 * images are loaded, and its methods are called by reflection. The tests cover box intersection,
 * number drawing and alignment, formations per level, level advance, enemy movement patterns,
 * pickup bouncing, explosion frames, sprite-sheet clipping and the role-select sparkle. All tests
 * share the one scene, so each sets the fields it depends on, such as level, before calling.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    private static Object scene;

    @BeforeClass
    public static void start() throws Exception {
        Midlet.toTitle();
        // The images are loaded statically before any scene is built, and drawNumber later reads
        // numberImage from that same class.
        Midlet.call(Midlet.cls("GameScene"), "loadImages");
        scene = Midlet.make("GameScene");
    }

    /**
     * Tests a box against a fixed 10 by 10 box at the origin.
     */
    private static boolean intersects(int x2, int y2, int w2, int h2) throws Exception {
        return (Boolean) Midlet.call(Midlet.cls("GameScene"), "intersects", 0, 0, 10, 10, x2, y2, w2, h2);
    }

    @Test
    public void boxesThatTouchIntersect() throws Exception {
        // Touching counts as intersecting: a box starting at x 10 or y 10 intersects, and so does
        // one ending at -5 + 5 = 0. One pixel further apart (x 11, y 11, or an end at -6 + 5 = -1)
        // does not intersect.
        assertTrue(intersects(10, 0, 5, 5));
        assertTrue(intersects(0, 10, 5, 5));
        assertTrue(intersects(-5, -5, 5, 5));
        assertFalse(intersects(11, 0, 5, 5));
        assertFalse(intersects(0, 11, 5, 5));
        assertFalse(intersects(-6, 0, 5, 5));
    }

    /** Draws 305 with 6 px digits and 2 px spacing at x 88 and returns where its first digit starts. */
    private static int drawnFrom(int align) throws Exception {
        Object digits = Midlet.get(Midlet.cls("GameScene"), "numberImage");
        Image image = Image.createImage(176, 208);
        Midlet.call(scene, "drawNumber", image.getGraphics(), digits, 305, 88, 0, align, 2);
        // The digit sheet's top-left pixel gives the ink colour, and the first column showing it
        // is where the number starts.
        int ink = Midlet.pixel(digits, 0, 0);
        int x = 0;
        while (Midlet.pixel(image, x, 0) != ink) {
            x++;
        }
        // Three 6 px digits with two 2 px gaps span 22 px, from x to x + 21, so x + 22 must still
        // be the white of a new mutable image.
        assertEquals(ink, Midlet.pixel(image, x + 21, 0));
        assertEquals(0xFFFFFF, Midlet.pixel(image, x + 22, 0));
        return x;
    }

    /**
     * Reflection wraps whatever drawNumber throws, so its cause must be IllegalArgumentException.
     * The AssertionError is not caught here and fails the test only if drawing succeeds.
     */
    private static void refused(int value, int align) throws Exception {
        try {
            Midlet.call(scene, "drawNumber", Midlet.graphics(), Midlet.get(Midlet.cls("GameScene"), "numberImage"), value, 88, 0, align, 2);
            throw new AssertionError("drawn");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void numbersAlignLeftCentreAndRightAndRefuseNegatives() throws Exception {
        // Anchors 4, 1 and 8 are Graphics LEFT, HCENTER and RIGHT, and the width counts as three
        // digits of 6 + 2, 24 px. Centred, the number starts at 88 - 12 = 76; right-aligned, it
        // starts at 88 - 24 = 64. A negative value is refused, and so is anchor 2 (VCENTER).
        assertEquals(88, drawnFrom(4));
        assertEquals(76, drawnFrom(1));
        assertEquals(64, drawnFrom(8));
        refused(-1, 4);
        refused(305, 2);
    }

    /**
     * Encodes each nonzero cell as "row,col,value", so two shapes compare equal by position and
     * value alone.
     */
    private static Set<String> cells(byte[][] shape) {
        Set<String> cells = new TreeSet<>();
        for (int row = 0; row < shape.length; row++) {
            for (int col = 0; col < shape[0].length; col++) {
                if (shape[row][col] != 0) {
                    cells.add(row + "," + col + "," + shape[row][col]);
                }
            }
        }
        return cells;
    }

    /**
     * Spawns one column and maps each enemy to a cell. The column is x relative to the leftmost
     * enemy in 15 px steps, and the row is -y / 15. The value is -1 for type 2 and 1 otherwise. An
     * enemy at left + 30 and y -15 of type 1 becomes "2,1,1". Returns the index of the shape whose
     * cells match.
     */
    private static int spawnedShape(byte[][][] shapes) throws Exception {
        Vector enemies = Midlet.list("enemies");
        enemies.removeAllElements();
        Midlet.call(scene, "spawnEnemyColumn");
        int left = Integer.MAX_VALUE;
        for (Object enemy : enemies) {
            left = Math.min(left, Midlet.num(enemy, "x"));
        }
        Set<String> cells = new TreeSet<>();
        for (Object enemy : enemies) {
            cells.add((Midlet.num(enemy, "x") - left) / 15 + "," + -Midlet.num(enemy, "y") / 15 + "," + (Midlet.num(enemy, "type") == 2 ? -1 : 1));
        }
        for (int i = 0; i < shapes.length; i++) {
            if (cells(shapes[i]).equals(cells)) {
                return i;
            }
        }
        throw new AssertionError("no formation " + cells);
    }

    @Test
    public void formationsComeFromTheLevelsShare() throws Exception {
        byte[][][] shapes = (byte[][][]) Midlet.get(Midlet.cls("GameScene"), "shapes");
        // Each pair gives a level and its shape count: 4 on level 1, 8 on level 2 and every shape
        // on level 3. In 300 spawns exactly that many distinct shapes must appear, including index
        // count - 1.
        int[][] levels = {{1, 4}, {2, 8}, {3, shapes.length}};
        for (int[] level : levels) {
            Midlet.set(scene, "level", level[0]);
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 300; i++) {
                seen.add(spawnedShape(shapes));
            }
            assertEquals(level[1], seen.size());
            assertTrue(seen.contains(level[1] - 1));
        }
    }

    @Test
    public void nextLevelStopsAtSix() throws Exception {
        // From level 5, nextLevel moves to 6 and clears tick and levelCleared. A second call
        // leaves the level at 6.
        Midlet.set(scene, "level", 5);
        Midlet.set(scene, "tick", 99);
        Midlet.set(scene, "levelCleared", true);
        Midlet.call(scene, "nextLevel");
        assertEquals(6, Midlet.num(scene, "level"));
        assertEquals(0, Midlet.num(scene, "tick"));
        assertEquals(false, Midlet.get(scene, "levelCleared"));
        Midlet.call(scene, "nextLevel");
        assertEquals(6, Midlet.num(scene, "level"));
    }

    /**
     * Builds an enemy and calls the named pattern method the given number of times, one step per
     * call.
     */
    private static Object moved(int x, int y, int type, int dx, String pattern, int times) throws Exception {
        Object enemy = Midlet.make("Enemy", scene, x, y, type, dx, 3, 100, true);
        for (int i = 0; i < times; i++) {
            Midlet.call(enemy, pattern);
        }
        return enemy;
    }

    private static void velocity(Object enemy, int dx, int dy) throws Exception {
        assertEquals(dx, Midlet.num(enemy, "dx"));
        assertEquals(dy, Midlet.num(enemy, "dy"));
    }

    @Test
    public void enemiesFollowTheirMovementPatterns() throws Exception {
        // dive keeps the enemy still after 21 steps and has it falling at dy 4 after 61. swoop
        // after 61 steps moves up at dy -2, with dx -1 from x 50 and 1 from x 100.
        velocity(moved(50, 0, 3, 2, "dive", 21), 0, 0);
        velocity(moved(50, 0, 3, 2, "dive", 61), 0, 4);
        velocity(moved(50, 0, 7, 2, "swoop", 61), -1, -2);
        velocity(moved(100, 0, 7, 2, "swoop", 61), 1, -2);
        // charge is still after 5 steps. After 41 it goes straight down at 4 from x 80, and
        // diagonally at dy 1 from x 50 (dx -1) or x 100 (dx 1).
        velocity(moved(80, 20, 8, 2, "charge", 5), 0, 0);
        velocity(moved(80, 20, 8, 2, "charge", 41), 0, 4);
        velocity(moved(50, 20, 8, 2, "charge", 41), -1, 1);
        velocity(moved(100, 20, 8, 2, "charge", 41), 1, 1);
        // retreat stays still after 30 steps and moves at (5, 5) after 61, with 5 as the given dx.
        velocity(moved(50, 0, 10, 5, "retreat", 30), 0, 0);
        velocity(moved(50, 0, 10, 5, "retreat", 61), 5, 5);
        // exit keeps the enemy active through 19 steps and ends it on the 20th. Two patrol steps
        // from x -31 give (-2, -3).
        assertEquals(true, Midlet.get(moved(50, 5, 9, 0, "exit", 19), "active"));
        assertEquals(false, Midlet.get(moved(50, 5, 9, 0, "exit", 20), "active"));
        velocity(moved(-31, 60, 0, 2, "patrol", 2), -2, -3);
    }

    @Test
    public void pickupsBounceSixTimesThenVanish() throws Exception {
        // Each bounce against 31 and 12 reverses dx, starting from 2, and sets dy to dx * 3 / 2:
        // -3, 3, then -3. The sprite stays visible for three bounces and is gone after the fourth.
        Object sprite = Midlet.make("AnimatedSprite", -1, -1, 0, 2, 3, true);
        int[] dx = {-2, 2, -2};
        for (int i = 0; i < 3; i++) {
            Midlet.call(sprite, "bounce", 31, 12);
            assertEquals(dx[i], Midlet.num(sprite, "dx"));
            assertEquals(dx[i] * 3 / 2, Midlet.num(sprite, "dy"));
            assertEquals(true, Midlet.get(sprite, "visible"));
        }
        Midlet.call(sprite, "bounce", 31, 12);
        assertEquals(false, Midlet.get(sprite, "visible"));
    }

    /**
     * Calls the draw method once per expected frame. The explosion must stay active until the last
     * call and be inactive after it.
     */
    private static void plays(String draw, int[] frames) throws Exception {
        Object explosion = Midlet.make("Explosion", 0, 0, true);
        Graphics g = Midlet.graphics();
        for (int i = 0; i < frames.length; i++) {
            Midlet.call(explosion, draw, g);
            assertEquals(frames[i], Midlet.num(explosion, "frameIndex"));
            assertEquals(i < frames.length - 1, Midlet.get(explosion, "active"));
        }
    }

    @Test
    public void explosionsPlayTheirFrameSequences() throws Exception {
        // Small and big blasts show frames 0 to 3 and end on the fifth call. The role-destroy
        // effect holds each of frames 0 to 2 for five calls and ends on the fifteenth.
        plays("drawBlastSmall", new int[] {0, 1, 2, 3, 3});
        plays("drawBlastBig", new int[] {0, 1, 2, 3, 3});
        plays("drawRoleDestroy", new int[] {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2});
    }

    /** Draws a frame of a sheet whose pixels name their own x and y, and reads what lands where. */
    private static int[] landed(String draw, int anchor, int x, int y) throws Exception {
        int[] rgb = new int[40 * 40];
        for (int i = 0; i < rgb.length; i++) {
            // Red carries x and green y, with blue fixed at 0x80, and landed hands those two back
            // as {x, y}.
            rgb[i] = (i % 40) << 16 | (i / 40) << 8 | 0x80;
        }
        Image screen = Image.createImage(176, 208);
        Midlet.call(Midlet.cls("SpriteUtil"), draw, screen.getGraphics(), Image.createRGBImage(rgb, 40, 40, false), 100, 50, 10, 20, 8, 12, anchor);
        int pixel = Midlet.pixel(screen, x, y);
        return new int[] {pixel >> 16, pixel >> 8 & 0xFF};
    }

    @Test
    public void sheetFramesLandInsideTheirClip() throws Exception {
        // Anchors are Graphics constants. With 24 (TOP | RIGHT), drawAligned puts sheet pixel (10,
        // 20) at (92, 50). With 36 (BOTTOM | RIGHT), drawAlignedDirect puts (17, 20) at (100, 38).
        // With 20 (TOP | LEFT), drawFlipped puts (17, 20) at (100, 50) and (10, 31) at (107, 61),
        // so x runs mirrored while y does not.
        assertArrayEquals(new int[] {10, 20}, landed("drawAligned", 24, 92, 50));
        assertArrayEquals(new int[] {17, 20}, landed("drawAlignedDirect", 36, 100, 38));
        assertArrayEquals(new int[] {17, 20}, landed("drawFlipped", 20, 100, 50));
        assertArrayEquals(new int[] {10, 31}, landed("drawFlipped", 20, 107, 61));
    }

    @Test
    public void roleSelectSparkleRunsItsCourse() throws Exception {
        Vector particles = (Vector) Midlet.get(Midlet.cls("MainCanvas"), "particleList");
        Midlet.call(Midlet.cls("MainCanvas"), "addParticle", 0, 0, 0, 0);
        // Seventeen drawParticles calls must empty particleList again, so one sparkle lasts at
        // most that many draws.
        for (int i = 0; i < 17; i++) {
            Midlet.call(Midlet.canvas(), "drawParticles", Midlet.graphics());
        }
        assertEquals(0, particles.size());
    }
}
