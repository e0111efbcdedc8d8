/**
 * Runs one enemy from a config row and a per-type stats table, then drives a separate state
 * machine for each of types 1, 2 and 3. Each update skips finished enemies (state 15), refreshes
 * the bounds from the current frame and calls the think hook. A sensing method then turns the
 * enemy or switches its state, and the state's branch sets the animation, moves it and spawns
 * shots through the shared scene. stepAnimation walks GameTables.sequenceTable and enters the next
 * state when a sequence ends; the killed state 14 leads to 15, which stops both update and draw.
 * initialize must run before the first update.
 */
public class Enemy extends Actor {

    /**
     * Shared by every enemy. It supplies the player, the camera tile tests, the random source,
     * addShot and the enemyShots list.
     */
    public static GameScene game;
    public boolean ready = true;
    /**
     * When true, the horizontal distance test is skipped in faceTarget, patrol and reactToPlayer;
     * reactToTarget and reactToPlayerSide still apply it.
     */
    public boolean ignoreRange = false;
    public short offsetX = 0;
    public short offsetY = 0;
    /**
     * Only zeroed in this file, by type 3 in state 31; waitTimer below is only zeroed by type 3 in
     * state 13.
     */
    public byte pauseTimer;
    public byte waitTimer;
    /**
     * Written by faceTarget and patrol on each update of types 3 and 2. patrol reads it to let the
     * enemy wander only while the player is out of range.
     */
    public boolean nearby = false;
    /**
     * Cleared the first time faceTarget or patrol finds the player in range. Nothing in this file
     * sets it back to true, so that reset happens once per enemy.
     */
    public boolean firstRun = true;

    public Enemy(GameScene scene) {
        // Only the first constructed enemy sets the shared scene. Later arguments are ignored,
        // so all enemies share that one scene.
        if (game == null) {
            game = scene;
        }
    }

    /**
     * Expects at least five entries: type, variant, tile column, tile row and patrol range.
     */
    private final void loadConfig(short[] cfg) {
        type = (byte) cfg[0];
        variant = (byte) cfg[1];
        if (type == 1) {
            // Tile cells are 24 pixels. For column 5 and row 4, type 1 lands at (132, 93), centred
            // in the cell and raised 3 pixels, while other types land on the cell corner at (120,
            // 96).
            posX = (short) (cfg[2] * 24 + 12);
            posY = (short) (cfg[3] * 24 - 3);
        } else {
            posX = (short) (cfg[2] * 24);
            posY = (short) (cfg[3] * 24);
        }
        range = cfg[4];
        homeX = posX;
        homeY = posY;
        // The sprite sequence row is chosen by the type, so stepAnimation and updateBounds read
        // the table row that matches the type.
        sequenceIndex = (byte) cfg[0];
    }

    /**
     * Every row whose first entry equals the type is applied, in order, so a later matching row
     * overrides an earlier one. A row with 0 in its second entry makes the enemy face left.
     */
    private final void applyPhaseTable(short[][] phase) {
        for (int p = 0; p < phase.length; p++) {
            if (type == phase[p][0]) {
                facingLeft = phase[p][1] == 0;
                health = phase[p][2];
                speed = (byte) (phase[p][3]);
                phaseExtra = phase[p][4];
            }
            // This runs once per table row, so ready ends false whenever the table has at least
            // one row.
            ready = false;
        }
    }

    /**
     * Position and home come first, then stats and facing from GameTables.sideTable, then the
     * starting state.
     */
    public void initialize(short[] cfg) {
        loadConfig(cfg);
        applyPhaseTable(GameTables.sideTable);
        // Types 1 and 3 start standing in state 0, and type 2 starts running in state 1. Any other
        // type keeps whatever state it already had.
        switch (type) {
            case 1:
            case 3:
                state = 0;
                break;
            case 2:
                state = 1;
                break;
            default:
        }
    }

    /**
     * Restarts the timers and animation for the new state. A negative anim keeps the current
     * animIndex. Branches that set state directly skip this reset, so tick and seqPos carry over.
     */
    public void changeState(int state, int anim) {
        tick = 0;
        seqPos = 0;
        frame = 0;
        // frame is set to the value 0 here, not to the first sequence entry.
        if (anim >= 0) {
            animIndex = anim;
        }
        this.state = (byte) state;
    }

