/*
 * Draws the five-item main menu over the shared backdrop and turns keys into codes for
 * AppState.sendKey, which forwards them to the canvas. render paints only while needsRedraw is
 * set. handleKey either moves the selection or sends a code, then clears the idle count and asks
 * for a repaint. tick counts the calls made without a key in between.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Same layout, redraw rule and idle timeout as OptionsScreen. UP and DOWN move the selection and
 * FIRE activates it. The # and * keys both send 911.
 */
public final class MainMenuScreen extends Screen {
    private int selectedItem = 0;
    private String[] menuItems = new String[]{"выбрать расклад", "правила", "о компании", "настройки", "выход"};
    private int idleTicks = 0;

    public final void reset() {
        this.needsRedraw = true;
        this.idleTicks = 0;
    }

    public final void render(Graphics g) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            Font font = g.getFont();
            int itemHeight = font.getHeight() + 4;
            int y;
            // A list that fits is centred vertically; otherwise it is shifted so the selected item
            // sits at mid-screen. Example: itemHeight 16 and five items give 80, so on a height of
            // 128 y starts at 24.
            if ((y = itemHeight * this.menuItems.length) < this.height) {
                y = (this.height - y) / 2;
            } else {
                y = this.height / 2 - this.selectedItem * itemHeight;
            }

            this.drawBackdrop(g);

            for (int i = 0; i < this.menuItems.length; ++i) {
                g.setColor(0);
                // The selected item gets a green fill, white border and black text; the others get
                // a black fill, darker green border and white text.
                if (this.selectedItem == i) {
                    g.setColor(0xff00);
                }

                g.fillRect(10, y, this.width - 20, itemHeight - 2);
                g.setColor(0xCC00);
                if (this.selectedItem == i) {
                    g.setColor(16777215);
                }

                g.drawRect(10, y, this.width - 20, itemHeight - 2);
                g.setColor(16777215);
                if (this.selectedItem == i) {
                    g.setColor(0);
                }

                g.drawString(this.menuItems[i], this.width / 2, y + 1, Graphics.HCENTER | Graphics.TOP);
                y += itemHeight;
            }

        }
    }

    public final void handleKey(int key) {
        switch (key) {
            case Canvas.UP:
                if (this.selectedItem > 0) {
                    --this.selectedItem;
                }
                break;
            case Canvas.DOWN:
                if (this.selectedItem < this.menuItems.length - 1) {
                    ++this.selectedItem;
                }
                break;
            case Canvas.FIRE:
                // Each menu position sends its own code; the last item sends 0.
                switch (this.selectedItem) {
                    case 0:
                        // nextKey is set before key 11 is forwarded, so the handler of that key
                        // already sees 28.
                        this.state.nextKey = 28;
                        this.state.sendKey(11);
                        break;
                    case 1:
                        this.state.sendKey(14);
                        break;
                    case 2:
                        this.state.sendKey(16);
                        break;
                    case 3:
                        this.state.sendKey(13);
                        break;
                    case 4:
                        this.state.sendKey(0);
                }
                break;
            case Canvas.KEY_POUND:
                this.state.sendKey(911);
                break;
            case Canvas.KEY_STAR:
                this.state.sendKey(911);
        }

        // Any key, even one not handled above, clears the idle count and forces a repaint.
        this.idleTicks = 0;
        this.needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        ++this.idleTicks;
        // After 200 idle ticks, code 10 goes out on every further tick until a key or reset clears
        // idleTicks.
        if (this.idleTicks > 200) {
            this.state.sendKey(10);
        }

        if (this.state.random.nextInt(0, 1000) == 1999) {
            this.state.sendKey(10);
        }

    }
}
