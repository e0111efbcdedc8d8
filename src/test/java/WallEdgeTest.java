import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WallEdgeTest {

    @Test
    public void aWallEdgeStopsTheWalkFromEitherSide() throws Exception {
        Phone.playRank(2);
        Phone.killEnemies();
        // Rank 2's first wall edge (kind 8) stands at x 192 on the floor at y 360.
        Phone.placePlayer(130, 360);
        Phone.press(Phone.RIGHT);
        Phone.frames(25);
        Phone.release(Phone.RIGHT);
        assertTrue(Phone.num("GameScene.player.posX") < 192);
        Phone.placePlayer(250, 360);
        Phone.press(Phone.LEFT);
        Phone.frames(25);
        Phone.release(Phone.LEFT);
        assertTrue(Phone.num("GameScene.player.posX") > 192);
    }
}
