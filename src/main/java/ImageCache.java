/*
 * Maps short image keys to PNG resource paths, and keeps loaded images in a third list parallel to
 * keys and paths. registerAll fills keys and paths and chooses folders from owner.screenWidth, so
 * owner must be set first. loadImage then loads one entry per call and appends it, and getImage
 * finds images by position. clear empties all three lists and registers again, which leaves no
 * image loaded.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private Vector keys = new Vector();
    public AppState owner;
    private Vector paths = new Vector();
    private Vector loadedImages = new Vector();

    public final void clear() {
        this.keys.removeAllElements();
        this.paths.removeAllElements();
        this.loadedImages.removeAllElements();
        this.registerAll();
    }

    public final void registerAll() {
        String dir = "17";

        int i;
        for (i = 0; i < 13; ++i) {
            this.addPair("pr" + i, "pr/" + i);
            this.addPair("pb" + i, "pb/" + i);
        }

        // Widths of 240 and up take suit, rank and face images from folder 24 instead of 17.
        if (this.owner.screenWidth >= 240) {
            dir = "24";
        }

        for (i = 0; i < 4; ++i) {
            this.addPair("s" + i, dir + "/s" + i);
        }

        for (i = 0; i < 13; ++i) {
            String rankDir = dir;
            // Below 176 pixels, ranks 9 and 11 of both colors come from folder 12, while the other
            // ranks keep dir.
            if (this.owner.screenWidth < 176 && (i == 9 || i == 11)) {
                rankDir = "12";
            }

            this.addPair("r" + i, rankDir + "/r" + i);
            this.addPair("b" + i, rankDir + "/b" + i);
        }

        // Below 176 the face image also comes from folder 12; dir changes only after the suit and
        // rank loops have used it.
        if (this.owner.screenWidth < 176) {
            dir = "12";
        }

        this.addPair("face", dir + "/face");
        this.addSingle("h");
        this.addSingle("hs");
        this.addSingle("bg");
        this.addSingle("bgl");
    }

    public final int size() {
        return this.keys.size();
    }

    private void addSingle(String name) {
        this.keys.addElement(name);
        this.paths.addElement(name);
    }

    private void addPair(String key, String path) {
        this.keys.addElement(key);
        this.paths.addElement(path);
    }

    public final void loadImage(int index) {
        String path = (String) this.paths.elementAt(index);
        Image image = null;

        try {
            image = Image.createImage("/" + path + ".png");
        } catch (IOException ignored) {
        }

        // A failed load still appends null, keeping the list aligned with keys; images match their
        // keys only when indices are loaded in order from 0.
        this.loadedImages.addElement(image);
    }

    private static Image createImage(String name) {
        Image image = null;

        try {
            image = Image.createImage("/" + name + ".png");
        } catch (IOException ignored) {
        }

        return image;
    }

    public final Image getImage(String key) {
        // A registered key returns the image at its position, which must already be loaded. Any
        // other key is read from /key.png on every call and is not stored.
        for (int i = 0; i < this.size(); ++i) {
            if (key.equals(this.keys.elementAt(i))) {
                return (Image) this.loadedImages.elementAt(i);
            }
        }

        return createImage(key);
    }
}
