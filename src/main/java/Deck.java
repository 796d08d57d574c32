/**
 * Keeps 52 reusable Card objects, with size counting the cards still to draw. resetAndShuffle
 * numbers them 0 to 51 and swaps each position with a random one at or after it. draw takes the
 * card at index size - 1 and shrinks size.
 */
public final class Deck extends Component {
    public Card[] cards;
    public int size;

    public Deck() {
        this.cards = new Card[13 * 4];
        for (int i = 0; i < 13 * 4; i++) {
            this.cards[i] = new Card();
        }
    }

    public final void resetAndShuffle() {
        for (int i = 0; i < 13 * 4; i++) {
            this.cards[i].value = i;
        }
        this.size = 13 * 4;
        this.shuffle();
    }

    private void shuffle() {
        for (int i = 0; i < this.size; ++i) {
            int other = AppState.getInstance().random.nextInt(i, this.size - 1);
            this.cards[i].swapWith(this.cards[other]);
        }
    }

    public final Card draw() {
        Card card = this.cards[this.size - 1];
        --this.size;
        return card;
    }
}
