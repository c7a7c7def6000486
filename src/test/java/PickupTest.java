/*
 * Checks what each pickup mode gives. pick makes a single AnimatedSprite of the given mode the
 * only pickup and runs updatePickups once, so each call collects exactly one. The test then checks
 * the shield against a stream of shots and the drift of a sprite over one draw.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class PickupTest {

    private Object scene;
    private Graphics g;

    private void pick(int mode) throws Exception {
        Midlet.list("pickups").removeAllElements();
        // The sprite sits at the player's own posX and posY, so it overlaps the player and is
        // collected.
        Midlet.list("pickups").addElement(Midlet.make("AnimatedSprite", Midlet.num(scene, "player.posX"), Midlet.num(scene, "player.posY"), mode, 0, 0, true));
        Midlet.call(scene, "updatePickups", g);
    }

    private int score() throws Exception {
        return Midlet.num(scene, "score");
    }

    @Test
    public void pickupsGiveScorePowerBombsHealthAndShield() throws Exception {
        Midlet.toPlay(0);
        Midlet.pause();
        scene = Midlet.scene();
        g = Midlet.graphics();
        Midlet.set(scene, "score", 0);
        Midlet.set(scene, "power", 0);
        Midlet.set(scene, "bombs", 5);
        Midlet.set(scene, "health", 20);
        // Mode 2 adds 10 score and mode 3 adds 30, taking the score from 0 to 10 to 40.
        pick(2);
        assertEquals(10, score());
        pick(3);
        assertEquals(40, score());
        for (int i = 1; i <= 3; i++) {
            pick(0);
            assertEquals(i, Midlet.num(scene, "power"));
        }
        // At power 3, a further power pickup adds 30 score instead, from 40 to 70.
        pick(0);
        assertEquals(3, Midlet.num(scene, "power"));
        assertEquals(70, score());
        // Bombs go from 5 to 6 and stay at 6. Between them, the two bomb pickups raise the score
        // from 70 to 100.
        pick(1);
        assertEquals(6, Midlet.num(scene, "bombs"));
        pick(1);
        assertEquals(6, Midlet.num(scene, "bombs"));
        assertEquals(100, score());
        // Health goes from 20 to 50, a gain of 30, and then only to 72 rather than 80, so the
        // second gain is capped at 72.
        pick(4);
        assertEquals(50, Midlet.num(scene, "health"));
        pick(4);
        assertEquals(72, Midlet.num(scene, "health"));

        pick(5);
        assertEquals(true, Midlet.get(scene, "superMode"));
        Midlet.set(scene, "cooldown", 6);
        int x = Midlet.num(scene, "player.posX");
        int top = Midlet.num(scene, "player.posY") + 8;
        // Each of the 100 rounds adds a shot at the player's posX, 8 px below posY, and checks
        // hits. Super mode keeps health at 72 and has worn off by the end.
        for (int i = 0; i < 100; i++) {
            Midlet.list("enemyShots").addElement(Midlet.make("Projectile", x, top, 0, 0, 0, true));
            Midlet.call(scene, "checkPlayerHits", g);
        }
        assertEquals(72, Midlet.num(scene, "health"));
        assertEquals(false, Midlet.get(scene, "superMode"));
        // With the shield gone, a check with no new shot still costs 8 health, so the shots
        // already in the list stay live.
        Midlet.call(scene, "checkPlayerHits", g);
        assertEquals(64, Midlet.num(scene, "health"));

        // One draw moves this sprite's y from 50 to 53, matching the 3 given as its fifth
        // argument.
        Object drifting = Midlet.make("AnimatedSprite", 50, 50, 0, 0, 3, true);
        Midlet.call(drifting, "draw", g);
        assertEquals(53, Midlet.num(drifting, "y"));
    }
}
