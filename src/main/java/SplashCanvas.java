/*
 * Shows a splash image for about two seconds and then starts the game. The constructor reads an
 * encrypted resource, decrypts it with an RC4 stream keyed by a SHA-1 digest, checks a digest
 * stored in the plaintext and builds the image; any failure ends the MIDlet. run repaints about
 * every 50 ms while the canvas is shown and calls launchGame once elapsed passes duration. The
 * cipher and the digest keep their state in instance fields, so initKey must run before transform,
 * and resetDigest before updateDigest and computeDigest.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable {

    /**
     * Target time in milliseconds for one splash frame.
     */
    private int frameDelay;
    private byte magic;
    private Image splashImage;
    /**
     * Splash length in milliseconds; run stops once elapsed exceeds it.
     */
    private long duration;
    private long elapsed;
    public static int[] table;
    public static MIDlet midlet;
    private static String[] strings;
    private int tableIndex;

    // RC4 key schedule
    private final void initKey(byte[] key) {
        int i;
        for (i = 0; i < 256; i++) {
            sbox[i] = (byte) i;
        }
        int j = 0;
        for (i = 0; i < 256; i++) {
            // Adding the signed byte values and masking with 0xFF keeps j in 0 to 255. The key
            // repeats when it is shorter than 256 bytes, so a 20-byte digest is cycled about 13
            // times.
            j = (j + sbox[i] + key[i % key.length]) & 0xFF;
            byte sboxI = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = sboxI;
        }
        // Clearing both counters makes the next transform start at the beginning of the keystream.
        rcI = 0;
        rcJ = 0;
    }
    /**
     * sbox, rcI and rcJ keep the cipher state between transform calls, so calls made one after
     * another continue a single keystream.
     */
    private final byte sbox[];
    private int rcI;
    private int rcJ;

    private final void crypt(byte[] in, int offset, int length) {
        // Works in place, since input and output are the same array at the same offset.
        transform(in, offset, in, offset, length);
    }

    private final void transform(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        int i = this.rcI;
        int j = this.rcJ;
        for (int k = 0; k < length; k++) {
            i = (i + 1) & 255;
            j = (j + sbox[i]) & 0xFF;
            byte sboxI = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = sboxI;
            // Each input byte is read before its output slot is written, so in and out may be the
            // same array.
            out[outOffset + k] = (byte) (in[inOffset + k] ^ sbox[(sbox[i] + sbox[j]) & 0xFF]);
        }
        // Storing i and j lets a later call pick up the stream where this one stopped.
        this.rcI = i;
        this.rcJ = j;
    }
    private int digestA;
    private int digestB;
    private int digestC;
    private int digestD;
    private int digestE;
    /**
     * Counts bits, not bytes, of fully hashed blocks: processBlock adds 512 for each 64-byte
     * block.
     */
    private long byteCount;
    /**
     * Number of bytes waiting in block until a full 64 bytes is reached.
     */
    private int blockLen;
    private byte[] block;
    private int[] schedule;

    // SHA-1 initial state
    private final void resetDigest() {
        byteCount = 0;
        blockLen = 0;
        digestA = 0x67452301;
        digestB = 0xefcdab89;
        digestC = 0x98badcfe;
        digestD = 0x10325476;
        digestE = 0xc3d2e1f0;

        block = new byte[64];
        schedule = new int[80];
    }

    private final void updateDigest(byte[] in, int offset, int length) {
        // Completes a partly filled block first. If the input is too short to complete it, nothing
        // is hashed here and the bytes are appended below.
        int last = blockLen;
        if (last > 0) {
            int needed = 64 - last;
            if (length >= needed) {
                System.arraycopy(in, offset, block, last, needed);
                processBlock(block, 0);
                offset += needed;
                length -= needed;
                blockLen = 0;
            }
        }
        last = length;
        // Full 64-byte blocks are hashed straight from the input without copying.
        while (last >= 64) {
            processBlock(in, offset);
            offset += 64;
            last -= 64;
        }
        // The remainder, under 64 bytes, is buffered; for example 7 bytes then 16 bytes leave
        // blockLen at 23 and no block hashed.
        System.arraycopy(in, offset, block, blockLen, last);
        blockLen += last;
    }

    private final byte[] computeDigest() {
        byte[] out = new byte[20];
        writeDigest(out, 0);
        return out;
    }

    private final void writeDigest(byte[] out, int offset) {
        // A null block marks a finished digest, so a second call writes the same 20 bytes again;
        // resetDigest must run before hashing anything new.
        if (block != null) {
            int last = blockLen;
            // Total message length in bits, for example one full block plus 23 buffered bytes
            // gives 512 + 184 = 696.
            long bits = byteCount + (last << 3);

            block[last++] = (byte) 0x80;
            // If the 0x80 byte leaves fewer than 8 bytes for the length, as with 60 buffered
            // bytes, this block is zero-padded and hashed, and the length goes into one more
            // block.
            if (last > 56) {
                while (last < 64) {
                    block[last++] = 0;
                }
                processBlock(block, 0);
                last = 0;
            }
            while (last < 56) {
                block[last++] = 0;
            }
            writeInt(block, 56, (int) (bits >> 32));
            writeInt(block, 60, (int) bits);
            processBlock(block, 0);

            block = null;
            schedule = null;
        }
        writeInt(out, offset, digestA);
        writeInt(out, offset + 4, digestB);
        writeInt(out, offset + 8, digestC);
        writeInt(out, offset + 12, digestD);
        writeInt(out, offset + 16, digestE);
    }

    private final void processBlock(byte[] in, int offset) {
        int[] w = schedule;
        int j;
        for (j = 0; j < 16; j++) {
            // Reads big-endian words; the first byte needs no mask because shifting it by 24
            // pushes its sign bits out of the int.
            w[j] = in[offset] << 24
                    | (0xFF & in[offset + 1]) << 16
                    | (0xFF & in[offset + 2]) << 8
                    | (0xFF & in[offset + 3]);
            offset += 4;
        }
        for (j = 16; j < 80; j++) {
            int t = w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16];
            // Each expanded word is the XOR of four earlier words rotated left by one.
            w[j] = t << 1 | t >>> 31;
        }
        int a = digestA;
        int b = digestB;
        int c = digestC;
        int d = digestD;
        int e = digestE;

        for (j = 0; j < 20; j++) {
            int t = (a << 5 | a >>> 27) + ((b & c) | (~b & d)) + e + w[j] + 0x5a827999;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }
        for (j = 20; j < 40; j++) {
            int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[j] + 0x6ed9eba1;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }
        for (j = 40; j < 60; j++) {
            // As 32-bit ints, -0x70e44324 equals 0x8f1bbcdc and -0x359d3e2a equals 0xca62c1d6, the
            // standard SHA-1 round constants.
            int t = (a << 5 | a >>> 27) + ((b & c) | (b & d) | (c & d)) + e + w[j] - 0x70e44324;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }
        for (j = 60; j < 80; j++) {
            int t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[j] - 0x359d3e2a;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = t;
        }
        digestA += a;
        digestB += b;
        digestC += c;
        digestD += d;
        digestE += e;
        byteCount += 512;
    }

    /**
     * Writes v big-endian, most significant byte first.
     */
    private static void writeInt(byte[] out, int offset, int v) {
        out[offset] = (byte) (v >>> 24);
        out[offset + 1] = (byte) (v >>> 16);
        out[offset + 2] = (byte) (v >>> 8);
        out[offset + 3] = (byte) v;
    }

    static {
        table = (new int[]{
                    1116225962, 2044093647, 586936971,
                    963082693, -502662951, 1898360508,
                    -1904617884, -1158161651, 2065890290,
                    -2049336718, 1913703583, 1161988161,
                    -1534046325, 1264084067, 1726089720, -1129886888,
                    -2008962493, 1101677483, 1116225962, 1099461540
                });
        // Builds three strings once at class load by XORing each char with a mask that repeats
        // every five positions. strings[0] later names the resource, and strings[1] and strings[2]
        // supply key bytes, each passed through decodeString before use.
        String[] decoded = new String[3];
        for (int n = 0; n < decoded.length; n++) {
            // XOR each char with a repeating five-value mask
            char[] chars = new String[]{"\000\032A SG\006\030=\134O", "Y=\005%j\015\036q", "b\004\004&d\010\026\177"}[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars);
            System.out.println("good");
        }
        strings = decoded;
    }

    public SplashCanvas() {
        
        // decrypt accepts only input whose first byte equals magic.
        magic = 2;
        sbox = new byte[256];
        tableIndex = 0;
    }

    /**
     * Loads the image and shows this canvas at once; 50 ms frames over 2000 ms give about 40
     * frames.
     */
    public SplashCanvas(MIDlet mIDlet) {
        tableIndex = 0;
        magic = 2;
        sbox = new byte[256];
        frameDelay = 50;
        duration = 2000L;
        elapsed = 0L;
        midlet = mIDlet;
        loadImage();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public static Displayable getCurrentNonSplash() {
        // Returns null both when nothing is shown and when a splash canvas is shown; otherwise it
        // returns the current displayable.
        return Display.getDisplay(midlet).getCurrent() == null ? null : Display.getDisplay(midlet).getCurrent() instanceof SplashCanvas ? null : Display.getDisplay(midlet).getCurrent();
    }

    public final void startThread() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        // Time passes only while the canvas is shown. A frame drawn in 20 ms sleeps 30 ms and adds
        // 30 to elapsed, while a 70 ms frame adds 50.
        while (elapsed <= duration) {
            if (isShown()) {
                long simulationStartTime = System.currentTimeMillis();
                decodeNextKey();
                repaint();
                serviceRepaints();
                int simulationEndTime = (int) (System.currentTimeMillis() - simulationStartTime);
                if (simulationEndTime < frameDelay) {
                    try {
                        Thread.sleep(frameDelay - simulationEndTime);
                    } catch (Exception exc) {
                    }
                    elapsed += frameDelay - simulationEndTime;
                } else {
                    elapsed += frameDelay;
                }
            } else {
                // The display shows the splash later, on the emulator's event thread; yielding
                // lets this loop see that instead of spinning on a stale isShown().
                Thread.yield();
            }
        }
        onStop();
        try {
            // Any exception from starting the game is swallowed, and the thread ends either way.
            launchGame();
        } catch (Exception $e) {
        }
    }

    private final void onStop() {
        
    }

    private final void loadImage() {
        try {

            // The resource is opened through a String's class, with the path from strings[0]. If
            // reading or decrypting fails, imageData is null, createImage throws, and the MIDlet
            // is destroyed.
            byte[] imageData = readEncrypted(decodeString("").getClass().getResourceAsStream(decodeString(strings[0])));

            splashImage = Image.createImage(imageData, 0, imageData.length);
            
            
        } catch (Exception exc) {

             exc.printStackTrace();
            midlet.notifyDestroyed();
        }
    }

    public final byte[] readEncrypted(InputStream in) {
        byte[] byteArray;
        byte[] buffer = new byte[1024];

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Reads the whole stream into memory in 1 KB chunks until read returns 0 or -1.
            for (int i = -1; (i = in.read(buffer)) > 0;) {
                bos.write(buffer, 0, i);
            }

            byte[] key = new byte[16];
            byteArray = bos.toByteArray();

            // The 16-byte key takes its first 8 bytes from strings[2] and its last 8 from
            // strings[1]. Each must give at least 8 bytes, or arraycopy throws and null is
            // returned.
            System.arraycopy(decodeString(strings[2]).getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeString(strings[1]).getBytes(), 0, key, 8, 8);

            return decrypt(key, byteArray);

        } catch (Exception $e) {
            return null;
        }
    }

    private final void decodeNextKey() {
        // While tableIndex is below the table length, one entry per frame is replaced by
        // decodeString applied to that entry's char; the index keeps growing afterwards.
        if (tableIndex < table.length) {
            table[tableIndex] = decodeString("" + (char) table[tableIndex]).charAt(0);
        }
        tableIndex++;
    }

    public final void launchGame() throws Exception {
        ((GameMIDlet) midlet).startGame();
        ((GameMIDlet) midlet).restartGame();
    }

    protected final void paint(Graphics g) {
        // Clears the screen to black and draws the image centred, if it loaded.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        if (splashImage != null) {
            g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    private final byte[] decrypt(byte[] keyData, byte[] in) {

        int length = in.length;
        // The input needs at least 36 bytes: an 8-byte plain header whose first byte is magic,
        // then 8 bytes of size and marker, then the payload, then a 20-byte digest.
        if (length < 36 || in[0] != magic) {
            throw new IllegalArgumentException();
        }

        resetDigest();
        // The cipher key is the SHA-1 of header bytes 1 to 7 followed by keyData.
        updateDigest(in, 1, 7);
        updateDigest(keyData, 0, keyData.length);
        initKey(computeDigest());

        byte[] decrypted = new byte[length - 8];
        transform(in, 8, decrypted, 0, length - 8);

        resetDigest();
        // Hashes the plain header and all decrypted bytes except the last 20, which must match the
        // result. For example, with 100 input bytes, 92 are decrypted, 72 are hashed, and the
        // digest is compared with bytes 72 to 91.
        updateDigest(in, 0, 8);
        updateDigest(decrypted, 0, length - 28);
        byte[] digest = computeDigest();
        for (int j = 0; j < 20; j++) {
            if (digest[j] != decrypted[length - 28 + j]) {
                throw new IllegalArgumentException();
            }

        }

        // size sets the output length and must be at least length - 36, or the copy throws; the
        // marker must be -1.
        int size = readInt(decrypted, 0);
        int marker = readInt(decrypted, 4);

        byte[] output = new byte[size];
        if (marker == -1) {
            System.arraycopy(decrypted, 8, output, 0, length - 36);
            return output;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds a big-endian int from four unsigned bytes.
     */
    private static int readInt(byte[] in, int offset) {
        return (0xFF & in[offset]) << 24 | (0xFF & in[offset + 1]) << 16 | (0xFF & in[offset + 2]) << 8 | (0xFF & in[offset + 3]);
    }

    public static String decodeString(String str) {
        char[] n = new char[str.length()];
        str.getChars(0, str.length(), n, 0);
        char charLimiter = 0;
        for (int i = 0; i < n.length; i++) {
            // Subtracts 1 from each char and then XORs it with its index, so chars 97 and 98 both
            // become 96; an empty string gives an empty string.
            n[i] = (char) (n[i] - 1 ^ charLimiter++);
        }
        return new String(n);
    }
}
