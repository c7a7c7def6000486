/*
 * Controls and draws the player's character, which has two positions: posX/posY with frameIndex,
 * drawn by drawBody, and sceneX/sceneY with poseIndex, drawn by updateAndDraw. The move methods
 * set velX/velY, which drawBody adds, and accelX/accelY, which updateAndDraw adds; in flipped mode
 * the accel part is kept at zero so only posX/posY moves. loadCharacter must run first to load the
 * sprite sheet and portrait. Every method starts by comparing one of checkWord14 to checkWord17
 * with the matching SplashCanvas.table entry and returns without effect if they differ.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player2 {

    static final byte STATE_1 = -1;
    static final byte STATE_2 = -2;
    static final byte STATE_3 = -3;
    static final byte STATE_4 = -4;
    
    public static final int KEY_0 = 48;
    public static final int KEY_1 = 49;
    public static final int KEY_2 = 50;
    public static final int KEY_3 = 51;
    public static final int KEY_4 = 52;
    public static final int KEY_5 = 53;
    public static final int KEY_6 = 54;
    public static final int KEY_7 = 55;
    public static final int KEY_8 = 56;
    public static final int KEY_9 = 57;
    
    public static final int KEY_7_ALT = 55;
    public static final int KEY_0_ALT = 48;
    public static final int OFFSET_19 = 19;
    public static final int OFFSET_24 = 24;

    /**
     * Indexed [selectedCharacter][frame][srcX, srcY, width, height]. Only frames 3 to 6 have real
     * sizes; the rest are 1-by-1 regions at the origin.
     */
    final int[][][] frameTable = new int[][][] {
        {
        { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 0, 1, 1 },{ 0, 0, 55, 53 },
        { 55, 0, 55, 53 },
        { 0, 54, 47, 57 },{ 47, 54, 47, 57 },
        { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, 
        { 0, 0, 1, 1 }, { 0, 0, 1, 1 },{ 0, 0, 1, 1 }, 
        { 0, 0, 1, 1 }, { 0, 0, 1, 1 },{ 0, 0, 1, 1 }, 
        { 0, 0, 1, 1 }, 
        },
        
        {
        { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 0, 59, 48 },
        { 59, 0, 59, 48 },
        { 1, 48, 39, 48 }, { 40, 48, 39, 48 },
        { 0, 0, 1, 1 },{ 0, 0, 1, 1 },{ 0, 0, 1, 1 },
        { 0, 0, 1, 1 },{ 0, 0, 1, 1 },{ 0, 0, 1, 1 },
        { 0, 0, 1, 1 },{ 0, 0, 1, 1 },{ 0, 0, 1, 1 },
        { 0, 0, 1, 1 },}
        };

    int frameIndex;
    int poseIndex;

    /**
     * The start positions; loadCharacter restores these same values.
     */
    int posX = 76;
    int posY = 160;
    int sceneX = 63;
    int sceneY = 155;

    int velX;
    int velY;
    int accelX;
    int accelY;
    /**
     * Pixels per call applied by the move methods: loadCharacter sets 9 for character 0 and 6
     * otherwise.
     */
    byte speed = 8;
    int reserved;

    Image actorImage;
    Image auxImageA;
    Image auxImageB;
    
    Image faceImage;
    public boolean turning = false;
    boolean blinkPhase = false;
    public boolean flipped = false;
    public boolean paused = false;

    public static int selectedCharacter;
    int tick = 0;
    /**
     * Cycles 0 to 3 in updateAndDraw, choosing pose 3 for 0 and 1 and pose 4 for 2 and 3.
     */
    byte animFrame;
    
    boolean showIntro = false;

    /**
     * Horizontal center of the portrait in drawIntro; it starts half the portrait's width left of
     * x 0.
     */
    int introX;
    
    public static int checkWord14 = 0x09f7;
    public static int checkWord15 = 0x4B57;
    public static int checkWord16 = 0xAA42;
    public static int checkWord17 = 0x43AA;

    public void releaseImages() {
        if(checkWord17 != SplashCanvas.table[17]) return;
        actorImage = null;
    }

    /**
     * releaseImages clears actorImage first, so the null test passes and the sheet reloads unless
     * releaseImages itself returned early on its own check.
     */
    public void loadCharacter(int character) {
        if(checkWord16 != SplashCanvas.table[16]) return;
        releaseImages();
        selectedCharacter = character;

        if (actorImage == null) {
            if (character == 0) {
                actorImage = MainCanvas.loadImage("actor1");
                faceImage = MainCanvas.loadImage("xiaoluoli");
                speed = 9;
            } else {
                actorImage = MainCanvas.loadImage("actor2");
                faceImage = MainCanvas.loadImage("yujie");
                speed = 6;
            }
            introX = 0 - faceImage.getWidth() / 2;
            frameIndex = 7;
            poseIndex = 4;
            posX = 76;
            posY = 160;
            sceneX = 63;
            sceneY = 155;
            velX = 0;
            velY = 0;
            accelX = 0;
            accelY = 0;
        }

    }

    public void drawBody(Graphics g) {
        if(checkWord15 != SplashCanvas.table[15]) return;
        posX += velX;
        posY += velY;
        // The upper bound is the height of the current frame below 208: for character 0 in frame
        // 3, which is 53 tall, posY stops at 155. A negative posY is set to 5, not 0.
        if (posY < 0) {
           posY = 5;
        }
        if (posY > 208 - frameTable[selectedCharacter][frameIndex][3]) {
           posY = 208 - frameTable[selectedCharacter][frameIndex][3];
        }
        // The left limit is 13 unflipped and 0 flipped; the right limit is 152 in both modes.
        if (!flipped) {
            if (posX < 13) {
               posX = 13;
            }
        } else {
            if (posX < 0) {
               posX = 0;
            }
        }
        if (posX > 152) {
           posX = 152;
        }

        if (!flipped) {
        
            // When unflipped and turning, nothing is drawn here; updateAndDraw draws the turning
            // pose instead.
            if(!turning)
            MainCanvas.drawImageRegion(g, actorImage, posX, posY, frameTable[selectedCharacter][frameIndex][0], frameTable[selectedCharacter][frameIndex][1], frameTable[selectedCharacter][frameIndex][2], frameTable[selectedCharacter][frameIndex][3]);

        }
        else
            MainCanvas.drawImageRegion(g, actorImage, posX, posY, frameTable[selectedCharacter][frameIndex][0], frameTable[selectedCharacter][frameIndex][1], frameTable[selectedCharacter][frameIndex][2], frameTable[selectedCharacter][frameIndex][3]);

    }

    public void updateAndDraw(Graphics g) {
        if(checkWord17 != SplashCanvas.table[17]) return;
        
        if(animFrame > 3)
            animFrame = 0;
            
        
        // Clamping uses the poseIndex left over from the previous call, because the pose for this
        // call is chosen below. For character 0 in pose 3, which is 55 wide, sceneX stops at 121.
        sceneX += accelX;
        sceneY += accelY;
        if (sceneY <= 0) {
           sceneY = 0;
        }
        if (sceneY > 208 - frameTable[selectedCharacter][poseIndex][3]) {
           sceneY = 208 - frameTable[selectedCharacter][poseIndex][3];
        }
        if (sceneX < 0) {
           sceneX = 0;
        }
        if (sceneX > 176 - frameTable[selectedCharacter][poseIndex][2]) {
           sceneX = 176 - frameTable[selectedCharacter][poseIndex][2];
        }

        blinkPhase = !blinkPhase;

        if(!flipped){
            // While turning, the pose set by moveLeft or moveRight (5 or 6) is drawn as is instead
            // of alternating between 3 and 4.
            if(!turning){
                if(animFrame > 1){
                    
                    poseIndex = 4;
                }
                else 
                    poseIndex = 3;
                    
                // The x argument is sceneX in every branch of the conditional.
                MainCanvas.drawImageRegion(g, actorImage, selectedCharacter == 0 ? sceneX : animFrame > 1 ? sceneX : sceneX, sceneY, frameTable[selectedCharacter][poseIndex][0], frameTable[selectedCharacter][poseIndex][1], frameTable[selectedCharacter][poseIndex][2], frameTable[selectedCharacter][poseIndex][3]);
                    
            }
            else
                MainCanvas.drawImageRegion(g, actorImage, sceneX, sceneY, frameTable[selectedCharacter][poseIndex][0], frameTable[selectedCharacter][poseIndex][1], frameTable[selectedCharacter][poseIndex][2], frameTable[selectedCharacter][poseIndex][3]);
            
        }
        else {
            if(animFrame > 1){
                        
                poseIndex = 4;
            }
            else 
                poseIndex = 3;
            
            MainCanvas.drawImageRegion(g, actorImage, selectedCharacter == 0 ? sceneX : animFrame > 1 ? sceneX : sceneX, sceneY, frameTable[selectedCharacter][poseIndex][0], frameTable[selectedCharacter][poseIndex][1], frameTable[selectedCharacter][poseIndex][2], frameTable[selectedCharacter][poseIndex][3]);
        }
        animFrame++;
    }

    /**
     * In flipped mode frameIndex returns to 0; clearing turning lets drawBody draw the unflipped
     * body again.
     */
    public void resetMotion() {
        if(checkWord14 != SplashCanvas.table[14]) return;
        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;
        poseIndex = 4;
        
        if(flipped)
        frameIndex = 0;
        turning = false;
    }

    /**
     * Both velocities are set, so posY and sceneY move together unless flipped, in which case only
     * posY moves.
     */
    public void moveUp() {
        if(checkWord16 != SplashCanvas.table[16]) return;
        velY = -1 * speed;
        accelY = -1 * speed;
        if(flipped)
                    accelY = 0;
    }

    public void moveDown() {
        if(checkWord16 != SplashCanvas.table[16]) return;
        velY = speed;
        accelY = speed;
        if(flipped)
        accelY = 0;
        }

    /**
     * Unflipped, the pose changes to 5 and both positions move left. Flipped, only posX moves and
     * frameIndex becomes 1.
     */
    public void moveLeft() {
        if(checkWord17 != SplashCanvas.table[17]) return;
        turning = true;
        // A sideways move sets turning; in flipped mode sceneX is held still and frameIndex changes
        // instead of poseIndex.
        accelX = -1 * speed;
        velX = -1 * speed;
        
        if(!flipped)
        {  
        poseIndex = 5;
        }
        else
        {
          accelX = 0;
        frameIndex = 1;
        
        }
    }

    /**
     * Mirrors moveLeft with pose 6 or frameIndex 2; turning stays true until resetMotion clears
     * it.
     */
    public void moveRight() {
        if(checkWord14 != SplashCanvas.table[14]) return;
        turning = true;
        velX = speed;
        accelX = speed;
        
        if(!flipped)
        {
        poseIndex = 6;
                }
                else
        {
        frameIndex = 2;
         accelX = 0;
        
        }
    }

    /**
     * Draws frame 14, then a second copy through drawImageRegionDirect, 20 pixels to the right for
     * character 0 and 28 for the other. For character 0 the copy is 5 pixels wider; for the other,
     * its source starts 40 pixels further left.
     */
    public void drawSprite14(Graphics g) {
        if(checkWord17 != SplashCanvas.table[17]) return;
        MainCanvas.drawImageRegion(g, actorImage, sceneX, sceneY, frameTable[selectedCharacter][14][0], frameTable[selectedCharacter][14][1], frameTable[selectedCharacter][14][2], frameTable[selectedCharacter][14][3]);
        MainCanvas.drawImageRegionDirect(g, actorImage, selectedCharacter == 0 ? sceneX+20 : sceneX+28, sceneY, selectedCharacter == 0 ? frameTable[selectedCharacter][14][0] : frameTable[selectedCharacter][14][0]-40, frameTable[selectedCharacter][14][1], selectedCharacter == 0 ? frameTable[selectedCharacter][14][2]+5 : frameTable[selectedCharacter][14][2], frameTable[selectedCharacter][14][3]);
    }

    public void drawSprite15(Graphics g) {
        if(checkWord17 != SplashCanvas.table[17]) return;
        MainCanvas.drawImageRegion(g, actorImage, sceneX+4, sceneY, frameTable[selectedCharacter][15][0], frameTable[selectedCharacter][15][1], frameTable[selectedCharacter][15][2], frameTable[selectedCharacter][15][3]);
    }

    public void drawSprite16(Graphics g) {
        if(checkWord16 != SplashCanvas.table[16]) return;
        MainCanvas.drawImageRegion(g, actorImage, sceneX+4, sceneY, frameTable[selectedCharacter][16][0], frameTable[selectedCharacter][16][1], frameTable[selectedCharacter][16][2], frameTable[selectedCharacter][16][3]);
    }
    
    /**
     * While showIntro is set, the screen is blacked out and the portrait, centered at y 104
     * (anchor 3), moves 12 pixels right each call. A 60-wide portrait starts at -30 and ends after
     * 20 calls, when introX reaches 210, past the 206 limit. introX is then reset for the next
     * run.
     */
    public void drawIntro(Graphics g){
        if(checkWord17 != SplashCanvas.table[17]) return;
        if(showIntro){
            g.setColor(0x000000);
            g.fillRect(0,0,176,208);
            GameScene.showHit = true;
            g.drawImage(faceImage, introX += 12, 104, 3);
            
            if(introX >= 176 + faceImage.getWidth()/2){
                showIntro = false;
                introX = 0 - faceImage.getWidth() / 2;
            }
        }
    }
}
