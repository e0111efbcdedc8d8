/*
 * Drives rank 0's enemy 12 from patrol to attack. Its x must change over five frames; then, with
 * the player placed 100 px to its left, it must turn left and its shot must leave the player in
 * pose 13 with knockback -2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemiesTest {

    @Test
    public void anEnemyPatrolsTurnsToThePlayerAndItsShotCostsHealthAndKnocksBack() throws Exception {
        Phone.newGame();
        String enemy = Phone.enemy(12);
        long x = Phone.num(enemy + ".posX");
        Phone.frames(5);
        assertNotEquals("patrols", x, Phone.num(enemy + ".posX"));
        x = Phone.num(enemy + ".posX");
        // The player stands on its floor 100 px to its left, facing away.
        Phone.placePlayer((int) x - 100, 528);
        Phone.set("GameScene.player.facingLeft", true);
        // 34 is the full health that a life starts with, as LifeLostTest checks, so any drop means
        // that a shot landed.
        Phone.waitUntil(() -> Phone.num("GameScene.player.health") < 34, 8000);
        assertTrue("turned to the player", Phone.is(enemy + ".facingLeft"));
        assertEquals("hurt", 13, Phone.num("GameScene.player.pose"));
        assertEquals("knocked back, away from the shot", -2, Phone.num("GameScene.player.knockback"));
    }
}
