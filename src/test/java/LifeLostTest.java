/*
 * Gives the player 2 health and puts them 100 px left of enemy 12, where its shots reach. The
 * canvas must pass through LIFE_LOST with 2 lives left, then return to play with health refilled
 * to 34.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LifeLostTest {

    @Test
    public void healthAtZeroWithLivesLeftCostsALifeAndPlayGoesOnAtFullHealth() throws Exception {
        Phone.newGame();
        Phone.set("GameScene.player.health", 2);
        Phone.placePlayer((int) Phone.num(Phone.enemy(12) + ".posX") - 100, 528);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.LIFE_LOST, 10000);
        assertEquals(2, Phone.num("GameScene.player.lives"));
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.GAME, 6000);
        assertEquals(34, Phone.num("GameScene.player.health"));
    }
}
