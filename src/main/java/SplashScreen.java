/*
 * Runs a two-stage splash on the tick counter inherited from Screen. Until tick 40 a black screen
 * with the first logo and two text lines is drawn once. At tick 40 tick swaps the logo and sets
 * needsRedraw. Because render then stops clearing that flag, it draws a white screen with the
 * title revealed letter by letter on every frame. At tick 100 key 1 is sent.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {
    public SplashScreen() {
        try {
            logo = Image.createImage("/pf.png");
        } catch (IOException e) {}
    }

    public final void render(Graphics g) {
        if (!needsRedraw) {
            return;
        }

        // For the first 10 ticks, the black splash is drawn once. Nothing is redrawn until tick 40
        // sets needsRedraw again.
        if (ticks < 10) {
            drawBlackSplash(g);
            needsRedraw = false;
            return;
        }

        drawWhiteSplash(g);
        drawSiteTitle(g);
    }

    private void drawSiteTitle(Graphics g) {

        String s = "WAP.STUDIO.EXAMPLE";

        int h = g.getFont().getHeight();

        int x = width / 2;
        int y = height - h - 5;

        // Percentage of the title to show, reaching 100 at tick 50. For example tick 45 gives (100
        // * 5 / 20) * 2 = 50, so half the characters. At tick 40 it is zero and nothing is drawn.
        int n = (100 * (ticks - 40) / 20) * 2;

        if (n > 100) {
            n = 100;
        }

        n = n * s.length() / 100;

        if (n <= 0) {
            return;
        }

        s = s.substring(0, n);

        // A pale band h + 2 high, with one-pixel red lines above and below, sits behind the text
        // near the bottom.
        g.setColor(0xffff99);
        g.fillRect(0, y - 1, width, h + 2);

        g.setColor(0xff0000);
        g.fillRect(0, y - 2, width, 1);
        g.fillRect(0, y + h, width, 1);

        g.setColor(0xff0000);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.TOP );
    }

    private void drawWhiteSplash(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        drawLogo(g);
    }

    private void drawBlackSplash(Graphics g) {
        byte vsp = 2;
        int h = g.getFont().getHeight();

        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        drawLogo(g);

        g.setColor(0xffffff);
        g.drawString("www.games-portal.example", width / 2, vsp, Graphics.HCENTER | Graphics.TOP);
        g.drawString("тысячи java-игр", width / 2, height - h - vsp, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawLogo(Graphics g) {
        if (logo != null) {
            int x = (width - logo.getWidth()) / 2;
            int y = (height - logo.getHeight()) / 2;

            g.drawImage(logo, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void tick() {
        super.tick();
        if (ticks == 40) {
            // Cleared first so a failed load leaves no logo, since drawLogo skips a null image.
            logo = null;
            try {
                logo = Image.createImage("/3dr.png");
            } catch (IOException e) {}

            needsRedraw = true;
        }

        if (ticks == 100) {
            state.sendKey(1);
        }
    }

    private Image logo;
}
