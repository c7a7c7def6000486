/*
 * Checks the bomb. Key code 48 spends one of the three starting bombs and sets the scene's burst
 * flag. Repeated drawBomb calls lower every listed enemy's timer by the same amount. With no bombs
 * left, the key changes neither the count nor the flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class BombTest {

    @Test
    public void aBombWearsDownEveryEnemyAndNoneLeftDoesNothing() throws Exception {
        Midlet.toPlay(0);
        Object scene = Midlet.scene();
        assertEquals(3, Midlet.num(scene, "bombs"));
        Midlet.key(48);
        assertEquals(2, Midlet.num(scene, "bombs"));
        assertEquals(true, Midlet.get(scene, "burst"));

        Midlet.pause();
        Vector enemies = Midlet.list("enemies");
        enemies.removeAllElements();
        // The two enemies differ in position and type but both start with timer 1000, so equal
        // timers afterwards show that the bomb wears both down alike.
        Object a = Midlet.make("Enemy", scene, 20, 40, 1, 0, 0, 1000, true);
        Object b = Midlet.make("Enemy", scene, 120, 90, 4, 0, 0, 1000, true);
        enemies.addElement(a);
        enemies.addElement(b);
        Graphics g = Midlet.graphics();
        for (int i = 0; i < 20; i++) {
            Midlet.call(scene, "drawBomb", g);
        }
        assertTrue(Midlet.num(a, "timer") < 1000);
        assertEquals(Midlet.num(a, "timer"), Midlet.num(b, "timer"));

        Midlet.set(scene, "bombs", 0);
        Midlet.set(scene, "burst", false);
        // Play is resumed before the key is pressed, so the unchanged count and flag come from the
        // empty stock and not from a paused scene.
        Midlet.key(Midlet.SOFT_RIGHT);
        Midlet.key(48);
        assertEquals(0, Midlet.num(scene, "bombs"));
        assertEquals(false, Midlet.get(scene, "burst"));
    }
}
