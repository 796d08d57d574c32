/*
 * Checks the card, board, shuffling and wrapping rules directly on the model classes, without key
 * presses. Cards come from two-character names, and boards from column strings with names listed
 * bottom to top. Only the wrapping test starts the emulator, because it needs a real font.
 */
import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on. Cards are named as rank then suit; suits 0 to 3 are ♠ ♣ ♦ ♥.
 */
public class RulesTest {
    private static Card card(String name) {
        Card card = new Card();
        // Builds the value as suit*13 plus rank index; for example, TC gives 1*13+9, which is 22.
        // An unknown character makes indexOf return -1, which yields a wrong value.
        card.value = "SCDH".indexOf(name.charAt(1)) * 13 + "A23456789TJQK".indexOf(name.charAt(0));
        return card;
    }

    private static Board board(String... columns) {
        Board board = new Board();
        // deal() runs first so the board has its piles; the named cards are then pushed onto
        // columns 0 upward, and an empty string adds nothing.
        board.deal();
        for (int c = 0; c < columns.length; c++) {
            for (String name : columns[c].split(" ")) {
                if (!name.isEmpty()) {
                    board.tableau[c].push(card(name));
                }
            }
        }
        return board;
    }

    @Test
    public void shufflerDealsTheNumberedLayout() {
        Deck deck = new Deck();
        new Shuffler().dealDeck(deck, 617);
        String[] first = {"7D", "AD", "5C", "3S", "5S", "8C", "2D", "AH"};
        String[] last = {"JD", "KS", "KC", "4H"};
        for (int i = 0; i < 8; i++) {
            // The shuffled deck is dealt from its end, so the first eight cards are cards[51] down
            // to cards[44], and the last four are cards[3] down to cards[0].
            assertEquals(card(first[i]).value, deck.cards[51 - i].value);
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(card(last[i]).value, deck.cards[3 - i].value);
        }
    }

    @Test
    public void cardGoesOnOneRankHigherOfTheOtherColour() {
        assertTrue(card("8H").canStackOn(card("9S")));
        assertTrue(card("TC").canStackOn(card("JD")));
        assertFalse(card("8H").canStackOn(card("9D")));
        assertFalse(card("8H").canStackOn(card("TS")));
        assertFalse(card("9H").canStackOn(card("8S")));
    }

    @Test
    public void runThatMayMoveIsLimitedByEmptyCellsAndColumns() {
        // Column 0 holds the run 9H 8S, column 1 holds TS, and the other columns are kept
        // non-empty with 2C.
        Board board = board("9H 8S", "TS", "2C", "2C", "2C", "2C", "2C", "2C");
        for (int i = 0; i < 4; i++) {
            board.freeCells[i].push(card("KD"));
        }
        // Picks the whole run from index 0. With all cells full and no empty column, only one card
        // may move, so there is no target.
        board.moveToWaste(board.tableau[0], 0);
        assertEquals(-1, board.nextTableauIndex(0));
        board.freeCells[3].count = 0;
        // One free cell allows two cards, so the 9H run may go onto TS in column 1.
        assertEquals(1, board.nextTableauIndex(0));
        // An empty column as the target does not count towards the run it takes.
        board.tableau[1].count = 0;
        assertEquals(1, board.nextTableauIndex(0));
        board.freeCells[3].count = 1;
        // With no free cell, the empty target column alone allows only one card, so the two-card
        // run has no target.
        assertEquals(-1, board.nextTableauIndex(0));
    }

    @Test
    public void autoPlayKeepsBackCardsThatAreNotYetSafe() {
        // Column 0 holds 5S over a ♠ foundation of A to 4 while the other foundations are empty.
        Board board = board("5S");
        for (int r = 0; r < 4; r++) {
            board.foundations[0].push(card("A234".charAt(r) + "S"));
        }
        // Safe-only mode holds 5S back, and unrestricted mode takes it into the waste.
        board.autoMoveAny(true);
        assertEquals(0, board.waste.count);
        board.autoMoveAny(false);
        assertEquals(1, board.waste.count);
        assertSame(board.tableau[0], board.destination);

        board.clearWaste();
        board.freeCells[2].push(card("AH"));
        // An ace is taken even in safe-only mode, and destination then names the free cell it came
        // from.
        board.autoMoveAny(true);
        assertSame(board.freeCells[2], board.destination);
    }

    @Test
    public void hintMarksTheOrderedRunAtTheBottom() {
        AppState app = AppState.getInstance();
        Board board = board("KS 9C 8H 7S 6D", "", "6D 7S");
        board.destination = board.tableau[0];
        board.updateHint();
        // In KS 9C 8H 7S 6D the ordered run stops below KS, so it starts at index 1.
        assertEquals(1, app.runStart);
        board.destination = board.tableau[1];
        board.updateHint();
        // An empty column gives 0.
        assertEquals(0, app.runStart);
        board.destination = board.tableau[2];
        board.updateHint();
        // 7S cannot stack on 6D, so the run is only 7S at index 1.
        assertEquals(1, app.runStart);
    }

    @Test
    public void textWrapperBreaksAndHyphenatesRussian() {
        // The emulator must be running for Font.getDefaultFont.
        Emulator.start();
        TextWrapper wrapper = new TextWrapper();
        wrapper.font = Font.getDefaultFont();
        // The width fits exactly the hyphenated first line, so the long word has to break after
        // перекла-, and the ^ starts a new line.
        wrapper.maxWidth = wrapper.font.stringWidth("Пасьянс перекла-");
        wrapper.wrap("Пасьянс перекладывание^окно");
        assertEquals(3, wrapper.lineCount);
        assertEquals("Пасьянс перекла-", wrapper.lines[0]);
        assertEquals("дывание", wrapper.lines[1]);
        assertEquals("окно", wrapper.lines[2]);
    }
}
