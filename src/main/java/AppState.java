/*
 * Holds the game's single shared state, built eagerly and reached through getInstance. Screens and
 * the board read and write its public fields directly: screen size, platform objects, helpers, the
 * board, the cursor position and the game flags. The constructor builds the random generator and
 * the image cache, and turns cursorPointer and safeAutoMoves on. initialize then builds the board,
 * the table and the settings record, and loads the record. Key codes passed to sendKey go to
 * canvas, so canvas must be assigned before the first call.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AppState {
    private static AppState instance = new AppState();
    /**
     * Both sizes default to 128, and ImageCache chooses its image folders from screenWidth.
     */
    public int screenWidth = 128;
    public int screenHeight = 128;

    public MIDlet midlet;
    public Display display;
    public ScreenManager canvas;

    public RandomGenerator random;
    public ImageCache images;
    public SettingsRecord store;
    public Image background;

    public int slotIndex;
    public int cursorDepth;

    public int lastColumn;
    public int runStart;
    public int dealNumber;
    public boolean gameWon;
    public boolean cursorPointer;
    public boolean safeAutoMoves;
    public int dealColumn;
    public int nextKeyTick;

    public Board board;
    public SolitaireTable sessionData;
    public int nextKey;

    private AppState() {
        this.random = new RandomGenerator();
        this.images = new ImageCache();
        this.cursorPointer = true;
        this.safeAutoMoves = true;
    }

    public static AppState getInstance() {
        return instance;
    }

    public final void initialize() {
        this.board = new Board();
        this.sessionData = new SolitaireTable();
        this.store = new SettingsRecord();
        this.loadStore();
    }

    public final void clearStore() {
        this.store.save();
    }

    private void loadStore() {
        this.store.load();
    }

    public final void sendKey(int key) {
        this.canvas.forwardKey(key);
    }
}
