import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main play screen: maps keys to board moves and redraws only when a key has set needsRedraw,
 * except once the game is won.
 */
public final class GameScreen extends Screen {
	public Board board;

	/**
	 * Passed to drawWinMessage once the game is won and cleared after one frame, so only the first
	 * such frame after reset gets true.
	 */
	public boolean redrawWinBackground;

	public GameScreen() {
		board = state.board;
	}

	public final void reset() {
		super.reset();
		state.canvas.numberKeysAsDirections = false;
		redrawWinBackground = true;
	}

	public final void render(Graphics g) {
		// Once the game is won, this branch runs on every frame and ignores needsRedraw.
		if (state.gameWon) {
			state.sessionData.drawWinMessage(g, board, redrawWinBackground);
			redrawWinBackground = false;
			return;
		}
		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;

		state.sessionData.drawBackground(g);
		state.sessionData.drawStacks(g, board, board.destination.pileId,
				state.cursorDepth);

		state.sessionData.drawFoundations(g, board,
				board.destination.pileId >= 100,
				state.slotIndex);

		state.sessionData.drawFreeCells(g, board, board
				.isReservedIndex(board.destination.pileId), state.slotIndex);

	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			if (board.destination.pileId < 8) {
				// With an empty waste, UP first moves the cursor up the column until it reaches
				// pileKind; only then does it trigger autoMove.
				if (board.waste.count == 0
						&& state.cursorDepth > board.tableau[board.destination.pileId].pileKind) {
					state.cursorDepth--;
				} else if (board.waste.count == 0) {
					board.autoMove(board.destination, true);
				} else if (board.waste.count == 1) {
					if (!board.tryMoveToFoundation(board.destination)) {
						board.autoMove(board.destination, true);
					}
				}
			}
			break;
		case Canvas.RIGHT:
			if (board.waste.count == 0
					&& board.destination.pileId >= 100) {
				// For indexes of 100 and above, RIGHT steps through foundations starting from
				// state.slotIndex, and the cursor follows the moved stack.
				int dest = board.nextFoundationIndex(state.slotIndex);
				if (dest >= 0) {
					board.moveStack(board.destination, board.foundations[dest]);
					state.slotIndex = dest;
				}
			} else if (board.isReservedIndex(board.destination.pileId)) {
				int dest;
				if ((dest = board.nextFreeCellIndex(state.slotIndex)) >= 0) {
					board.moveStack(board.destination, board.freeCells[dest]);
					state.slotIndex = dest;
				} else {
					board.tryMoveToFoundation(board.destination);
				}
			} else {
				int dest;
				if ((board.destination.pileId < 8)
						&& ((dest = board.nextTableauIndex(board.destination.pileId)) >= 0)) {
					board.moveStack(board.destination, board.tableau[dest]);
					board.updateHint();
				}
			}
			break;
		case Canvas.LEFT:
			if (board.waste.count == 0
					&& board.destination.pileId >= 100) {
				int dest;
				if ((dest = board.prevFoundationIndex(state.slotIndex)) >= 0) {
					board.moveStack(board.destination, board.foundations[dest]);
					state.slotIndex = dest;
				} else {
					board.autoMove(board.destination, false);
				}
			} else if (board.waste.count == 1
					&& board.destination.pileId >= 100) {
				board.autoMove(board.destination, false);
			} else if (board.isReservedIndex(board.destination.pileId)) {
				board.autoMove(board.destination, false);
			} else if (board.destination.pileId < 8) {
				int dest;
				if ((dest = board.prevTableauIndex(board.destination.pileId)) >= 0) {
					board.moveStack(board.destination, board.tableau[dest]);
					board.updateHint();
				}
			}
			break;
		case Canvas.KEY_NUM3:
			board.tryMoveToFoundation(board.destination);
			break;
		case Canvas.KEY_NUM1:
			board.autoMove(board.destination, true);
			break;
		case Canvas.FIRE:
			if (state.gameWon) {
				state.nextKey = 28;
				state.sendKey(11);
			} else if (board.waste.count > 0) {
				board.clearWaste();
				state.safeAutoMoves = true;
				state.sendKey(25);
			} else {
				// On a column, FIRE acts only once cursorDepth has reached state.runStart;
				// shallower depths do nothing.
				if ((board.destination.pileId < 8)
						&& (state.cursorDepth < state.runStart)) {
					break;
				}
				board.moveToWaste(board.destination, state.cursorDepth);
			}
			break;

		case Canvas.DOWN:
			if (board.isReservedIndex(board.destination.pileId)
					|| board.destination.pileId >= 100) {
				// DOWN from a reserved or 100+ index jumps to the top card of lastColumn, e.g.
				// size 5 gives depth 4. An empty column or a non-empty waste falls back to the
				// KEY_NUM7 action.
				if (board.waste.count == 0
						&& board.tableau[state.lastColumn].count > 0) {
					// Select top card
					state.cursorDepth = board.tableau[state.lastColumn].count - 1;
					board.destination = board.tableau[state.lastColumn];
					board.updateHint();
				} else {
					handleKey(Canvas.KEY_NUM7);
				}
				break;
			}
			if (board.destination.pileId < 8) {
				if (board.waste.count == 0
						&& state.cursorDepth + 1 < board.tableau[board.destination.pileId].count) {
					state.cursorDepth++;
				}
			}
			break;

		case Canvas.KEY_STAR:
			state.safeAutoMoves = false;
			state.sendKey(25);
			break;

		case Canvas.KEY_POUND:
			state.sendKey(21);
			break;

		// Keys 2, 4, 5, 6 and 8 repeat the direction and fire handlers.
		case Canvas.KEY_NUM2:
			handleKey(Canvas.UP);
			break;

		case Canvas.KEY_NUM4:
			handleKey(Canvas.LEFT);
			break;

		case Canvas.KEY_NUM5:
			handleKey(Canvas.FIRE);
			break;

		case Canvas.KEY_NUM6:
			handleKey(Canvas.RIGHT);
			break;

		case Canvas.KEY_NUM7: {
			int dest;
			// -1 and 8 lie one past each end of the 0..7 column range checked elsewhere, so the
			// search starts from the edge of the row.
			if ((dest = board.nextTableauIndex(-1)) >= 0) {
				board.moveStack(board.destination, board.tableau[dest]);
				board.updateHint();
			}
			break;
		}

		case Canvas.KEY_NUM8:
			handleKey(Canvas.DOWN);
			break;

		case Canvas.KEY_NUM9: {
			int dest;
			if ((dest = board.prevTableauIndex(8)) >= 0) {
				board.moveStack(board.destination, board.tableau[dest]);
				board.updateHint();
			}
			break;
		}
		}
		// Every key, even an unhandled one, forces a redraw and requests garbage collection.
		needsRedraw = true;
		System.gc();
	}
}
