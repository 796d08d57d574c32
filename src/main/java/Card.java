/**
 * Encodes a card as value = suit * 13 + rank, both zero-based; for example, 27 is suit 2, rank 1.
 * Suits 0 and 1 have color 0 and suits 2 and 3 color 1. canStackOn needs opposite colors and a
 * rank one below the other card.
 */
public final class Card extends Component {
    public int value;

    public final void swapWith(Card other) {
        int swapped = other.value;
        other.value = this.value;
        this.value = swapped;
    }

    public final void copyFrom(Card other) {
        this.value = other.value;
    }

    public final int suit() {
        return this.value / 13;
    }

    public final int rank() {
        return this.value % 13;
    }

    public final int color() {
        int suit = this.suit();
        return suit != 0 && suit != 1 ? 1 : 0;
    }

    public final boolean canStackOn(Card other) {
        return this.color() != other.color() && other.rank() - this.rank() == 1;
    }
}