    public void updateBounds() {
        // Bounds come from the frame currently shown. They feed the width and height tests in the
        // sensing methods and the shot heights in update.
        short[] frameData = SceneRenderer.getFrameData(sequenceIndex, animIndex, frame);
        drawX = frameData[0];
        drawY = frameData[1];
        width = frameData[2];
        height = frameData[3];
        // Sign flipped from the frame data. With width 20 and frameData[4] -6, anchors are 16, 26
        // and 6 when facing right, and all equal drawX when facing left.
        originOffset = (short) -frameData[4];
        anchors[0] = (short) (facingLeft ? drawX : originOffset + width / 2);
        anchors[1] = (short) (facingLeft ? drawX : originOffset + width);
        anchors[2] = (short) (facingLeft ? drawX : originOffset);
    }

    /**
     * hook called on every update before the per-type behavior, empty by default
     */
    public void think() {

    }

    public void update() {
        // State 15 is reached after the killed state 14 runs out. From then on the enemy neither
        // updates nor draws.
        if (state == 15) {
            return;
        }
        // The sensing methods below read width, height and the anchors, so the bounds are
        // refreshed first.
        updateBounds();
        think();
        switch (type) {
            case 1:
                // Type 1 never moves. It watches in state 0 and fires in state 31, and
                // reactToPlayer makes that switch before the state branch runs in the same update.
                reactToPlayer(this, game.player);
                switch (state) {
                    case 0: // stands watching
                        animIndex = 1;
                        // States 0 and 23 hand over to each other whenever their sequence ends,
                        // which alternates animations 1 and 2.
                        stepAnimation(23, 2);
                        break;
                    case 13: // hit
                        animIndex = 3;
                        // Once frame value 2 shows, seqPos is rewound to 2, so the step reads
                        // entry 2 again; if that entry is 2, the pose holds until the hit timer
                        // ends.
                        if (frame == 2) {
                            seqPos = 2;
                            frame = 2;
                        }
                        tick++;
                        // After five hit updates the state is set straight to 23 without
                        // changeState, so seqPos and frame continue from the hit animation.
                        if (tick >= 5) {
                            tick = 0;
                            state = 23;
                        } else {
                            stepAnimation(-1, 3);
                        }
                        break;
                    case 14: // killed
                        animIndex = 3;
                        stepAnimation(-1, 3);
                        tick++;
                        // Nine updates of the death animation, then the enemy is finished.
                        if (tick >= 9) {
                            tick = 0;
                            state = 15;
                        }
                        break;
                    case 23:
                        animIndex = 2;
                        stepAnimation(0, 1);
                        break;
                    case 31: // attack
                        animIndex = 0;
                        if (frame == 2) {
                            if (facingLeft) {
                                // A shot spawns 25 pixels in front of the body on each update that
                                // shows frame 2, measured up from the feet using the current
                                // height.
                                game.addShot(posX - 25, posY - height + 15, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            } else {
                                game.addShot(posX + 25, posY - height + 15, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            }
                        }
                        // tick is not reset on entry here, so only the first eight updates loop
                        // animation 0. After that, the next sequence end moves the enemy to state
                        // 23.
                        if (tick++ < 8) {
                            stepAnimation(-1, 0);
                        } else {
                            stepAnimation(23, 2);
                        }
                        break;
                    default:
                }
                break;
            case 2:
                // Type 2 patrols between home limits, fires from several distances and is knocked
                // back when hit. patrol may walk it before reactToTarget picks an attack.
                patrol(this, game.player);
                reactToTarget(this, game.player);
                switch (state) {
                    case 0:
                        animIndex = 0;
                        // The post-increment matches on the fourth update, and changeState then
                        // moves to running with animation 3. The step below therefore starts
                        // animation 3 from its beginning.
                        if (tick++ == 3) {
                            tick = 0;
                            changeState(1, 3);
                        }
                        stepAnimation(-1, 0);
                        break;
                    case 1: // run
                        tick = 0;
                        animIndex = 3;
                        // Runs one speed step per update in the facing direction. tick is held at
                        // 0 so an attack entered later starts its own count.
                        move(facingLeft ? -speed : speed, 0);
                        stepAnimation(-1, 3);
                        break;
                    case 13: // hit
                        animIndex = 6;
                        // Knocked back 4 pixels against the facing direction. For type 2, move
                        // applies the push unless all its edge tests pass in this hit state.
                        move(facingLeft ? 4 : -4, 0);
                        tick++;
                        // After two updates it returns to running. Until then, frame is forced to
                        // 0 before each step.
                        if (tick >= 2) {
                            tick = 0;
                            state = 1;
                        } else {
                            frame = 0;
                            stepAnimation(-1, 6);
                        }
                        break;
                    case 14: // killed
                        animIndex = 6;
                        stepAnimation(-1, 6);
                        tick++;
                        if (tick >= 4) {
                            tick = 0;
                            state = 15;
                        }
                        break;
                    case 23:
                        animIndex = 3;
                        // Moves 8 pixels per update here. patrol, which always walks in state 23,
                        // also adds a speed step in the same update. When animation 3 ends, the
                        // enemy goes back to state 0 with animation 0.
                        move(facingLeft ? -8 : 8, 0);
                        stepAnimation(0, 0);
                        break;
                    case 31: // attack
                        animIndex = 5;
                        if (frame == 1) {
                            if (facingLeft) {
                                game.addShot(posX - 20, posY - height + 2, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            } else {
                                game.addShot(posX + 20, posY - height + 2, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            }
                        }
                        // The post-increment passes 10 on the eleventh update, which restarts into
                        // state 23 with animation 3. State 35 below does the same with its shot 8
                        // pixels lower.
                        if (tick++ >= 10) {
                            tick = 0;
                            changeState(23, 3);
                        }
                        stepAnimation(-1, 5);
                        break;
                    case 35: // attack
                        animIndex = 4;
                        if (frame == 1) {
                            if (facingLeft) {
                                game.addShot(posX - 20, posY - height + 10, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            } else {
                                game.addShot(posX + 20, posY - height + 10, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            }
                        }
                        if (tick++ >= 10) {
                            tick = 0;
                            changeState(23, 3);
                        }
                        stepAnimation(-1, 4);
                        break;
                    case 39: // attack
                        animIndex = 1;
                        if (frame == 2) {
                            // The long-range shot starts at the body centre top and uses different
                            // parameters from the close shots.
                            game.addShot(posX, posY - height, 19, facingLeft, 10, 3, 10, 10, 0, 2, 0, game.enemyShots);
                        }
                        // Matches on the fifteenth update, moving into recovery state 41, which
                        // returns to running with animation 3 when its sequence ends.
                        if (tick++ == 14) {
                            tick = 0;
                            changeState(41, 2);
                        }
                        stepAnimation(-1, 1);
                        break;
                    case 41:
                        animIndex = 2;
                        stepAnimation(1, 3);
                        break;
                    default:
                }
                break;
            case 3:
                // Type 3 never walks. It turns toward the player, attacks when the player comes
                // close and only moves when knocked back in state 13.
                faceTarget(this, game.player);
                reactToPlayerSide(this, game.player);
                switch (state) {
                    case 0: // idle
                        animIndex = 0;
                        stepAnimation(-1, 0);
                        break;
                    case 13: // hit
                        animIndex = 4;
                        waitTimer = 0;
                        move(facingLeft ? 4 : -4, 0);
                        // When the hit animation ends, the enemy goes straight into attack state
                        // 31.
                        stepAnimation(31, 3);
                        break;
                    case 14: // killed
                        animIndex = 4;
                        stepAnimation(-1, 4);
                        tick++;
                        if (tick >= 4) {
                            tick = 0;
                            state = 15;
                        }
                        break;
                    case 17:
                        animIndex = 0;
                        tick++;
                        // The first three updates advance the idle animation without leaving. The
                        // fourth advances it with a return to state 0, which only takes effect if
                        // the sequence has just ended, and the count restarts.
                        if (tick <= 3) {
                            stepAnimation(-1, 0);
                        } else {
                            stepAnimation(0, 0);
                            tick = 0;
                        }
                        break;
                    case 31: // attack
                        animIndex = 3;
                        pauseTimer = 0;
                        if (frame == 1) {
                            if (facingLeft) {
                                game.addShot(posX - 20, posY - height + 2, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            } else {
                                game.addShot(posX + 20, posY - height + 2, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            }
                        }
                        // No step here leaves state 31, so the enemy stays in it unless a change
                        // made elsewhere moves it out. reactToPlayerSide keeps it turned toward
                        // the player meanwhile.
                        stepAnimation(-1, 3);
                        break;
                    case 42:
                        animIndex = 2;
                        // Animation 2 plays through, then the enemy enters attack state 31.
                        stepAnimation(31, 3);
                        break;
                    case 43: // attack
                        animIndex = 1;
                        // A shot fires when frame 4 shows. After animation 1 finishes, the enemy
                        // returns to idle with animation 0.
                        if (frame == 4) {
                            if (facingLeft) {
                                game.addShot(posX - 20, posY - height, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            } else {
                                game.addShot(posX + 20, posY - height, 24, facingLeft, 10, 0, 10, 4, 0, 0, 0, game.enemyShots);
                            }
                        }
                        stepAnimation(0, 0);
                        break;
                    default:
                }
                break;
            default:
        }
    }

    /**
     * evaluates the target position relative to the enemy provides immediate
     * facing
     */
    public void faceTarget(Actor att, Actor def) {
        short attX = att.posX;
        short defX = def.posX;
        short attY = att.posY;
        short defY = def.posY;
        // The player is out of range when 90 or more pixels away horizontally, unless ignoreRange
        // is set, or when the vertical gap reaches the enemy's own height.
        if ((Math.abs(attX - defX) >= 90 && !ignoreRange) || Math.abs(attY - defY) >= att.height) {
            nearby = false;
        } else {
            nearby = true;
            // Entering range for the first time resets this enemy to state 0, frame 0, while
            // keeping seqPos and tick.
            if (firstRun) {
                firstRun = false;
                state = 0;
                frame = 0;
            }
            // Facing has a 70-pixel dead zone. With the enemy at 100, a player at 180 turns it
            // right (170 < 180), but a player at 160 leaves the facing unchanged.
            if (att.posX + 70 < def.posX) {
                att.facingLeft = false;
            }
            if (def.posX + 70 < att.posX) {
                att.facingLeft = true;
            }
        }
    }

    /**
     * evaluates the target position relative to the enemy include patrol
     * functionality
     */
    public void patrol(Actor att, Actor def) {
        short attX = att.posX;
        short defX = def.posX;
        short attY = att.posY;
        short defY = def.posY;
        // The same sensing as faceTarget with a wider reach: range 170 and a 150-pixel dead zone.
        if ((Math.abs(attX - defX) >= 170 && !ignoreRange) || Math.abs(attY - defY) >= att.height) {
            nearby = false;
        } else {
            nearby = true;
            if (firstRun) {
                firstRun = false;
                state = 0;
                frame = 0;
            }
            if (att.posX + 150 < def.posX) {
                att.facingLeft = false;
            }
            if (def.posX + 150 < att.posX) {
                att.facingLeft = true;
            }
        }
        // && binds tighter than ||. The enemy walks when it is out of range and all four camera
        // tests pass, checked at its half-width edges 5 pixels up and at probes beyond its sides 2
        // pixels down. In state 23 it walks regardless of these tests.
        if ((!nearby && game.camera.isBlocked(att.posX + (facingLeft ? -att.width / 2 : att.width / 2), att.posY - 5)
                && game.camera.isBlocked(att.posX + (facingLeft ? att.width / 2 : -att.width / 2), att.posY - 5))
                && (!game.camera.isPassable(att.posX + (facingLeft ? -10 : 10 + att.width), att.posY + 2)
                && !game.camera.isPassable(att.posX + (facingLeft ? 10 + att.width : -10), att.posY + 2))
                || att.state == 23) {
            if (att.facingLeft) {
                // attX is the position from before this step. With homeX 240 and range 48, the
                // enemy turns around once it is past 192 going left or past 288 going right;
                // otherwise it steps by speed.
                if (attX < homeX - range) {
                    att.facingLeft = false;
                } else {
                    att.posX -= att.speed;
                }
            } else {
                if (attX > homeX + range) {
                    att.facingLeft = true;
                } else {
                    att.posX += att.speed;
                }
            }
        }
    }

    /**
     * evaluate and execute possible attack based on the relative position of
     * the attacker and defender
     */
    public void reactToTarget(Actor att, Actor def) {
        switch (att.state) {
            case 1:
                if (att.facingLeft) {
                    // While running, a player 121 to 139 pixels away whose body overlaps the
                    // enemy's height band, with the feet at posY and the top at posY minus height,
                    // triggers the long shot, state 39. The enemy first turns right if the player
                    // lies beyond its right side.
                    if (Math.abs(att.posX - def.posX) < 140 && Math.abs(att.posX - def.posX) > 120 && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (def.posX + def.anchors[2] > att.posX + att.anchors[2] + att.width) {
                            att.facingLeft = false;
                        }
                        att.state = 39;
                    }
                    // Distances from 71 to 119 trigger a close attack instead. At exactly 120
                    // neither test matches and the enemy keeps running.
                    if (Math.abs(att.posX - def.posX) < 120 && Math.abs(att.posX - def.posX) > 70 && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (def.posX + def.anchors[2] > att.posX + att.anchors[2]) {
                            att.facingLeft = false;
                        }
                        // The choice is an even split. If Math.abs returns a negative value for
                        // Integer.MIN_VALUE, the remainder is still below 50, so the pick is 31.
                        att.state = (byte) (Math.abs(game.random.nextInt()) % 100 < 50 ? 31 : 35);
                    }
                } else {
                    if (Math.abs(att.posX - def.posX) < 140 && Math.abs(att.posX - def.posX) > 120 && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (att.posX + att.anchors[2] >= def.posX + def.anchors[2] + def.width) {
                            att.facingLeft = true;
                        }
                        att.state = 39;
                    }
                    if (Math.abs(att.posX - def.posX) < 120 && Math.abs(att.posX - def.posX) > 70 && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (att.posX + att.anchors[2] > def.posX + def.anchors[2]) {
                            att.facingLeft = true;
                        }
                        att.state = (byte) (Math.abs(game.random.nextInt()) % 100 < 50 ? 31 : 35);
                    }
                }
                break;
            case 13:
                // When hit while both face the same way, the enemy turns around, so it always ends
                // up facing opposite to the player.
                if ((def.facingLeft && att.facingLeft) || (!def.facingLeft && !att.facingLeft)) {
                    att.facingLeft = !att.facingLeft;
                }
                break;
            case 23:
                // Uses the same edge tests as patrol. In addition, the enemy must face against the
                // player, in which case it turns around.
                if (game.camera.isBlocked(att.posX + (facingLeft ? -att.width / 2 : att.width / 2), att.posY - 5)
                        && game.camera.isBlocked(att.posX + (facingLeft ? att.width / 2 : -att.width / 2), att.posY - 5)
                        && (!game.camera.isPassable(att.posX + (facingLeft ? -10 : 10 + att.width), att.posY + 2)
                        && !game.camera.isPassable(att.posX + (facingLeft ? 10 + att.width : -10), att.posY + 2))
                        && ((def.facingLeft && !att.facingLeft) || (!def.facingLeft && att.facingLeft))) {
                    att.facingLeft = !att.facingLeft;
                }
                break;
            case 31:
            case 35:
                // Inside 70 pixels the enemy drops to state 23 without changeState. If the player
                // has left the height band (edges inclusive), it goes back to running instead;
                // this test is checked second and wins.
                if (Math.abs(att.posX - def.posX) < 70 && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                    att.state = 23;
                }
                if (!(def.posY >= att.posY - att.height && def.posY - def.height <= att.posY)) {
                    att.state = 1;
                }
                break;
            default:
        }
    }

    /**
     * evaluate and execute possible attack based on the relative position of
     * the attacker and defender
     */
    public void reactToPlayerSide(Actor att, Actor def) {
        // The player's edges are widened by 4 pixels on each side. For example, an enemy at 200
        // with width 20 has edges 190 and 210, and a player at 140 with width 16 gives 128 and
        // 152.
        int defL = def.posX - def.width / 2 - 4;
        int defR = def.posX + def.width / 2 + 4;
        int attL = att.posX - att.width / 2;
        int attR = att.posX + att.width / 2;
        switch (att.state) {
            case 0:
                if (att.facingLeft) {
                    // Using the example above, |190 − 152| = 38 is below 70, so the enemy attacks
                    // in state 43 if the player's top is more than 6 pixels above the enemy's
                    // feet.
                    if ((Math.abs(attL - defR) < 70 || Math.abs(attL - defL) < 70)
                            && def.posY > att.posY - att.height && def.posY - def.height < att.posY - 6) {
                        if (defL > attR) {
                            att.facingLeft = false;
                        }
                        att.state = 43;
                    }
                } else {
                    if ((Math.abs(attR - defL) < 70 || Math.abs(attR - defR) < 70)
                            && def.posY > att.posY - att.height && def.posY - def.height < att.posY - 6) {
                        if (defR > attL) {
                            att.facingLeft = false;
                        }
                        att.state = 43;
                    }
                }
                break;
            case 13:
                if ((def.facingLeft && att.facingLeft) || (!def.facingLeft && !att.facingLeft)) {
                    att.facingLeft = !att.facingLeft;
                }
                break;
            case 31:
            case 43:
                // In these attack states the enemy faces the player directly, with no dead zone.
                // An equal x faces left.
                if (def.posX > att.posX) {
                    att.facingLeft = false;
                } else {
                    att.facingLeft = true;
                }
                break;
            default:
        }
    }

    /**
     * evaluate and execute possible attack based on the relative position of
     * the attacker and defender
     */
    public void reactToPlayer(Actor att, Actor def) {
        int defL = def.posX - def.width / 2 - 4;
        int defR = def.posX + def.width / 2 + 4;
        int attL = att.posX - att.width / 2;
        int attR = att.posX + att.width / 2;
        switch (att.state) {
            case 0:
                if (att.facingLeft) {
                    // Like reactToPlayerSide, except that ignoreRange skips the distance test, the
                    // height band has no 6-pixel margin, and the attack state is 31.
                    if ((Math.abs(attL - defR) < 70 || Math.abs(attL - defL) < 70 || ignoreRange)
                            && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (defL > attR) {
                            att.facingLeft = false;
                        }
                        att.state = 31;
                    }
                } else {
                    if ((Math.abs(attR - defL) < 70 || Math.abs(attR - defR) < 70 || ignoreRange)
                            && def.posY > att.posY - att.height && def.posY - def.height < att.posY) {
                        if (defR > attL) {
                            att.facingLeft = false;
                        }
                        att.state = 31;
                    }
                }
                break;
            case 31:
                // Keeps turning toward the player while the attack animation plays.
                if (def.posX > att.posX) {
                    att.facingLeft = false;
                } else {
                    att.facingLeft = true;
                }
                break;
            default:
        }
    }

    public void draw() {
        if (state == 15) {
            return;
        }
        // Drawn with the third-indexed entry of the depth table, using the same sequence,
        // animation and frame that update advanced.
        SceneRenderer.addTileEntries(sequenceIndex, animIndex, posX, posY, frame, facingLeft, GameTables.depths[3]);
    }

    public void move(int stepX, int stepY) {
        // Refreshes the bounds and calls think again, so during a move update the hook runs twice.
        updateBounds();
        think();
        switch (type) {
            case 2:
                // The empty branch leaves the facing alone. Otherwise the enemy turns around
                // unless isDangerous reports the probe ahead. stepX was fixed by the caller, so a
                // turn only affects later updates.
                if (!game.camera.isPassable(posX + stepX + (facingLeft ? -10 : 10 + width), posY + 2)
                        && game.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)) {
                } else {
                    if (!game.camera.isDangerous(posX + stepX + (facingLeft ? -10 : 10 + width), posY + 2)) {
                        facingLeft = !facingLeft;
                    }
                }
                // The step is skipped only when all four tests pass at the stepped position during
                // the hit state 13. Otherwise it is always applied.
                if (game.camera.isBlocked(posX + stepX + (facingLeft ? -width / 2 : width / 2), posY - 5)
                        && game.camera.isBlocked(posX + stepX + (facingLeft ? width / 2 : -width / 2), posY - 5)
                        && (!game.camera.isPassable(posX + stepX + (facingLeft ? -10 : 10 + width), posY + 2)
                        && !game.camera.isPassable(posX + stepX + (facingLeft ? 10 + width : -10), posY + 2))
                        && state == 13) {
                } else {
                    posX += stepX;
                }
                break;
            // Type 3 moves only while in the hit state 13, so its knockback is the only movement
            // it has. Type 1 never moves here.
            case 3:
                if (state == 13) {
                    posX += stepX;
                }
                break;
            default:
        }
    }

    /**
     * advances the current animation sequence; when the sequence has run out
     * it restarts and, unless state is -1, switches to the given state and
     * animation
     */
    public void stepAnimation(int state, int animInd) {
        // The current animation's entry list must hold at least one entry, since a wrap reads
        // entry 0. For entries [a, b, c], seqPos 0 to 2 show a, b and c; at 3 it wraps, shows a
        // and leaves seqPos at 1.
        if (seqPos >= GameTables.sequenceTable[sequenceIndex][animIndex].length) {
            seqPos = 0;
            frame = GameTables.sequenceTable[sequenceIndex][animIndex][seqPos];
            if (state != -1) {
                // The wrap frame was read from the old animation. changeState then sets frame to 0
                // and seqPos to 0, which the increment below makes 1, so the next step reads entry
                // 1 of the new animation.
                changeState(state, animInd);
            }
        } else {
            frame = GameTables.sequenceTable[sequenceIndex][animIndex][seqPos];
        }
        // seqPos always points one entry past the frame just shown.
        seqPos++;
    }
}
