import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Entry screen for a number kept in Game.amount, which always stays within 0..32000.
 */
public final class AmountScreen extends Screen {

	public final void reset() {
		super.reset();
		((GameCanvas) Game.canvas).transitioning = false;
	}

	/**
	 * Appends a decimal digit and clamps, e.g. 3200 then 5 gives 32005, which becomes 32000.
	 */
	private void appendDigit(int i) {
		Game.amount = Game.amount * 10 + i;
		if (Game.amount > 32000) {
			Game.amount = 32000;
		}
	}

	public final void render(Graphics g) {
		if (!needsRedraw) {
			return;
		}

		needsRedraw = false;
		Game.renderer.clearScreen(g);
		Game.renderer.drawFrame(g);
		Font font = g.getFont();

		drawOutlinedText(g, "* - убрать цифру", width / 2, 5, 0xffffff);
		drawOutlinedText(g, "# - завершить", width / 2, height - 5 - font.getHeight(), 0xffffff);
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			Game.amount += 10;
			if (Game.amount > 32000) {
				Game.amount = 32000;
			}
			break;
		case Canvas.LEFT:
			Game.amount--;
			if (Game.amount < 0) {
				Game.amount = 0;
			}
			break;
		case Canvas.RIGHT:
			Game.amount++;
			if (Game.amount > 32000) {
				Game.amount = 32000;
			}
			break;
		case Canvas.DOWN:
			Game.amount -= 10;
			if (Game.amount < 0) {
				Game.amount = 0;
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
			// Drops the last digit, e.g. 123 becomes 12; 0 stays 0.
			Game.amount = Game.amount / 10;
			break;
		case Canvas.FIRE:
			handleKey(Canvas.KEY_POUND);
			break;
		case Canvas.KEY_POUND:
			// A confirmed value is never 0; 0 is raised to 1.
			if (Game.amount == 0) {
				Game.amount++;
			}
			saveScore(Game.amount);
			Game.showScreen(20);
			break;
		}
		needsRedraw = true;
		System.gc();
	}

	/**
	 * Only deals Game.board.deck with the number as the argument; nothing is written to storage
	 * here.
	 */
	private void saveScore(int score) {
		Shuffler dealer = new Shuffler();
		dealer.dealDeck(Game.board.deck, score);
	}
}
