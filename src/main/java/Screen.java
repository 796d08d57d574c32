import javax.microedition.lcdui.Graphics;

/**
 * state is the shared AppState. width and height are copied when the screen is built, so later
 * size changes are not seen.
 */
public class Screen {
    public boolean needsRedraw;
    public AppState state;
    public int ticks;
    public int width;
    public int height;

    public Screen() {
        this.ticks = 0;
        this.state = AppState.getInstance();
        this.needsRedraw = true;
        this.width = this.state.screenWidth;
        this.height = this.state.screenHeight;
    }

    public void reset() {
        this.needsRedraw = true;
        this.ticks = 0;
    }

    public void handleKey(int key) {
    }

    public void render(Graphics g) {
        g.setColor(0x00FF00);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0x000000);
        g.drawString("Gfx Mode", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.TOP);
    }

    public void tick() {
        ++this.ticks;
    }

    public final void fillBackground(Graphics g) {
        g.setColor(0x009900);
        g.fillRect(0, 0, this.width, this.height);
    }

    public final void drawBackdrop(Graphics g) {
        this.fillBackground(g);
        if (this.state.background != null) {
            int x = (this.width - this.state.background.getWidth()) / 2;
            int y = (this.height - this.state.background.getHeight()) / 2;
            // x and y centre the image on screen.
            g.drawImage(this.state.background, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void renderBackdrop(Graphics g) {
        this.drawBackdrop(g);
    }

    /**
     * Draws the text in black at the eight one-pixel offsets, then in color on top, giving an
     * outline.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int color) {
        g.setColor(0);
        g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x - 1, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 1, y - 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x - 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(text, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }
}
