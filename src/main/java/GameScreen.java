import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main play screen: maps keys to board moves and redraws only when a key has set needsRedraw,
 * except while a hint is shown.
 */
public final class GameScreen extends Screen {
	public Board board;

	/**
	 * Passed to renderBoard during a hint and cleared after one frame, so only the first hint
	 * frame after reset gets true.
	 */
	public boolean needsRedraw2;

	public GameScreen() {
		board = Game.board;
	}

	public final void reset() {
		super.reset();
		((GameCanvas) Game.canvas).transitioning = false;
		needsRedraw2 = true;
	}

	public final void render(Graphics g) {
		// While hintActive, this branch runs on every frame and ignores needsRedraw.
		if (Game.hintActive) {
			Game.renderer.renderBoard(g, board, needsRedraw2);
			needsRedraw2 = false;
			return;
		}
		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;

		Game.renderer.clearScreen(g);
		Game.renderer.drawCursor(g, board, board.destination.index,
				Game.cursorDepth);

		Game.renderer.drawSelection(g, board,
				board.destination.index >= 100,
				Game.cursor);

		Game.renderer.drawHighlight(g, board, board
				.isReservedIndex(board.destination.index), Game.cursor);

	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			if (board.destination.index < 8) {
				// With an empty waste, UP first moves the cursor up the column until it reaches
				// visibleCount; only then does it trigger autoMove.
				if (board.waste.size == 0
						&& Game.cursorDepth > board.tableau[board.destination.index].visibleCount) {
					Game.cursorDepth--;
				} else if (board.waste.size == 0) {
					board.autoMove(board.destination, true);
				} else if (board.waste.size == 1) {
					if (!board.tryMoveToFoundation(board.destination)) {
						board.autoMove(board.destination, true);
					}
				}
			}
			break;
		case Canvas.RIGHT:
			if (board.waste.size == 0
					&& board.destination.index >= 100) {
				// For indexes of 100 and above, RIGHT steps through foundations starting from
				// Game.cursor, and the cursor follows the moved stack.
				int dest = board.nextFoundationIndex(Game.cursor);
				if (dest >= 0) {
					board.moveStack(board.destination, board.foundations[dest]);
					Game.cursor = dest;
				}
			} else if (board.isReservedIndex(board.destination.index)) {
				int dest;
				if ((dest = board.nextFreeCellIndex(Game.cursor)) >= 0) {
					board.moveStack(board.destination, board.freeCells[dest]);
					Game.cursor = dest;
				} else {
					board.tryMoveToFoundation(board.destination);
				}
			} else {
				int dest;
				if ((board.destination.index < 8)
						&& ((dest = board.nextTableauIndex(board.destination.index)) >= 0)) {
					board.moveStack(board.destination, board.tableau[dest]);
					board.updateHint();
				}
			}
			break;
		case Canvas.LEFT:
			if (board.waste.size == 0
					&& board.destination.index >= 100) {
				int dest;
				if ((dest = board.prevFoundationIndex(Game.cursor)) >= 0) {
					board.moveStack(board.destination, board.foundations[dest]);
					Game.cursor = dest;
				} else {
					board.autoMove(board.destination, false);
				}
			} else if (board.waste.size == 1
					&& board.destination.index >= 100) {
				board.autoMove(board.destination, false);
			} else if (board.isReservedIndex(board.destination.index)) {
				board.autoMove(board.destination, false);
			} else if (board.destination.index < 8) {
				int dest;
				if ((dest = board.prevTableauIndex(board.destination.index)) >= 0) {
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
			if (Game.hintActive) {
				Game.pendingScreen = 28;
				Game.showScreen(11);
			} else if (board.waste.size > 0) {
				board.clearWaste();
				Game.clearRequested = true;
				Game.showScreen(25);
			} else {
				// On a column, FIRE acts only once cursorDepth has reached Game.maxDepth;
				// shallower depths do nothing.
				if ((board.destination.index < 8)
						&& (Game.cursorDepth < Game.maxDepth)) {
					break;
				}
				board.moveToWaste(board.destination, Game.cursorDepth);
			}
			break;

		case Canvas.DOWN:
			if (board.isReservedIndex(board.destination.index)
					|| board.destination.index >= 100) {
				// DOWN from a reserved or 100+ index jumps to the top card of targetColumn, e.g.
				// size 5 gives depth 4. An empty column or a non-empty waste falls back to the
				// KEY_NUM7 action.
				if (board.waste.size == 0
						&& board.tableau[Game.targetColumn].size > 0) {
					// Select top card
					Game.cursorDepth = board.tableau[Game.targetColumn].size - 1;
					board.destination = board.tableau[Game.targetColumn];
					board.updateHint();
				} else {
					handleKey(Canvas.KEY_NUM7);
				}
				break;
			}
			if (board.destination.index < 8) {
				if (board.waste.size == 0
						&& Game.cursorDepth + 1 < board.tableau[board.destination.index].size) {
					Game.cursorDepth++;
				}
			}
			break;

		case Canvas.KEY_STAR:
			Game.clearRequested = false;
			Game.showScreen(25);
			break;

		case Canvas.KEY_POUND:
			Game.showScreen(21);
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
