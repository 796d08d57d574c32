/*
 * Gathers memory figures, the screen size and several microedition system properties into a string
 * array once, at construction, and shows them as a scrollable list. render draws only when
 * needsRedraw is set, starting at scrollOffset. UP and DOWN move that offset, and FIRE forwards
 * key 3 to the canvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemInfoScreen extends Screen {
	private int scrollOffset = 0;

	private String[] lines;

	public SystemInfoScreen() {
		collectSystemInfo();
	}

	private void collectSystemInfo() {
		Runtime runtime = Runtime.getRuntime();
		Vector vec = new Vector();

		// Collecting first lets the free-memory figure leave out garbage that is already
		// unreachable.
		runtime.gc();

		long value = runtime.totalMemory();
		vec.addElement("MemTotal: " + value);

		value = runtime.freeMemory();
		vec.addElement("MemFree: " + value);

		vec.addElement("Screen: " + width + "x" + height);

		// System.getProperty returns null for a key the platform does not define, and the
		// concatenation then shows it as "null".
		String propValue = System.getProperty("microedition.configuration");
		vec.addElement("Sys.config: " + propValue);

		propValue = System.getProperty("microedition.profiles");
		vec.addElement("Sys.profiles: " + propValue);

		propValue = System.getProperty("microedition.platform");
		vec.addElement("Sys.platform: " + propValue);

		propValue = System.getProperty("microedition.locale");
		vec.addElement("Sys.locale: " + propValue);

		propValue = System.getProperty("microedition.encoding");
		vec.addElement("Sys.encoding: " + propValue);

		lines = new String[vec.size()];
		vec.copyInto(lines);
	}

	public final void render(Graphics g) {
		if (!needsRedraw) {
			return;
		}
		needsRedraw = false;

		Font font = g.getFont();
		String line;

		fillBackground(g);
		g.setColor(0xffffff);

		// Rows start at y 2 with a spacing of font height plus 2, and blank rows follow the last
		// entry until y reaches height.
		int i = 2;
		int j = scrollOffset;
		do {
			if (j < lines.length) {
				line = lines[j];
			} else {
				line = "";
			}
			g.drawString(line, 2, i, Graphics.TOP | Graphics.LEFT);
			i += font.getHeight() + 2;
			j++;
		} while (i < height);

	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case Canvas.UP:
			if (scrollOffset > 0) {
				scrollOffset--;
			}
			break;

		case Canvas.DOWN:
			// At least the last entry always stays on screen at the top.
			if (scrollOffset < lines.length - 1) {
				scrollOffset++;
			}
			break;

		case Canvas.FIRE:
			state.canvas.forwardKey(3);
			break;
		}
		needsRedraw = true;
		System.gc();
	}
}
