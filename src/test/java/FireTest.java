/*
 * Fires key 5 at rank 0's enemy 12 from 60 px to its right while facing left. The first shot in
 * projectiles must have direction -1, the first hit takes 5 health, only the second tap brings
 * state 15, and in a jump a held 5 must add a shot.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FireTest {

    @Test
    public void fiveShootsTheWayThePlayerFacesAndTwoShotsKillATypeTwoEnemy() throws Exception {
        Phone.newGame();
        String enemy = Phone.enemy(12);
        long x = Phone.num(enemy + ".posX");
        Phone.placePlayer((int) x + 60, 528);
        Phone.set("GameScene.player.facingLeft", true);
        Phone.frames(2);
        Phone.tap('5');
        // Polled, since the shot joins projectiles only once the game loop handles the key.
        Phone.waitUntil(() -> !((java.util.Vector<?>) Phone.get("GameScene.projectiles")).isEmpty(), 2000);
        int[] shot = (int[]) ((java.util.Vector<?>) Phone.get("GameScene.projectiles")).get(0);
        assertTrue("flies left", shot[3] == -1);
        // Type 2 starts with 10 health: a shot takes 5, the second kills it.
        Phone.waitUntil(() -> Phone.num(enemy + ".health") == 5, 3000);
        Phone.frames(4);
        // Four more frames without a second shot must not reach state 15.
        assertTrue("lives", Phone.num(enemy + ".state") != 15);
        Phone.tap('5');
        Phone.waitUntil(() -> Phone.num(enemy + ".state") == 15, 3000);
        // In a jump, 5 held shoots as well.
        Phone.tap(Phone.UP);
        Phone.press('5');
        Phone.waitUntil(() -> !((java.util.Vector<?>) Phone.get("GameScene.projectiles")).isEmpty(), 2000);
        Phone.release('5');
    }
}
