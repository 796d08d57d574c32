/**
 * Holds the card position and the rules that move cards between piles. Picking cards up copies
 * them from a pile into waste without removing them. moveStack later subtracts them from the
 * source and pushes them onto the target, while clearWaste alone drops the held copies and leaves
 * the source whole. The next and prev search methods look for a legal target or a card to select,
 * and record the cursor in AppState's slotIndex and cursorDepth. Pile ids set by deal tell the
 * kinds apart: 0-7 tableau, 10 waste, 50-53 free cells, 100-103 foundations.
 */
public final class Board extends Component {
    public Deck deck;
    public Pile[] foundations;  // 4 piles, индекс = масть карты
    public Pile[] freeCells;    // 4 ячейки резервов
    public Pile[] tableau;      // 8 колонок
    public Pile waste;          // стопка взятых карт

    /**
     * Set by moveToWaste; the tableau searches always accept this pile's column, so held cards can
     * be put back.
     */
    public Pile source;
    /**
     * The pile the selection is on; deal points it at waste, and moves, searches and autoMoveAny
     * repoint it.
     */
    public Pile destination;

    public Board() {
        this.deck = new Deck();
        this.foundations = new Pile[4];
        this.freeCells = new Pile[4];
        this.tableau = new Pile[8];
        this.waste = new Pile();
        for (int i = 0; i < 8; i++) {
            this.tableau[i] = new Pile();
        }
        for (int i = 0; i < 4; i++) {
            this.foundations[i] = new Pile();
            this.freeCells[i] = new Pile();
        }
    }

    /**
     * Empties every pile and gives it its id; the deck's contents are not touched here.
     */
    public final void deal() {
        for (int i = 0; i < 8; i++) {
            this.tableau[i].init(0, i);
        }
        for (int i = 0; i < 4; i++) {
            this.foundations[i].init(0, i + 100);
            this.freeCells[i].init(0, i + 50);
        }
        this.waste.init(0, 10);
        this.destination = this.waste;
    }

    /**
     * Takes the deck's top card, at index size - 1, and copies its value onto the column.
     */
    public final void dealTo(int column) {
        Card card = this.deck.draw();
        this.tableau[column].push(card);
    }

    public final void moveStack(Pile from, Pile to) {
        if (from.pileId < 8) {
            AppState.getInstance().lastColumn = from.pileId;
        }
        // The held cards are copies of the top of from, so lowering its count removes them there;
        // waste is not emptied, so clearWaste must follow. Example: a column of 7 from which 3
        // cards are held ends with 4.
        from.count -= this.waste.count;

        for (int i = 0; i < this.waste.count; ++i) {
            to.push(this.waste.cards[i]);
        }

        this.destination = to;
        this.checkWin();
    }

    public final void moveToWaste(Pile pile, int startIndex) {
        // Only a tableau column gives up a run from startIndex; free cells and foundations give
        // their top card alone.
        int first = pile.pileId < 8 ? startIndex : pile.count - 1;

        for (int i = first; i < pile.count; ++i) {
            Card card = pile.cards[i];
            this.waste.push(card);
        }

        this.source = pile;
    }

    public final void clearWaste() {
        this.waste.count = 0;
    }

