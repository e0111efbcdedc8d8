/*
 * Gives the last life 2 health and puts the player 100 px left of enemy 12, where its shots reach.
 * The canvas must go to state 10 with the player dead, and from there to the menu.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void healthAtZeroOnTheLastLifeEndsInTheMainMenu() throws Exception {
        Phone.newGame();
        Phone.set("GameScene.player.lives", 1);
        Phone.set("GameScene.player.health", 2);
        Phone.placePlayer((int) Phone.num(Phone.enemy(12) + ".posX") - 100, 528);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == 10, 10000);
        assertTrue(Phone.is("GameScene.player.dead"));
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.MENU, 5000);
    }
}
