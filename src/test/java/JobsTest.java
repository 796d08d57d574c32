/*
 * Drives the running MIDlet only through the Emulator helpers, checking the shared AppState, the
 * current screen and private fields read by reflection after each key press or soft command. One
 * emulator instance serves every test, and NAME_ASCENDING makes the jobNN prefix set the run
 * order. Most tests begin with Emulator.menu or Emulator.deal, so they do not rely on the screen a
 * previous test left behind. Tests that change settings or the board restore or replace that state
 * before the next test uses it.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One test a job of the game, in the order of JOBS.md; exit goes last since it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * The AppState singleton returned by Emulator.start; it is the same object that
     * AppState.getInstance gives.
     */
    private static AppState app;

    @BeforeClass
    public static void startGame() {
        // Emulator.start boots the MIDlet only when no MIDlet exists yet, so every later call
        // returns the already running state.
        app = Emulator.start();
    }

    /**
     * Snapshots the tableau as 8 blocks of 24 ints: slot 0 holds the count and the following slots
     * hold the card values, so a column of 7 fills slots c*24 to c*24+7. Unused slots stay 0, so
     * equal snapshots mean equal counts and equal cards. A column longer than 23 cards would spill
     * into the next block.
     */
    private static int[] tableau(Board board) {
        int[] values = new int[8 * 24];
        for (int c = 0; c < 8; c++) {
            values[c * 24] = board.tableau[c].count;
            for (int r = 0; r < board.tableau[c].count; r++) {
                values[c * 24 + 1 + r] = board.tableau[c].cards[r].value;
            }
        }
        return values;
    }

    /**
     * Returns the last card pushed; the pile must not be empty, or the index -1 throws.
     */
    private static Card top(Pile pile) {
        return pile.cards[pile.count - 1];
    }

    @Test
    public void job01StartLoadsImagesAndSettingsThenShowsMenu() throws Exception {
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        Image face = app.images.getImage("face");
        assertEquals(20, face.getWidth());
        // The loaded image count must be 26+4+26+1+4, which is 61.
        assertEquals(26 + 4 + 26 + 1 + 4, app.images.size());
        // Loading the settings leaves exactly one record store.
        assertEquals(1, RecordStore.listRecordStores().length);
        assertTrue(app.sessionData != null && app.store != null);
        // Started again on resume, the MIDlet shows the running game and builds no second one.
        ScreenManager canvas = app.canvas;
        // Calls startApp again on the event thread, as a resume would; the same canvas must stay
        // in place.
        Emulator.serially(() -> ((FC) app.midlet).startApp());
        assertSame(canvas, app.canvas);
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
    }

    @Test
    public void job02MainMenuMovesOpensAndComesBack() {
        Emulator.menu();
        MainMenuScreen menu = (MainMenuScreen) Emulator.screen();
        // Emulator.menu left item 0 selected, so moving up keeps it at 0 rather than wrapping.
        Emulator.press("2");
        assertEquals(0, Emulator.field(menu, "selectedItem"));
        // Two presses of 8 and one DOWN move the selection three items down.
        Emulator.press("88", Emulator.DOWN);
        assertEquals(3, Emulator.field(menu, "selectedItem"));
        Emulator.press("*");
        assertTrue(Emulator.screen() instanceof SystemInfoScreen);
        Emulator.command("Меню");
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        // Three moves up return to item 0, and 5 opens it, which is the deal chooser.
        Emulator.press("2225");
        assertTrue(Emulator.screen() instanceof AmountScreen);
    }

    @Test
    public void job03ChooseDealKeepsNumberInRangeAndDealsIt() {
        Emulator.menu();
        Emulator.press("5");
        Emulator.waitFor(() -> Emulator.screen() instanceof AmountScreen);
        // The preset deal number must lie within 1 to 32000.
        assertTrue(app.dealNumber >= 1 && app.dealNumber <= 32000);
        Emulator.press("*****", Emulator.LEFT);
        assertEquals(0, app.dealNumber);
        Emulator.press("99999", Emulator.UP, Emulator.RIGHT);
        // After the key sequence the number must sit at the upper bound, 32000.
        assertEquals(32000, app.dealNumber);
        Emulator.press("*", Emulator.DOWN, Emulator.LEFT);
        assertEquals(3189, app.dealNumber);
        // 0 is no deal: confirming it deals number 1.
        Emulator.press("****", Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.screen() instanceof GameScreen);
        assertEquals(1, app.dealNumber);
        int[] counts = new int[8];
        for (int c = 0; c < 8; c++) {
            counts[c] = app.board.tableau[c].count;
        }
        // The counts add up to 52, and the first four columns take the extra card.
        assertArrayEquals(new int[] {7, 7, 7, 7, 6, 6, 6, 6}, counts);
        // Deal 1 begins J♦ 2♦ 9♥ J♣ 5♦ 7♥ 7♣ 5♥.
        int[] firstRow = {2 * 13 + 10, 2 * 13 + 1, 3 * 13 + 8, 13 + 10, 2 * 13 + 4, 3 * 13 + 6, 13 + 6, 3 * 13 + 4};
        for (int c = 0; c < 8; c++) {
            assertEquals(firstRow[c], app.board.tableau[c].cards[0].value);
        }
    }

    @Test
    public void job04PlayMovesCardsAndSendsSafeOnesHome() {
        Emulator.deal(1);
        Board board = app.board;
        // 6♣ to a free cell, 8♥ onto 9♣, 4♥ and J♠ to free cells: A♦ comes free and goes home.
        Emulator.play("515");
        Emulator.play("8545");
        // Column 1 now ends with 3*13+7, the 8♥ placed on 9♣.
        assertEquals(3 * 13 + 7, top(board.tableau[1]).value);
        Emulator.play("666515");
        Emulator.play("8515");
        // The free cells hold 6♣ (13+5), 4♥ (3*13+3) and J♠ (10), in that order.
        assertEquals(13 + 5, board.freeCells[0].cards[0].value);
        assertEquals(3 * 13 + 3, board.freeCells[1].cards[0].value);
        assertEquals(10, board.freeCells[2].cards[0].value);
        // The ♦ foundation holds one card, the freed A♦.
        assertEquals(1, board.foundations[2].count);
        assertEquals(1, board.tableau[4].count);
    }

    @Test
    public void job05StarSendsEveryPlayableCardHome() {
        Emulator.deal(17);
        Emulator.press("*");
        Emulator.waitFor(() -> Emulator.screen() instanceof GameScreen);
        Board board = app.board;
        assertTrue(board.foundations[2].count >= 3);
        // A card of rank index r can go home only when its foundation holds r cards; for example,
        // 2♦ (index 1) plays on a ♦ foundation of count 1. Every top card must fail that test.
        // This check assumes that no column is empty.
        for (int c = 0; c < 8; c++) {
            Card card = top(board.tableau[c]);
            assertNotEquals(board.foundations[card.suit()].count, card.rank());
        }
    }

    @Test
    public void job06PoundReplaysTheSameDeal() {
        Emulator.deal(1);
        int[] dealt = tableau(app.board);
        Emulator.play("515");
        Emulator.press("#");
        Emulator.waitFor(() -> Emulator.screen() instanceof GameScreen);
        // The # key must restore the dealt layout card for card.
        assertArrayEquals(dealt, tableau(app.board));
        // The 6♣ that 515 sent to free cell 0 is gone after the replay.
        assertEquals(0, app.board.freeCells[0].count);
    }

    @Test
    public void job07LastCardHomeWinsAndFireAsksForANewDeal() {
        Emulator.deal(1);
        // Rigs the board on the event thread, so it does not change while a key handler or a
        // repaint is running.
        Emulator.serially(() -> {
            Board board = app.board;
            for (int s = 0; s < 4; s++) {
                for (int r = 0; r < 13; r++) {
                    board.foundations[s].cards[r].value = s * 13 + r;
                }
                board.foundations[s].count = 13;
            }
            // All four foundations are filled, then ♠ is cut back to 12, and its king object is
            // pushed as the only tableau card.
            board.foundations[0].count = 12;
            for (int c = 0; c < 8; c++) {
                board.tableau[c].count = 0;
            }
            board.tableau[0].push(board.foundations[0].cards[12]);
        });
        // The star key must send that last king home, and the game is then won.
        Emulator.press("*");
        Emulator.waitFor(() -> app.gameWon && Emulator.screen() instanceof GameScreen);
        assertEquals(13, app.board.foundations[0].count);
        // On a won table, 5 opens the deal chooser.
        Emulator.press("5");
        assertTrue(Emulator.screen() instanceof AmountScreen);
    }

    private static TextWrapper openText(int item) {
        Emulator.menu();
        // The substring gives item copies of 8, so item 1 presses 8 once and item 2 presses it
        // twice; 5 then opens the entry.
        Emulator.press("8888".substring(4 - item), "5");
        assertTrue(Emulator.screen() instanceof HelpScreen);
        HelpScreen help = (HelpScreen) Emulator.screen();
        // The wrapper is read only after the screen's stage field reaches 2.
        Emulator.waitFor(() -> (Integer) Emulator.field(help, "stage") == 2);
        return (TextWrapper) Emulator.field(help, "wrapper");
    }

    @Test
    public void job08RulesAreWrappedAndScroll() {
        TextWrapper text = openText(1);
        assertEquals("Пасьянс СОЛИТЕР.", text.lines[0]);
        assertTrue(text.lineCount > 20);
        HelpScreen help = (HelpScreen) Emulator.screen();
        // Two steps down and one step up leave the scroll offset at 1.
        Emulator.press("88", Emulator.UP);
        assertEquals(1, Emulator.field(help, "scrollOffset"));
        Emulator.press("5");
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
    }

    @Test
    public void job09AboutShowsTheCompanyText() {
        TextWrapper text = openText(2);
        assertEquals("Разработчик игры:", text.lines[0]);
        Emulator.press("5");
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
    }

    @Test
    public void job10SystemInfoShowsScreenAndPlatform() {
        Emulator.menu();
        Emulator.press("#");
        SystemInfoScreen info = (SystemInfoScreen) Emulator.screen();
        String[] lines = (String[]) Emulator.field(info, "lines");
        // The third info line shows the screen size as width x height.
        assertEquals("Screen: " + app.screenWidth + "x" + app.screenHeight, lines[2]);
        assertTrue(lines[3].startsWith("Sys.config: "));
        Emulator.press("8");
        assertEquals(1, Emulator.field(info, "scrollOffset"));
        Emulator.press("5");
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
    }

    @Test
    public void job11OptionsSwitchThePointerToAFrame() {
        Emulator.menu();
        // Item 3 opens the options screen.
        Emulator.press("8885");
        OptionsScreen options = (OptionsScreen) Emulator.screen();
        // 8 and 5 select the second option and toggle it, which turns the pointer off.
        Emulator.press("85");
        assertFalse(app.cursorPointer);
        // The label is polled because it may update after the key press returns.
        Emulator.waitFor(() -> ((String[]) Emulator.field(options, "menuItems"))[1].equals("указатель: рамка"));
        Emulator.press("25");
        assertTrue(Emulator.screen() instanceof MainMenuScreen);

        // The selected card of a dealt table is framed in red.
        Emulator.deal(1);
        // The canvas's back buffer is read by reflection and scanned until some pixel is pure red,
        // ignoring alpha.
        Image buffer = (Image) Emulator.field(app.canvas, "buffer");
        Emulator.waitFor(() -> {
            int[] pixels = new int[buffer.getWidth() * buffer.getHeight()];
            buffer.getRGB(pixels, 0, buffer.getWidth(), 0, 0, buffer.getWidth(), buffer.getHeight());
            for (int pixel : pixels) {
                if ((pixel & 0xFFFFFF) == 0xFF0000) {
                    return true;
                }
            }
            return false;
        });
        Emulator.menu();
        // Toggles the pointer back on so later runs start from the same setting.
        Emulator.press("8885", "85");
        assertTrue(app.cursorPointer);
    }

    @Test
    public void job12ExitWritesTheSettingsRecordAndEnds() throws Exception {
        Emulator.menu();
        // Exit must still leave the store with one record of 4 bytes.
        Emulator.command("Выход");
        String[] stores = RecordStore.listRecordStores();
        assertEquals(1, stores.length);
        RecordStore store = RecordStore.openRecordStore(stores[0], false);
        assertEquals(1, store.getNumRecords());
        assertEquals(4, store.getRecordSize(1));
        store.closeRecordStore();
        // A null MIDlet context shows that the emulator has destroyed the MIDlet.
        assertNull(MIDletBridge.getMIDletContext(app.midlet));
    }
}
