/*
 * Times the boot screen. Right after launch the state is expected to be 0 with images[0] loaded,
 * and start() to reach the main menu 700 to 3000 ms later with images[1] and
 * GameTables.nestedTable loaded. launch only starts the phone while no loader is set, so these
 * timings assume this test starts it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void bootImageShowsForAboutASecondThenTheMainMenu() throws Exception {
        Phone.launch();
        long bootAt = System.currentTimeMillis();
        assertEquals(0, Phone.num("GameCanvas.state"));
        assertNotNull("boot image", Phone.get("SceneRenderer.images[0]"));
        Phone.start();
        long shown = System.currentTimeMillis() - bootAt;
        assertTrue("boot shown for " + shown + " ms", shown > 700 && shown < 3000);
        assertNotNull("menu image", Phone.get("SceneRenderer.images[1]"));
        assertNotNull("level data loaded with the menu", Phone.get("GameTables.nestedTable"));
    }
}
