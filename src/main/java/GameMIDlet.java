/*
 * Boots the MIDlet in two stages. The first startApp shows a splash canvas, and its thread later
 * calls startGame. startGame builds the main canvas, shows it and starts a thread that repaints it
 * about every 70 ms for as long as the MIDlet runs. Any later startApp call goes to resumeGame,
 * which does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {

    Thread gameThread;
    MainCanvas canvas;
    static GameMIDlet instance;
    public static int launchCount  = 0;

    public GameMIDlet() {
    }

    public void startApp() {
        // launchCount tells the first start apart from later resumes, since startApp runs again
        // after each pause.
        if (launchCount == 0) {
            (new SplashCanvas(this)).startThread();
            launchCount++;
        } else {
            resumeGame();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean arg) {
    }

    public static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(70);
                canvas.repaint();
            } catch (Exception ex) {
            }
        }
    }

    public void initGame() {
        canvas = new MainCanvas();
        // exitGame relies on instance being set here, so calling exitGame before initGame throws a
        // NullPointerException.
        instance = this;
        gameThread = new Thread(this);

        Display.getDisplay(this).setCurrent(canvas);
        gameThread.start();
    }

    public void resumeGame() {
    }

    public void startGame() {
        initGame();
    }

    public void restartGame() {
        resumeGame();
    }
}
