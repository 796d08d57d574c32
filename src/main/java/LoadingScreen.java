/*
 * Shows a logo backdrop and a progress bar while the images in state.images are loaded, one per
 * tick. The constructor loads the backdrop and clears state.images. Each tick loads the next
 * index, sends key 2 after the last one, and updates percent, which render draws as blocks.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen {
    public LoadingScreen() {
        try {
            state.background = Image.createImage("/logo.png");
        } catch (IOException e) {}

        state.images.clear();
    }

    public final void render(Graphics g) {
        g.setColor(0x008000);

        g.fillRect(0, 0, width, height);

        drawBackdrop(g);
        drawProgressBar(g);
    }

    private void drawProgressBar(Graphics g) {
        int w = 6;
        // Block count scales with percent, for example width 176 gives (176 - 10) / 6 = 27 slots,
        // so 50 percent shows 13 blocks. Each block is w + 2 wide, so it overlaps its neighbour by
        // 2 pixels, and odd blocks sit 3 pixels higher.
        int n = (width - 10) / w;
        int count = n * percent / 100;

        int top;

        for (int i = 0; i < count; ++i) {
            int x = 5 + i * w;
            top = height - 20;

            if (i %2 == 1) {
                top -= 3;
            }
            g.setColor(0xffcc00);
            g.fillRect(x, top, w + 2, 14);
            g.setColor(0);
            g.drawRect(x, top, w + 2, 14);
        }
    }

    public final void tick() {
        int n = state.images.size();

        state.images.loadImage(imageIndex);

        imageIndex++;

        if (imageIndex == n) {
            state.sendKey(2);
        }

        // Computed after the increment, so the last load gives exactly 100, for example 5 of 20
        // loaded gives 25.
        percent = imageIndex * 100 / n;
    }

    private int percent = 0;
    private int imageIndex = 0;
}
