/*
 * Drives a MIDP game from one Canvas as a state machine keyed on the static byte state. A
 * background thread ticks about every 90 ms, calling updateState and then repainting, unless a key
 * handler is running. keyPressed routes each key to a per-state handler. The handlers call
 * changeState, which loads or releases SceneRenderer images and level data, resets cursor and
 * records previousState. paint draws each state, and its fade, win, life-lost and letterbox
 * effects also count frames and switch state themselves. Progress is a single byte in the record
 * store "myGame", kept as record 1.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameCanvas extends Canvas implements Runnable {

    /**
     * Cleared only when the quit menu entry runs; the run loop then ends after its current frame.
     */
    private boolean running = true;
    /**
     * Started last in the constructor, after the boot state and its image are set up.
     */
    private Thread thread;
    // 处理按键期间暂停状态更新
    private boolean keyHandling = false;
    /**
     * 定义游戏显示的各种状态
     */
    public static final byte STATE_BOOT = 0;	
    public static final byte STATE_SOUND_MENU = 1;		
    public static final byte STATE_MENU = 3;			
    public static final byte STATE_HELP = 5;		
    public static final byte STATE_ABOUT = 6;			
    public static final byte STATE_LOADING = 7;				
    public static final byte STATE_INIT_GAME = 8;			
    public static final byte STATE_GAME = 9;		
    public static final byte STATE_FADEOUT = 10;				
    public static final byte STATE_PAUSE = 11;				
    public static final byte STATE_END_MISSION = 14;			
    public static final byte STATE_END = 15;			
    public static final byte STATE_LIFE_LOST = 16;			

    public static byte state = STATE_BOOT;
    public static byte previousState = STATE_BOOT;
    /**
     * Shared by several states with different meanings: boot frame counter, main and pause menu
     * selection, help page index and end-mission frame counter. changeState resets it to 0 on
     * every switch.
     */
    public int cursor = 0;
    public static int counter = 0;

    public static boolean soundEnabled = false;
    public static boolean musicEnabled = false;
    /**
     * 0 means no fade is running; drawFadeOut uses a nonzero value both as its frame counter and
     * to derive the overlay alpha.
     */
    public static byte fadeTimer = 0;
    public String[] textLines = { "", "", "", "" };
    public String[] menuItems = { "返回游戏", "帮助菜单", "回主菜单" };

    public GameScene world;

    private static final String[] aboutLines = { "示例软件公司", "网址：", "www.developer.example", "客服电话：", "010-00000000",  "客服邮箱：", "help@developer.example" };

    public static final String[] helpLines = {
        "游戏帮助",
        "",
        "方向键左和数字键4:",
        "往左运动",
        "方向键右和数字键6:",
        "往右运动",
        "方向键上和数字键2:",
        "跳跃,上爬 ",
        "方向键下和数字键8:",
        "下爬或下蹲",
        "数字键1:左斜跳",
        "数字键3：右斜跳",
        "数字键9:扔手雷",
        "按数字8键,",
        "再按数字键4或者6键：",
        "向左/右滚动",
        "数字5键:攻击,",
        "数字0:打开机关",
        "数字2：开门",
        "游戏中捡到冲锋枪后",
        "按数字7键切换武器",
        "游戏中右软键:",
        "调出主菜单",
        "",
        "关于",
        "示例发行商",
        "网址：",
        "www.publisher.example",
        "客服电话：",
        "010-00000001",
        "客服邮箱：",
        "support@publisher.example"
    };

    /**
     * Set only inside drawHelp, so it stays 0 until a help page has been painted once.
     */
    private int pageCount;

    /**
     * Counts frames of the win screen in drawWin and is reset to 0 when that screen leaves.
     */
    public int endTimer;

    /**
     * Frame counter shared by drawLetterbox and drawLifeLost; -1 means idle, so the first
     * increment gives frame 0.
     */
    public static int effectFrame = -1;

    /**
     * Evaluated once when the class loads. saveGame later sets it to true after a successful
     * write, and the final-stage branch clears it.
     */
    public static boolean hasSave = hasSavedGame();

    /**
     * Sets the boot state before the canvas is shown and the loop thread starts, so the first tick
     * already finds the boot image loaded.
     */
    public GameCanvas(GameMidlet midlet) {
        changeState(STATE_BOOT);
        Display.getDisplay(midlet).setCurrent(this);
        setFullScreenMode(true);
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Fixed-rate loop. If a frame's update and paint took 30 ms, it sleeps the remaining 60 ms. A
     * frame longer than 90 ms gets no sleep and no catch-up.
     */
    public void run() {
        while (this.running) {
            long startTime = System.currentTimeMillis();
            // serviceRepaints blocks until paint has finished, so one update and one paint never
            // overlap within the loop.
            if (!this.keyHandling) {
                updateState();
                repaint();
                serviceRepaints();
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) < 90) {
                try {
                    Thread.sleep(90 - (endTime - startTime));
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * 切换游戏状态，并装载相应的地图
     *
     * @param newState 要切换的状态
     */
    public final void changeState(byte newState) {
        // States without a case here change no resources.
        switch (newState) {
            case STATE_BOOT:
                SceneRenderer.loadImage((byte) 0);
                break;
            case STATE_SOUND_MENU:
                SceneRenderer.releaseImage((byte) 0);
                SceneRenderer.loadLevelData("/res/mapedit.init.bin");
                break;
            case STATE_MENU:
                SceneRenderer.loadImage((byte) 1);
                SceneRenderer.releaseImage((byte) 0);
                SceneRenderer.loadLevelData("/res/mapedit.init.bin");
                // previousState still holds the state before the current one here, because it is
                // only overwritten after this switch. Leaving the pause menu for the main menu
                // therefore sees the state that came before the pause.
                if (previousState == STATE_PAUSE) {
                    SceneRenderer.clearSprites();
                }
                break;
            case STATE_LOADING:
                // Both loading and the fade reset the tile map's pending repaint count before the
                // scene changes.
                TileMap.repaintRequests = 0;
                SceneRenderer.releaseImage((byte) 1);
                break;
            case STATE_FADEOUT:
                TileMap.repaintRequests = 0;
                break;
        }
        // Every switch starts with a zeroed cursor, so menus open on their first item and frame
        // counters that use cursor start over.
        cursor = 0;
        previousState = state;
        state = newState;
    }

    /**
     * 更新游戏中的状态
     */
    public final void updateState() {
        switch (state) {
            // With cursor starting at 0, the boot image stays up for 11 ticks, about one second at
            // 90 ms each, before the main menu.
            case STATE_BOOT:
                cursor += 1;
                if (cursor > 10) {
                    changeState(STATE_MENU);
                    return;
                } else {
                    return;
                }
            case STATE_LOADING:
                // Only requests a paint. Building the GameScene and starting its stage then run on
                // the loop thread before the next frame.
                repaint();
                world = new GameScene();
                world.startStage();
                changeState(STATE_INIT_GAME);
                return;
            // The fade state clears the scene on every frame until the fade changes state.
            case STATE_FADEOUT:
                world.clearLists();
                SceneRenderer.clearSprites();
                return;
            case STATE_END_MISSION:
                // Advances to the next stage once, because both branches below leave this state in
                // the same call.
                GameScene.gameRank += 1;
                // When the incremented rank equals the stage count, every stage is done. The save
                // is rewritten with rank 0 and hasSave is cleared after saveGame has set it.
                if (GameScene.gameRank == GameTables.rankCount) {
                    world.clearLists();
                    SceneRenderer.clearSprites();
                    changeState(STATE_END);
                    GameScene.gameRank = 0;
                    saveGame(true);
                    hasSave = false;
                } else {
                    world.clearLists();
                    // Saves the rank already incremented, so a later continue starts at the next
                    // stage.
                    saveGame(false);
                    changeState(STATE_LOADING);

                }
                return;
        }
    }

    /**
     * 键盘响应，键按下
     *
     * @param key 键盘键的Code值
     */
    public void keyPressed(int key) {
        // Cleared again at the end, so key events and loop ticks never both drive state changes at
        // once.
        keyHandling = true;
        switch (state) {
            case STATE_SOUND_MENU:
                handleSoundMenuKey(key);
                break;
            case STATE_MENU:
                handleMenuKey(key);
                break;
            case STATE_ABOUT:
                handleAboutKey(key);
                break;
            case STATE_HELP:
                handlePagingKey(key);
                break;
            case STATE_GAME:
                handleGameKey(key);
                break;
            // State value 12 has no named constant here; a right soft key press there moves to the
            // game state.
            case 12:
                handleIntroKey(key);
                break;
            case STATE_PAUSE:
                handleListKey(key);
                break;
        }
        this.keyHandling = false;
    }

    /**
     * 处理开机声音菜单按键按下
     *
     * @param key Code值
     */
    public void handleSoundMenuKey(int key) {
        switch (key) {
            case Canvas.KEY_NUM5:
            // -6 and -5 act with key 5 as "yes" for sound, matching the "是" label drawn bottom
            // left. -7 is the "否" on the right.
            case -6:
            case -5:
                soundEnabled = true;
                musicEnabled = true;
                changeState(STATE_MENU);
                break;
            case -7: {
                soundEnabled = false;
                musicEnabled = false;
                changeState(STATE_MENU);
                break;
            }
        }
    }

    /**
     * 处理主菜单按键按下
     *
     * @param key Code值
     */
    public void handleMenuKey(int key) {
        // The main menu has four entries, indices 0 to 3. Up and down wrap around, so pressing up
        // at 0 selects 3.
        switch (key) {
            case -1:
                if (cursor > 0) {
                    cursor -= 1;
                    break;
                } else {
                    cursor = 3;
                    break;
                }
            case -2:
                if (cursor < 3) {
                    cursor += 1;
                    break;
                } else {
                    cursor = 0;
                    break;
                }
            case -6:
            case -5: {
                switch (cursor) {
                    case 0:
                        // A new game always starts from rank 0, whatever the save holds.
                        GameScene.gameRank = 0;
                        changeState(STATE_LOADING);
                        break;
                    case 1: {
                        // loadGame may overwrite gameRank from record 1. Continuing needs both an
                        // existing save and a nonzero rank; rank 0 is also what a completed game
                        // leaves, so it counts as nothing to continue.
                        loadGame();
                        if (hasSave && GameScene.gameRank != 0) {
                            changeState(STATE_LOADING);
                        }
                        break;
                    }
                    case 2:
                        changeState(STATE_HELP);
                        break;
                    case 3:
                        SceneRenderer.clearLevelData();
                        // -1 matches no case in changeState or updateState, so no resources are
                        // loaded and the loop does nothing more before it stops.
                        changeState((byte) -1);
                        running = false;
                        GameMidlet.quitApp();
                        break;
                }
                break;
            }
        }
    }

    /**
     * 处理翻页菜单按键按下
     *
     * @param key Code值
     */
    public void handlePagingKey(int key) {
        switch (key) {
            case -11:
            case -7:
                // Help can be opened from the pause menu or the main menu. Leaving goes back to
                // whichever one previousState names.
                changeState(previousState == STATE_PAUSE ? STATE_PAUSE : STATE_MENU);
                break;
            case -3:
                cursor = cursor > 0 ? cursor - 1 : 0;
                break;
            case -4:
                // Clamps to the last page. Before drawHelp has run, pageCount is 0, so this yields
                // -1; drawHelp then wraps that to the last page.
                cursor = cursor < pageCount - 1 ? cursor + 1 : pageCount - 1;
                break;
        }
    }

    /**
     * 处理关于菜单按键按下
     *
     * @param key Code值
     */
    public void handleAboutKey(int key) {
        switch (key) {
            case -7:
                changeState(STATE_MENU);
                break;
        }
    }

    /**
     * 处理游戏中按键按下
     *
     * @param key Code值
     */
    public void handleGameKey(int key) {
        // A game key press is passed to the scene's keyReleased, and keyReleased below passes to
        // its keyPressed. The scene always sees the key first, even the -7 that then pauses.
        world.keyReleased(key);
        switch (key) {
            case -7:
                changeState(STATE_PAUSE);
                break;
        }
    }

    /**
     * 处理游戏介绍按键按下
     *
     * @param key Code值
     */
    public void handleIntroKey(int key) {
        switch (key) {
            case -7:
                changeState(STATE_GAME);
                break;
        }
    }

    /**
     * 处理暂停菜单中按键按下
     *
     * @param key Code值
     */
    public void handleListKey(int key) {
        switch (key) {
            case -1:
            case Canvas.KEY_NUM2:
                // Wraps over the three pause entries: up from 0 goes to 2, down from 2 goes to 0.
                cursor = cursor > 0 ? cursor - 1 : menuItems.length - 1;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                cursor = cursor < menuItems.length - 1 ? cursor + 1 : 0;
                break;
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                switch (cursor) {
                    case 0:
                        changeState(STATE_GAME);
                        break;
                    case 1:
                        changeState(STATE_HELP);
                        break;
                    case 2:
                        cursor = 0;
                        // Returning to the main menu discards the scene's lists and queued sprites
                        // before the menu images load.
                        world.clearLists();
                        SceneRenderer.clearSprites();
                        changeState(STATE_MENU);
                        break;
                }
                break;
        }
    }

    /**
     * 处理按键释放
     *
     * @param key Code值
     */
    public void keyReleased(int key) {
        // Key releases matter only during play; in menus they are ignored.
        if (state == STATE_GAME) {
            world.keyPressed(key);
        }
    }

    /**
     * 处理绘图
     *
     * @param graphics 当前绘图对象
     */
    public void paint(Graphics graphics) {
        switch (state) {
            case STATE_BOOT: {
                graphics.drawImage(SceneRenderer.images[0], 0, 0, 0);
                break;
            }
            case STATE_SOUND_MENU: {
                drawSoundPrompt(graphics);
                break;
            }
            case STATE_MENU: {
                drawMainMenu(graphics);
                break;
            }
            case STATE_ABOUT: {
                drawAbout(graphics);
                break;
            }
            case STATE_HELP: {
                drawHelp(graphics);
                break;
            }
            case STATE_LOADING: {
                drawLoading(graphics);
                break;
            }
            case STATE_INIT_GAME: {
                clearScreen(graphics, 16777215);
                drawFadeOut(graphics, 1, STATE_GAME);
                break;
            }
            case STATE_GAME: {
                // Game logic advances inside paint, once per painted frame, and stops while the
                // player is dead; drawing continues either way.
                if (!world.player.dead) {
                    world.update();
                }
                world.paint(graphics);
                // Drawn after the scene so queued sprites appear over it.
                drawSprites(graphics);
                // The letterbox bars are drawn before the camera update, both at the tile map's
                // camera origin.
                if (GameScene.cameraActive) {
                    drawLetterbox(graphics, TileMap.cameraX, TileMap.cameraY);
                    world.updateCamera(graphics, TileMap.cameraX, TileMap.cameraY);
                }
                if (GameScene.goal0Reached || GameScene.goal1Reached) {
                    GameScene.drawBanner(graphics);
                }
                break;
            }
            case STATE_FADEOUT: {
                drawFadeOut(graphics, -1, STATE_MENU);
                break;
            }
            case STATE_PAUSE: {
                drawPause(graphics);
                break;
            }
            case STATE_END_MISSION: {
                clearScreen(graphics, 0);
                updateTransition();
                break;
            }
            case STATE_END: {
                drawWin(graphics);
                break;
            }
            case STATE_LIFE_LOST: {
                drawLifeLost(graphics, 0, 0);
                break;
            }
        }
    }

    /**
     * Every screen assumes a fixed 176 by 220 display. The small font is set here as a side
     * effect, so later text in the same paint uses it.
     */
    public void clearScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, 176, 220);
        g.setFont(SceneRenderer.fontSmall);
    }

    /**
     * 画声音菜单
     */
    private final void drawSoundPrompt(Graphics graphics) {
        clearScreen(graphics, 0);
        SceneRenderer.drawColoredText(graphics, "是否打开音乐?", 88, 110, Graphics.HCENTER | Graphics.TOP, 16777215);
        SceneRenderer.drawTextBottomLeft(graphics, "是", 16777215);
        SceneRenderer.drawTextBottomRight(graphics, "否", 16777215);
    }

    /**
     * 画主菜单
     */
    private void drawMainMenu(Graphics g) {
        clearScreen(g, 0);
        g.drawImage(SceneRenderer.images[1], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(65280);
        // Each main menu entry is 18 px below the previous one: cursor 0 frames y 112, cursor 3
        // frames y 166.
        g.drawRect(55, 112 + cursor * 18, 60, 20);
    }

    /**
     * 加载场景
     */
    public void drawLoading(Graphics g) {
        clearScreen(g, 0);
        SceneRenderer.drawOutlinedText(g, "加载中...请稍候", 88, 110, Graphics.HCENTER | Graphics.TOP, 255, 16777215);

    }

    /**
     * A positive direction fades the black overlay out over 25 frames and then changes state; a
     * negative one shows the game-over text and then changes state. A fadeTimer of 0 means no
     * fade is running.
     */
    private void drawFadeOut(Graphics g, int direction, byte nextState) {
        // The start value depends on direction: 25 counting down for a fade-in, 1 counting up for
        // the game-over screen.
        if (fadeTimer == 0) {
            if (direction > 0) {
                fadeTimer = 25;
            } else if (direction < 0) {
                fadeTimer = 1;
            }
        }
        if (direction > 0) {
            // Fade-in: the first frame leaves 24, and the state changes on the frame that brings
            // it to 0, so the overlay lasts 24 drawn frames.
            fadeTimer--;
            if (fadeTimer <= 0) {
                changeState(nextState);
                fadeTimer = 0;
                return;
            }
        } else if (direction < 0) {
            // Counts up by two per frame with the text drawn between steps. Starting from 1, it
            // reads 3 after the first frame and 25 after the twelfth, so the game-over text shows
            // for 12 frames.
            fadeTimer++;
            if (fadeTimer < 25) {
                clearScreen(g, 0);
                g.setColor(16750848);
                g.drawString("哦噢，游戏结束", 88, 110, Graphics.HCENTER | Graphics.TOP);
            }
            fadeTimer++;
            if (fadeTimer >= 25) {
                changeState(nextState);
                fadeTimer = 0;
                return;
            }
        }
        // Alpha grows with the timer, e.g. 24 gives 240 and 3 gives 30. The color part stays 0, so
        // the overlay is black with that opacity in the top byte.
        int alpha = Math.abs(fadeTimer) * 10;
        int transparentColor = alpha << 24;
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int px[] = {
            0, 176, 176, 0
        };
        int py[] = {
            0, 0, 220, 220
        };
        // The four points cover the whole 176 by 220 screen. Plain Graphics has no alpha fill,
        // which is why Nokia DirectGraphics is used.
        dg.fillPolygon(px, 0, py, 0, 4, transparentColor);
    }

    /**
     * Called from paint in the end-mission state. After 30 calls it assigns state directly,
     * bypassing changeState, so previousState is unchanged and the fade's tile-map reset is
     * skipped.
     */
    public void updateTransition() {
        // Poses 0 and 1 are forced into state (1, 1) with input unlocked on each frame of the
        // transition.
        if (world.player.pose == 1 || world.player.pose == 0) {
            world.player.locked = false;
            world.player.setState(1, 1);
        }
        cursor++;
        if (cursor == 30) {
            cursor = 0;
            state = STATE_FADEOUT;
        }
    }

    private void sortSprites() {
        // Insertion sort of the queued slot indices by ascending depth; lower depths are drawn
        // first, behind the others. The strict comparison keeps equal depths in queue order.
        // Depths 5, 2, 7 come out as 2, 5, 7.
        for (int j = 1; j < SceneRenderer.queueCount; j++) {
            if (SceneRenderer.depth[SceneRenderer.queueSlots[j]] < SceneRenderer.depth[SceneRenderer.queueSlots[j - 1]]) {
                int tmp = SceneRenderer.queueSlots[j];
                int k = j - 1;
                do {
                    SceneRenderer.queueSlots[k + 1] = SceneRenderer.queueSlots[k];
                    k--;
                } while (k >= 0 && SceneRenderer.depth[tmp] < SceneRenderer.depth[SceneRenderer.queueSlots[k]]);
                SceneRenderer.queueSlots[k + 1] = tmp;
            }
        }
    }

    private void drawSprites(Graphics g) {
        sortSprites();
        for (int i = 0; i < SceneRenderer.queueCount; i++) {
            SceneRenderer.drawEntry(g, SceneRenderer.queueSlots[i]);
        }
        // Emptying the queue after drawing means sprites must be queued again every frame to stay
        // visible.
        SceneRenderer.queueCount = 0;
    }

    private void drawAbout(Graphics g) {
        clearScreen(g, 0);
        SceneRenderer.drawColoredText(g, "关        于", 88, 10, Graphics.HCENTER | Graphics.TOP, 16711680);
        // Seven lines spaced 20 px from y 35, so the last one sits at y 155.
        for (int i = 0; i < aboutLines.length; i++) {
            SceneRenderer.drawColoredText(g, aboutLines[i], 88, 35 + i * 20, Graphics.HCENTER | Graphics.TOP, 16711680);
        }
    }

    /**
     * 绘制帮助菜单
     */
    private void drawHelp(Graphics g) {
        clearScreen(g, 0);
        int linesPerPage = 8;
        // Rounds up to whole pages of eight. The 32 help lines give (31 / 8) + 1 = 4 pages.
        pageCount = (helpLines.length - 1) / linesPerPage + 1;
        if (cursor >= pageCount || cursor < 0) {
            // Wraps an out-of-range page, e.g. -1 with 4 pages becomes 3.
            cursor = (cursor + pageCount) % pageCount;
        }
        int startIndex = cursor * linesPerPage;
        g.setColor(15790335);
        for (int i = 0; i < linesPerPage && startIndex + i < helpLines.length; i++) {
            SceneRenderer.drawColoredText(g, helpLines[startIndex + i], 88, 28 + i * 20, Graphics.HCENTER | Graphics.TOP, 16711680);
        }
        // The arrows show only where another page exists: none left on page 0, none right on the
        // last page.
        if (cursor != 0) {
            g.drawString("<<", 83, 200, Graphics.HCENTER | Graphics.TOP);
        }
        if (cursor != pageCount - 1) {
            g.drawString(">>", 93, 200, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public void drawPause(Graphics g) {
        clearScreen(g, 0);
        SceneRenderer.drawColoredText(g, "暂  停", 88, 20, Graphics.HCENTER | Graphics.TOP, 0);
        // Draws exactly three entries, matching menuItems, and highlights the one at cursor.
        for (int i = 0; i < 3; i++) {
            SceneRenderer.drawOutlinedText(g, menuItems[i], 88, 20 * (i + 1) + 50, Graphics.HCENTER | Graphics.TOP, 255, cursor == i ? 16711680 : 16777215);
        }
    }

    public void drawWin(Graphics g) {
        clearScreen(g, 0);
        endTimer++;
        // The win text shows while endTimer runs 1 to 23; the 24th frame returns to the main menu
        // and resets the timer.
        if (endTimer <= 23) {
            g.setColor(16750848);
            g.drawString("恭喜，顺利通关", 88, 110, Graphics.HCENTER | Graphics.TOP);
        } else {
            changeState(STATE_MENU);
            endTimer = 0;
        }
    }

    public void drawLetterbox(Graphics g, int x, int y) {
        if (world.ready) {
            effectFrame++;
            g.setColor(0);
            // Frames 0 to 22 grow a bar from the top and one from the bottom by 4 px per frame, so
            // at frame 10 each is 40 px tall.
            if (effectFrame <= 22) {
                g.fillRect(x, y, 176, effectFrame * 4);
                g.fillRect(x, y + 220 - effectFrame * 4, 176, effectFrame * 4);
            } else if (effectFrame <= 48) {
                g.fillRect(x, y, 176, (48 - effectFrame) * 4);
                g.fillRect(x, y + 220 - (48 - effectFrame) * 4, 176, (48 - effectFrame) * 4);
            }
        }
        // Checked outside the ready test so the counter and the ready flag reset together after
        // frame 48.
        if (effectFrame > 48) {
            effectFrame = -1;
            world.ready = false;
        }
    }

    public void drawLifeLost(Graphics g, int x, int y) {
        effectFrame++;
        g.setColor(135, 157, 178);
        if (effectFrame <= 26) {
            g.fillRect(x, y + 52 + effectFrame * 2, effectFrame * 4, 2);
            g.fillRect(176 - effectFrame * 5, y + 54 + effectFrame * 2, effectFrame * 5, 2);
            g.fillRect(x, y + 154 - effectFrame * 2, effectFrame * 4, 2);
            g.fillRect(176 - effectFrame * 5, y + 156 - effectFrame * 2, effectFrame * 5, 2);
        } else if (effectFrame <= 40) {
            g.setColor(255);
            g.drawString("丢失一条命", 88, 95, Graphics.HCENTER | Graphics.TOP);
        }
        // Frames 27 to 40 show the text alone; after frame 40 the counter resets and play resumes.
        if (effectFrame > 40) {
            effectFrame = -1;
            changeState(STATE_GAME);
        }
    }

    public void showNotify() {
    }

    public void hideNotify() {
        // Losing visibility during play assigns pause directly and clears held player keys, so no
        // key stays pressed after the canvas returns.
        if (state == STATE_GAME) {
            state = STATE_PAUSE;
            world.player.clearKeys();
        }
    }

    /**
     * 保存游戏
     */
    public static void saveGame(boolean isInit) {
        RecordStore recordStore = null;
        try {
            try {
                // Created if missing. Open failures are swallowed, recordStore stays null, and
                // nothing is written.
                recordStore = RecordStore.openRecordStore("myGame", true);
            } catch (RecordStoreFullException ignored) {
            } catch (RecordStoreNotFoundException ignored) {
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The save is one byte: 0 after the last stage, otherwise the current rank; writeByte
            // keeps only the low 8 bits.
            if (isInit) {
                dos.writeByte(0);
            } else {
                dos.writeByte(GameScene.gameRank);
            }
            byte[] data = baos.toByteArray();
            if (recordStore != null) {
                // A fresh store gets its first record added, which receives ID 1; later saves
                // overwrite record 1.
                if (recordStore.getNumRecords() <= 0) {
                    recordStore.addRecord(data, 0, data.length);
                    System.out.println("save OKKKKKK!");
                } else {
                    recordStore.setRecord(1, data, 0, data.length);
                    System.out.println("save OKKKKKK22222");
                }
                // Set only when the store was opened, though a write failure after opening skips
                // this line through the catch.
                hasSave = true;
            }
        } catch (Exception e) {
            System.err.println(e);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
        }
        recordStore = null;
        System.gc();
    }

    /**
     * 读取游戏
     */
    public void loadGame() {
        RecordStore recordStore = null;
        try {
            // Opened without creating, so a missing store leaves gameRank unchanged.
            recordStore = RecordStore.openRecordStore("myGame", false);
        } catch (RecordStoreFullException ignored) {
        } catch (RecordStoreNotFoundException ignored) {
        } catch (RecordStoreException ignored) {
        }
        try {
            if (recordStore != null) {
                // Record 1's first byte becomes gameRank. Any read failure is ignored, and the
                // store is then not closed here.
                byte[] data = recordStore.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                GameScene.gameRank = dis.readByte();
                recordStore.closeRecordStore();
                System.out.println("read OKKKKKK!");
                System.out.println("read rank:" + GameScene.gameRank);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断有无记录
     */
    public static boolean hasSavedGame() {
        RecordStore recordStore = null;
        try {
            // Opening with create set means this check also creates an empty store when none
            // exists.
            recordStore = RecordStore.openRecordStore("myGame", true);
            int records = recordStore.getNumRecords();
            recordStore.closeRecordStore();
            // An existing store with no records counts as no save; any failure also returns false.
            if (records <= 0) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }
}
