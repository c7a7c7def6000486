/*
 * Plays looping background music from a MIDI resource held in one static player. playTrack builds
 * that player on demand through createPlayer and then starts it. release and closePlayer close it,
 * so the next playTrack call builds a new one.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {

    static String[] midiFiles = new String[]{"back.mid"};
    static String[] mimeTypes = new String[]{"audio/midi"};
    static Player player;
    static int enabled = 0;
    static int playCount = 0;

    public static void createPlayer(int t) {
        // The index t picks both the file under /mid/ and its MIME type, so the two arrays must
        // stay the same length and in the same order; only 0 is valid now.
        InputStream inputStream = "".getClass().getResourceAsStream("/mid/" + midiFiles[t]);
        try {

            player = Manager.createPlayer(inputStream, mimeTypes[t]);
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats the track until the player is stopped or closed.
            player.setLoopCount(-1);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void playTrack(int t) {
        // Playback happens only while enabled is zero.
        if (enabled == 0) {
            // An open player is reused, so a second call leaves no other player playing.
            if (player == null || player.getState() == Player.CLOSED) {
                createPlayer(t);
            }
            try {

                if (player.getState() != Player.STARTED) {
                    player.start();
                }

            } catch (MediaException e1) {
            } catch (Exception e) {
            }
        }
    }

    public static final void release() {
        try {
            player.deallocate();
            player.close();
        } catch (Exception exc) {
        }
    }

    public static final void closePlayer() {
        player.close();
    }
}