    public final int nextFoundationIndex(int startIndex) {
        int result = -1;

        // Starting at startIndex + 1 means -1 searches from foundation 0; the result is -1 when no
        // later foundation holds cards.
        for (int i = startIndex + 1; i < 4; ++i) {
            if (this.foundations[i].count > 0 && result < 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    public final int prevFoundationIndex(int startIndex) {
        int result = -1;

        for (int i = startIndex - 1; i >= 0; --i) {
            if (this.foundations[i].count > 0 && result < 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    public final boolean tryMoveToFoundation(Pile pile) {
        Card card = this.deck.cards[0];
        if (pile.pileId < 8) {
            AppState.getInstance().lastColumn = pile.pileId;
        }

        // card is used only when exactly one card is held, and then it is that card.
        if (this.waste.count == 1) {
            card = this.waste.cards[0];
        }

        boolean moved = false;
        int foundation = this.nextFoundationIndex(-1);
        // With nothing held, the selection jumps to the first occupied foundation. With the
        // selection off the foundations, one held card goes to its suit's foundation only if it is
        // the next rank there.
        if (this.waste.count == 0 && foundation >= 0) {
            this.destination = this.foundations[foundation];
            AppState.getInstance().slotIndex = foundation;
        } else if (this.destination.pileId < 100) {
            if (this.waste.count != 1 || !this.isTopFoundationCard(card)) {
                return moved;
            }

            this.moveStack(pile, this.foundations[card.suit()]);
            AppState.getInstance().slotIndex = card.suit();
        }

        // false comes back only when that single-card move is refused; the other paths report true
        // even when nothing moved.
        moved = true;
        return moved;
    }

    /**
     * Holding nothing finds the next occupied cell to select; holding one card finds the next
     * empty cell; holding two or more finds none.
     */
    public final int nextFreeCellIndex(int startIndex) {
        int result = -1;

        for (int i = startIndex + 1; i < 4; ++i) {
            if (this.waste.count == 0 && this.freeCells[i].count > 0 && result < 0) {
                result = i;
                break;
            }

            if (this.waste.count == 1 && this.freeCells[i].count == 0 && result < 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    private int prevFreeCellIndex(int startIndex) {
        int result = -1;

        for (int i = startIndex - 1; i >= 0; --i) {
            if (this.waste.count == 0 && this.freeCells[i].count > 0 && result < 0) {
                result = i;
                break;
            }

            if (this.waste.count == 1 && this.freeCells[i].count == 0 && result < 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    public final void autoMove(Pile pile, boolean forward) {
        if (pile.pileId < 8) {
            AppState.getInstance().lastColumn = pile.pileId;
        }

        int start = 0;
        int emptyPile;

        // From a free cell the search continues past the current slotIndex; from any other pile it
        // starts outside 0-3, so every cell is tried.
        if (this.isReservedIndex(pile.pileId)) {
            start = AppState.getInstance().slotIndex;
        } else if (forward) {
            start = -1;
        } else {
            start = 4;
        }

        if (forward) {
            emptyPile = this.nextFreeCellIndex(start);
        } else {
            emptyPile = this.prevFreeCellIndex(start);
        }

        // With nothing held, moveStack moves no cards and only repoints destination, so this also
        // steps the selection onto an occupied cell.
        if (emptyPile >= 0 && this.waste.count <= 1) {
            this.moveStack(pile, this.freeCells[emptyPile]);
            AppState.getInstance().slotIndex = emptyPile;
            return;
        }
    }

    /**
     * Largest run that may move at once: empty cells plus one, doubled for each empty column,
     * stopping once it reaches 13. Example: 2 cells and 1 column give 3 * 2 = 6; 4 cells and 2
     * columns give 5, 10, then 20.
     */
    private int maxStackSize() {
        int emptyColumns = 0;
        int emptyCells = 0;

        for (int i = 0; i < 8; ++i) {
            if (this.tableau[i].count == 0) {
                ++emptyColumns;
            }
        }

        for (int i = 0; i < 4; ++i) {
            if (this.freeCells[i].count == 0) {
                ++emptyCells;
            }
        }

        int size = emptyCells + 1;

        for (int i = 0; i < emptyColumns; ++i) {
            size *= 2;
            if (size >= 13) {
                break;
            }
        }

        return size;
    }

    /**
     * Holding nothing, finds the next non-empty column and sets cursorDepth to its top card.
     * Holding cards, accepts the column they came from, a column whose top the bottom held card
     * stacks on, or an empty column. cursorDepth is then the slot the cards would land in.
     */
    public final int nextTableauIndex(int startIndex) {
        int result = -1;
        int maxSize = 13;
        boolean holding = false;
        Card card = this.deck.cards[0];
        if (startIndex < -1) {
            return result;
        }

        // A single held card is limited only by 13; larger runs use maxStackSize.
        if (this.waste.count > 1) {
            maxSize = this.maxStackSize();
        }

        if (this.waste.count > 0) {
            card = this.waste.cards[0];
            holding = true;
        }

        for (int i = startIndex + 1; i < 8; ++i) {
            if (holding) {
                // The source column's count still includes the held cards, so cursorDepth lands
                // just above them.
                if (this.tableau[i].pileId == this.source.pileId) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }

                // An empty target column cannot help the move, so it takes at most half the limit.
                // Example: a limit of 6 lets 3 cards into an empty column, but 6 onto a matching
                // card.
                if (this.tableau[i].count == 0 && this.waste.count <= maxSize / 2) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }

                // deal gives pileKind 0, so this skips empty columns before their top card is
                // read.
                if (this.tableau[i].count != this.tableau[i].pileKind
                        && card.canStackOn(this.tableau[i].cards[this.tableau[i].count - 1])
                        && this.waste.count <= maxSize) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }
            } else if (this.tableau[i].count > 0) {
                result = i;
                AppState.getInstance().cursorDepth = this.tableau[i].count - 1;
                break;
            }
        }

        return result;
    }

    /**
     * Mirrors nextTableauIndex leftward: startIndex 8 searches from column 7 down, and any start
     * above 8 finds nothing.
     */
    public final int prevTableauIndex(int startIndex) {
        int result = -1;
        int maxSize = 13;
        boolean holding = false;
        Card card = this.deck.cards[0];
        if (startIndex > 8) {
            return result;
        }

        if (this.waste.count > 1) {
            maxSize = this.maxStackSize();
        }

        if (this.waste.count > 0) {
            card = this.waste.cards[0];
            holding = true;
        }

        for (int i = startIndex - 1; i >= 0; --i) {
            if (holding) {
                if (this.tableau[i].pileId == this.source.pileId) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }

                if (this.tableau[i].count == 0 && this.waste.count <= maxSize / 2) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }

                if (this.tableau[i].count != this.tableau[i].pileKind
                        && card.canStackOn(this.tableau[i].cards[this.tableau[i].count - 1])
                        && this.waste.count <= maxSize) {
                    result = i;
                    AppState.getInstance().cursorDepth = this.tableau[i].count;
                    break;
                }
            } else if (this.tableau[i].count > 0) {
                result = i;
                AppState.getInstance().cursorDepth = this.tableau[i].count - 1;
                break;
            }
        }

        return result;
    }

    public final void checkWin() {
        int total = 0;

        int i;
        for (i = 0; i < 4; ++i) {
            total += this.foundations[i].count;
        }

        // Once more than eight cards sit on the foundations, every call sends key code 97 to the
        // canvas.
        if (total > 8) {
            AppState.getInstance().sendKey(97);
        }

        if (total == 52) {
            AppState.getInstance().gameWon = true;
        }

    }

    /**
     * Picks up at most one card per call, checking free cells before tableau tops. The first
     * eligible card is copied into waste and the selection is set on its pile; moving it up is
     * left to a later call. With safeOnly the card must pass canMoveToFoundation; otherwise being
     * next in its suit is enough.
     */
    public final void autoMoveAny(boolean safeOnly) {
        int i;
        for (i = 0; i < 4; ++i) {
            if (this.freeCells[i].count > 0) {
                // Free cells receive only a single card into an empty cell, so cards[0] is the
                // card there.
                Card card = this.freeCells[i].cards[0];
                if (safeOnly) {
                    if (this.canMoveToFoundation(card)) {
                        this.moveToWaste(this.freeCells[i], 0);
                        AppState.getInstance().slotIndex = i;
                        this.destination = this.freeCells[i];
                        return;
                    }
                } else if (this.isTopFoundationCard(card)) {
                    this.moveToWaste(this.freeCells[i], 0);
                    AppState.getInstance().slotIndex = i;
                    this.destination = this.freeCells[i];
                    return;
                }
            }
        }

        for (i = 0; i < 8; ++i) {
            if (this.tableau[i].count > 0) {
                Card card = this.tableau[i].cards[this.tableau[i].count - 1];
                if (safeOnly) {
                    if (this.canMoveToFoundation(card)) {
                        this.moveToWaste(this.tableau[i], this.tableau[i].count - 1);
                        this.destination = this.tableau[i];
                        AppState.getInstance().cursorDepth = this.destination.count - 1;
                        return;
                    }
                } else if (this.isTopFoundationCard(card)) {
                    this.moveToWaste(this.tableau[i], this.tableau[i].count - 1);
                    this.destination = this.tableau[i];
                    AppState.getInstance().cursorDepth = this.destination.count - 1;
                    return;
                }
            }
        }

    }

    /**
     * A card that is next in its suit counts as safe when it is at most two ranks above the lower
     * top of the opposite-color foundations and at most three above its same-color partner suit.
     * An empty foundation counts as rank -1, so aces and twos always pass. Example: a rank-4 card
     * of suit 0, with suit 1 at count 2 (top 1) and suits 2 and 3 at counts 3 and 4 (lower top 2),
     * gives 4 - 2 = 2 and 4 - 1 = 3, so it passes.
     */
    private boolean canMoveToFoundation(Card card) {
        boolean result = false;
        int partnerTop = -2;
        int otherColorTop = -2;
        int suit = card.suit();
        int rank = card.rank();
        int color = card.color();
        int count = this.foundations[suit].count;
        if (count == rank) {
            // Suits 0 and 1 pair with each other and suits 2 and 3 likewise, matching the two
            // colors of Card.color.
            switch (suit) {
                case 0:
                    partnerTop = this.foundations[1].count - 1;
                    break;
                case 1:
                    partnerTop = this.foundations[0].count - 1;
                    break;
                case 2:
                    partnerTop = this.foundations[3].count - 1;
                    break;
                case 3:
                    partnerTop = this.foundations[2].count - 1;
                    break;
                default:
                    break;
            }

            // Taking the smaller count picks the lagging opposite-color suit.
            switch (color) {
                case 0:
                    if (this.foundations[2].count < this.foundations[3].count) {
                        otherColorTop = this.foundations[2].count - 1;
                        break;
                    }

                    otherColorTop = this.foundations[3].count - 1;
                    break;
                case 1:
                    if (this.foundations[0].count < this.foundations[1].count) {
                        otherColorTop = this.foundations[0].count - 1;
                        break;
                    }

                    otherColorTop = this.foundations[1].count - 1;
            }

            if (rank - otherColorTop <= 2 && rank - partnerTop <= 3) {
                result = true;
            }
        }

        return result;
    }

    private boolean isTopFoundationCard(Card card) {
        boolean result = false;
        int suit = card.suit();
        int rank = card.rank();
        int count = this.foundations[suit].count;
        // Ranks are zero-based, so a card is next when its rank equals its foundation's count; an
        // ace, rank 0, fits an empty one.
        if (count == rank) {
            result = true;
        }

        return result;
    }

    public final boolean isReservedIndex(int pileId) {
        boolean result = false;
        // Accepts 50 to 54, which covers the free-cell ids 50-53 that deal assigns.
        if (pileId >= 50 && pileId < 55) {
            result = true;
        }

        return result;
    }

    /**
     * With nothing held and the selection on a tableau column, sets runStart to the deepest card of
     * the ordered run ending at the top, and to 0 for an empty column. Example: a run of the top
     * three cards gives count - 3.
     */
    public final void updateHint() {
        Pile pile = this.destination;
        if (this.waste.count <= 0 && pile.pileId < 8) {
            if (pile.count == 0) {
                AppState.getInstance().runStart = 0;
                return;
            }

            AppState.getInstance().runStart = pile.count - 1;

            for (int i = pile.count - 2; i >= 0; --i) {
                // cards[runStart] is the deepest run card so far, and the run grows while it
                // stacks on the card just below; setting i to -1 ends the scan at the first break.
                if (pile.cards[AppState.getInstance().runStart].canStackOn(pile.cards[i])) {
                    AppState.getInstance().runStart = i;
                } else {
                    i = -1;
                }
            }
        }

    }
}
