/*
 * Draws a six-row menu below a title image and turns key or touch input into one of six midlet
 * actions. The constructor picks a big, middle or small image tier from the screen size, loads a
 * title and six icon and label pairs for that tier, and sets headerHeight and rowHeight. paint
 * lays out the rows and an OK marker from those values and selectedRow. keyPressed, pointerPressed
 * and pointerDragged move selectedRow. FIRE, or a pointer release below the title, passes
 * selectedRow to activateItem, which calls the midlet.
 */
package selledor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas {
    private final miniBusMIDlet midlet;
    /**
     * Each constructor tier overwrites rowHeight and headerHeight, so these initial values never
     * reach paint.
     */
    private int rowHeight = 40;
    private int headerHeight = 50;
    /**
     * selectedRow is the highlighted menu row, from 0 to 5, and is the index handed to
     * activateItem; selectedColumn is kept within 0 to 2.
     */
    private int selectedRow = 0;
    private int selectedColumn = 0;
    private Image titleImage;
    /**
     * Index i of both arrays holds the icon and the label drawn on menu row i.
     */
    private Image[] backgroundImages = new Image[6];
    private Image[] labelImages = new Image[6];
    private Image okButtonMiddle;
    private Image okButtonSmall;

    public MainMenuCanvas(miniBusMIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.selectedColumn = 0;
        this.selectedRow = 0;
        int i;
        // Three size tiers load the same six bg/txt pairs from different folders. Only one tier's
        // images end up in the arrays. Widths of exactly 200 and 300 take the middle tier.
        if (this.getWidth() > 300 && this.getHeight() >= 250) {
            this.headerHeight = 80;

            try {
                this.titleImage = Image.createImage("/minibus/image_big/tittle_01.png");

                for(i = 0; i <= 5; ++i) {
                    this.backgroundImages[i] = Image.createImage("/minibus/image_big/bg" + i + ".png");
                    this.labelImages[i] = Image.createImage("/minibus/image_big/txt" + i + ".png");
                }
            } catch (Exception e) {
            }

            // The big tier measures rows from the bottom of the title image rather than from
            // headerHeight, so rowHeight can only be computed after the title loads; for example,
            // a 360x640 screen with a 100 px title gives (640-100)/6 = 90 px rows.
            this.rowHeight = (this.getHeight() - this.titleImage.getHeight()) / 6;
        } else if (this.getWidth() <= 300 && this.getWidth() >= 200) {
            this.headerHeight = 50;
            // Middle tier example: a 240x320 screen gives (320-50)/6 = 45 px rows.
            this.rowHeight = (this.getHeight() - this.headerHeight) / 6;

            try {
                this.titleImage = Image.createImage("/minibus/image_middle/tittle_01.png");

                for(i = 0; i <= 5; ++i) {
                    this.backgroundImages[i] = Image.createImage("/minibus/image_middle/bg" + i + ".png");
                    this.labelImages[i] = Image.createImage("/minibus/image_middle/txt" + i + ".png");
                }
            } catch (Exception e) {
            }
        } else if (this.getWidth() < 200 || this.getHeight() < 250) {
            this.headerHeight = 40;
            this.rowHeight = (this.getHeight() - this.headerHeight) / 6;

            try {
                this.titleImage = Image.createImage("/minibus/image_small/tittle_01.png");

                for(i = 0; i <= 5; ++i) {
                    this.backgroundImages[i] = Image.createImage("/minibus/image_small/bg" + i + ".png");
                    this.labelImages[i] = Image.createImage("/minibus/image_small/txt" + i + ".png");
                }
            } catch (Exception e) {
            }
        }

        // Both OK marker images load whatever the tier, because paint picks between them by screen
        // size, not by the tier that was loaded.
        try {
            this.okButtonMiddle = Image.createImage("/minibus/image_middle/ok2.PNG");
            this.okButtonSmall = Image.createImage("/minibus/image_small/ok2.PNG");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void keyPressed(int keyCode) {
        // Up and down wrap around the six rows (row 0 up goes to 5, row 5 down goes to 0), while
        // left and right stop at 0 and 2.
        switch (this.getGameAction(keyCode)) {
            case UP:
                --this.selectedRow;
                if (this.selectedRow < 0) {
                    this.selectedRow = 5;
                }
                break;
            case LEFT:
                --this.selectedColumn;
                if (this.selectedColumn < 0) {
                    this.selectedColumn = 0;
                }
                break;
            case RIGHT:
                ++this.selectedColumn;
                if (this.selectedColumn > 2) {
                    this.selectedColumn = 2;
                }
                break;
            case DOWN:
                ++this.selectedRow;
                if (this.selectedRow > 5) {
                    this.selectedRow = 0;
                }
                break;
            // FIRE activates the highlighted row, and the repaint below still runs afterwards.
            case FIRE:
                this.activateItem(this.selectedRow);
        }

        this.repaint();
    }

    public final void paint(Graphics g) {
        // Clears the screen to white (0xFFFFFF) on every frame; anchor 20 is TOP|LEFT for every
        // drawImage here.
        g.setColor(16777215);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.drawImage(this.titleImage, (this.getWidth() - this.titleImage.getWidth()) / 2, 0, 20);
        int i;
        if (this.getWidth() <= 300) {
            for(i = 0; i <= 5; ++i) {
                g.setColor(220, 220, 220);
                // Separators multiply before dividing, while icon rows use the truncated
                // rowHeight, so the two can differ by a few pixels: with height 300 and header 50,
                // row 5's line is at 50+1250/6 = 258 but its icon row starts at 50+5*41 = 255.
                g.drawLine(0, this.headerHeight + i * (this.getHeight() - this.headerHeight) / 6, this.getWidth(), this.headerHeight + i * (this.getHeight() - this.headerHeight) / 6);
                // The icon is centred vertically in its row, and the label to its right reuses the
                // icon's height for its y, so each label lines up with its icon's top.
                g.drawImage(this.backgroundImages[i], 20, this.headerHeight + (this.rowHeight - this.backgroundImages[i].getHeight()) / 2 + i * this.rowHeight, 20);
                g.drawImage(this.labelImages[i], 20 + this.backgroundImages[i].getWidth(), this.headerHeight + (this.rowHeight - this.backgroundImages[i].getHeight()) / 2 + i * this.rowHeight, 20);
            }
        }

        // On wide screens rows start at the bottom of the title instead of at headerHeight,
        // matching how the big tier computed rowHeight.
        if (this.getWidth() > 300) {
            for(i = 0; i <= 5; ++i) {
                g.setColor(220, 220, 220);
                g.drawLine(0, this.titleImage.getHeight() + i * (this.getHeight() - this.titleImage.getHeight()) / 6, this.getWidth(), this.titleImage.getHeight() + i * (this.getHeight() - this.titleImage.getHeight()) / 6);
                g.drawImage(this.backgroundImages[i], 20, this.titleImage.getHeight() + (this.rowHeight - this.backgroundImages[i].getHeight()) / 2 + i * this.rowHeight, 20);
                g.drawImage(this.labelImages[i], 20 + this.backgroundImages[i].getWidth(), this.titleImage.getHeight() + (this.rowHeight - this.backgroundImages[i].getHeight()) / 2 + i * this.rowHeight, 20);
            }
        }

        // The marker's row offset always starts at headerHeight, even on the wide layout whose
        // rows start at the title's bottom, so the marker and the rows line up only when those two
        // heights match.
        if (this.getWidth() >= 200 && (this.getWidth() <= 300 || this.getHeight() >= 250)) {
            // The OK marker sits 38 px from the right edge in the selected row. The constant in
            // each formula centres it within the row for that tier's button image. The big tier
            // uses the middle button.
            g.drawImage(this.okButtonMiddle, this.getWidth() - 38, this.headerHeight + (this.rowHeight - 28) / 2 + this.rowHeight * this.selectedRow, 20);
        }

        if (this.getWidth() < 200 || this.getHeight() < 250) {
            g.drawImage(this.okButtonSmall, this.getWidth() - 38, this.headerHeight + (this.rowHeight - 20) / 2 + this.rowHeight * this.selectedRow, 20);
        }

        // Requests garbage collection after every paint.
        System.gc();
    }

    protected final void pointerPressed(int x, int y) {
        // Hit-testing always measures bands from the title image's height, on every tier; a y
        // strictly inside band i selects row i, and a y above the title or on a boundary leaves
        // the selection as it was. With a 50 px title on a 320 px screen, y = 100 lies inside (95,
        // 140), so it picks row 1.
        for(int i = 0; i <= 5; ++i) {
            if (y > this.titleImage.getHeight() + i * (this.getHeight() - this.titleImage.getHeight()) / 6 && y < this.titleImage.getHeight() + (i + 1) * (this.getHeight() - this.titleImage.getHeight()) / 6) {
                this.selectedRow = i;
            }
        }

        this.repaint();
    }

    protected final void pointerDragged(int x, int y) {
        // Dragging reselects the row under the finger, so the highlight follows a moving touch.
        this.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        // Activates whichever row the last press or drag selected; a release over the title skips
        // activation but still vibrates.
        if (y > this.titleImage.getHeight()) {
            this.activateItem(this.selectedRow);
        }

        this.midlet.vibrate2();
    }

    private void activateItem(int rowIndex) {
        // Rows 0 to 5 map in order to the six midlet actions; any other index does nothing.
        switch (rowIndex) {
            case 0:
                this.midlet.showSimSearch();
                break;
            case 1:
                this.midlet.showRouteSearchForm();
                break;
            case 2:
                this.midlet.showBusList();
                break;
            case 3:
                this.midlet.showHelp();
                break;
            case 4:
                this.midlet.showAbout();
                break;
            case 5:
                this.midlet.quit();
        }

    }
}
