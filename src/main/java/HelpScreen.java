/*
 * Shows a fixed help text, word-wrapped to the screen width and scrolled one wrapped line at a
 * time. render works in stages: the first frame only draws a wait message, the next wraps the text
 * with the current Graphics font and draws it, and later frames draw only when needsRedraw is set.
 * setText resets the stage and the scroll position, so new text goes through the wait message and
 * a fresh wrap again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {
	/**
	 * 0 means the wait message is due, 1 means wrapping is due, and 2 means the lines are laid
	 * out.
	 */
	private int stage;

	private int scrollOffset;

	private String text;

	private TextWrapper wrapper;

	private boolean wrapped;

	public HelpScreen() {
		stage = 0;
		scrollOffset = 0;
		text = "NO TEXT";
		wrapper = new TextWrapper();
		wrapped = false;
		loadHelpText();
	}

	/**
	 * Setting stage back to 0 makes the next two frames show the wait message and then rewrap.
	 */
	public final void setText(String s) {
		text = s;
		stage = scrollOffset = 0;
		wrapped = false;
	}

	public final void loadHelpText() {
		setText("Пасьянс СОЛИТЕР.^^"
				+ "ПРАВИЛА.^"
				+ "Цель игры: выложить все карты в дом (справа вверху) по мастям в порядке: туз, двойка, тройка, и т.д. до короля.^"
				+ "Карты можно перекладывать между собой следующим образом:^"
				+ " - меньшую (на один ранг) на большую другого цвета (если она нижняя в ряду);^"
				+ " - в незанятую ячейку (слева вверху) или в пустой ряд можно положить любую карту.^"
				+ " - перемещать карты в дом по мастям в порядке возрастания.^"
				+ "ВЫБОР РАСКЛАДА.^"
				+ "Позволяет выбрать и сыграть заранее заданный расклад. Номер расклада набирается цифрами;  * - стирает последнюю цифру;  ОГОНЬ или # - подтвердить выбор.^"
				+ "УПРАВЛЕНИЕ.^"
				+ "Кнопки 2,4,6,8 - вверх, влево, вправо, вниз.^"
				+ " 5 - выбрать карту.^"
				+ " 1 - перейти к ячейкам.^"
				+ " 3 - перейти в дом.^"
				+ " 7 - перейти к левому ряду.^"
				+ " 9 - перейти к правому ряду.^"
				+ " * - выложить все возможные карты в дом.^"
				+ " # - переиграть расклад.^^"
				+ "Другие игры смотрите на сайте:^wap.cardgames.example");
	}

	private void layoutText(Graphics g) {
		// Two pixels narrower than the screen, which leaves room for the 1-pixel left margin used
		// when the lines are drawn.
		wrapper.maxWidth = width - 2;
		wrapper.font = g.getFont();
		wrapper.wrap(text);
	}

	public final void render(Graphics g) {
		if (stage == 0) {
			Font font = g.getFont();
			fillBackground(g);
			g.setColor(0xffffff);
			g.drawString("Пожалуйста,", width / 2, 20, Graphics.TOP | Graphics.HCENTER);
			g.drawString("подождите...", width / 2, 20 + font.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
			// Wrapping is left to the next call, after this frame with the wait message has been
			// drawn.
			stage = 1;
		} else {
			if (stage == 1) {
				layoutText(g);
				stage = 2;
			}
			if (!needsRedraw) {
				return;
			}
			needsRedraw = false;

			Font font = g.getFont();
			String line;
			fillBackground(g);
			g.setColor(0xffffff);
			// Draws from scrollOffset down at steps of font height plus 1 and pads with empty
			// lines past the end until y reaches height; with font height 12, rows fall at y 2, 15
			// and 28.
			int i = 2;
			int j = scrollOffset;
			do {
				if (j < wrapper.lineCount) {
					line = wrapper.lines[j];
				} else {
					line = "";
				}
				g.drawString(line, 1, i, Graphics.TOP | Graphics.LEFT);
				i += font.getHeight() + 1;
				j++;
			} while (i < height);

		}
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			if (scrollOffset > 0) {
				scrollOffset--;
			}
			break;

		case Canvas.DOWN:
			// Scrolling stops once the last wrapped line is at the top.
			if (scrollOffset < wrapper.lineCount - 1) {
				scrollOffset++;
			}
			break;

		case Canvas.FIRE:
			state.sendKey(3);
			break;
		}
		needsRedraw = true;
		System.gc();
	}
}
