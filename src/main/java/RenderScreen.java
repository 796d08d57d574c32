import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class RenderScreen extends Screen {
    public final void render(Graphics g) {
        Board board = state.board;

        // Each frame is drawn only once per needsRedraw. The flag is cleared here until something
        // sets it again.
        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;

        // The background goes first because everything else is painted over it.
        state.sessionData.drawBackground(g);

        /* Draw the tableau. */
        state.sessionData.drawStacks(g, board,
            board.destination.pileId,
            state.cursorDepth);

        /* Draw the foundations. */
        state.sessionData.drawFoundations(g, board,
            board.destination.pileId >= 100,
            state.slotIndex);

        /* Draw the free cells. */
        state.sessionData.drawFreeCells(g, board,
            board.isReservedIndex(
                board.destination.pileId),
                state.slotIndex);
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
        case Canvas.FIRE:
            if (state.nextKeyTick < 0) {
                state.sendKey(state.nextKey);
            }
            break;
        }
    }

    public final void tick() {
        super.tick();
        // Forwards nextKey once, on the tick that equals state.nextKeyTick.
        if (ticks == state.nextKeyTick) {
            state.sendKey(state.nextKey);
        }
    }
}
