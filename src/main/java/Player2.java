/**
 * Runs a player actor as a state machine keyed on the pose byte. handleKeyPress and
 * handleKeyRelease record held buttons in keys and switch poses. update runs each tick: it picks
 * the pose's animation and step, calls move to resolve that step against world.camera tile tests
 * and scene checks, then stores savedX/savedY for applyAnimation to draw. setState resets the
 * sequence counters, and playAnimation walks GameTables.sequenceTable, moving on to a next pose
 * when a sequence runs out. world, lives, tapCount and the GameTables animation ids swapped by the
 * weapon methods are static, so every instance shares them.
 */
public class Player2 extends Actor {
	public boolean grounded = true;
	public boolean locked;
	/**
	 * Static, so each constructor call replaces the scene seen by every Player2 instance.
	 */
	public static GameScene world;
	/**
	 * Highest airTicks count reached during a free fall (pose 18); as a byte it cannot exceed 127.
	 */
	public byte longestFall;
	public int cooldown;
	/**
	 * Kill line set by respawn: in free fall, reaching floorY - 1 or lower ends the run.
	 */
	public short floorY;
	public byte jumpState = 0;
	public byte wallFlag = 0;
	public static byte speedCap = 10;
	public static byte lives = 3;
	/**
	 * Cleared at the start of each update and set to posX after the pose's move, so applyAnimation
	 * draws where this tick's movement ended.
	 */
	public short savedX;
	public short savedY;
	public short jumpSpeed = -10;
	/**
	 * Any nonzero value makes the next playAnimation call end the current sequence at once instead
	 * of waiting for it to run out.
	 */
	public byte pendingAnim;
	/**
	 * State of nextRandom; each call overwrites it.
	 */
	public int seed = 564356;
	public static boolean paused = false;
	public static byte tapCount = 0;
	public long prevTapTime;
	public long tapTime;
	public boolean doubleTap = false;
	/**
	 * Held flags by index: 0 left, 1 right, 2 up, 3 down, 4 fire, 5 and 6 the two jump keys, 7
	 * weapon toggle, 8 grenade; 1 means held.
	 */
	public byte[] keys = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Position, health and floor come later from respawn; this only binds the scene and sprite
	 * row.
	 */
	public Player2(GameScene main_scene, boolean isPlayer1, int kind) {
		world = main_scene;
		// kind is narrowed to a byte, keeping its low 8 bits. group 0 selects the row of
		// GameTables.sequenceTable used for this actor.
		this.kind = (byte) kind;
		this.group = 0;
	}

	/**
	 * Puts the player back at a checkpoint with full health and three lives in free-fall pose 18,
	 * so it drops until move lands it. Checkpoint i reads pairCodes[2i] and [2i+1] as tile
	 * coordinates, e.g. index 2 uses entries 4 and 5, each scaled by 24 to pixels.
	 */
	public void respawn(int checkpointIndex) {
		this.health = 34;
		lives = 3;
		jumpState = 0;
		wallFlag = 0;
		this.facingLeft = false;
		this.dead = false;
		this.pose = 18;
		this.posX = (short) (GameTables.pairCodes[checkpointIndex * 2] * 24);
		this.posY = (short) (GameTables.pairCodes[checkpointIndex * 2 + 1] * 24);
		// Only the second entry of the pairSizes pair is used, as the tile row of the kill line.
		this.floorY = (short) (GameTables.pairSizes[checkpointIndex * 2 + 1] * 24);
	}

	/**
	 * Only landing-type poses are reset to idle, so a call from a walking or shooting pose leaves
	 * that pose running.
	 */
	private void settleOnGround() {
		if (pose == 18 || pose == 9 || pose == 16 || pose == 7 || pose == 5) {
			setState(0, GameTables.idleAnim);
		}
	}

