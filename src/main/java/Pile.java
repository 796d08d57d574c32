/**
 * Owns 24 cards, with count as the stack height; push copies a card's value into the next slot, so
 * piles share no Card objects and callers must keep count below 24.
 */
public final class Pile extends Component {
    public Card[] cards = new Card[24];
    public int count;
    public int pileKind;
    public int pileId;

    public Pile() {
        for (int i = 0; i < 24; i++) {
            this.cards[i] = new Card();
        }
    }

    public final void init(int kind, int id) {
        this.count = 0;
        this.pileKind = kind;
        this.pileId = id;
    }

    public final void push(Card card) {
        this.cards[this.count].copyFrom(card);
        ++this.count;
    }
}
