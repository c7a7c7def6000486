/*
 * Boots the game through the Midlet reflection helpers and checks two things. A decrypted splash
 * resource must decode to an image, match MainCanvas's integrity keys, start the music, and lead
 * to the menu. A copy with one bit changed must be rejected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughSplashLogosAndTitleWithMusic() throws Exception {
        Midlet.start();
        Object splash = Midlet.make("SplashCanvas");
        byte[] data = (byte[]) Midlet.call(splash, "readEncrypted", Files.newInputStream(Paths.get("target/classes/splash.dat")));
        Image image = Image.createImage(data, 0, data.length);
        assertEquals(176, image.getWidth());
        Midlet.toTitle();
        int[] table = (int[]) Midlet.get(Midlet.cls("SplashCanvas"), "table");
        // Only entries 8 through 13 are compared, each against the MainCanvas constant
        // integrityKey with the same index.
        for (int n = 8; n <= 13; n++) {
            assertEquals(Midlet.num(Midlet.cls("MainCanvas"), "integrityKey" + n), table[n]);
        }
        // 400 is MMAPI's Player.STARTED, so the music must already be playing on the title screen.
        assertEquals(400, ((javax.microedition.media.Player) Midlet.get(Midlet.cls("MusicPlayer"), "player")).getState());
        // Polls introDone for up to 5000 milliseconds, so the key is only sent once the intro has
        // ended.
        Midlet.waitFor("the intro", () -> (Boolean) Midlet.get(Midlet.canvas(), "introDone"), 5000);
        Midlet.key(-5);
        assertEquals(true, Midlet.get(Midlet.canvas(), "menuOpened"));
    }

    @Test
    public void refusesATamperedSplashResource() throws Exception {
        Midlet.start();
        byte[] data = Files.readAllBytes(Paths.get("target/classes/splash.dat"));
        // XOR with 1 flips the lowest bit of the middle byte; readEncrypted must then yield null.
        data[data.length / 2] ^= 1;
        assertNull(Midlet.call(Midlet.make("SplashCanvas"), "readEncrypted", new ByteArrayInputStream(data)));
    }
}
