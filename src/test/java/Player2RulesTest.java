/*
 * Calls the player object's checkGoal, handleKeyPress, handleKeyRelease and move by reflection and
 * checks the pose, position and counters they leave. Setup starts a game, places the player at
 * 300, 528 and taps the right soft key to pause. Each test then sets fields, makes a call and
 * reads the result, all on that same game.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Player2's rules, called with the game paused so that the loop leaves the player alone.
 */
public class Player2RulesTest {

    @BeforeClass
    public static void paused() throws Exception {
        Phone.newGame();
        Phone.placePlayer(300, 528);
        Phone.tap(Phone.RIGHT_SOFT);
    }

    private static boolean goal(int rank, int rescued, boolean paused, int x) throws Exception {
        Phone.set("GameScene.gameRank", rank);
        Phone.set("GameScene.rescued", rescued);
        Phone.set("GameScene.paused", paused);
        Phone.set("GameScene.player.posX", x);
        return (Boolean) Phone.call("GameScene.player", "checkGoal");
    }

    /**
     * The pose is set first because the new pose depends on the old one: '8' gives 3 from pose 0
     * but 9 from pose 10 on a rope.
     */
    private static long press(int pose, int key) throws Exception {
        Phone.set("GameScene.player.pose", pose);
        Phone.call("GameScene.player", "handleKeyPress", key);
        return Phone.num("GameScene.player.pose");
    }

    private static long release(int key) throws Exception {
        Phone.call("GameScene.player", "handleKeyRelease", key);
        return Phone.num("GameScene.player.pose");
    }

    @Test
    public void eachRankHasItsGoal() throws Exception {
        // Rank 0 passes with five rescued and paused set, and fails if either is missing. Rank 3
        // passes with five rescued while unpaused. Rank 2 turns on x, failing at 1487 and passing
        // at 1488 with none rescued.
        assertEquals(false, goal(0, 5, false, 300));
        assertEquals(true, goal(0, 5, true, 300));
        assertEquals(false, goal(0, 4, true, 300));
        assertEquals(true, goal(3, 5, false, 300));
        assertEquals(false, goal(5, 4, true, 300));
        assertEquals(false, goal(2, 5, true, 1487));
        assertEquals(true, goal(2, 0, false, 1488));
        assertEquals(false, goal(6, 5, true, 1488));
        // Leaves rank 0, none rescued and x 300 for the other tests sharing this game.
        goal(0, 0, false, 300);
    }

    @Test
    public void keysChangeThePoseOnPressAndRelease() throws Exception {
        assertEquals("walk", 1, press(0, Phone.RIGHT));
        assertEquals("stop", 0, release(Phone.RIGHT));
        assertEquals("crouch off a rope", 3, press(0, '8'));
        assertEquals("roll", 26, press(3, '6'));
        assertEquals(0, release('6'));
        assertEquals("climb up a rope", 8, press(10, '2'));
        assertEquals("hang", 10, release('2'));
        assertEquals("climb down", 9, press(10, '8'));
        assertEquals(10, release('8'));
        Phone.set("GameScene.player.pose", 34);
        assertEquals("stop running while firing", 27, release('5'));
        assertEquals("fire", 31, press(0, '5'));
        // With no grenades '9' keeps pose 0; with one it throws (pose 39) and the count drops to
        // 0.
        Phone.set("GameScene.grenades", 0);
        assertEquals("no grenade left", 0, press(0, '9'));
        Phone.set("GameScene.grenades", 1);
        assertEquals("throw", 39, press(0, '9'));
        assertEquals(0, Phone.num("GameScene.grenades"));
    }

    @Test
    public void aFallInRankZeroGrabsTheRopeOnTheSideItPasses() throws Exception {
        // The start's rope stands in column 2, left of the player falling in column 3.
        Phone.set("GameScene.player.facingLeft", false);
        Phone.set("GameScene.player.posX", 84);
        Phone.set("GameScene.player.posY", 480);
        Phone.set("GameScene.player.pose", 18);
        // x 84 is column 3's centre at 24 pixels a column (3 × 24 + 12). Falling in pose 18, move
        // is expected to snap to 60, column 2's centre (2 × 24 + 12), and hang on the rope in pose
        // 10.
        Phone.call("GameScene.player", "move", 0, 0);
        assertEquals(60, Phone.num("GameScene.player.posX"));
        assertEquals(10, Phone.num("GameScene.player.pose"));
    }

    @Test
    public void sevenSwitchesTheKeySetOnlyWithAmmo() throws Exception {
        Phone.set("GameScene.ammo", 0);
        press(0, '7');
        assertEquals(0, Phone.num("GameTables.idleAnim"));
        assertEquals(0, Phone.num("GameMidlet.canvas.world.weaponPresses"));
        Phone.set("GameScene.ammo", 5);
        // With no ammo the press changed nothing. With ammo it swaps the four animation indices to
        // 11, 17, 21 and 15, and the next press restores 0, 1, 10 and 7.
        press(0, '7');
        assertEquals(11, Phone.num("GameTables.idleAnim"));
        assertEquals(17, Phone.num("GameTables.walkAnim"));
        assertEquals(21, Phone.num("GameTables.jumpAnim"));
        assertEquals(15, Phone.num("GameTables.shootAnim"));
        press(0, '7');
        assertEquals(0, Phone.num("GameTables.idleAnim"));
        assertEquals(1, Phone.num("GameTables.walkAnim"));
        assertEquals(10, Phone.num("GameTables.jumpAnim"));
        assertEquals(7, Phone.num("GameTables.shootAnim"));
    }
}
