/*
 * Runs one play session. Holding UP lowers player.sceneY, and releasing it sets action to -1 and
 * stops the movement. Key code 53 turns autoFire on and player shots appear. With play paused, the
 * test then calls scene methods directly. It checks shot hits on an enemy, that enemy's death with
 * a spark and a power drop, enemy shots against the player, and an aimed shot on its next update.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class PlayTest {

    @Test
    public void playerMovesFiresHitsEnemiesAndTakesShots() throws Exception {
        Midlet.toPlay(0);
        Object scene = Midlet.scene();
        int y = Midlet.num(scene, "player.sceneY");
        Midlet.press(Midlet.UP);
        Midlet.waitFor("the player to move up", () -> Midlet.num(scene, "player.sceneY") < y, 2000);
        Midlet.release(Midlet.UP);
        assertEquals(-1, Midlet.num(scene, "action"));
        int stopped = Midlet.num(scene, "player.sceneY");
        // Waiting 300 ms shows that sceneY stays put after release, not just for one frame.
        Thread.sleep(300);
        assertEquals(stopped, Midlet.num(scene, "player.sceneY"));

        Midlet.key(53);
        assertEquals(true, Midlet.get(scene, "autoFire"));
        Midlet.waitFor("shots", () -> Midlet.list("playerShots").size() > 0, 2000);

        Midlet.pause();
        Graphics g = Midlet.graphics();
        Vector enemies = Midlet.list("enemies");
        Vector shots = Midlet.list("playerShots");
        enemies.removeAllElements();
        shots.removeAllElements();
        Midlet.list("sparks").removeAllElements();
        Midlet.list("pickups").removeAllElements();
        Midlet.set(scene, "power", 0);
        // The enemy has timer 60 at (60, 60), and the shot at (62, 62) lies inside it. At power 0
        // one hit lowers the timer by 6, from 60 to 54, and uses up the shot.
        Object enemy = Midlet.make("Enemy", scene, 60, 60, 2, 0, 0, 60, true);
        enemies.addElement(enemy);
        shots.addElement(Midlet.make("Projectile", 62, 62, 0, 0, 0, true));
        Midlet.call(scene, "checkShotHits", g);
        assertEquals(54, Midlet.num(enemy, "timer"));
        assertEquals(0, shots.size());
        // From timer 6 the next hit ends the enemy. updateDeaths then drops it, adds one spark and
        // leaves a mode-0 pickup, the kind that raises power in PickupTest.
        Midlet.set(enemy, "timer", 6);
        shots.addElement(Midlet.make("Projectile", 62, 62, 0, 0, 0, true));
        Midlet.call(scene, "checkShotHits", g);
        Midlet.call(scene, "updateDeaths", g);
        assertEquals(0, enemies.size());
        assertEquals(1, Midlet.list("sparks").size());
        boolean drop = false;
        for (Object pickup : Midlet.list("pickups")) {
            drop |= Midlet.num(pickup, "mode") == 0;
        }
        assertTrue(drop);

        Vector enemyShots = Midlet.list("enemyShots");
        int x = Midlet.num(scene, "player.posX");
        int top = Midlet.num(scene, "player.posY") + 8;
        Midlet.set(scene, "health", 72);
        // The first shot lowers health from 72 to 64. An identical shot straight after leaves it
        // at 64, so a hit is followed by a spell in which shots do no harm.
        Midlet.set(scene, "cooldown", 6);
        enemyShots.addElement(Midlet.make("Projectile", x, top, 0, 0, 0, true));
        Midlet.call(scene, "checkPlayerHits", g);
        assertEquals(64, Midlet.num(scene, "health"));
        enemyShots.addElement(Midlet.make("Projectile", x, top, 0, 0, 0, true));
        Midlet.call(scene, "checkPlayerHits", g);
        assertEquals(64, Midlet.num(scene, "health"));

        // After one updateAndDraw this shot's speedX is -4 and its x has moved by that much, from
        // 50 to 46.
        Object aimed = Midlet.make("Projectile", 50, 50, 3, -2, 2, true);
        enemyShots.addElement(aimed);
        Midlet.call(scene, "updateAndDraw", g);
        assertEquals(-4, Midlet.num(aimed, "speedX"));
        assertEquals(46, Midlet.num(aimed, "x"));
    }
}
