/*
 * Setup runs once for the class: it clears the enemies, stands the player at x 800 on the floor at
 * y 528, and pauses. Tests therefore share one scene, and each clears the lists it fills and puts
 * back any rank, enemy state or health it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GameScene's rules on rank 0, with the game paused and its steps called one at a time.
 */
public class GameSceneRulesTest {

    @BeforeClass
    public static void paused() throws Exception {
        Phone.newGame();
        Phone.killEnemies();
        Phone.placePlayer(800, 528);
        Phone.tap(Phone.RIGHT_SOFT);
    }

    private static Vector<?> list(String name) throws Exception {
        return (Vector<?>) Phone.get("GameScene." + name);
    }

    private static void shot(int x, int y, int speed, int type, String list) throws Exception {
        // Same argument order as EnemyRulesTest.hit, with speed fifth. The list is the Vector that
        // GameScene holds, so the shot joins the list the game reads.
        Phone.call("GameScene", "addShot", x, y, 24, false, speed, 0, 10, 4, 0, type, 0, list(list));
    }

    @Test
    public void healingAddsSeventeenUpTo34() throws Exception {
        // Whatever the start left in the list, such as a landing's entry, which is never removed.
        list("floatTexts").clear();
        Phone.set("GameScene.player.health", 30);
        // 30 plus a heal of 17 would be 47; the check below expects it capped at 34.
        Phone.call("GameScene", "addFloatText", 0, 0, 2, 1);
        // Eleven draws play the text out; by the end it must have healed and left the list.
        for (int i = 0; i <= 10; i++) {
            // The cast makes the varargs call pass one null argument rather than a null array.
            Phone.call("GameScene", "drawFloatTexts", (Object) null);
        }
        // Resets SceneRenderer.queueCount after these draws, before later tests use the scene.
        Phone.set("SceneRenderer.queueCount", 0);
        assertEquals(34, Phone.num("GameScene.player.health"));
        assertTrue(list("floatTexts").isEmpty());
    }

    @Test
    public void aGrenadeLandingHurtsEnemiesWithin60Px() throws Exception {
        // State 1 brings both enemies back into play. Enemy 12 is 860 - 800 = 60 px right of the
        // burst and enemy 13 is 800 - 739 = 61 px left of it.
        Phone.set(Phone.enemy(12) + ".state", 1);
        Phone.set(Phone.enemy(12) + ".posX", 860);
        Phone.set(Phone.enemy(13) + ".state", 1);
        Phone.set(Phone.enemy(13) + ".posX", 739);
        list("projectiles").clear();
        // Over the floor at y 528, which it meets 8 px below.
        shot(800, 521, 0, 2, "projectiles");
        Phone.call("GameMidlet.canvas.world", "updateProjectiles");
        assertTrue(list("projectiles").isEmpty());
        // At exactly 60 px the enemy is killed, while at 61 px enemy 13 keeps all 10 health.
        assertEquals(14, Phone.num(Phone.enemy(12) + ".state"));
        assertEquals(10, Phone.num(Phone.enemy(13) + ".health"));
        // Back to state 15, the state FireTest reads for a killed enemy, so later tests meet no
        // live enemies.
        Phone.set(Phone.enemy(12) + ".state", 15);
        Phone.set(Phone.enemy(13) + ".state", 15);
        list("floatTexts").clear();
    }

