/*
 * Runs one stage of the game. startStage resets the counters and door flags, then builds enemies,
 * hazards and pickups from the GameTables rows for the current gameRank. Each frame, update moves
 * the player and camera, updates enemies and hazards, resolves the collisions and finally moves
 * the shots. Shots, pickups and floating messages are plain arrays kept in static Vectors; each
 * has a fixed index layout that the add, move, check and draw methods all share. Drawing queues
 * tile, sprite and text entries on SceneRenderer in world coordinates after paint translates by
 * the camera. The check methods take a rectangle from the caller, answer from the hazard list and
 * leave snap positions or static flags behind.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScene {
    public static boolean active = false;
    /**
     * Shared viewport, replaced each time a scene is constructed. Its cameraX and cameraY are the
     * world offset used by every on-screen test, and many of those tests hard-code its 176 by 220
     * size.
     */
    public static TileMap camera;
    public static Player2 player;
    /**
     * Index into the per-stage GameTables arrays. It also picks the teleport targets in
     * updateCamera, where 0 has its own set and any other value uses the second set.
     */
    public static byte gameRank = 0;

    /**
     * Built by loadEnemies and left null when the stage has no enemy table, which is why every
     * loop over it checks for null first.
     */
    public Enemy[] enemies;


    /**
     * Static, unlike enemies. Array positions matter, because touchesGoal and tryOpenDoor choose
     * which flag to set from a hazard's index.
     */
    public static Hazard[] hazards;
    /**
     * Both tables are held only while loadEnemies or loadHazards runs and are set back to null
     * afterwards.
     */
    public short[][] enemyData;
    public short[][] hazardData;

    public static Random random = new Random();
    /**
     * Set when an enemy shot was cancelled by a player bullet during the current updateEnemyShots
     * step, so the removed shot cannot also hurt the player.
     */
    public boolean blocked;

    /**
     * drawHud shows the ammo panel only while this equals 1.
     */
    public byte weaponPresses;

    /**
     * Player shots, each an int[11] laid out as in addShot; enemyShots below uses the same layout.
     */
    public static Vector projectiles = new Vector(20);
    public static Vector enemyShots = new Vector(20);
    /**
     * Pickups as short[6]: type, state, x, y, width, height, with y used as the bottom edge of the
     * collision box.
     */
    public static Vector pickups = new Vector(5);


    /**
     * Animation counters shared by every grenade and explosion drawn in a frame, so several on
     * screen at once advance them several times per frame.
     */
    public static byte animFrame, effectFrame;
    /**
     * Effects and timed messages as int[5] {x, y, 0, type, count}.
     */
    public static Vector floatTexts = new Vector(20);

    /**
     * Frame counter shared by all message entries of types 1 to 4.
     */
    public static byte textFrame = 0;
    public static byte rescued = 0;
    /**
     * HUD counters. startStage sets grenades to 10, and drawHud draws grenade digits only for
     * values 0 to 10.
     */
    public static byte grenades = 0, ammo = 0;
    public static boolean showBanner;
    /**
     * Advanced by two per drawBanner call.
     */
    public static byte bannerTimer;
    public static boolean ready = true;

    /**
     * Outputs of checkPlatform and checkWallContact, meaningful only after one of them returns
     * true.
     */
    public short snapY, snapX;
    public static boolean stageClear = false;
    /*-----------站在目标区域时置位*/
    public static boolean goal0Reached, goal1Reached;
    /*-----------镜头切换标志与各门的开关状态*/
    public static boolean cameraActive, door0Open, door1Open, door2Open, door3Open = false;

    public static boolean paused = false;

    /**
     * Creates the camera before the player, which receives this scene. The 176 by 220 size matches
     * the constants hard-coded in the collision culls.
     */
    public GameScene() {

        camera = new TileMap(176, 220);
        player = new Player2(this, false, -1);
    }

    public void keyPressed(int key) {
        player.handleKeyRelease(key);

    }

    public void keyReleased(int key) {
        player.handleKeyPress(key);
    }

    /**
     * The player moves first so the camera follows its new position; state checks, enemies, hazard
     * animation and collisions come next. Shots move last, so collisions in a frame use the
     * positions from the previous move, and newly fired shots are tested before they first move.
     */
    public void update() {
        player.update();
        camera.updateCamera(player.posX, player.posY, player.facingLeft, player.pose);
        updatePlayerState();
        updateEnemies();
        animateHazards();
        updateWorld();
        moveShots(projectiles);
        moveShots(enemyShots);
    }

    public void updatePlayerState() {
        // This only runs in state 18 after longestFall reaches 23. A life is spent only while
        // more than one remains; the last one marks the player dead and moves GameCanvas to state
        // 10.
        if (player.pose == 18 && player.longestFall >= 23) {
            if (player.health <= 0 && player.lives > 1) {
                player.lives--;
                player.pose = 14;
            } else if (player.health <= 0) {
                player.dead = true;
                GameCanvas.state = GameCanvas.STATE_FADEOUT;
            }

            /*镜头抖动*/
            while (player.cooldown-- > 0) {
                player.longestFall = 0;
                camera.cameraY = camera.cameraY + (player.nextRandom() % 3 - 2);
            }
        }


    }

    /**
     * After the translate, every entry is given in world coordinates. The HUD receives the camera
     * position so it can add fixed screen offsets to it.
     */
    public void paint(Graphics g) {

        g.translate(-camera.cameraX, -camera.cameraY);

        camera.render(g);

        player.applyAnimation();

        drawHud(g, camera.cameraX, camera.cameraY);

        drawFloatTexts(g);
        drawEnemies(g);
        drawPickups(g);
        drawHazards(g);
        drawShots();
    }


    /**
     * Only hazards strictly inside the visible rectangle are considered, and only kind 5 in state
     * 1 acts. While it stays in state 1 it repeats its damage on every call, hitting each enemy
     * not in state 15 within 60 px horizontally and ignoring vertical distance.
     */
    public final void updateHazards() {
        if (hazards != null) {
            for (int index = hazards.length - 1; index >= 0; index--) {
                if (hazards[index].x > camera.cameraX && hazards[index].x < camera.cameraX + camera.screenWidth && hazards[index].y < camera.cameraY + camera.screenHeight && hazards[index].y > camera.cameraY) {
                    switch (hazards[index].kind) {
                        case 5:
                            if (hazards[index].state == 1) {
                                if (enemies != null)
                                for (int y = enemies.length - 1; y >= 0; y--) {
                                    if (enemies[y].state != 15 && Math.abs(hazards[index].x - enemies[y].posX) < 60) {
                                        enemies[y].health -= 10;
                                        enemies[y].state = 13;
                                    }
                                }
                                // The player is hurt only in phase 4. Knockback points away from
                                // the hazard: -2 when the hazard is to the player's right.
                                if (Math.abs(hazards[index].x - player.posX) < 60 && hazards[index].phase == 4) {
                                    player.health -= 4;
                                    player.knockback = hazards[index].x > player.posX ? (byte) -2 : 2;
                                    player.pose = 13;
                                }
                            }
                            break;

                    }
                }
            }
        }
    }

    /**
     * Scanning from the end keeps indices valid after removeElementAt. The player box and the
     * pickup box are both built upward from their y. A hit turns pickup types 0 to 3 into message
     * types 1 to 4; drawFloatTexts grants the reward only after that message has shown for 10
     * frames. A pickup of any other type is removed without a message.
     */
    public final void updatePickups() {
        /*检查拾取物*/
        for (int index = pickups.size() - 1; index >= 0; index--) {
            short[] temp = (short[]) pickups.elementAt(index);
            // Culling here uses the fixed 176 by 220 view with no margin, so a pickup can only be
            // taken while it is on screen.
            if (temp[2] >= camera.cameraX && temp[2] <= camera.cameraX + 176 && temp[3] >= camera.cameraY && temp[3] <= camera.cameraY + 220) {

                if (SceneRenderer.intersects(player.savedX, player.savedY - player.height, player.width, player.height, temp[2], temp[3] - temp[5], temp[4], temp[5])) {
                    switch (temp[0]) {
                        case 0:
                            addFloatText(player.savedX + (player.width / 2), player.savedY - (player.height / 2), (byte) 1, 1);
                            break;
                        case 1:
                            addFloatText(player.savedX + (player.width / 2), player.savedY - (player.height / 2), (byte) 2, 1);
                            System.out.println("----------------------------");
                            break;
                        case 2:
                            addFloatText(player.savedX + (player.width / 2), player.savedY - (player.height / 2), (byte) 3, 1);
                            break;
                        case 3:
                            addFloatText(player.savedX + (player.width / 2), player.savedY - (player.height / 2), (byte) 4, 1);
                            break;
                    }
                    pickups.removeElementAt(index);

                }

            }
        }
    }

    /**
     * Four passes in one call: player shots against hazards, armed hazards against enemies and the
     * player, player shots against enemies, and grenades against the ground. Earlier passes can
     * remove shots, so later passes only see the shots that are left.
     */
    public final void updateProjectiles() {
        /*检查子弹与陷阱碰撞*/
        if (hazards != null)
        for (int index = hazards.length - 1; index >= 0; index--) {


            // Hazards in state 3 neither take hits nor deal damage in this pass.
            if (hazards[index].state != 3) {
                for (int k = projectiles.size() - 1; k >= 0; k--) {
                    int[] temp = (int[]) projectiles.elementAt(k);

                    if (temp[0] >= camera.cameraX && temp[0] <= camera.cameraX + 176 && temp[1] >= camera.cameraY && temp[1] <= camera.cameraY + 220) {

                        // The shot box is raised 13 px from the shot's y before it is tested
                        // against the hazard box.
                        if (SceneRenderer.intersects(hazards[index].x, hazards[index].y, hazards[index].width, hazards[index].height, temp[0], temp[1] - 13, temp[6], temp[7])) {


                            if (hazards[index].state != 3) {
                                // Only kinds 4 and 6 react, and only to type 0 shots, which arm
                                // the hazard (state 1) and are consumed. Other shot types pass
                                // through.
                                if (hazards[index].kind == 4 || hazards[index].kind == 6) {
                                    System.out.print("********trap[t]" + hazards[index].kind);
                                    switch (temp[9]) {
                                        case 0:
                                            hazards[index].state = 1;
                                            projectiles.removeElementAt(k);

                                            break;
                                    }
                                }

                            }


                        }

                    }
                }
            }

            /*检查陷阱与角色碰撞*/
            if (hazards[index].state == 1 && (hazards[index].kind == 4 || hazards[index].kind == 6)) {
                // An armed kind 4 or 6 hazard deals 5 to nearby enemies on every call while it
                // stays in state 1. An enemy at 0 health or below goes to state 14, otherwise to
                // state 13. The player takes 2 only in phase 4.
                if (enemies != null)
                for (int h = enemies.length - 1; h >= 0; h--) {
                    if (enemies[h].state != 15 && Math.abs(hazards[index].x - enemies[h].posX) < 60) {
                        enemies[h].health -= 5;
                        if (enemies[h].health <= 0) {
                            enemies[h].state = 14;
                        } else {
                            enemies[h].state = 13;
                        }
                    }
                }
                if (Math.abs(hazards[index].x - player.posX) < 60 && hazards[index].phase == 4) {
                    player.health -= 2;
                    player.knockback = hazards[index].x > player.posX ? (byte) -2 : 2;
                    player.pose = 13;
                }

            }

        }

        /*检查子弹与敌人碰撞*/
        if (enemies != null)
        for (int h = enemies.length - 1; h >= 0; h--) {
            // Enemies in state 15 are skipped here and in every other damage loop.
            if (enemies[h].state != 15) {
                for (int p = projectiles.size() - 1; p >= 0; p--) {
                    int[] temp = (int[]) projectiles.elementAt(p);
                    if (temp[0] >= camera.cameraX && temp[0] <= camera.cameraX + 176 && temp[1] >= camera.cameraY && temp[1] <= camera.cameraY + 220) {
                        if (SceneRenderer.intersects(enemies[h].posX, enemies[h].posY, enemies[h].width, enemies[h].height, temp[0], temp[1], temp[6], temp[7]) && enemies[h].state != 15) {
                            System.out.println("-------------------temp[9] = " + temp[9]);
                            // Bullet types 0 and 1 share one case. Enemy types 1 and 2 lose 5 per
                            // hit and consume the bullet.
                            switch (temp[9]) {
                                case 0:
                                case 1:

                                    if (enemies[h].type == 2 || enemies[h].type == 1) {

                                        enemies[h].ignoreRange = true;
                                        enemies[h].health -= 5;
                                        enemies[h].state = 13;
                                        projectiles.removeElementAt(p);

                                    }

                                    // Type 3 counts hits in pauseTimer, which is incremented on
                                    // every hit. Its first three hits (counter 0, 1, 2 before the
                                    // increment) set state 17 with no damage unless it is in state
                                    // 31. After that, each hit sets state 13 and takes 10.
                                    if (enemies[h].type == 3) {

                                        enemies[h].ignoreRange = true;
                                        if (enemies[h].pauseTimer++ < 3 && enemies[h].state != 31) {
                                            enemies[h].state = 17;
                                        } else if (enemies[h].pauseTimer == 3 && enemies[h].state != 31) {
                                            enemies[h].state = 42;
                                        } else {
                                            enemies[h].state = 13;
                                            enemies[h].health -= 10;
                                        }


                                        projectiles.removeElementAt(p);

                                    }

                                    break;
                                // Grenades: enemy types 1 and 2 take 10 and show an explosion
                                // effect at the enemy.
                                case 2:
                                    if (enemies[h].type == 1 || enemies[h].type == 2) {
                                        enemies[h].ignoreRange = true;

                                        addFloatText(enemies[h].posX, enemies[h].posY - (enemies[h].height / 2), (byte) 0, 1);
                                        enemies[h].health -= 10;
                                        enemies[h].state = 13;
                                        projectiles.removeElementAt(p);

                                    }
                                    // Type 3 always shows the explosion. Its first two grenade
                                    // hits (waitTimer 0 and 1) set state 42 without damage when it
                                    // is not in state 31; after that, each hit sets state 13 and
                                    // takes 20.
                                    if (enemies[h].type == 3) {
                                        enemies[h].ignoreRange = true;
                                        addFloatText(enemies[h].posX, enemies[h].posY - (enemies[h].height / 2), (byte) 0, 1);

                                        if (enemies[h].waitTimer++ < 2 && enemies[h].state != 31) {
                                            enemies[h].state = 42;
                                        } else if (enemies[h].waitTimer == 2 && enemies[h].state == 31) {
                                            enemies[h].state = 13;
                                            enemies[h].health -= 20;
                                        } else {
                                            enemies[h].state = 13;
                                            enemies[h].health -= 20;
                                        }


                                        projectiles.removeElementAt(p);
                                    }
                                    break;
                            }
                            // Checked after any hit, so health at or below zero ends in state 14
                            // whatever state the cases above chose.
                            if (enemies[h].health <= 0) {
                                enemies[h].state = 14;
                            }
                            // Leaves the shot loop after the first overlapping shot, so an enemy
                            // reacts to at most one shot per frame. This happens even when the
                            // shot was not consumed, as for enemy types other than 1 to 3.
                            break;
                        }
                    }
                }

            }
        }

        /*炸弹*/
        for (int k = projectiles.size() - 1; k >= 0; k--) {
            int[] temp = (int[]) projectiles.elementAt(k);

            if (temp[0] >= camera.cameraX && temp[0] <= camera.cameraX + 176 && temp[1] >= camera.cameraY && temp[1] <= camera.cameraY + 220) {
                // A grenade (type 2) still on screen explodes when the point 8 px below it is not
                // passable. The effect is queued, the shot removed, and every enemy not in state
                // 15 within 60 px horizontally takes 10.
                if (temp[9] == 2) {
                    /*下面判断碰到地面爆炸*/
                    if (!camera.isPassable(temp[0], temp[1] + 8)) {
                        if (temp[9] == 2) {
                            addFloatText(temp[0], temp[1], (byte) 0, 1);
                            projectiles.removeElementAt(k);

                            if (enemies != null)
                            for (int o = enemies.length - 1; o >= 0; o--) {
                                // The range test is inclusive here, while the hazard checks use
                                // strictly less than 60.
                                if (enemies[o].state != 15 && Math.abs(temp[0] - enemies[o].posX) <= 60) {
                                    enemies[o].health -= 10;
                                    if (enemies[o].health <= 0) {
                                        enemies[o].state = 14;
                                    } else {
                                        enemies[o].state = 13;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Each on-screen enemy shot is first tested against on-screen player bullets of type 0; both
     * boxes are built upward from their y by their height. A collision removes both, stops the
     * inner loop and sets blocked, so the removed shot cannot also hit the player.
     */
    public final void updateEnemyShots() {
        for (int i = enemyShots.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) enemyShots.elementAt(i);
            if (temp[0] >= camera.cameraX && temp[0] <= camera.cameraX + 176 && temp[1] >= camera.cameraY && temp[1] <= camera.cameraY + 220) {
                // blocked is cleared for each enemy shot, so that it can still hit the player.
                blocked = false;
                for (int j = projectiles.size() - 1; j >= 0; j--) {
                    int[] temp1 = (int[]) projectiles.elementAt(j);
                    if (temp1[0] >= camera.cameraX && temp1[0] <= camera.cameraX + 176 && temp1[1] >= camera.cameraY && temp1[1] <= camera.cameraY + 220) {
                        /*敌人子弹和己方子弹碰撞*/
                        if (temp1[9] == 0) {
                            if (SceneRenderer.intersects(temp[0], temp[1] - temp[7], temp[6], temp[7], temp1[0], temp1[1] - temp1[7], temp1[6], temp1[7])) {
                                enemyShots.removeElementAt(i);
                                projectiles.removeElementAt(j);
                                System.out.println("*----*");
                                blocked = true;
                                break;

                            }

                        }

                    }


                }
                /*子弹和榴弹对角色造成伤害*/
                if (SceneRenderer.intersects(player.savedX, player.savedY, player.width, player.height, temp[0], temp[1], temp[6], temp[7]) && !blocked) {
                    System.out.println("*****************");
                    // Here the player box starts at savedY and extends downward, unlike the pickup
                    // test. Type 0 shots take 2 health, and type 2 take 3 and queue an explosion.
                    // Both push the player away from the shot and set pose 13; other types overlap
                    // without effect and stay in the list.
                    switch (temp[9]) {
                        case 0:
                            System.out.print("role.hp_____------------" + player.health);
                            player.knockback = temp[0] > player.posX ? (byte) -2 : 2;
                            player.pose = 13;
                            player.health -= 2;
                            enemyShots.removeElementAt(i);
                            break;
                        case 2:
                            addFloatText(player.posX, player.posY - player.height / 4, (byte) 0, 1);
                            player.knockback = temp[0] > player.posX ? (byte) -2 : 2;
                            player.pose = 13;
                            player.health -= 3;
                            enemyShots.removeElementAt(i);
                            break;
                    }
                }


            }

        }
    }

    /**
     * Runs all collision passes in a fixed order. Enemy shots are checked last, after hazards and
     * enemies have already consumed player shots, so a bullet spent on an enemy can no longer
     * cancel an enemy shot.
     */
    public void updateWorld() {

        updateHazards();
        updatePickups();
        updateProjectiles();
        updateEnemyShots();

    }


    /**
     * Queues the HUD at offsets from the camera so it stays fixed on screen after paint's
     * translate. The red health rectangle starts at offset 68 plus health and is 34 minus health
     * wide, so its right edge stays at offset 102 and it grows leftward as health falls. At health
     * 20 it starts at 88 and is 14 wide; below zero its width is 0.
     */
    private void drawHud(Graphics g, int cameraX, int cameraY) {
        SceneRenderer.addTileEntries(20, 0, cameraX, cameraY + 20, (byte) 0, false, GameTables.depths[7]);
        // The right-edge frame is left out on gameRank 2.
        if (gameRank != 2) {
            SceneRenderer.addTileEntries(21, 0, cameraX + 152, cameraY + 20, (byte) 0, false, GameTables.depths[7]);
        }
        // One green 3 by 4 mark per rescued count, spaced 4 px apart starting at x offset 154.
        for (int i = 0; i < rescued; i++) {

            SceneRenderer.addSpriteEntry((byte) 1, cameraX + 154 + i * 4, cameraY + 15, 3, 4, true, Graphics.TOP | Graphics.LEFT, 0x00ff00, GameTables.depths[9]);
        }
        /*---------------------血条------------------------*/
        SceneRenderer.addSpriteEntry((byte) 1, cameraX + 102 - 34 + player.health, cameraY + 16, 34 - player.health > 34 ? 0 : 34 - player.health, 3, true, Graphics.TOP | Graphics.LEFT, 0xff0000, GameTables.depths[9]);
        /*----------------手雷数---------------*/

        if (grenades == 10) {
            /*----------两位数---------------*/
            SceneRenderer.addTileEntries(23, grenades / 10, cameraX + 143, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
            // Grenades are drawn as digits from tile set 23. Exactly 10 shows as '1' and '0' 5 px
            // apart, 0 to 9 as one digit, and any other value not at all.
            SceneRenderer.addTileEntries(23, grenades % 10, cameraX + 148, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
        } else if (grenades < 10 && grenades >= 0) {
            /*----------一位数---------------*/
            SceneRenderer.addTileEntries(23, grenades, cameraX + 143, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
        }
        // Lives are drawn as a single digit frame.
        SceneRenderer.addTileEntries(23, player.lives, cameraX + 91, cameraY + 13, (byte) 0, false, GameTables.depths[7]);
        /*----------------子弹数---------------*/
        if (ammo > 0 && weaponPresses == 1) {

            // The ammo panel draws tile 22 at the same spot as tile 20 above. Ammo shows as one or
            // two digits: 20 gives '2' then '0'.
            SceneRenderer.addTileEntries(22, 0, cameraX, cameraY + 20, (byte) 0, false, GameTables.depths[7]);

            if (ammo >= 10) {
                /*----------两位数---------------*/
                SceneRenderer.addTileEntries(23, ammo / 10, cameraX + 24, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
                SceneRenderer.addTileEntries(23, ammo % 10, cameraX + 29, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
            } else {
                /*----------一位数---------------*/
                SceneRenderer.addTileEntries(23, ammo, cameraX + 24, cameraY + 15, (byte) 0, false, GameTables.depths[9]);
            }


        }
    }

    /**
     * @brief 开场，初始化各种状态
     */
    public void startStage() {

        /*默认关门 机关控制*/
        door0Open = false;
        door1Open = false;
        door2Open = false;
        door3Open = false;
        // Counters return to their stage-start values before the loaders run. The loaders all read
        // gameRank, so it must be set before this call. Pickups are appended to the existing list,
        // so entries from an earlier stage remain unless clearLists ran first.
        stageClear = false;
        goal0Reached = false;
        goal1Reached = false;
        rescued = 0;
        ammo = 0;
        grenades = 10;
        Player2.useDefaultAnims();
        System.out.println("gameRank = " + gameRank);
        camera.enterLevel(gameRank);
        player.respawn(gameRank);
        camera.refresh();
        loadEnemies();
        spawnPickups();
        loadHazards();

    }

    /**
     * 扫描表并生成拾取物
     */
    public void spawnPickups() {
        // Each table row holds type, state, tile column, tile row, width and height. Tile
        // positions become pixel centres of 24 px tiles, so column 3 gives x 84.
        for (int i = 0; i < GameTables.profileTable[gameRank].length; i++) {
            addPickup(GameTables.profileTable[gameRank][i][0], GameTables.profileTable[gameRank][i][1], (short) (GameTables.profileTable[gameRank][i][2] * 24 + 12), (short) (GameTables.profileTable[gameRank][i][3] * 24 + 12), GameTables.profileTable[gameRank][i][4], GameTables.profileTable[gameRank][i][5]);
        }
    }

    /**
     * Empties the shot, message and pickup lists and drops the enemies. Hazards are kept until the
     * next loadHazards replaces them.
     */
    public final void clearLists() {
        projectiles.removeAllElements();
        enemyShots.removeAllElements();
        floatTexts.removeAllElements();
        pickups.removeAllElements();
        enemies = null;

    }

    /**
     * 加载怪物
     */
    public void loadEnemies() {
        enemies = null;
        enemyData = null;
        enemyData = GameTables.entryTable[gameRank];
        // A null table for this rank leaves enemies null, and every enemy loop accepts that.
        if (enemyData != null) {

            enemies = new Enemy[enemyData.length];

            for (int i = 0; i < enemyData.length; i++) {
                enemies[i] = new Enemy(this);
                enemies[i].initialize(enemyData[i]);
            }
        }
        enemyData = null;

    }

    /**
     * 加载陷阱
     */
    public void loadHazards() {
        hazards = null;
        hazardData = null;
        hazardData = GameTables.recordTable[gameRank];
        // A null table for this rank leaves hazards null, and every hazard loop and check method
        // accepts that.
        if (hazardData != null) {

            hazards = new Hazard[hazardData.length];

            for (int i = 0; i < hazardData.length; i++) {
                hazards[i] = new Hazard();
                hazards[i].initialize(hazardData[i]);
            }
        }
        hazardData = null;

    }

    public void drawHazards(Graphics g) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                // A 24 px margin around the view lets objects straddling the edge still be drawn.
                // The Graphics argument is not used here.
                if (hazards[i].x > camera.cameraX - 24 && hazards[i].x < camera.cameraX + camera.screenWidth + 24 && hazards[i].y < camera.cameraY + camera.screenHeight + 24 && hazards[i].y > camera.cameraY - 24)
                    hazards[i].draw();
            }
        }
    }

    public void drawEnemies(Graphics g) {
        if (enemies != null) {
            for (int i = 0; i < enemies.length; i++) {
                // Same 24 px margin as the hazards; enemies outside it are updated but not drawn.
                if (enemies[i].posX > camera.cameraX - 24 && enemies[i].posX < camera.cameraX + camera.screenWidth + 24 && enemies[i].posY < camera.cameraY + camera.screenHeight + 24 && enemies[i].posY > camera.cameraY - 24)
                    enemies[i].draw();
            }
        }

    }

    /**
     * Every enemy is updated wherever it is, unlike drawing, which is limited to the view.
     */
    public void updateEnemies() {
        if (enemies != null) {
            for (int i = 0; i < enemies.length; i++) {
                enemies[i].update();
            }
        }
    }

    private final void animateHazards() {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                hazards[i].animate();
            }
        }

    }

    public void moveShots(Vector bullet) {
        /**
         * 0 x,1 y,2 id,3 dir,4 sp,5 gr,6 wid,7 high,8 sprite,9 type,10 damage
         */
        for (int i = bullet.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) bullet.elementAt(i);
            // Player-shot movement rules apply when the list passed in equals projectiles;
            // otherwise the enemy-shot rules apply.
            if (bullet.equals(projectiles)) {
                if (temp[9] == 0) {
                    // Type 0 moves horizontally by speed times direction; addShot stores the
                    // direction as -1 or 1.
                    temp[0] += temp[4] * temp[3];
                }
                if (temp[9] == 1) {
                    // Type 1 rises by its y speed each frame. On gameRank 1 it is removed as soon
                    // as it enters a non-passable tile, and continue skips the off-screen check so
                    // the same index is not removed twice.
                    temp[1] -= temp[5];
                    if (gameRank == 1) {
                        if (!camera.isPassable(temp[0], temp[1])) {
                            projectiles.removeElementAt(i);
                            continue;
                        }

                    }
                }
                if (temp[9] == 2) {
                    // A player grenade rises while within 40 px horizontally of the player, then
                    // falls with a speed that grows by 5 each frame. With a y speed of 4, the
                    // drops past 40 px are 4, 9, 14 px.
                    if (Math.abs(temp[0] - player.posX) < 40) {
                        temp[0] += temp[4] * temp[3];
                        temp[1] -= temp[5];
                    } else {
                        temp[0] += temp[4] * temp[3];
                        temp[1] += temp[5];
                        temp[5] += 5;
                    }
                }

            } else {

                if (temp[9] == 0) {
                    temp[0] += temp[4] * temp[3];
                }
                if (temp[9] == 2) {
                    temp[0] += temp[4] * temp[3];
                    temp[1] += temp[5];
                    // An enemy grenade moves at constant velocity. It bursts with an explosion
                    // effect when isBlocked is false both at its point and 24 px above it.
                    if (!camera.isBlocked(temp[0], temp[1]) && !camera.isBlocked(temp[0], temp[1] - 24)) {
                        enemyShots.removeElementAt(i);

                        addFloatText(temp[0], temp[1], (byte) 0, 1);
                        continue;
                    }


                }

            }

            // Shots more than 10 px outside the fixed 176 by 220 view are dropped.
            if (temp[0] > camera.cameraX + 176 + 10
                    || temp[0] < camera.cameraX - 10
                    || temp[1] > camera.cameraY + 220 + 10
                    || temp[1] < camera.cameraY - 10) {
                bullet.removeElementAt(i);
            }
        }
    }

    /**
     * Enemy shots are queued first, then player shots. The stored direction 1 (flp false in
     * addShot) becomes the flip argument. Each grenade advances the shared animFrame and wraps it
     * at 5, giving frames 0 to 4.
     */
    public void drawShots() {
        for (int i = enemyShots.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) enemyShots.elementAt(i);
            switch (temp[9]) {
                case 0:

                    SceneRenderer.addTileEntries(temp[2], temp[8], temp[0], temp[1], (byte) 0, temp[3] == 1, GameTables.depths[4]);
                    break;
                case 2:
                    animFrame++;

                    if (animFrame >= 5) {
                        animFrame = 0;
                    }
                    SceneRenderer.addTileEntries(temp[2], temp[8], temp[0], temp[1], animFrame, temp[3] == 1, GameTables.depths[4]);
                    break;
            }

        }

        for (int i = projectiles.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) projectiles.elementAt(i);
            switch (temp[9]) {
                case 0:

                    SceneRenderer.addTileEntries(temp[2], temp[8], temp[0], temp[1], (byte) 0, temp[3] == 1, GameTables.depths[4]);
                    break;
                case 1:
                    SceneRenderer.addTileEntries(temp[2], temp[8], temp[0], temp[1], (byte) 0, temp[3] == 1, GameTables.depths[4]);
                    break;
                case 2:
                    animFrame++;

                    if (animFrame >= 5) {
                        animFrame = 0;
                    }
                    SceneRenderer.addTileEntries(temp[2], temp[8], temp[0], temp[1], animFrame, temp[3] == 1, GameTables.depths[4]);

                    break;
            }
        }
    }


    /**
     * @param x   0   x
     * @param y   1  y
     * @param img 2    图像索引
     * @param flp 3      是否翻转
     * @param xd  4     x速度
     * @param yd  5      y速度
     * @param w   6   宽
     * @param h   7       高
     * @param id  8      精灵id
     * @param tp  9     类型
     * @param dm  10     伤害值
     * @param ls 子弹栈
     * @details 创建子弹
     */
    public static void addShot(int x, int y, int img, boolean flp, int xd, int yd, int w, int h, int id, int tp, int dm, Vector ls) {
        // Direction is stored as -1 when flipped and 1 otherwise, so moveShots can multiply it by
        // the speed.
        int[] shot = new int[11];
        shot[0] = x;
        shot[1] = y;
        shot[2] = img;
        shot[3] = flp ? -1 : 1;
        shot[4] = xd;
        shot[5] = yd;
        shot[6] = w;
        shot[7] = h;
        shot[8] = id;
        shot[9] = tp;
        shot[10] = dm;
        ls.addElement(shot);
    }

    /**
     * Pickup types 0, 1, 2, 3 map to tile ids 16, 17, 18, 15. They are drawn within a 24 px margin
     * around the view, unlike the pickup check.
     */
    public static void drawPickups(Graphics g) {
        for (int i = pickups.size() - 1; i >= 0; i--) {
            short[] temp = (short[]) pickups.elementAt(i);

            if (temp[2] >= camera.cameraX - 24 && temp[2] <= camera.cameraX + camera.screenWidth + 24 && temp[3] >= camera.cameraY - 24 && temp[3] <= camera.cameraY + camera.screenHeight + 24) {
                switch (temp[0]) {
                    case 0:
                        SceneRenderer.addTileEntries(16, 0, temp[2], temp[3], (byte) 0, false, GameTables.depths[2]);
                        break;
                    case 1:
                        SceneRenderer.addTileEntries(17, 0, temp[2], temp[3], (byte) 0, false, GameTables.depths[2]);
                        break;
                    case 2:
                        SceneRenderer.addTileEntries(18, 0, temp[2], temp[3], (byte) 0, false, GameTables.depths[2]);
                        break;
                    case 3:
                        SceneRenderer.addTileEntries(15, 0, temp[2], temp[3], (byte) 0, false, GameTables.depths[2]);
                        break;
                }
            }
        }
    }

    /**
     * sx and sy become the width and height of the collision box in updatePickups.
     */
    public static void addPickup(short type, short state, short x, short y, short sx, short sy) {
        short[] temp = new short[6];
        temp[0] = type;
        temp[1] = state;
        temp[2] = x;
        temp[3] = y;
        temp[4] = sx;
        temp[5] = sy;
        pickups.addElement(temp);
    }

    public static void drawFloatTexts(Graphics g) {
        /** * x0,y1,2,type3,count4*/
        for (int i = floatTexts.size() - 1; i >= 0; i--) {
            int[] temp = (int[]) floatTexts.elementAt(i);
            // Type 0 is an explosion animation: animFrame cycles 0 to 5, and the entry is removed
            // when the shared effectFrame reaches 6. Explosions on screen together share that
            // single count of 6.
            switch (temp[3]) {
                case 0:
                    animFrame++;
                    if (animFrame >= 6) {
                        animFrame = 0;
                    }
                    SceneRenderer.addTileEntries(4, 0, temp[0], temp[1], animFrame, false, GameTables.depths[3]);

                    if (++effectFrame == 6) {
                        effectFrame = 0;
                        floatTexts.removeElementAt(i);
                    }
                    break;
                case 1:
                    // Types 1 to 4 show a message while textFrame is 0 to 9, then grant their
                    // reward and remove themselves, so the reward comes 10 draw calls after
                    // pickup. textFrame is shared, so overlapping messages advance it together.
                    // Here grenades are refilled to 10.
                    if (textFrame >= 0 && textFrame < 10) {
                        SceneRenderer.addTextEntry((byte) 4, "得到手雷", camera.cameraX + 88, camera.cameraY + 110, Graphics.HCENTER | Graphics.TOP, 0xff0000, 100);
                        textFrame++;
                        System.out.println("+++++++++++");
                    } else {

                        grenades = 10;
                        floatTexts.removeElementAt(i);
                        textFrame = 0;
                    }
                    break;
                case 2:
                    if (textFrame >= 0 && textFrame < 10) {
                        SceneRenderer.addTextEntry((byte) 4, "加血", camera.cameraX + 88, camera.cameraY + 110, Graphics.HCENTER | Graphics.TOP, 0xff0000, 100);
                        textFrame++;
                        System.out.println("+++++++++++");
                    } else {

                        floatTexts.removeElementAt(i);

                        // Health rises by 17 and is capped at 34: 10 becomes 27, and 20 becomes
                        // 34.
                        if (player.health + 17 <= 34) {
                            player.health += 17;
                        } else {
                            player.health = 34;
                        }
                        textFrame = 0;
                    }
                    break;
                case 3:
                    if (textFrame >= 0 && textFrame < 10) {
                        SceneRenderer.addTextEntry((byte) 4, "获得冲锋枪", camera.cameraX + 88, camera.cameraY + 110 - 20, Graphics.HCENTER | Graphics.TOP, 0xff0000, 100);
                        textFrame++;
                        System.out.println("+++++++++++");
                    } else {

                        // Ammo is set to 20, not added to.
                        ammo = 20;
                        floatTexts.removeElementAt(i);
                        textFrame = 0;
                    }
                    break;
                case 4:
                    if (textFrame >= 0 && textFrame < 10) {
                        // Shows rescued plus one, the count it will have once this entry is
                        // granted.
                        SceneRenderer.addTextEntry((byte) 4, "解救出人质" + (rescued + 1), camera.cameraX + 88, camera.cameraY + 110 - 20, Graphics.HCENTER | Graphics.TOP, 0xff0000, 100);
                        textFrame++;
                        System.out.println("+++++++++++");
                    } else {

                        rescued++;
                        floatTexts.removeElementAt(i);
                        textFrame = 0;
                    }
                    break;

            }
        }
    }

    public static void drawBanner(Graphics g) {
        // Both increments run whenever the first test passes, so the timer rises by 2 per call.
        // From 0 the banner shows for 9 calls (timer 2 to 18), and the tenth call resets it. When
        // showBanner is false the timer still advances, then resets to 0 in the same call.
        if (++bannerTimer >= 0 && ++bannerTimer < 20 && showBanner) {
            SceneRenderer.addTextEntry((byte) 4, "启动浮梯", camera.cameraX + 88, camera.cameraY + 110, Graphics.HCENTER | Graphics.TOP, 0xff0000, 100);
        } else {
            bannerTimer = 0;
            showBanner = false;
        }
    }

    /**
     * @param image 类型 0爆炸 1手雷 2加血 3冲锋枪 4人质
     * @param x     x
     * @param y     y
     */
    public static void addFloatText(int x, int y, byte image, int count) {

        // count is stored at index 4 but not read by drawFloatTexts; index 2 is always 0.
        floatTexts.addElement(new int[]{x, y, 0, image, count});
    }


    /**
     * Acts only while cameraActive is set, and only on the call where GameCanvas.effectFrame is
     * 22. It moves the player to a fixed spot chosen by the first open door whose camera-position
     * test matches, checked from door 3 down to door 0. Door 0 is the fallback and needs no
     * position test. Rank 0 has its own targets; every other rank shares the second set.
     */
    public static void updateCamera(Graphics g, int cameraLimitX, int cameraLimitY) {
        if (cameraActive) {
            if (GameCanvas.effectFrame == 22) {

                if (gameRank == 0) {
                    if (door3Open && camera.cameraY >= 356) {
                        player.posX = 560;
                        player.posY = 360;
                    } else if (door2Open && camera.cameraX > 412 && camera.cameraX < 540) {
                        player.posX = 636;
                        player.posY = 528;
                    } else if (door1Open && camera.cameraX > 916) {
                        player.posX = 128;
                        player.posY = 192;
                    } else if (door0Open) {
                        player.posX = 1064;
                        player.posY = 192;
                    }
                } else {
                    if (door3Open && camera.cameraX < 1144 && camera.cameraX > 1008) {
                        player.posX = 392;
                        player.posY = 360;
                    } else if (door2Open && camera.cameraX < 364 && camera.cameraX > 244) {
                        player.posX = 1156;
                        player.posY = 528;
                    } else if (door1Open && camera.cameraX < 30) {
                        player.posX = 1212;
                        player.posY = 360;
                    } else if (door0Open) {
                        player.posX = 56;
                        player.posY = 360;
                    }
                }


                // The camera is then placed 60 px left of and 150 px above the player, even if no
                // door matched. For door 1 on rank 0, the player lands at (128, 192) and the
                // camera at (68, 42).
                camera.cameraX = player.posX - 60;
                camera.cameraY = player.posY - 150;


            }
        }
        // cameraActive is cleared only when GameCanvas.effectFrame reaches -1, not right after the
        // move.
        if (GameCanvas.effectFrame == -1) {
            cameraActive = false;
        }
    }

    /**
     * Looks for a kind 10 hazard overlapping the given box, with the hazard box narrowed by 10 px
     * on each side. The first match sets snapY: for facing -1 it is y minus half the box height
     * plus 10 (y 300 and h 40 give 290); otherwise it is y minus 3 (297).
     */
    public boolean checkPlatform(int rX, int rY, int w, int h) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                if (hazards[i].kind == 10 && SceneRenderer.intersects(rX, rY, w, h, hazards[i].x + 10, hazards[i].y, hazards[i].width - 20, hazards[i].height)) {
                    if (hazards[i].facing == -1) {

                        snapY = (short) (hazards[i].y - h / 2 + 10);

                    } else {

                        snapY = (short) (hazards[i].y - 3);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests a 5 px wide strip at rX against kind 8 hazards; the w argument is not used. The hazard
     * box is shifted 12 px left when the player faces right and 12 px right when it faces left.
     * snapX is placed 24 px on that same side of the hazard, and snapY 1 px above its y.
     */
    public boolean checkWallContact(int rX, int rY, int w, int h) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                if (hazards[i].kind == 8) {
                    if (!player.facingLeft) {
                        if (SceneRenderer.intersects(rX, rY, 5, h, hazards[i].x - 12, hazards[i].y, hazards[i].width - 5, hazards[i].height)) {

                            snapX = (short) (hazards[i].x - 24);
                            snapY = (short) (hazards[i].y - 1);
                            return true;
                        }
                    } else {

                        if (SceneRenderer.intersects(rX, rY, 5, h, hazards[i].x + 12, hazards[i].y, hazards[i].width - 5, hazards[i].height)) {
                            snapX = (short) (hazards[i].x + 24);
                            snapY = (short) (hazards[i].y - 1);

                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean onLadder(int rX, int rY, int w, int h) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                // Returns true on the first kind 3 hazard overlapping the box.
                if (hazards[i].kind == 3) {
                    if (SceneRenderer.intersects(rX, rY, w, h, hazards[i].x, hazards[i].y, hazards[i].width, hazards[i].height)) {
                        System.out.print("ladder----");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean touchesGoal(int rX, int rY, int width, int height) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                if (hazards[i].kind == 9) {
                    if (SceneRenderer.intersects(rX, rY, width, height, hazards[i].x, hazards[i].y, hazards[i].width, hazards[i].height)) {

                        // The flag depends on the hazard's index in the whole hazards array, not
                        // on its order among kind 9 entries. Index 0 sets goal0Reached; any other
                        // index sets goal1Reached.
                        if (i == 0) {
                            goal0Reached = true;
                        } else {
                            goal1Reached = true;
                        }
                        return true;
                    }

                }
            }
        }
        return false;
    }

    public boolean touchesTrap(int rX, int rY, int width, int height) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                // Returns true on the first kind 1 hazard overlapping the box, without changing
                // any state.
                if (hazards[i].kind == 1) {
                    if (SceneRenderer.intersects(rX, rY, width, height, hazards[i].x, hazards[i].y, hazards[i].width, hazards[i].height)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    public boolean touchesGas(int rX, int rY, int width, int height) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                // Only a triggered kind 5 hazard not in state 3 counts, and touching it switches
                // it to state 4. An overlapping hazard that is not triggered does not stop the
                // scan.
                if (hazards[i].kind == 5 && hazards[i].state != 3) {
                    if (SceneRenderer.intersects(rX, rY, width, height, hazards[i].x, hazards[i].y, hazards[i].width, hazards[i].height)) {
                        if (hazards[i].state != 3 && hazards[i].triggered) {
                            hazards[i].state = 4;
                            System.out.print("gas----");
                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

    public boolean tryOpenDoor(int rX, int rY, int width, int height) {
        if (hazards != null) {
            for (int i = 0; i < hazards.length; i++) {
                if (hazards[i].kind == 0) {
                    if (SceneRenderer.intersects(rX, rY, width, height, hazards[i].x, hazards[i].y, hazards[i].width, hazards[i].height)) {
                        // Overlap opens the door (state 1) and sets a flag by array index: indices
                        // 0, 1 and 2 set doors 0 to 2, and any higher index sets door 3.
                        // updateCamera reads these flags to pick a teleport target.
                        hazards[i].state = 1;

                        if (i == 0) {
                            door0Open = true;
                        } else if (i == 1) {
                            door1Open = true;
                        } else if (i == 2) {
                            door2Open = true;
                        } else {
                            door3Open = true;
                        }
                        System.out.print("opendoor3----" + door3Open);
                        return true;

                    }

                }
            }
        }
        return false;
    }
}
