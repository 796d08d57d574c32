/*
 * Lets the user pick a deal number with the digit keys, steps of 1 and 10 on the arrow keys, and
 * star to drop the last digit, then deals state.board.deck with that number when pound or FIRE is
 * pressed. handleKey changes the shared state.dealNumber and sets needsRedraw, and render draws
 * and clears that flag only on the next frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Entry screen for a number kept in state.dealNumber, which always stays within 0..32000.
 */
public final class AmountScreen extends Screen {

	public final void reset() {
		super.reset();
		state.canvas.numberKeysAsDirections = false;
	}

	/**
	 * Shifts the digit in on the right, e.g. 321 then 7 gives 3217, while 3201 then 5 gives 32015,
	 * which is clamped to 32000; the product cannot overflow an int because the old value is at
	 * most 32000.
	 */
	private void appendDigit(int i) {
		state.dealNumber = state.dealNumber * 10 + i;
		if (state.dealNumber > 32000) {
			state.dealNumber = 32000;
		}
	}

	public final void render(Graphics g) {
		if (!needsRedraw) {
			return;
		}

		needsRedraw = false;
		state.sessionData.drawBackground(g);
		state.sessionData.drawLayoutPrompt(g);
		Font font = g.getFont();

		drawOutlinedText(g, "* - убрать цифру", width / 2, 5, 0xffffff);
		drawOutlinedText(g, "# - завершить", width / 2, height - 5 - font.getHeight(), 0xffffff);
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			state.dealNumber += 10;
			if (state.dealNumber > 32000) {
				state.dealNumber = 32000;
			}
			break;
		case Canvas.LEFT:
			state.dealNumber--;
			if (state.dealNumber < 0) {
				state.dealNumber = 0;
			}
			break;
		case Canvas.RIGHT:
			state.dealNumber++;
			if (state.dealNumber > 32000) {
				state.dealNumber = 32000;
			}
			break;
		case Canvas.DOWN:
			state.dealNumber -= 10;
			if (state.dealNumber < 0) {
				state.dealNumber = 0;
			}
			break;
		case Canvas.KEY_NUM0:
			appendDigit(0);
			break;
		case Canvas.KEY_NUM1:
			appendDigit(1);
			break;
		case Canvas.KEY_NUM2:
			appendDigit(2);
			break;
		case Canvas.KEY_NUM3:
			appendDigit(3);
			break;
		case Canvas.KEY_NUM4:
			appendDigit(4);
			break;
		case Canvas.KEY_NUM5:
			appendDigit(5);
			break;
		case Canvas.KEY_NUM6:
			appendDigit(6);
			break;
		case Canvas.KEY_NUM7:
			appendDigit(7);
			break;
		case Canvas.KEY_NUM8:
			appendDigit(8);
			break;
		case Canvas.KEY_NUM9:
			appendDigit(9);
			break;
		case Canvas.KEY_STAR:
			// Integer division drops the last digit, e.g. 3217 becomes 321, and 0 stays 0.
			state.dealNumber = state.dealNumber / 10;
			break;
		case Canvas.FIRE:
			// FIRE runs the pound branch, so both keys confirm in the same way.
			handleKey(Canvas.KEY_POUND);
			break;
		case Canvas.KEY_POUND:
			// A zero entry is raised to 1 before dealing, so the deal number passed on is always
			// at least 1.
			if (state.dealNumber == 0) {
				state.dealNumber++;
			}
			dealDeck(state.dealNumber);
			state.sendKey(20);
			break;
		}
		// Any key, even one no case handles, schedules a redraw.
		needsRedraw = true;
		System.gc();
	}

	/**
	 * Deals state.board.deck as the deal with this number.
	 */
	private void dealDeck(int dealNumber) {
		Shuffler dealer = new Shuffler();
		dealer.dealDeck(state.board.deck, dealNumber);
	}
}
