import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JumpClimbTest {

    /**
     * Taps until posY equals targetY, giving up after 60 taps so that a climb that stalls fails at
     * the assertion.
     */
    private static void climbWith(int key, long targetY) throws Exception {
        for (int i = 0; i < 60 && Phone.num("GameScene.player.posY") != targetY; i++) {
            Phone.tap(key);
        }
        assertEquals(targetY, Phone.num("GameScene.player.posY"));
    }

    /**
     * Pose 0 is standing; each jump below waits for it so that it starts from the ground.
     */
    private static void standing() throws Exception {
        Phone.waitUntil(() -> Phone.num("GameScene.player.pose") == 0, 3000);
    }

    @Test
    public void ropeClimbsDownAndUpJumpsRollAndDiagonalJumps() throws Exception {
        Phone.newGame();
        // A new game stands by the rope at its start: up climbs to the next floor.
        climbWith(Phone.UP, 360);
        // Key 8 climbs back down the rope to the floor at 528.
        climbWith('8', 528);
        Phone.tap('8');
        assertEquals("8 crouches", 3, Phone.num("GameScene.player.pose"));
        long x = Phone.num("GameScene.player.posX");
        // Held, so the roll keeps moving across the next frames.
        Phone.press('6');
        Phone.frames(1);
        assertEquals("then 6 rolls", 26, Phone.num("GameScene.player.pose"));
        Phone.frames(3);
        Phone.release('6');
        assertTrue(Phone.num("GameScene.player.posX") > x);
        standing();
        x = Phone.num("GameScene.player.posX");
        Phone.tap('3');
        Phone.frames(3);
        // A smaller posY is higher, so a bottom edge above 528 means airborne.
        assertTrue("3 jumps right", Phone.num("GameScene.player.posX") > x && Phone.num("GameScene.player.posY") < 528);
        standing();
        x = Phone.num("GameScene.player.posX");
        Phone.tap('1');
        Phone.frames(3);
        assertTrue("1 jumps left", Phone.num("GameScene.player.posX") < x);
        standing();
        long y = Phone.num("GameScene.player.posY");
        Phone.tap(Phone.UP);
        Phone.frames(3);
        assertTrue("up jumps", Phone.num("GameScene.player.posY") < y);
    }
}
