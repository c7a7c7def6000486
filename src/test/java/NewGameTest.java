/*
 * Checks role select. Firing the first menu item shows screen 7 with a level-1 scene, score 0 and
 * map1 loaded. RIGHT and LEFT each toggle selectedRole between 0 and 1, and SOFT_RIGHT returns to
 * the menu. Starting with role 1 passes through screens 14 and 8 before play on screen 9.
 * Player2's static selectedCharacter is then 1 and a player image is loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    private static int role() throws Exception {
        return Midlet.num(Midlet.canvas(), "selectedRole");
    }

    @Test
    public void roleSelectWrapsGoesBackAndStartsPlayOnLevelOnesMap() throws Exception {
        Midlet.openMenu();
        Midlet.key(Midlet.FIRE);
        assertEquals(7, Midlet.screen());
        assertEquals(1, Midlet.num(Midlet.scene(), "level"));
        assertEquals(0, Midlet.num(Midlet.scene(), "score"));
        assertTrue(Midlet.onMap("map1"));
        Midlet.key(Midlet.RIGHT);
        assertEquals(1, role());
        Midlet.key(Midlet.RIGHT);
        assertEquals(0, role());
        Midlet.key(Midlet.LEFT);
        assertEquals(1, role());
        Midlet.key(Midlet.LEFT);
        assertEquals(0, role());
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(2, Midlet.screen());

        // Role select opens again, and LEFT flips the role to 1 before FIRE starts the game.
        Midlet.key(Midlet.FIRE);
        Midlet.key(Midlet.LEFT);
        Midlet.key(Midlet.FIRE);
        assertEquals(14, Midlet.screen());
        Midlet.waitFor("the level start", () -> Midlet.screen() == 8, 2000);
        Midlet.waitFor("play", () -> Midlet.screen() == 9, 5000);
        assertEquals(1, Midlet.num(Midlet.cls("Player2"), "selectedCharacter"));
        assertNotNull(Midlet.get(Midlet.scene(), "player.actorImage"));
        assertTrue(Midlet.onMap("map1"));
    }
}