	/**
	 * Applies one step (dx, dy) under the collision rules of the current pose, possibly changing
	 * pose on the way, then clamps posX to the screen. update calls it with a pose-specific step,
	 * e.g. (±6, 10) while walking.
	 */
	public void move(int dx, int dy) {
		// Once the mission is over, a walking player only slides sideways with no collision or
		// clamping, so it can walk off screen.
		if (GameCanvas.state == GameCanvas.STATE_END_MISSION && pose == 1) {
			posX += dx;
			return;
		}

		// Refreshing the frame first keeps width and height in step with the current sprite before
		// any collision test uses them.
		updateFrame();
		onFrameEnd();

		switch (pose) {
		case 0:
		case 3:
		case 27:
			// Idle, crouch and aim-up all return to idle while the spot below is passable, which
			// restarts the idle sequence.
			if (world.camera.isPassable(posX + dx, posY + dy)) {
				setState(0, GameTables.idleAnim);
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (world.checkWallContact(posX, posY, width, height)) {
				settleOnGround();
			} else {
				if (!world.camera.isDangerous(posX + dx, posY + dy)) {
					// Snaps the feet to the tile row: posY 100 with dy 10 gives 110 / 24 = 4, then
					// 4 * 24 = 96.
					posY = (short) (((posY + dy)/ 24) * 24);
					settleOnGround();
				} else {
					setState(18, GameTables.idleAnim);
				}
			}
			// grounded is cleared by wall landings in poses 7 and 18 and restored here once the
			// wall check fails.
			if (!world.checkWallContact(posX, posY, width, height)) {
				grounded = true;
			}
			break;

		case 1:
		case 26:
		case 33:
		case 34:
			if (world.camera.isPassable(posX + dx, posY)) {
				settleOnGround();
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (world.checkWallContact(posX, posY, width, height) && grounded) {
				// The wall snap to world.snapX applies only while grounded, so a player who just
				// landed against a wall is not pulled onto it.
				posX = world.snapX;
				settleOnGround();
			} else if (!world.touchesGas(posX, posY, width, height)) {
				if (!world.camera.isDangerous(posX + dx, posY + dy + 1)) {
					posY = (short) (((posY + dy)/ 24) * 24);
					settleOnGround();
				} else {
					if (world.camera.isDangerous(posX + dx, posY + dy)) {
						setState(18, GameTables.idleAnim);
					} else {
						posY += dy;
					}
				}
			}
			if (pose == 34) {
				// Pose 34 probes 20 px beyond the half-width. The step is taken only when both
				// probes, 5 px above the feet and at mid height, report blocked; otherwise posX
				// snaps to its tile (e.g. 100 facing right gives 96 + 20 = 116) and the return
				// skips the screen clamps.
				if (!world.camera.isBlocked(posX + (facingLeft ? -width / 2 - 20 : width / 2 + 20), posY - 5)
						|| !world.camera.isBlocked(posX + (facingLeft ? -width / 2 - 20 : width / 2 + 20),
								posY - height / 2)) {
					posX = (short) (((posX) / 24) * 24 + (facingLeft ? 12 : 20));
					return;
				} else {
					posX += dx;
				}
			} else {
				if (!world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)
						|| !world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - height / 2)) {
					posX = (short) (((posX) / 24) * 24 + (facingLeft ? 16 : 12));
					return;
				} else {
					posX += dx;
					// The camera scrolls by the same dx so the player keeps its place on screen.
					if (pose != 11)
						world.camera.cameraX += dx;
				}
			}
			break;

		case 2:
			// A simple jump rises by dy until the spot 8 px below is passable, then snaps to the
			// row and goes idle.
			if (world.camera.isPassable(posX + dx, posY + 8)) {
				posX += dx;
				posY = (short) (((posY + dy)/ 24) * 24);
				setState(0, GameTables.idleAnim);
			} else {
				posY += dy;
			}
			break;

		case 4:
		case 29:
			// Grabbing: a hazard tile at mid height with no solid tile at the target centres posX
			// on its column (posX + dx = 50 gives 48 + 12 = 60) and switches to pose 10 with
			// animation 25.
			if (world.camera.isHazard(posX + dx, posY - height / 2) && !world.camera.isSolid(posX + dx, posY + dy)) {
				posX = (short) (((posX + dx)/ 24) * 24 + 12);
				posY += dy;
				setState(10, 25);
				return;
			}
			// Rising continues only while the tile at head height is walkable.
			if (world.camera.isWalkable(posX, posY - height)) {
				posY += dy;
			}
			break;

		case 5:
		case 40:
			if (world.camera.isPassable(posX + dx, posY)) {
				settleOnGround();
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (!world.camera.isDangerous(posX + dx, posY + dy + 1)) {
				posY = (short) (((posY + dy)/ 24) * 24);
				settleOnGround();
			} else {
				posY += dy;
			}
			break;

		case 6:
			if (world.camera.isPassable(posX, posY)) {
				settleOnGround();
			} else if (world.camera.isHazard(posX + dx, posY - height / 2)
					&& !world.camera.isSolid(posX + dx, posY + dy)) {
				posX = (short) (((posX + dx)/ 24) * 24 + 12);
				posY += dy;
				setState(10, 25);
				return;
			} else if (world.camera.isWalkable(posX, posY + dy - height)) {
				posY += dy;
				posX += dx;
			}
			// Same edge probe as walking but at foot level only; when it is not blocked, the jump
			// ends in free fall.
			if (!world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)) {
				posX = (short) (((posX) / 24) * 24 + (facingLeft ? 0 : 12));
				setState(18, GameTables.idleAnim);
				return;
			} else {
				posX += dx;
				if (pose != 11)
					world.camera.cameraX += dx;
			}
			break;

		case 7:
			if (world.camera.isPassable(posX + dx, posY)) {
				settleOnGround();
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				// Copying seqPos into pendingAnim makes the next playAnimation cut the sequence
				// short, but only when seqPos is nonzero.
				if (pose == 7)
					pendingAnim = seqPos;
				settleOnGround();
			} else if (world.checkWallContact(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
				// Cleared so that a walk starting against this wall does not snap to world.snapX.
				grounded = false;
			}
			// While left or right is held the player drops toward the row below; without them a
			// hazard tile beside it is grabbed instead.
			if (isKeyDown(0) == 1 || isKeyDown(1) == 1) {
				if (!world.camera.isDangerous(posX + dx, posY + dy + 1)) {
					posY = (short) (((posY + dy)/ 24) * 24);
					if (pose == 7)
						pendingAnim = seqPos;
					settleOnGround();
				} else {
					posY += dy;
					posX += dx;
				}
			} else {
				if (world.camera.isHazard(posX + dx, posY - height / 2)
						&& !world.camera.isSolid(posX + dx, posY + dy)) {
					posX = (short) (((posX + dx)/ 24) * 24 + 12);
					posY += dy;
					setState(10, 25);
					return;
				}
			}
			if (!world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)) {
				posX = (short) (((posX) / 24) * 24 + (facingLeft ? 0 : 12));
				setState(18, GameTables.idleAnim);
				return;
			} else {
				posX += dx;
				if (pose != 11)
					world.camera.cameraX += dx;
			}
			break;

		case 8:
			if (world.camera.isHazard(posX + dx, posY - height / 2)) {
				if (world.camera.isPassable(posX + dx, posY - height / 2)
						&& !world.camera.isPassable(posX + dx, posY - height)) {
					posX += dx;
					posY = (short) (((posY + dy)/ 24) * 24);
					setState(2, 24);
					return;
				}
				posX += dx;
				posY += dy;
			}
			// Climbing stops into pose 2 once the spot 5 px above the feet is passable; otherwise
			// it keeps rising while a hazard is at head height.
			if (world.camera.isPassable(posX, posY - 5)) {
				setState(2, 24);
			} else {
				if (world.camera.isHazard(posX + dx, posY - height)) {
					posX += dx;
					posY += dy;
				}
			}
			break;

		case 9:
			// Descending keeps sliding while a hazard is at mid height with no solid tile below
			// the target.
			if (world.camera.isHazard(posX + dx, posY - height / 2) && !world.camera.isSolid(posX + dx, posY + dy)) {
				posY += dy;
				return;
			}
			if (world.camera.isSolid(posX + dx, posY + dy)) {
				posY = (short) (((posY + dy)/ 24) * 24);
				setState(0, GameTables.idleAnim);
				return;
			}
			// A hazard at the feet re-grabs it: centred on its column and placed one row lower,
			// e.g. posY + dy = 100 gives 96 + 24 = 120.
			if (world.camera.isHazard(posX + dx, posY + dy)) {
				posX = (short) (((posX + dx)/ 24) * 24 + 12);
				posY = (short) (((posY + dy)/ 24) * 24 + 24);

				setState(10, 25);
				return;
			}

			if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				setState(0, GameTables.idleAnim);
			}
			break;

		case 10:
			// Holding left or right on a hazard hands over to pose 7; otherwise the grab check
			// re-centres the player.
			if (isKeyDown(0) == 1 || isKeyDown(1) == 1) {
				setState(7, GameTables.fallAnim);
			} else if (world.camera.isHazard(posX + dx, posY - height / 2)
					&& !world.camera.isSolid(posX + dx, posY + dy)) {
				posX = (short) (((posX + dx)/ 24) * 24 + 12);
				posY += dy;
				setState(10, 25);
			}
			// With neither a hazard at quarter height nor a solid tile ahead, the player drops by
			// dy and starts falling in pose 18.
			if (world.camera.isHazard(posX + dx, posY - height / 4) || world.camera.isSolid(posX + dx, posY + dy)) {
				if (world.checkPlatform(posX, posY, width, height)) {
					posY = world.snapY;
					setState(0, GameTables.idleAnim);
				}
				break;
			}
			posY += dy;
			setState(18, GameTables.idleAnim);
			break;

		case 11:
		case 12:
		case 22:
			// These poses only react to landing on a platform.
			if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			}
			break;

