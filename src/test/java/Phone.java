import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GameMidlet in MicroEmulator's Headless phone, once a JVM, sends keys the way the phone
 * does, and reads and sets the game's fields on the classes of the MIDlet's own class loader.
 * Paths name a class, then fields and array slots: "GameScene.player.posX",
 * "GameMidlet.canvas.world.enemies[3].state".
 */
public final class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    public static final int MENU = 3, HELP = 5, LOADING = 7, GAME = 9, PAUSE = 11, END = 15, LIFE_LOST = 16;

    interface Check {
        boolean ok() throws Exception;
    }

    private static ClassLoader loader;

    /**
     * Starts the phone with GameMidlet, once a JVM, and waits until startApp made its canvas.
     */
    public static void launch() throws Exception {
        if (loader == null) {
            Thread phone = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "GameMidlet"}));
            phone.setDaemon(true);
            phone.start();
            waitUntil(() -> MIDletBridge.getCurrentMIDlet() != null, 20000);
            loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            waitUntil(() -> get("GameMidlet.canvas") != null, 20000);
        }
    }

    /**
     * Launches the phone and waits for the main menu.
     */
    public static void start() throws Exception {
        launch();
        waitUntil(() -> num("GameCanvas.state") == MENU, 20000);
    }

    /**
     * From the main menu, with the cursor on its first entry: new game, until the player stands.
     */
    public static void newGame() throws Exception {
        start();
        tap(FIRE);
        waitUntil(() -> num("GameCanvas.state") == GAME, 20000);
        // The respawned player falls onto the rope beside it; right stands it on the floor.
        waitUntil(() -> num("GameScene.player.pose") == 10, 2000);
        tap(RIGHT);
        waitUntil(() -> num("GameScene.player.pose") == 0, 3000);
    }

    /**
     * Saves rank as the game does at the end of a level, then picks continue from the menu.
     */
    public static void playRank(int rank) throws Exception {
        start();
        set("GameScene.gameRank", rank);
        call("GameCanvas", "saveGame", false);
        tap(DOWN);
        tap(FIRE);
        waitUntil(() -> num("GameCanvas.state") == GAME && num("GameScene.gameRank") == rank, 20000);
        frames(3);
    }

    public static void press(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    public static void release(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    /**
     * Presses the key for one frame of the game loop.
     */
    public static void tap(int key) throws InterruptedException {
        press(key);
        frames(1);
        release(key);
        frames(1);
    }

    public static void frames(int n) throws InterruptedException {
        Thread.sleep(90L * n);
    }

    public static void waitUntil(Check check, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Puts the player at x, y with the camera where it follows it.
     */
    public static void placePlayer(int x, int y) throws Exception {
        set("TileMap.cameraX", Math.max(0, x - 60));
        set("TileMap.cameraY", Math.max(0, y - 150));
        set("GameScene.player.posX", x);
        set("GameScene.player.posY", y);
    }

    /**
     * The path of enemy i of the level being played.
     */
    public static String enemy(int i) {
        return "GameMidlet.canvas.world.enemies[" + i + "]";
    }

    /**
     * Leaves every enemy of the level killed (state 15), so none shoots into a test.
     */
    public static void killEnemies() throws Exception {
        for (int i = 0; i < Array.getLength(get("GameMidlet.canvas.world.enemies")); i++) {
            set(enemy(i) + ".state", 15);
        }
    }

    public static Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader);
    }

    public static Object get(String path) throws Exception {
        return walk(path, null, false);
    }

    public static long num(String path) throws Exception {
        Object value = get(path);
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
    }

    public static boolean is(String path) throws Exception {
        return (Boolean) get(path);
    }

    public static void set(String path, Object value) throws Exception {
        walk(path, value, true);
    }

    /**
     * Calls the method of that name and argument count on the object or class that path names.
     */
    public static Object call(String path, String name, Object... args) throws Exception {
        return invoke(path.indexOf('.') < 0 ? type(path) : get(path), name, args);
    }

    /**
     * Calls the method of that name and argument count on target, or statically when target is a
     * class.
     */
    public static Object invoke(Object target, String name, Object... args) throws Exception {
        Class<?> owner = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Object[] converted = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        converted[i] = convert(args[i], m.getParameterTypes()[i]);
                    }
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, converted);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object walk(String path, Object value, boolean store) throws Exception {
        String[] names = path.split("\\.");
        Object owner = null;
        Class<?> ownerType = type(names[0]);
        for (int i = 1; i < names.length; i++) {
            String name = names[i];
            int slot = -1;
            if (name.endsWith("]")) {
                slot = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
                name = name.substring(0, name.indexOf('['));
            }
            Field field = field(ownerType, name);
            boolean last = i == names.length - 1;
            if (last && store && slot < 0) {
                field.set(owner, convert(value, field.getType()));
                return null;
            }
            Object next = field.get(owner);
            if (slot >= 0) {
                if (last && store) {
                    Array.set(next, slot, convert(value, next.getClass().getComponentType()));
                    return null;
                }
                next = Array.get(next, slot);
            }
            owner = next;
            ownerType = next == null ? null : next.getClass();
        }
        return owner;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object convert(Object value, Class<?> to) {
        if (!(value instanceof Number)) {
            return value;
        }
        long n = ((Number) value).longValue();
        if (to == byte.class) {
            return (byte) n;
        }
        if (to == short.class) {
            return (short) n;
        }
        if (to == long.class) {
            return n;
        }
        return (int) n;
    }
}
