/**
 * Deals a numbered game the same way every time. The game number seeds nextRandom, and 52 picks
 * without replacement fill an 8-column layout row by row. Each layout number becomes (number + 1)
 * % 4 * 13 + number / 4 and is written from cards[51] downward, so draw returns the cards in
 * layout order.
 */
public final class Shuffler extends Component {
    private long seed;

    public Shuffler() {
        this.seed = 1L;
    }

    public final void dealDeck(Deck deck, int gameNumber) {
        int remaining = 52;
        int[] order = new int[52];
        int[][] layout = new int[8][8];

        int i;
        int pick;
        for (i = 0; i < 52; ++i) {
            order[i] = i;
        }

        this.seed = gameNumber;

        for (i = 0; i < 52; ++i) {
            pick = this.nextRandom() % remaining;
            layout[i % 8][i / 8] = order[pick];
            --remaining;
            order[pick] = order[remaining];
        }

        for (i = 0; i < 52; ++i) {
            int card = layout[i % 8][i / 8];
            int suit = (card + 1) % 4;
            int rank = card / 4;

            deck.cards[51 - i].value = suit * 13 + rank;
        }

    }

    // Linear congruential generator returning 15-bit values.
    private int nextRandom() {
        this.seed = this.seed * 214013L + 2531011L;
        return (int) (this.seed >> 16) & 32767;
    }
}
