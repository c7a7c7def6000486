import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in a headless MicroEmulator, splash first, as on a phone, and reaches the
 * game's objects through the MIDlet class loader that loaded them.
 */
final class Midlet {
    /**
     * A waitFor condition; if it throws, the wait ends with that exception.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * The negative key codes the canvas takes for the arrows, fire and the left and right soft
     * keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Set once per JVM: every test class shares this MIDlet and starts where the previous test
     * left the screens.
     */
    static Object midlet;

    static void start() throws Exception {
        if (midlet != null) {
            return;
        }
        // The game classes are loaded from target/classes by the emulator's MIDlet class loader.
        Headless.main(new String[] {"--appclasspath", "target/classes", "GameMIDlet"});
        waitFor("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() != null, 10000);
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and waits past the splash and the logos to the title screen. */
    static void toTitle() throws Exception {
        start();
        // The canvas field is null until the MIDlet builds it; the splash and logos may take up to
        // 20 s.
        waitFor("the title screen", () -> get(midlet, "canvas") != null && screen() == 2, 20000);
    }

    /** Waits for the title's intro to finish and opens the main menu, unless it is open already. */
    static void openMenu() throws Exception {
        toTitle();
        waitFor("the intro", () -> (Boolean) get(canvas(), "introDone"), 5000);
        // FIRE on an open menu would choose an item, so it is sent only while the menu is closed.
        if (!(Boolean) get(canvas(), "menuOpened")) {
            key(FIRE);
        }
    }

    /** From the title, opens the menu, starts a new game with the given role and waits for play. */
    static void toPlay(int role) throws Exception {
        openMenu();
        key(FIRE);
        waitFor("role select", () -> screen() == 7, 2000);
        // Role 1 is one LEFT away from role 0.
        if (role == 1) {
            key(LEFT);
        }
        key(FIRE);
        waitFor("play", () -> screen() == 9, 10000);
    }

    /** The right soft key pauses; one frame is let finish before the test touches the scene. */
    static void pause() throws Exception {
        key(SOFT_RIGHT);
        // 200 ms lets the frame in progress finish before fields are changed.
        Thread.sleep(200);
    }

    static Class<?> cls(String name) throws Exception {
        // The test's own loader would give other classes, or none, than those the running game
        // uses.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Field field(Object target, String name) throws Exception {
        // Walks up the superclasses so inherited fields are found; a subclass field hides a
        // same-named one above it.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Reads a dotted path of fields; a Class target starts at its static fields. */
    static Object get(Object target, String path) throws Exception {
        for (String name : path.split("\\.")) {
            // A Class target reads a static field with no receiver; after the first name, later
            // names read fields of that value.
            target = field(target, name).get(target instanceof Class ? null : target);
        }
        return target;
    }

    static int num(Object target, String path) throws Exception {
        // Widens any boxed number, such as a byte or short field, to int.
        return ((Number) get(target, path)).intValue();
    }

    static void set(Object target, String path, Object value) throws Exception {
        int dot = path.lastIndexOf('.');
        Object owner = dot < 0 ? target : get(target, path.substring(0, dot));
        // Field.set only widens: a byte field needs a Byte, not an Integer.
        field(owner, path.substring(dot + 1)).set(owner instanceof Class ? null : owner, value);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches by name and argument count only; the first such method wins, and boxed
                // arguments are unboxed for primitive parameters.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object make(String name, Object... args) throws Exception {
        for (Constructor<?> k : cls(name).getDeclaredConstructors()) {
            // The first constructor with this many parameters is used.
            if (k.getParameterTypes().length == args.length) {
                k.setAccessible(true);
                return k.newInstance(args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object canvas() throws Exception {
        return get(midlet, "canvas");
    }

    static Object scene() throws Exception {
        return get(canvas(), "scene");
    }

    static int screen() throws Exception {
        // screenState is a static field of MainCanvas.
        return num(cls("MainCanvas"), "screenState");
    }

    static void press(int key) throws Exception {
        // Calls the handler straight on the test thread, so its effects can be asserted right
        // after.
        call(canvas(), "keyPressed", key);
    }

    static void release(int key) throws Exception {
        call(canvas(), "keyReleased", key);
    }

    static void key(int key) throws Exception {
        press(key);
        release(key);
    }

    static int pixel(Object image, int x, int y) {
        int[] rgb = new int[1];
        ((Image) image).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped, so results compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** The scene's map is the given level's picture. */
    static boolean onMap(String name) throws Exception {
        Object map = call(cls("MainCanvas"), "loadImage", name);
        // Only the top-left pixels are compared.
        return pixel(get(scene(), "background.image"), 0, 0) == pixel(map, 0, 0);
    }

    static java.util.Vector list(String name) throws Exception {
        return (java.util.Vector) get(cls("GameScene"), name);
    }

    static Graphics graphics() {
        // A fresh 176 by 208 image to draw into off screen.
        return Image.createImage(176, 208).getGraphics();
    }

    static void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The check runs at least once even with no time left, then every 20 ms.
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
