/*
 * Draws the two-item options menu over the backdrop and lets the player toggle
 * AppState.cursorPointer. FIRE on the first item sends code 3 through AppState.sendKey. FIRE on
 * the second flips cursorPointer, and the repaint that every key requests relabels that item. tick
 * counts idle calls.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * UP and DOWN move the selection and FIRE activates it. Painting happens only while needsRedraw is
 * set, and every key sets it.
 */
public final class OptionsScreen extends Screen {
    private int selectedItem = 0;
    private String[] menuItems = new String[]{"назад", "система"};
    private int idleTicks = 0;

    public final void reset() {
        this.needsRedraw = true;
        this.idleTicks = 0;
    }

    public final void render(Graphics g) {
        if (this.needsRedraw) {
            this.needsRedraw = false;
            // The second label is rebuilt on every repaint from cursorPointer.
            this.menuItems[1] = "указатель: рамка";
            if (this.state.cursorPointer) {
                this.menuItems[1] = "указатель: курсор";
            }

            Font font = g.getFont();
            int itemHeight = font.getHeight() + 4;
            int y;
            // Two items that fit are centred, and a taller list keeps the selection at mid-screen.
            // Example: itemHeight 16 on a height of 128 gives y = (128 - 32) / 2 = 48.
            if ((y = itemHeight * this.menuItems.length) < this.height) {
                y = (this.height - y) / 2;
            } else {
                y = this.height / 2 - this.selectedItem * itemHeight;
            }

            this.renderBackdrop(g);

            for (int i = 0; i < this.menuItems.length; ++i) {
                g.setColor(0);
                if (this.selectedItem == i) {
                    g.setColor(0xff00);
                }

                g.fillRect(10, y, this.width - 20, itemHeight - 2);
                g.setColor(0xCC00);
                if (this.selectedItem == i) {
                    g.setColor(0xFFFFFF);
                }

                g.drawRect(10, y, this.width - 20, itemHeight - 2);
                g.setColor(0xFFFFFF);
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
                // FIRE is the last outer case, so leaving the inner switch also leaves the outer
                // one.
                switch (this.selectedItem) {
                    case 0:
                        this.state.sendKey(3);
                        break;
                    case 1:
                        this.state.cursorPointer = !this.state.cursorPointer;
                }
        }

        // Every key, handled or not, restarts the idle count and requests the repaint that
        // refreshes the pointer label.
        this.idleTicks = 0;
        this.needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        ++this.idleTicks;
        // After 200 idle ticks, code 10 goes out on every further tick until idleTicks is reset.
        if (this.idleTicks > 200) {
            this.state.sendKey(10);
        }
    }
}
