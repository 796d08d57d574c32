/*
 * Draws a solitaire table with four slot rows at the top and eight tableau columns below, sized
 * from the screen and the card face image. The constructor loads the images from app.images and
 * derives columnGap, selectOffset and marginX, which every draw method then uses with the board
 * passed in. The selected pile is drawn either lifted by selectOffset with a marker image when
 * app.cursorPointer is set, or outlined by drawHighlight otherwise. board.waste.count is used as
 * the number of picked-up cards, and it also picks the marker image and highlight colour.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SolitaireTable extends Component {

    public SolitaireTable() {
        screenWidth = app.screenWidth;
        screenHeight = app.screenHeight;
        for (int i = 0; i < 4; ++i) {
            suitImages[i] = app.images.getImage("s" + i);
        }
        for (int i = 0; i < 13; ++i) {
            rankImages[i] = app.images.getImage("r" + i);
        }
        for (int i = 0; i < 13; ++i) {
            backImages[i] = app.images.getImage("b" + i);
        }
        for (int i = 0; i < 13; ++i) {
            blackFaceImages[i] = app.images.getImage("pb" + i);
            redFaceImages[i] = app.images.getImage("pr" + i);
        }
        faceImage = app.images.getImage("face");
        cardWidth = faceImage.getWidth();
        cardHeight = faceImage.getHeight();

        // Nine gaps surround eight cards, for example (176 - 8 * 20) / 9 = 1. When the cards are
        // wider than the screen, the gap becomes -1 so the columns overlap by one pixel. It is
        // then capped at 5.
        columnGap = (screenWidth - cardWidth * 8) / 9;
        if (screenWidth - cardWidth * 8 < 0) {
            columnGap = -1;
        }

        if (columnGap > 5) {
            columnGap = 5;
        }

        // Offset of a lifted card, one less than the gap but never below 3, for example a gap of 5
        // gives 4.
        selectOffset = columnGap - 1;
        if (selectOffset < 3) {
            selectOffset = 3;
        }

        // Centres eight cards and seven gaps, for example (176 - 160 - 7) / 2 = 4. It is kept at
        // least 1 so the left column never touches the edge.
        marginX = (screenWidth - cardWidth * 8 - columnGap * 7) / 2;
        if (marginX < 1) {
            marginX = 1;
        }
    }

    /**
     * Repeats the image from the origin until the whole screen is covered. The last tiles are cut
     * off at the right and bottom edges.
     */
    private void tileImage(Graphics g, Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        for (int x = 0; x < app.screenWidth; x += w) {
            for (int y = 0; y < app.screenHeight; y += h) {
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Composes a card from the blank face, a suit image near the top right, a rank image at the
     * top left and a larger image below the rank row. Small offset tweaks handle narrow (under
     * 176) and wide (240 or more) screens.
     */
    private void drawCard(Graphics g, Card card,
                                         int x, int y) {
        int rank = card.rank();
        int suit = card.suit();
        int color = card.color();

        g.drawImage(faceImage, x, y, Graphics.TOP | Graphics.LEFT);
        Image suitImage = suitImages[suit];
        int offX = cardWidth - 2 - suitImages[suit].getWidth();
        if (screenWidth < 176) {
            ++offX;
        }
        int offY = 2;
        if (screenWidth >= 240) {
            ++offY;
        }
        g.drawImage(suitImage,
                    x + offX,
                    y + offY,
                    Graphics.TOP | Graphics.LEFT);

        /* Color 0 selects the black images. */
        Image rankImage;
        if (color == 0) {
            rankImage = backImages[rank];
        } else {
            rankImage = rankImages[rank];
        }
        offX = 2;
        if (screenWidth < 176) {
            offX = 1;
        } else
        if (screenWidth >= 240) {
            offX = 3;
        }
        g.drawImage(rankImage,
                    x + offX,
                    y + offY,
                    Graphics.TOP | Graphics.LEFT);

        // The height of the black rank image is used for both colours. The pip is centred in the
        // space below the rank row, for example cardHeight 30, rank 8 and pip 10 give y + (30 - 2
        // - 8 - 10) / 2 + 2 + 8 = y + 15.
        Image pipImage = redFaceImages[rank];
        if (color == 0) {
            pipImage = blackFaceImages[rank];
        }
        int rankHeight = backImages[rank].getHeight();
        g.drawImage(pipImage,
                    x + (cardWidth - pipImage.getWidth()) / 2,
                    y + ((cardHeight - 2 - rankHeight - pipImage.getHeight()) / 2 + 2 + rankHeight),
                    Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Outlines an empty pile. Below 176 the corners are cut by one pixel. From 176 to 239 single
     * corner pixels are inset, since a line whose endpoints match draws one pixel. From 240 up the
     * corners are two-pixel diagonals and the edges are shortened by 3.
     */
    private void drawSlot(Graphics g, int x, int y) {
        int y2 = y + cardHeight - 1;
        int x2 = x + cardWidth - 1;
        g.setColor(0x00cc00);

        if (screenWidth >= 176 && screenWidth < 240) {

            g.drawLine(x + 1,  y + 1,  x + 1,  y + 1);
            g.drawLine(x + 1,  y2 - 1, x + 1,  y2 - 1);
            g.drawLine(x2 - 1, y + 1,  x2 - 1, y + 1);
            g.drawLine(x2 - 1, y2 - 1, x2 - 1, y2 - 1);

            g.drawLine(x,  y + 1 + 1, x,  y2 - 1 - 1);
            g.drawLine(x + 1 + 1, y,  x2 - 1 - 1, y);

            g.drawLine(x2, y + 1 + 1, x2, y2 - 1 - 1);
            g.drawLine(x + 1 + 1, y2, x2 - 1 - 1, y2);

        } else
        if (screenWidth >= 240) {

            g.drawLine(x + 1, y + 2, x + 1, y + 3);
            g.drawLine(x + 2, y + 1, x + 3, y + 1);

            g.drawLine(x2 - 1, y + 2, x2 - 1, y + 3);
            g.drawLine(x2 - 3, y + 1, x2 - 2, y + 1);

            g.drawLine(x + 1, y2 - 2, x + 1, y2 - 3);
            g.drawLine(x + 2, y2 - 1, x + 3, y2 - 1);

            g.drawLine(x2 - 1, y2 - 2, x2 - 1, y2 - 3);
            g.drawLine(x2 - 3, y2 - 1, x2 - 2, y2 - 1);

            g.drawLine(x,  y + 1 + 3,  x,  y2 - 1 - 3);
            g.drawLine(x + 1 + 3, y,  x2 - 1 - 3, y);
            g.drawLine(x2, y + 1 + 3, x2, y2 - 1 - 3);
            g.drawLine(x + 1 + 3, y2, x2 - 1 - 3, y2);
        } else {
            g.drawLine(x,  y + 1,  x,  y2 - 1);
            g.drawLine(x + 1, y,  x2 - 1, y);
            g.drawLine(x2, y + 1, x2, y2 - 1);
            g.drawLine(x + 1, y2, x2 - 1, y2);
        }
    }

    public final void drawBackground(Graphics g) {
        tileImage(g, backgroundImage);
        // Draws screenWidth / 100 nested frames, two pixels apart, for example two at 240. Each
        // starts at y = -1 so its top edge is off screen, and its bottom edge sits o pixels higher
        // than the previous one.
        int b = app.screenWidth / 100;
        for (int i = 0; i < b; ++i) {
            int o = i * 2;
            g.setColor(0x006600);
            g.drawRect(o, -1, app.screenWidth - (o * 2 + 1), app.screenHeight - (o * 2 + 1) + o + 1);
            g.setColor(0x009900);
            g.drawRect(o + 1, -1, app.screenWidth - (o * 2 + 3), app.screenHeight - (o * 2 + 3) + o + 2);
        }
        int margin = app.screenWidth/ 16;
        // The logo sits in the bottom-left corner, inset by a sixteenth of the screen width.
        g.drawImage(bgLogoImage, margin, app.screenHeight - margin - bgLogoImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void drawWinMessage(Graphics g, Board board, boolean redrawBg) {
        Font font = g.getFont();

        Card card = new Card();

        if (redrawBg) {
            drawBackground(g);
        }

        // Each call adds one random card at a random position without clearing the screen unless
        // redrawBg is set, so repeated calls build up a scattered pile under the message.
        card.value = app.random.nextInt(0,51);
        drawCard(g, card, app.random.nextInt(0, screenWidth - cardWidth), app.random.nextInt(0, screenHeight - cardHeight));

        String s = "ПОЗДРАВЛЯЕМ !!!";
        int w = font.stringWidth(s);
        int h = font.getHeight();
        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;
        g.setColor(0, 0, 0);
        // A black border two pixels wide surrounds a yellow box padded 5 pixels around the centred
        // message.
        g.fillRect(x - 7, y - 7, w + 14, h + 14);
        g.setColor(0xffcc33);
        g.fillRect(x - 5, y - 5, w + 10, h + 10);
        g.setColor(0, 0, 0);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawLayoutPrompt(Graphics g) {
        Font font = g.getFont();

        String s = "выберите расклад";
        int w = font.stringWidth(s);
        int h = font.getHeight();
        int x = (screenWidth - w) / 2;
        // The box is 7/3 of a line tall: the prompt, a gap of h / 3, then the deal number. For
        // example h = 12 gives a 28-pixel block, with the number line starting at y + 16.
        int y = (screenHeight - h*7/3) / 2;
        g.setColor(0, 0, 0);
        // The padding uses h / 2 * 2 and h / 3 * 2 rather than h, so the box stays symmetric after
        // integer division on odd heights.
        g.fillRect(x - h/2, y - h/2, w + h/2*2, h*7/3 + h/2*2);
        g.setColor(0xffcc33);
        g.fillRect(x - h/3, y - h/3, w + h/3*2, h*7/3 + h/3*2);
        g.setColor(0, 0, 0);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);

        s = "" + app.dealNumber;
        w = font.stringWidth(s);
        g.drawString(s, (screenWidth - w) / 2, y + (h + h/3), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A positive offset places the marker that many pixels below y. Zero places it at half the
     * card height. The result is clamped to screenHeight - 6 so the marker stays on screen near
     * the bottom.
     */
    private void drawCardMarker(Graphics g, Board board,
                                               int x, int y, int offset) {
        if (offset > 0) {
            y = y + offset;
        } else {
            y = y + cardHeight / 2;
        }

        if (y > screenHeight - 6) {
            y = screenHeight - 6;
        }

        if (board.waste.count > 0) {
            x = x + cardWidth - 4;
            g.drawImage(hintSelImage,
                        x,
                        y,
                        Graphics.TOP | Graphics.LEFT);
        } else {
            x = x + (cardWidth - hintImage.getWidth()) / 2 + 3;
            g.drawImage(hintImage,
                        x,
                        y,
                        Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Two nested rectangles give a two-pixel border, the inner one covering exactly cx by cy
     * pixels. It is cyan while cards are picked up and red otherwise.
     */
    private static void drawHighlight(Graphics g, Board board,
                                               int x, int y, int cx, int cy) {
        if (board.waste.count > 0) {
            g.setColor(0, 255, 255);
        } else {
            g.setColor(255, 0, 0);
        }
        g.drawRect(x, y, cx - 1, cy - 1);
        g.drawRect(x - 1, y - 1, cx + 1, cy + 1);
    }

    public final void drawFoundations(Graphics g, Board board,
                                                 boolean drawCard,
                                                 int sourceC) {
        int n = 0;
        int d = 0;
        if (drawCard) {
            n = board.waste.count;
        }
        // The gap between these four slots is at most 1, and it can be -1 when columnGap is
        // negative.
        int hGap = columnGap;
        if (hGap > 1) {
            hGap = 1;
        }
        int x = 0;
        if (columnGap > 0) {
            x = screenWidth - marginX - (cardWidth + hGap) * 4 + hGap;
        } else {
            x = screenWidth - 1 - (cardWidth + hGap) * 4 + hGap;
        }
        int y = 1;
        // When the right-aligned group would reach the left half, the gap is dropped and the group
        // is realigned. For example 176 wide, card 20, marginX 4 gives x = 89, then 88 <= 88, so x
        // becomes 176 - 4 - 80 - 1 = 91.
        if (hGap == 1 && x - hGap <= screenWidth / 2) {
            hGap = 0;
            x = screenWidth - marginX - cardWidth * 4 - 1;
        }
        for (int c = 0; c < 4; ++c) {
            drawSlot(g, x + (cardWidth + hGap) * c, y);
        }
        // Drawn from right to left, so a card shifted right by the lift stays on top of its right
        // neighbour.
        for (int c = 3; c >= 0; --c) {
            // While the top card is lifted, the card under it is drawn in place first so the slot
            // does not look empty behind the shifted card.
            if (drawCard  && sourceC == c  && n > 0 &&
                                                board.foundations[c].count > 1) {
                drawCard(g, board.foundations[c].cards[
                                   board.foundations[c].count - 2],
                         x + (cardWidth + hGap) * c,
                         y);
            }

            d = 0;
            // Cards are lifted only when app.cursorPointer is set. Otherwise the selection is shown
            // with drawHighlight.
            if (drawCard  && app.cursorPointer  && sourceC == c  && n > 0) d = selectOffset;

            if (board.foundations[c].count > 0) {
                drawCard(g, board.foundations[c].cards[
                                   board.foundations[c].count - 1],
                         x + (cardWidth + hGap) * c + d,
                         y + d);

                if (drawCard && sourceC == c) {
                    if (app.cursorPointer) {
                        drawCardMarker(g, board,
                                       x + (cardWidth + hGap) * c + d, y, 0);
                    } else {
                        drawHighlight(g, board,
                                      x + (cardWidth + hGap) * c, y,
                                      cardWidth, cardHeight);
                    }
                }
            }
        }
    }

    public final void drawFreeCells(Graphics g, Board board,
                                           boolean drawCard,
                                           int sourceC) {
        int n = 0;
        int d = 0;
        if (drawCard) {
            n = board.waste.count;
        }
        int hGap = columnGap;
        if (hGap > 1) {
            hGap = 1;
        }
        int x = marginX;
        int y = 1;
        if (columnGap <= 0) {
            x = 1;
        }

        // Mirror of the foundation rule: the left-aligned group loses its gap if it would cross
        // the middle. For example 4 + 84 + 1 = 89 > 88 drops it on a 176-wide screen. Unlike the
        // foundations, nothing is drawn under a lifted card.
        if (hGap == 1 && (cardWidth + hGap) * 4 + hGap + x > screenWidth / 2) {
            hGap = 0;
        }

        for (int c = 0; c < 4; ++c) {
            drawSlot(g, x + (cardWidth + hGap) * c, y);
        }
        for (int c = 3; c >= 0; --c) {
            d = 0;
            if (drawCard  && app.cursorPointer  && sourceC == c  && n > 0) d = selectOffset;

            if (board.freeCells[c].count > 0) {
                drawCard(g, board.freeCells[c].cards[
                                   board.freeCells[c].count - 1],
                         x + (cardWidth + hGap) * c + d,
                         y + d);

                if (drawCard && sourceC == c) {
                    if (app.cursorPointer) {
                        drawCardMarker(g, board,
                                       x + (cardWidth + hGap) * c + d, y, 0);
                    } else {
                        drawHighlight(g, board,
                                      x + (cardWidth + hGap) * c, y,
                                      cardWidth, cardHeight);
                    }
                }
            }
        }
    }

    public final void drawStacks(Graphics g, Board board,
                                            int sourceC,
                                            int sourceR) {
        int li;

        int y = 0;
        int d = 0;

        String s = "N: " + app.dealNumber;
        int h = g.getFont().getHeight();
        li = g.getFont().stringWidth(s);
        g.setColor(0xffff00);
        g.drawString(s, screenWidth- 7 - li, screenHeight - 5 - h, Graphics.TOP | Graphics.LEFT);

        // The tableau starts below the top slot row. dmax and dmin bound the vertical step between
        // cards, and dc is the step for each card in the first pileKind rows. All three grow on
        // wider screens.
        int top = 1 + cardHeight + columnGap;
        int dmax = 11;
        int dmin = 4;
        int dc = 2;
        if (screenWidth >= 176) {
            dmax = 11;
            dmin = 6;
        }
        if (screenWidth >= 240) {
            dmax = 16;
            dmin = 7;
            dc = 3;
        }
        // Columns go right to left so a lifted card overlaps its right neighbour.
        for (int c = 7; c >= 0; --c) {
            int x = marginX + (cardWidth + columnGap) * c;
            int yGap = dmax;
            // Spreads the cards above pileKind over the free height, within [dmin, dmax]. For
            // example, (208 - 40) / 20 = 8. The test keeps the divisor non-zero.
            if (board.tableau[c].pileKind < board.tableau[c].count) {
                yGap = (screenHeight - top
                                     -
                                     board.tableau[c].pileKind * dc)
                         /
                         (board.tableau[c].count -
                              board.tableau[c].pileKind);
                if (yGap < dmin) {
                    yGap = dmin;
                }
                if (yGap > dmax) {
                    yGap = dmax;
                }
            }

            drawSlot(g, x, top);

            int n = 0;
            // Only the selected column excludes its last waste.count cards from the normal pass,
            // because those are drawn afterwards as the picked-up group.
            if (sourceC == c) {
                n = board.waste.count;
            }

            for (int r = 0; r < board.tableau[c].count - n; ++r) {
                // The first pileKind cards are not drawn. They only take dc pixels each of
                // vertical offset.
                if (r < board.tableau[c].pileKind) {
                    continue;
                }

                Card card = board.tableau[c].cards[r];

                y = dc * board.tableau[c].pileKind
                        +
                        yGap * (r - board.tableau[c].pileKind);

                // Cards below the selected row are pushed down by dmax - yGap, so the selected
                // card shows a full dmax strip even when the column is compressed.
                if (sourceC == c && r > sourceR) {
                    y += dmax - yGap;
                }

                drawCard(g, card, x, top + y);
            }
            d = 0;
            if (app.cursorPointer) d = selectOffset;


            //draw selected cards
            for (int r = board.tableau[c].count - n;
                                  r < board.tableau[c].count;
                                  ++r) {

                drawCard(g, board.tableau[c].cards[r],
                         x + d,
                         top + dc * board.tableau[c].pileKind
                                  +
                                  yGap * (r - board.tableau[c].pileKind) + d);
            }

            if (sourceC == c) {
                li = 0;
                // li is the selected card's offset from top. A selection inside the first pileKind
                // rows uses the last of those rows, for example pileKind 3 and dc 2 give 4.
                if (sourceR + 1 > board.tableau[c].pileKind) {
                    li = dc * board.tableau[c].pileKind
                        +
                        yGap * (sourceR - board.tableau[c].pileKind);
                } else {
                    li = dc * (board.tableau[c].pileKind - 1);
                }

                if (app.cursorPointer) {
                    int offs = 0;

                    // For any card but the bottom one, the marker goes two thirds of dmax down,
                    // for example 7 when dmax is 11, so it stays within the visible strip. On the
                    // bottom card, 0 lets drawCardMarker use half the card height.
                    if(sourceR != board.tableau[c].count - 1) {
                        offs = (dmax * 2) / 3;
                    }

                    drawCardMarker(g, board, x + d,
                                             top + li,
                                             offs);

                } else {
                    // Covers from the selected card to the bottom card. For example, 30 +
                    // (5-2-1)*10 = 50, plus the push of the cards below it when nothing is held.
                    int cy = cardHeight + (board.tableau[c].count - sourceR - 1) *
                                                                       yGap;
                    if (n == 0 && sourceR < board.tableau[c].count - 1) {
                        cy += dmax - yGap;
                    }
                    drawHighlight(g, board, x,
                                             top + li, cardWidth, cy);
                }
            }
        }
    }

    /**
     * Its size sets cardWidth and cardHeight, so every layout value depends on it.
     */
    private Image faceImage;
    /**
     * Field initialisers run before the constructor body, so these images are loaded before the
     * layout is computed.
     */
    private Image hintImage = app.images.getImage("h");
    private Image hintSelImage = app.images.getImage("hs");

    private Image[] suitImages = new Image[4];
    private Image[] rankImages = new Image[13];
    private Image[] backImages = new Image[13];
    private Image[] blackFaceImages = new Image[13];
    private Image[] redFaceImages = new Image[13];

    private Image backgroundImage = app.images.getImage("bg");
    private Image bgLogoImage = app.images.getImage("bgl");

    private int screenWidth;
    private int screenHeight;
    private int cardWidth;
    private int cardHeight;

    /**
     * Can be -1 when eight cards do not fit, which the slot-row methods test for.
     */
    private int columnGap;
    private int marginX;
    /**
     * Default only, since the constructor always overwrites it.
     */
    private int selectOffset = 3;
}
