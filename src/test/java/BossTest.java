/*
 * Drives a run through the boss fights. toBoss moves the scene's tick forward and waits until that
 * level's boss from the bosses array joins the enemy list. killBoss zeroes the boss's timer while
 * super mode covers the player. The test checks how the boss bar splits its colours and that the
 * first boss's death yields a new level-2 scene on map3. That scene keeps score, health, power and
 * bombs, and beating the sixth boss returns to the menu with the level back at 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BossTest {

    /** Paused, moves play to just before the boss's tick with the lists cleared, and resumes. */
    private static Object toBoss(int level) throws Exception {
        Midlet.pause();
        Object scene = Midlet.scene();
        Midlet.set(scene, "level", level);
        Midlet.set(scene, "tick", 2025);
        // The enemy, shot and pickup lists are emptied so nothing left from earlier play can
        // strike the player while the test waits for the boss.
        Midlet.list("enemies").removeAllElements();
        Midlet.list("enemyShots").removeAllElements();
        Midlet.list("pickups").removeAllElements();
        Midlet.key(Midlet.SOFT_RIGHT);
        // Bosses are held per level at index level - 1, and this same object must later turn up in
        // the enemy list.
        Object boss = ((Object[]) Midlet.get(scene, "bosses"))[level - 1];
        Midlet.waitFor("the boss", () -> Midlet.list("enemies").contains(boss), 3000);
        assertTrue(Midlet.num(scene, "tick") >= 2030);
        return boss;
    }

    /** Paused, ends the boss's life and shields the player, and resumes. */
    private static void killBoss(Object scene, Object boss) throws Exception {
        Midlet.pause();
        Midlet.set(boss, "timer", 0);
        Midlet.set(scene, "superMode", true);
        // Field.set does not narrow an Integer to a byte field, so the zero is passed as a byte.
        Midlet.set(scene, "superTimer", (byte) 0);
        Midlet.key(Midlet.SOFT_RIGHT);
    }

    @Test
    public void bossBarAndDeathLeadToTheNextLevelAndAfterSixToTheMenu() throws Exception {
        Midlet.toPlay(0);
        Object scene = Midlet.scene();
        Midlet.pause();
        Midlet.set(scene, "score", 1234);
        Midlet.set(scene, "health", 50);
        Midlet.set(scene, "power", 2);
        Midlet.set(scene, "bombs", 4);
        Midlet.key(Midlet.SOFT_RIGHT);
        Object boss = toBoss(1);

        Midlet.pause();
        Image bar = Image.createImage(176, 208);
        // Timer 5000 against a maximum of 10000, drawn from x 10, leaves yellow up to x 45 and red
        // from x 46.
        Midlet.set(boss, "timer", 5000);
        Midlet.call(scene, "drawBossBar", bar.getGraphics(), 10, 5, 10000);
        assertEquals(0xFFFF00, Midlet.pixel(bar, 45, 5));
        assertEquals(0xFF0000, Midlet.pixel(bar, 46, 5));
        // A negative timer draws no yellow at all: even the bar's first pixel at x 10 is red.
        Midlet.set(boss, "timer", -50);
        Midlet.call(scene, "drawBossBar", bar.getGraphics(), 10, 5, 10000);
        assertEquals(0xFF0000, Midlet.pixel(bar, 10, 5));
        Midlet.key(Midlet.SOFT_RIGHT);

        killBoss(scene, boss);
        Midlet.waitFor("level 2", () -> Midlet.scene() != scene && Midlet.screen() == 9, 10000);
        Object next = Midlet.scene();
        assertEquals(2, Midlet.num(next, "level"));
        assertEquals(1234, Midlet.num(next, "score"));
        assertEquals(50, Midlet.num(next, "health"));
        assertEquals(2, Midlet.num(next, "power"));
        assertEquals(4, Midlet.num(next, "bombs"));
        assertTrue(Midlet.onMap("map3"));

        // toBoss(6) jumps the new scene straight to the sixth boss, and its death must end the run
        // on the menu screen.
        killBoss(next, toBoss(6));
        Midlet.waitFor("the menu", () -> Midlet.screen() == 2, 10000);
        assertEquals(1, Midlet.num(Midlet.scene(), "level"));
    }
}
