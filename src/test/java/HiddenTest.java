import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HiddenTest {

    @Test
    public void hidingThePhoneScreenDuringPlayPausesAndReleasesHeldKeys() throws Exception {
        Phone.newGame();
        Phone.press(Phone.RIGHT);
        Phone.frames(2);
        assertEquals(1, Phone.num("GameScene.player.keys[1]"));
        // Another screen takes the display, as an incoming call would.
        MIDletBridge.getMIDletAccess().getDisplayAccess().setCurrent(new Form("call"));
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.PAUSE, 2000);
        for (byte key : (byte[]) Phone.get("GameScene.player.keys")) {
            assertEquals(0, key);
        }
        // The phone pauses the MIDlet for the call and resumes it after: the game is kept.
        Object canvas = Phone.get("GameMidlet.canvas");
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(canvas, Phone.get("GameMidlet.canvas"));
        assertEquals(Phone.PAUSE, Phone.num("GameCanvas.state"));
    }
}
