import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public static GameMidlet midlet = null;
    public static GameCanvas canvas = null;
    
    public GameMidlet() {
        midlet = this;
    }
    
    /**
     * The phone calls this again when it resumes the MIDlet; the running game's canvas is kept.
     */
    public void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(final boolean unconditional) {
    }
    
    /**
     * Calls destroyApp before notifyDestroyed, as MIDP expects; midlet is null afterwards for
     * later static uses.
     */
    public static void quitApp() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        midlet = null;
    }
}