    @Test
    public void shotsMoreThanTenPxOffScreenAreDropped() throws Exception {
        list("enemyShots").clear();
        long left = Phone.num("TileMap.cameraX");
        long top = Phone.num("TileMap.cameraY");
        // The screen is 176 by 220, and a shot is kept up to 10 px beyond it: x left+186 stays,
        // while left+187, left-11 and y top+231 (one past 220 + 10) are dropped.
        shot((int) left + 186, (int) top + 100, 0, 0, "enemyShots");
        shot((int) left + 187, (int) top + 100, 0, 0, "enemyShots");
        shot((int) left - 11, (int) top + 100, 0, 0, "enemyShots");
        shot((int) left + 50, (int) top + 231, 0, 0, "enemyShots");
        Phone.call("GameMidlet.canvas.world", "moveShots", list("enemyShots"));
        assertEquals(1, list("enemyShots").size());
        assertEquals(left + 186, ((int[]) list("enemyShots").get(0))[0]);
        list("enemyShots").clear();
        // In rank 1 a rising shot that meets the floor off screen is dropped once.
        Phone.set("GameScene.gameRank", 1);
        list("projectiles").clear();
        // At x left+190 it is already past the 186 limit, and at y 530 it is under the floor at
        // 528.
        shot((int) left + 190, 530, 0, 1, "projectiles");
        shot((int) left + 100, (int) top + 100, 0, 0, "projectiles");
        Phone.call("GameMidlet.canvas.world", "moveShots", list("projectiles"));
        Phone.set("GameScene.gameRank", 0);
        assertEquals(1, list("projectiles").size());
        assertEquals(left + 100, ((int[]) list("projectiles").get(0))[0]);
        list("projectiles").clear();
    }

    @Test
    public void aPlayerShotCancelsAnEnemyShotItMeets() throws Exception {
        long x = Phone.num("TileMap.cameraX") + 80;
        long y = Phone.num("TileMap.cameraY") + 100;
        // A player shot at speed 15 and an enemy shot at speed 10, only 5 px apart, so they meet
        // in one step of updateEnemyShots.
        shot((int) x, (int) y, 15, 0, "projectiles");
        shot((int) x + 5, (int) y, 10, 0, "enemyShots");
        Phone.call("GameMidlet.canvas.world", "updateEnemyShots");
        assertTrue(list("projectiles").isEmpty() && list("enemyShots").isEmpty());
    }

    @Test
    public void onlyTheCancelledEnemyShotIsBlocked() throws Exception {
        int left = (int) Phone.num("TileMap.cameraX");
        int top = (int) Phone.num("TileMap.cameraY");
        // The player as drawn, where enemy shots hit it.
        int x = left + 60;
        int y = top + 150;
        // savedX and savedY are set to the drawn position that the comment above refers to.
        Phone.set("GameScene.player.savedX", x);
        Phone.set("GameScene.player.savedY", y);
        long health = Phone.num("GameScene.player.health");
        list("projectiles").clear();
        list("enemyShots").clear();
        // One enemy shot far off at left+20 and one on the player; one player shot far off at
        // left+150 and one on the player, which cancels the enemy shot there.
        shot(left + 20, top + 30, 0, 0, "enemyShots");
        shot(x, y, 0, 0, "enemyShots");
        shot(left + 150, top + 30, 0, 0, "projectiles");
        shot(x, y, 0, 0, "projectiles");
        Phone.call("GameMidlet.canvas.world", "updateEnemyShots");
        assertEquals("a cancelled shot hurts nobody", health, Phone.num("GameScene.player.health"));
        // The far enemy shot survives as the only one left, and the far player shot is kept.
        assertEquals(left + 20, ((int[]) list("enemyShots").get(0))[0]);
        assertEquals(1, list("enemyShots").size());
        assertEquals(1, list("projectiles").size());
        // A player shot out of view blocks nothing, whatever an earlier frame left.
        list("projectiles").clear();
        list("enemyShots").clear();
        // At left-50 this player shot is outside the 176 px view.
        shot(left - 50, top + 30, 0, 0, "projectiles");
        // Set by hand, as an earlier frame could leave it set; the enemy shot must still land and
        // cost 2 health.
        Phone.set("GameMidlet.canvas.world.blocked", true);
        shot(x, y, 0, 0, "enemyShots");
        Phone.call("GameMidlet.canvas.world", "updateEnemyShots");
        assertEquals(health - 2, Phone.num("GameScene.player.health"));
        // Restores health so later tests start from the same value.
        Phone.set("GameScene.player.health", health);
        list("projectiles").clear();
        list("enemyShots").clear();
    }
}
