import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LiftTest {

    @Test
    public void zeroAtASwitchShowsTheBannerAndItsLiftCarriesThePlayer() throws Exception {
        Phone.playRank(3);
        Phone.killEnemies();
        // Rank 3: switch 1 (hazard 1) at column 53 of the floor at y 600, lift 1 (hazard 3) at
        // column 40 of the floor at y 696.
        Phone.placePlayer(1276, 600);
        Phone.frames(2);
        Phone.tap('0');
        assertTrue(Phone.is("GameScene.goal1Reached"));
        Phone.waitUntil(() -> Arrays.asList((String[]) Phone.get("SceneRenderer.text")).contains("启动浮梯"), 2000);
        Phone.placePlayer(970, 696);
        Phone.waitUntil(() -> Phone.num("GameScene.player.posY") > 720, 3000);
        Phone.waitUntil(() -> Phone.num("GameScene.player.posY") < 700, 3000);
    }
}