		// Hurt pose: move is driven by knockback from update.
		case 13:
			if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (world.camera.isDangerous(posX + dx, posY + dy)
					&& !world.camera.isPassable(posX + dx, posY + dy)) {
				setState(18, GameTables.idleAnim);
			}

			if (world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)) {
				// The hurt step is taken only when the probes on both sides report blocked;
				// otherwise the player snaps to its tile and starts falling.
				if (world.camera.isBlocked(posX + (facingLeft ? width / 2 : -width / 2), posY - 5)) {
					posX += dx;
					if (pose != 11)
						world.camera.cameraX += dx;
				} else {

					posX = (short) (((posX) / 24) * 24 + (facingLeft ? 16 : 12));
					setState(18, GameTables.idleAnim);
					return;
				}
			} else {
				posX = (short) (((posX) / 24) * 24 + (facingLeft ? 16 : 12));
				setState(18, GameTables.idleAnim);
				return;
			}
			break;

		case 16:
			if (world.camera.isPassable(posX + dx, posY)) {
				settleOnGround();
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (!world.camera.isDangerous(posX + dx, posY + dy + 1)) {
				posY = (short) (((posY + dy)/ 24) * 24);
				settleOnGround();
			} else {
				posY += dy;
			}
			break;

		case 18:
			if (GameScene.gameRank == 0) {
				// In rank 0 only, a hazard one tile (24 px) to either side is grabbed while
				// falling. The player is moved a tile toward the side that matched, the right
				// one first, and placed one row lower (+24).
				if (world.camera.isHazard(posX + dx + 24, posY + dy)
						|| world.camera.isHazard(posX + dx - 24, posY + dy)) {
					if (world.camera.isHazard(posX + dx + 24, posY + dy)) {
						posX += dx + 24;
					} else {
						posX += dx - 24;
					}

					posY = (short) (((posY + dy)/ 24) * 24 + 24);
					setState(10, 25);
					return;
				}
			}
			if (world.camera.isPassable(posX + dx, posY)) {
				settleOnGround();
			} else if (world.checkPlatform(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
			} else if (world.checkWallContact(posX, posY, width, height)) {
				posY = world.snapY;
				posX += dx;
				settleOnGround();
				grounded = false;
			} else if (!world.camera.isDangerous(posX + dx, posY + dy + 1)) {
				posY = (short) (((posY + dy)/ 24) * 24);
				settleOnGround();
				// Landing on a tile row shows float text at the player's centre; landings on a
				// platform or wall show none.
				world.addFloatText(posX + width / 2, posY, (byte) 5, 1);
			} else {
				posY += dy;
			}
			if (!world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - 5)
					|| !world.camera.isBlocked(posX + (facingLeft ? -width / 2 : width / 2), posY - height / 2)) {
				posX = (short) (((posX) / 24) * 24 + (facingLeft ? 16 : 12));
				return;
			} else {
				posX += dx;
				if (pose != 11)
					world.camera.cameraX += dx;
			}
			break;
		}

		// In normal play posX never goes below a third of the sprite width.
		if (GameCanvas.state == GameCanvas.STATE_GAME)
			posX = (short) Math.max(width / 3, posX);
		// While the camera is not scrolling, posX is capped so the sprite stays within 176 px of
		// cameraX: with cameraX 0 and width 20 the cap is 156.
		if (!world.camera.scrolling) {
			if (posX >= world.camera.cameraX + 176 - width)
				posX = (short) (world.camera.cameraX + 176 - width);
		}
	}

	/**
	 * Per-tick step: each pose sets its animation, moves by a fixed step, records savedX/savedY
	 * and advances the animation, naming where to go when it ends. Poses with no case here do
	 * nothing, and savedX/savedY stay 0 for that tick.
	 */
	public void update() {
		updateFrame();
		savedY = 0;
		savedX = 0;
		switch (pose) {
		case 0: // idle
			animId = GameTables.idleAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			if (isKeyDown(0) == 1) {
				facingLeft = true;
				setState(1, GameTables.walkAnim); // We get to this state from being IDLE
			} else if (isKeyDown(1) == 1) {
				facingLeft = false;
				setState(1, GameTables.walkAnim);
			} else
				playAnimation(-1, GameTables.idleAnim);
			break;

		case 1: // walk state - BASICALLY RUNNING AROUND
			// The goal is tested only while walking; the new state then makes move slide the
			// player sideways.
			if (checkGoal())
				GameCanvas.state = GameCanvas.STATE_END_MISSION;
			animId = GameTables.walkAnim;
			move(facingLeft ? -6 : 6, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, GameTables.walkAnim);
			break;

		case 2: // jump state simple
			animId = 24;
			move(0, -6);
			savedX = posX;
			savedY = posY;
			playAnimation(2, 24);
			break;

		case 3: // inside open anim
			animId = GameTables.crouchAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, GameTables.crouchAnim);
			break;

		case 4: // lift less walking
			animId = GameTables.jumpAnim;
			move(0, -10);
			savedX = posX;
			savedY = posY;
			if (isKeyDown(4) == 1) {
				// Setting pendingAnim to the nonzero animId makes the playAnimation call just
				// below switch to pose 37 right away, not after the sequence.
				pendingAnim = (byte) animId;
				playAnimation(37, GameTables.jumpShootAnim);
			}else if (isKeyDown(0) == 1) {
				pendingAnim = (byte) animId;
				facingLeft = true;
				playAnimation(7, GameTables.fallAnim);
			} else if (isKeyDown(1) == 1) {
				pendingAnim = (byte) animId;
				facingLeft = false;
				playAnimation(7, GameTables.fallAnim);
			} else
				playAnimation(5, GameTables.fallAnim);
			break;

		case 5: // lift less standing
			animId = GameTables.fallAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;

			if (isKeyDown(4) == 1) {
				pendingAnim = (byte) animId;
				playAnimation(37, GameTables.jumpShootAnim);
			}else if (isKeyDown(0) == 1) {
				pendingAnim = (byte) animId;
				facingLeft = true;
				playAnimation(7, GameTables.fallAnim);
			} else if (isKeyDown(1) == 1) {
				pendingAnim = (byte) animId;
				facingLeft = false;
				playAnimation(7, GameTables.fallAnim);
			} else
				playAnimation(18, GameTables.idleAnim);
			break;

		case 6: // lift jump
			animId = GameTables.jumpAnim;
			move(facingLeft ? -8 : 8, -10);
			savedX = posX;
			savedY = posY;

			if (isKeyDown(4) == 1) {
				pendingAnim = (byte) animId;
				playAnimation(37, GameTables.jumpShootAnim);
			}else
				playAnimation(7, GameTables.fallAnim);

			break;

		case 7: // lift running
			animId = GameTables.fallAnim;
			move(facingLeft ? -8 : 8, 10);
			savedX = posX;
			savedY = posY;

			if (isKeyDown(4) == 1) {
				pendingAnim = (byte) animId;
				playAnimation(37, GameTables.jumpShootAnim);
			}else
				playAnimation(18, GameTables.idleAnim);
			break;

		case 8: // Lift rise
			animId = 23;
			move(0, -6);
			savedX = posX;
			savedY = posY;
			playAnimation(10, 25);
			break;

		case 9: // Lift fall
			animId = 23;
			move(0, 6);
			savedX = posX;
			savedY = posY;
			playAnimation(10, 25);
			break;

		case 10: // on lift
			animId = 25;
			move(0, 0);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, 25);
			break;

		case 13: // hurt state
			animId = 28;
			move(knockback, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(0, GameTables.idleAnim);
			// At zero health with more than one life left, a life is spent and the dying pose 14
			// starts; on the last life the run ends with a fade-out.
			if (this.health <= 0) {
				if (lives > 1) {
					lives--;
					setState(14, 27);
				} else {
					this.dead = true;
					GameCanvas.state = GameCanvas.STATE_FADEOUT;
				}
			}
			break;

		case 14: // dying
			animId = 27;
			savedX = posX;
			savedY = posY;

			playAnimation(0, GameTables.idleAnim);
			// Frame 5 of the dying animation hands over to state 16 and refills health to 34, the
			// same value respawn uses.
			if (frame == 5) {
				GameCanvas.state = GameCanvas.STATE_LIFE_LOST;
				this.health = 34;
			}
			break;

		case 16: // respawn
			animId = GameTables.idleAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, GameTables.idleAnim);
			break;

		case 18: // free fall
			animId = GameTables.idleAnim;
			if (isKeyDown(0) == 1) {
				facingLeft = true;
				move(-8, 10);
			} else if (isKeyDown(1) == 1) {
				facingLeft = false;
				move(8, 10);
			} else {
				move(0, 10);
			}
			savedX = posX;
			savedY = posY;

			// airTicks counts ticks in free fall and is reset by every setState. longestFall
			// keeps the longest fall seen.
			cooldown = 12;
			airTicks++;
			if (airTicks > this.longestFall)
				this.longestFall = airTicks;
			playAnimation(-1, GameTables.idleAnim);

			// Reaching the kill line from respawn kills the player outright, regardless of lives.
			if (posY >= this.floorY - 1) {
				this.dead = true;
				GameCanvas.state = GameCanvas.STATE_FADEOUT;
			}
			break;

		case 19: // Lift rise but until active . BY LIFT I MEAN ROPE. NOT LIFT YOU FOOL
			animId = 23;
			move(0, -1);
			savedX = posX;
			savedY = posY;
			playAnimation(0, GameTables.idleAnim);
			break;

		case 20: // Lift fall but until active . BY LIFT I MEAN ROPE. NOT LIFT YOU FOOL
			animId = 23;
			move(0, 1);
			savedX = posX;
			savedY = posY;
			playAnimation(10, 25);
			break;

		case 26: // walk bit pending
			animId = 26;
			move(facingLeft ? -8 : 8, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, 26);
			break;

		case 27: // animation jump pending fire
			animId = GameTables.aimUpAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			playAnimation(-1, GameTables.aimUpAnim);
			break;

		case 31: // idle shoot
			animId = GameTables.shootAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;

			// Shots are spawned on one chosen frame index so a shot plays once per shooting
			// sequence, 10 px ahead of the player on its facing side.
			if (frame == 1) {
				if (facingLeft) {
					world.addShot(posX - 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				} else {
					world.addShot(posX + 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				}
			}

			playAnimation(0, GameTables.idleAnim);
			break;

		case 32: // animation jump pending shoot
			animId = GameTables.shootUpAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;

			if (frame == 2) {
				if (facingLeft) {
					// Upward shots start at head height with the x offset on the opposite side
					// from the sideways shots.
					world.addShot(posX + 5, posY - height, 25, facingLeft, 0, 15, 10, 4,
							0, 1, 0, world.projectiles);
				} else {
					world.addShot(posX - 5, posY - height, 25, facingLeft, 0, 15, 10, 4,
							0, 1, 0, world.projectiles);
				}
			}
			playAnimation(27, GameTables.aimUpAnim);
			break;

		case 33: // walk bit shoot
			animId = GameTables.walkShootAnim;
			move(facingLeft ? -8 : 8, 10);
			savedX = posX;
			savedY = posY;

			if (frame == 2) {
				if (facingLeft) {
					world.addShot(posX - 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				} else {
					world.addShot(posX + 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				}
			}
			playAnimation(-1, GameTables.walkShootAnim);
			break;

		case 34: // animation run bit pending shoot
			animId = GameTables.runShootUpAnim;
			move(facingLeft ? -8 : 8, 10);
			savedX = posX;
			savedY = posY;

			if (frame == 2) {
				if (facingLeft) {
					world.addShot(posX + 5, posY - height, 25, facingLeft, 0, 15, 10, 4,
							0, 1, 0, world.projectiles);
				} else {
					world.addShot(posX - 5, posY - height, 25, facingLeft, 0, 15, 10, 4,
							0, 1, 0, world.projectiles);
				}
			}
			playAnimation(-1, GameTables.runShootUpAnim);
			break;

		case 35: // walk move bit pending
			animId = GameTables.crouchShootAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			if (frame == 1) {
				if (facingLeft) {
					world.addShot(posX - 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				} else {
					world.addShot(posX + 10, posY - height + 10, 24, facingLeft, 15, 0, 10,
							4, 0, 0, 0, world.projectiles);
				}
			}
			playAnimation(3, GameTables.crouchAnim);
			break;

		case 37: // run bit idle shoot
			animId = GameTables.jumpShootAnim;
			move(0, 10);
			savedX = posX;
			savedY = posY;

			if (frame == 1) {
				world.addShot(posX, posY - height + 10, 24, facingLeft, 15, 0, 10, 4,
						0, 0, 0, world.projectiles);
			}
			playAnimation(5, GameTables.fallAnim);
			break;

		case 39: // grenade throw
			animId = 22;
			move(0, 10);
			savedX = posX;
			savedY = posY;
			// The grenade is launched on frame 1 and takes its count from world.grenades, which
			// the '9' key lowers.
			if (frame == 1) {
				world.addShot(posX, posY - height + 5, 19, facingLeft, 8, 3, 10, 10,
						0, 2, 0, world.projectiles);
			}
			playAnimation(0, GameTables.idleAnim);
			break;
		}
	}

	/**
	 * Linear congruential step: seed wraps as an int, and because it can go negative the result
	 * ranges from -32767 to 32767.
	 */
	public int nextRandom() {
		seed = seed * 1103515245 + 12345;
		return (seed / 65536) % 32768;
	}

	/**
	 * Maps key codes (negative codes and digit characters for the same actions) to held flags and
	 * pose changes. The pose checks are sequential ifs, but a switch to a new pose never matches a
	 * later check in the same key.
	 */
	public void handleKeyPress(int code) {
		switch (code) {
		case -5:
		case '5': {
			pressKey(4);

			// Ammo is spent only while the alternate set is active (idleAnim 11, as set by
			// useSubmachineGunAnims). With the default set, fire costs nothing.
			if (GameTables.idleAnim == 11) {
				if (world.ammo > 0) {
					world.ammo--;
				}
			}

			// Running out of ammo reverts to the default set before the pose switch below, so the
			// shot that used the last round already plays the default shooting animation. Clearing
			// world.weaponPresses makes the next '7' press count from 1 again.
			if (world.ammo == 0) {
				world.weaponPresses = 0;
				useDefaultAnims();
			}

			if (pose == 0) {
				setState(31, GameTables.shootAnim);
			}

			if (pose == 3) {
				setState(35, GameTables.crouchShootAnim);
			}

			if (pose == 27) {
				setState(32, GameTables.shootUpAnim);
			}
			break;
		}
		case -4: // right
		case '6':
			pressKey(1);
			facingLeft = false;

			if (pose == 0) {
				setState(1, GameTables.walkAnim);
			}
			if (pose == 10) { // on lift
				setState(7, GameTables.fallAnim);
			}
			if (pose == 3) {
				setState(26, 26);
			}
			if (pose == 27) {
				setState(0, GameTables.idleAnim);
			}
			break;
		case -3: // left
		case '4':
			pressKey(0);
			facingLeft = true;

			if (pose == 0) {
				setState(1, GameTables.walkAnim);
			}
			if (pose == 10) { // on lift
				setState(7, GameTables.fallAnim);
			}
			if (pose == 3) {
				setState(26, 26);
			}
			if (pose == 27) {
				setState(0, GameTables.idleAnim);
			}
			break;
		case -2: // down
		case '8':
			pressKey(3);
			// Down on a hazard grip starts descending (pose 9); standing on a hazard does the
			// same, and otherwise the player crouches.
			if (pose == 10) // on lift
				setState(9, 23);
			if (pose == 0) {
				if (world.camera.isHazard(this.posX, this.posY)) {
					setState(9, 23);
				} else {
					setState(3, 26);
				}
			}
			break;
		case -1: // up
		case '2':
			pressKey(2);

			if (pose == 0) {
				// Up at a door activates the camera and marks the scene ready instead of climbing.
				if (world.tryOpenDoor(this.posX, this.posY, this.width, this.height)) {
					world.cameraActive = true;
					world.ready = true;
					System.out.print("wonggde  kkall");
				} else {
					setState(4, GameTables.jumpAnim); // lift less walking
				}
			}
			if (pose == 10) { // on lift
				setState(8, 23);
			}
			// Up while crouched aims upward; up in pose 28 returns to idle.
			if (pose == 3) {
				setState(27, GameTables.aimUpAnim);
			} else if (pose == 28) {
				setState(0, GameTables.idleAnim);
			}
			break;
		// Interaction key: each of the three scene tests runs independently, so one press can set
		// several flags.
		case '0':
			if (world.onLadder(this.posX, this.posY, this.width, this.height)) {
				if (world.stageClear) {
					world.paused = true;
				}
			}

			if (world.touchesGoal(this.posX, this.posY, this.width, this.height)) {
				world.showBanner = true;
			}
			// Stepping on the trap starts camera tracking from the current camera position and
			// records world.player's position.
			if (world.touchesTrap(this.posX, this.posY, this.width, this.height)) {
				world.stageClear = true;
				world.camera.tracking = true;
				world.camera.scrolling = true;
				world.camera.startX = (short) world.camera.cameraX;
				world.camera.startY = (short) world.camera.cameraY;
				world.camera.heldPlayerX = world.player.posX;
				world.camera.heldPlayerY = world.player.posY;
			}
			break;
		case '1': // jump
			pressKey(5);
			facingLeft = true;

			if (pose == 0) {
				setState(6, GameTables.jumpAnim); // lift jump
			}
			break;
		case '3': // jump
			pressKey(6);
			facingLeft = false;
			if (pose == 0) {
				setState(6, GameTables.jumpAnim); // lift jump
			}
			break;
		case '7':
			// Toggle: the first press with ammo switches to the alternate set; the next press
			// (weaponPresses 2) resets the counter and restores the default set.
			world.weaponPresses++;
			if (world.ammo > 0 && world.weaponPresses == 1) {
				useSubmachineGunAnims();
			} else {
				world.weaponPresses = 0;
				useDefaultAnims();
			}
			break;
		case '9':
			pressKey(8);
			if (pose == 0) {
				// A grenade is thrown only from idle, and only when world.grenades is positive.
				if (world.grenades > 0) {
					world.grenades--;
					setState(39, 22);
				}
			}
			break;
		}
	}

	/**
	 * Marks a key held. For up (index 2) the press time goes into tapTime and is compared with the
	 * previous press; a gap under 100 ms sets doubleTap, and tapCount is cleared either way.
	 */
	private void pressKey(int k) {
		if (k == 2) {
			tapCount++;
			if (tapCount == 2) {
				prevTapTime = System.currentTimeMillis();
			} else {
				tapTime = System.currentTimeMillis();
			}
			if (Math.abs(prevTapTime - tapTime) < 100) { // Speed of a double-tap
				doubleTap = true;
				tapCount = 0;
			} else {
				doubleTap = false;
				tapCount = 0;
			}
			// Keeps this press time for the next comparison.
			prevTapTime = tapTime;
		}
		this.keys[k] = 1;
	}

	private void releaseKey(int k) {
		this.keys[k] = 0;
	}

	/**
	 * Returns 1 while held, 0 otherwise.
	 */
	private short isKeyDown(int k) {
		return this.keys[k];
	}

	public void clearKeys() {
		for (int k = 0; k < this.keys.length; k++) {
			releaseKey(k);
		}
	}

	/**
	 * Clears the key, then settles the pose; the pose reset runs for any released key, so
	 * releasing fire while walking also stops the walk.
	 */
	public void handleKeyRelease(int key) {

		switch (key) {
		case -5:
		case '5': // fire
			releaseKey(4);
			break;
		case -2: // down
		case '8':
			releaseKey(3);
			break;
		case -3: // left
		case '4':
			releaseKey(0);
			break;
		case -1: // up
		case '2':
			releaseKey(2);
			break;
		case -4: // right
		case '6':
			releaseKey(1);
			break;
		case '1': // jump
			releaseKey(5);
			break;
		case '3': // jump
			releaseKey(6);
			break;
		case '7':
			releaseKey(7);
			break;
		case '9': // grenade
			releaseKey(8);
			break;
		}

		switch (this.pose) {
		case 1:
		case 33:
			setState(0, GameTables.idleAnim);
			break;
		case 26:
			setState(0, GameTables.idleAnim);
			break;
		case 34:
			setState(27, GameTables.aimUpAnim);
			break;
		// Releasing a key mid-climb leaves the player gripping in pose 10.
		case 8:
		case 9:
			setState(10, 25);
			break;
		}
	}

	/**
	 * Every pose change restarts the sequence and fall counter. A negative newAnim keeps the
	 * current animId, and newPose is narrowed to a byte.
	 */
	public void setState(int newPose, int newAnim) {
		this.airTicks = 0;
		this.seqPos = 0;
		this.frame = 0;
		if (newAnim >= 0) {
			this.animId = newAnim;
		}
		this.pose = (byte) newPose;
	}

	// Frame data is always processed in the following order:
	/*
	 * 0: x;
	 * 1: y;
	 * 2: w;
	 * 3: h;
	 * 4: anchorX;
	 */
	public void updateFrame() {
		// Reads the frame box for the current group, animation and frame; originX negates the
		// anchor. When facing left, all three anchors collapse to spriteX; otherwise they sit at
		// the left edge, centre and right edge relative to originX.
		short[] frameData = SceneRenderer.getFrameData(this.group, this.animId, this.frame);
		this.spriteX = frameData[0];
		this.spriteY = frameData[1];
		this.width = frameData[2];
		this.height = frameData[3];
		this.originX = (short) (-frameData[4]);
		this.anchors[0] = (short) (facingLeft ? this.spriteX : this.originX + this.width / 2);
		this.anchors[1] = (short) (facingLeft ? this.spriteX : this.originX + this.width);
		this.anchors[2] = facingLeft ? this.spriteX : this.originX;
	}

	public void onFrameEnd() {

	}

	/**
	 * Queues drawing at savedX/savedY on depth layer 3, so it shows the position recorded by the
	 * last update.
	 */
	public void applyAnimation() {
		SceneRenderer.addTileEntries(this.group, this.animId, this.savedX, this.savedY, this.frame, this.facingLeft,
				GameTables.depths[3]);
	}

	/**
	 * Advances one step through the frame list of sequenceTable[group][animId]: seqPos indexes it
	 * and frame receives the entry. With a list of length 4, seqPos 0 to 3 give frames; at 4 it
	 * wraps to entry 0 and, unless newPose is -1, calls setState, after which seqPos ends at 1.
	 */
	public void playAnimation(int newPose, int newAnim) {

		if (this.seqPos > GameTables.sequenceTable[this.group][this.animId].length) {
			this.seqPos = 0;
			this.frame = 0;
		} // Keep in bounds

		if (this.frame > GameTables.sequenceTable[this.group][this.animId].length) {
			this.frame = 0;
		} // Keep in bounds

		/*
		 * Reset to new state after current animation completes, if chained
		 */
		if (this.pendingAnim != 0) {
			this.pendingAnim = 0;
			this.seqPos = 0;
			this.frame = 0;
			if (newPose != -1) {
				setState(newPose, newAnim);
			}
			return;
		}

		if (this.seqPos >= GameTables.sequenceTable[this.group][this.animId].length) {
			this.seqPos = 0;
			this.frame = GameTables.sequenceTable[this.group][this.animId][this.seqPos];
			if (newPose != -1) {
				setState(newPose, newAnim);
			}
		} else {
			this.frame = GameTables.sequenceTable[this.group][this.animId][this.seqPos];
		}
		this.seqPos++;
	}

	/**
	 * Rank 0 needs five rescued plus world.paused, ranks 1, 3, 4 and 5 need five rescued, and rank
	 * 2 needs posX of at least 1488. Any other rank never reaches the goal.
	 */
	public boolean checkGoal() {
		switch (GameScene.gameRank) {
		case 0:
			if (world.rescued == 5 && world.paused)
				return true;
			break;
		case 3:
		case 4:
		case 5:
		case 1:
			if (world.rescued == 5)
				return true;
			break;
		case 2:
			if (this.posX >= 1488)
				return true;
			break;
		}
		return false;
	}

	/**
	 * Rewrites the global animation ids, so every reader of GameTables switches set; jump and fall
	 * share id 21.
	 */
	public void useSubmachineGunAnims() {
		GameTables.idleAnim = 11;
		GameTables.walkAnim = 17;
		GameTables.jumpAnim = 21;
		GameTables.fallAnim = 21;
		GameTables.crouchAnim = 14;
		GameTables.aimUpAnim = 12;
		GameTables.shootUpAnim = 13;
		GameTables.walkShootAnim = 18;
		GameTables.runShootUpAnim = 19;
		GameTables.crouchShootAnim = 16;
		GameTables.jumpShootAnim = 20;
		GameTables.shootAnim = 15;
	}

	/**
	 * Static so it can reset the shared ids without an instance; jump and fall share id 10 here.
	 */
	public static void useDefaultAnims() {
		GameTables.idleAnim = 0;
		GameTables.walkAnim = 1;
		GameTables.jumpAnim = 10;
		GameTables.fallAnim = 10;
		GameTables.crouchAnim = 3;
		GameTables.aimUpAnim = 2;
		GameTables.shootUpAnim = 5;
		GameTables.walkShootAnim = 8;
		GameTables.runShootUpAnim = 6;
		GameTables.crouchShootAnim = 4;
		GameTables.jumpShootAnim = 9;
		GameTables.shootAnim = 7;
	}
}
