/*
 * Builds and shows a paged list of bus routes for a two-leg trip, picked from midlet.busDB by
 * substring matches on each route's stops string. The constructor picks one of three layouts by
 * screen width. It then fills entries with a -2 header, the routes whose stops contain both
 * startKeyword and destination, a -1 separator, and the routes whose stops contain both endKeyword
 * and destination. Key and pointer handlers move a 1-based cursor (selectedRow) and a page window
 * starting at topIndex over entries, and paint draws only that window while refreshing endIndex.
 * On screens narrower than 300 pixels a background thread advances scrollOffset so paint can
 * scroll the selected route's title; showNotify and hideNotify start and stop it through
 * animThread. Choosing a route row hands its busDB index to midlet.showDetailFromResults.
 */
package selledor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class RouteListCanvas extends Canvas implements Runnable {

    // ── Infrastructure ────────────────────────────────────────────────────────
    private final miniBusMIDlet midlet;

    // ── Layout ────────────────────────────────────────────────────────────────
    private int rowHeight    = 80;
    /**
     * The starting values here are replaced in each of the constructor's three width branches, so
     * changing them alters nothing on screen; textX takes rowHeight's value at this point, 80 + 20
     * = 100.
     */
    private int headerHeight = 50;
    private int footerHeight = 60;
    private int textX        = rowHeight + 20;   // x-position for main name text
    private int codeX        = 15;               // x-position for route code
    /**
     * The constructor sets this in every width branch from the header, footer and row heights,
     * once full screen mode is on: the screen may keep the first height it reports.
     */
    private int rowsPerPage;

    // ── Data ──────────────────────────────────────────────────────────────────
    private int[]  entries     = new int[100];
    /**
     * Only entries[0] to entries[entryCount - 1] hold list rows. The constructor replaces the
     * array allocated above with one sized from busDB before anything is stored.
     */
    private int    entryCount  = 0;

    /**
     * 1-based cursor within the current page, so the entry under it is entries[topIndex +
     * selectedRow - 1]. Key handling keeps it at least 1, while pointerReleased briefly drops it
     * to a 0-based value.
     */
    private int    selectedRow = 1;
    /**
     * Copy of the entries value under the cursor, refreshed on each move; confirmSelection and
     * paint read entries directly rather than this field.
     */
    private int    selectedEntry = 0;

    // Counters for each direction's match count
    private int    firstGroupCount = 0;  // matched count for start-keyword search
    private int    secondGroupCount = 0;  // matched count for end-keyword search

    // ── Pagination ────────────────────────────────────────────────────────────
    private int    pageNumber  = 1;
    /**
     * Number of pages, the ceiling of entryCount / rowsPerPage, set once at the end of the
     * constructor.
     */
    private int    pageCount   = 0;
    /**
     * Index in entries of the first row on the current page. Every page change moves it by exactly
     * rowsPerPage together with pageNumber, so it stays equal to (pageNumber - 1) * rowsPerPage.
     */
    private int    topIndex    = 0;
    /**
     * Exclusive end of the visible slice of entries, at most entryCount. paint recomputes it from
     * topIndex each frame, and keyPressed compares it with entryCount to tell that the last page
     * is showing.
     */
    private int    endIndex    = 0;

    // ── Scroll ────────────────────────────────────────────────────────────────
    private String scrollText   = "";
    /**
     * Number of leading characters of scrollText skipped when the selected title is drawn. The
     * animation thread increments it, and paint sets it back to 0 once it passes the text length.
     */
    private int    scrollOffset = 0;
    private int    scrollPaused = 0;    // 1 = stop scrolling after one pass

    // ── UI ────────────────────────────────────────────────────────────────────
    private String  destination;
    /**
     * The scroll thread compares this handle with itself on each pass. It is volatile so that
     * clearing it in hideNotify is seen by the running thread, which then leaves its loop.
     */
    private volatile Thread animThread;
    /**
     * Current drawing font. paint reassigns it before each group of text, so the values set in the
     * constructor do not carry into drawing.
     */
    private Font    font;
    /**
     * Footer icons, drawn only in the wide layout; each is null if its resource fails to load.
     */
    private Image   leftImage, backImage, rightImage;
    /**
     * Company logos for route rows, taken from the icon set that matches the chosen width branch.
     */
    private Image   kmbImage,  cbImage,   nwfbImage;

    // ─────────────────────────────────────────────────────────────────────────
    RouteListCanvas(miniBusMIDlet midlet, String startKeyword, String endKeyword, String dest) {
        this.midlet  = midlet;
        // Full screen is switched on before the first getWidth call, so the width tests below read
        // the size after the switch.
        setFullScreenMode(true);
        destination  = dest;

        // Scrolling-text thread only on narrower screens
        if (getWidth() < 300) {
            // animThread is assigned before start because run() loops only while animThread is the
            // thread running it.
            animThread = new Thread(this);
            animThread.start();
        }

        // ── Load navigation icons ──────────────────────────────────────────
        leftImage  = loadImage("/minibus/listUI/left.png");
        backImage  = loadImage("/minibus/listUI/back.png");
        rightImage = loadImage("/minibus/listUI/right.png");

        // ── Responsive layout ─────────────────────────────────────────────
        if (getWidth() < 200) {
            // Narrow screen
            headerHeight = 40;
            footerHeight = 30;
            rowHeight    = 30;
            textX        = rowHeight + 20;   // = 50
            codeX        = 15;
            // Rows that fit between header and footer: a 220-pixel-tall screen gives (220 - 40 -
            // 30) / 30 = 5 rows, and the leftover pixels stay blank.
            rowsPerPage  = (getHeight() - headerHeight - footerHeight) / rowHeight;
            font         = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            kmbImage     = loadImage("/minibus/listUI/bus111.png");
            cbImage      = loadImage("/minibus/listUI/bus222.png");
            nwfbImage    = loadImage("/minibus/listUI/bus333.png");

        } else if (getWidth() > 300) {
            // Wide screen
            headerHeight = 80;
            footerHeight = 80;
            rowHeight    = 80;
            textX        = 120;
            codeX        = textX / 3 - 10;   // = 30
            // Example: an 800-pixel-tall screen gives (800 - 80 - 80) / 80 = 8 rows per page.
            rowsPerPage  = (getHeight() - headerHeight - footerHeight) / rowHeight;
            font         = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            kmbImage     = loadImage("/minibus/listUI/bus1.png");
            cbImage      = loadImage("/minibus/listUI/bus2.png");
            nwfbImage    = loadImage("/minibus/listUI/bus3.png");

        } else {
            // Medium screen
            headerHeight = 50;
            // This branch also takes a width of exactly 200 or exactly 300, since both tests above
            // are strict.
            footerHeight = 30;
            rowHeight    = 40;
            textX        = rowHeight + 20;   // = 60
            codeX        = 15;
            // Example: a 320-pixel-tall screen gives (320 - 50 - 30) / 40 = 6 rows per page.
            rowsPerPage  = (getHeight() - headerHeight - footerHeight) / rowHeight;
            font         = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            kmbImage     = loadImage("/minibus/listUI/bus11.png");
            cbImage      = loadImage("/minibus/listUI/bus22.png");
            nwfbImage    = loadImage("/minibus/listUI/bus33.png");
        }

        // ── Build route list ───────────────────────────────────────────────
        // Route type encoding in entries[]:
        //   >= 0  →  normal bus entry index
        //   -1    →  separator: "2.到[dest], 轉" (first group ended)
        //   -2    →  separator: "1.先乘坐"        (header row)
        // Each group can hold every route once, beside the two separators.
        entries = new int[2 * midlet.busDB.getCount() + 2];

        // This runs while entryCount and topIndex are still 0, so endIndex starts at 0 whenever
        // rowsPerPage is positive. paint sets it again from the filled list on every frame.
        if (entryCount - topIndex < rowsPerPage) {
            endIndex = entryCount;
        } else {
            endIndex = topIndex + rowsPerPage;
        }
        // No entry is stored yet, so this reads the fresh array's 0 at index 0.
        selectedEntry = entries[topIndex + selectedRow - 1];
        // Overrides the font chosen in the width branch above; paint picks its own fonts
        // regardless.
        font          = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // Insert the "1.先乘坐" header separator at position 0
        entries[entryCount] = -2;
        entryCount++;

        // A route joins the first group when its stops string contains both startKeyword and
        // destination as substrings. Matches keep busDB order.
        for (int i = 0; i < midlet.busDB.getCount(); i++) {
            if (midlet.busDB.getStops(i).indexOf(startKeyword) >= 0
                    && midlet.busDB.getStops(i).indexOf(destination) >= 0) {
                // firstGroupCount == 0 short-circuits the route-key lookup on the first match,
                // because the previous entry is then the -2 header. Later matches are skipped only
                // when they share a route key with the entry just added, so duplicates that are not
                // consecutive in busDB still appear.
                if (firstGroupCount == 0
                        || !midlet.busDB.getRouteNumber(i)
                                .equals(midlet.busDB.getRouteNumber(entries[entryCount - 1]))) {
                    // Stores the busDB index, so paint and the detail screen can look the route up
                    // again.
                    entries[entryCount] = i;
                    entryCount++;
                    firstGroupCount++;
                }
            }
        }

        // Insert the "2.到…，轉" separator before second-group entries
        if (firstGroupCount > 0) {
            // Without any first-group match the list is just the -2 header row: neither the -1
            // separator nor a second group is added.
            entries[entryCount] = -1;
            entryCount++;

            for (int i = 0; i < midlet.busDB.getCount(); i++) {
                // Same substring test as the first group but with endKeyword, so one route may
                // appear in both groups.
                if (midlet.busDB.getStops(i).indexOf(endKeyword) >= 0
                        && midlet.busDB.getStops(i).indexOf(destination) >= 0) {
                    // Here the short-circuit skips comparing against the -1 separator, which is
                    // the previous entry at the first match.
                    if (secondGroupCount == 0
                            || !midlet.busDB.getRouteNumber(i)
                                    .equals(midlet.busDB.getRouteNumber(entries[entryCount - 1]))) {
                        entries[entryCount] = i;
                        entryCount++;
                        secondGroupCount++;
                    }
                }
            }
        }

        // Ceiling division: 7 entries at 3 rows per page give 7 / 3 = 2, plus 1 for the remainder,
        // so 3 pages.
        pageCount = entryCount / rowsPerPage;
        if (entryCount % rowsPerPage >= 1) {
            pageCount++;
        }
    }

    // ── Key input ─────────────────────────────────────────────────────────────
    public final void keyPressed(int keyCode) {
        // Lets Canvas run its default handling first. Each branch below tests the same keyCode,
        // and the method always ends with a repaint.
        super.keyPressed(keyCode);

        // -2: next row
        if (keyCode == -2) {
            selectedRow++;
            // On the last page the cursor stops at the final filled row. With 8 entries, 3 rows
            // per page and topIndex 6, the limit is 8 - 6 = 2. This relies on paint having
            // refreshed endIndex.
            if (endIndex == entryCount && selectedRow > endIndex - topIndex) {
                selectedRow = endIndex - topIndex;
            }
            // Moving past the bottom row of a full, non-final page wraps to row 1 and turns the
            // page. For example, rowsPerPage 5 and selectedRow 6 gives row 1, with topIndex moved
            // from 0 to 5.
            if (selectedRow > rowsPerPage) {
                selectedRow   = 1;
                selectedEntry = entries[topIndex + selectedRow - 1];
                nextPage();
            }
            selectedEntry = entries[topIndex + selectedRow - 1];
            System.out.println("MENU POSITION: " + selectedRow);
            // Each cursor move restarts the title scroll from its first character.
            resetScroll();
        }

        // -4: next page
        if (keyCode == -4) {
            nextPage();
        }

        // -1: previous row
        if (keyCode == -1) {
            selectedRow--;
            // selectedRow is set to the bottom row before prevPage is called, since prevPage does
            // nothing while selectedRow is 0 or below.
            if (pageNumber > 1 && selectedRow == 0) {
                selectedRow = rowsPerPage;
                prevPage();
            }
            // On page 1 the cursor stops at the top row instead of wrapping.
            if (selectedRow < 1) selectedRow = 1;
            if (selectedRow > 0) {
                selectedEntry = entries[topIndex + selectedRow - 1];
            }
            resetScroll();
        }

        // -3: previous page
        if (keyCode == -3) {
            prevPage();
        }

        // -5: open selected route
        if (keyCode == -5) {
            confirmSelection();
        }

        // -7: back
        if (keyCode == -7) {
            midlet.showRouteSelectorAgain();
        }

        // -6: open selected route
        if (keyCode == -6) {
            confirmSelection();
        }

        // Repaints for every key, including codes that matched none of the branches above.
        repaint();
        System.gc();
    }

    /**
     * Moves the window back one page and keeps the same row number, so the cursor lands on the
     * matching row of the earlier page. The scroll is reset even when nothing moves.
     */
    private void prevPage() {
        // Refuses when no row is selected or page 1 is already showing.
        if (!(selectedRow <= 0 || pageNumber <= 1)) {
            topIndex  -= rowsPerPage;
            endIndex  -= rowsPerPage;
            pageNumber--;
            selectedEntry = entries[topIndex + selectedRow - 1];
        }
        resetScroll();
    }

    /**
     * Moves the window forward one page when entries remain past it, keeping the row number unless
     * the new page is shorter.
     */
    private void nextPage() {
        // topIndex + rowsPerPage >= entryCount means the current page already reaches the end of
        // entries, so there is no page to move to.
        if (!(selectedRow <= 0 || topIndex + rowsPerPage >= entryCount)) {
            topIndex += rowsPerPage;
            endIndex += rowsPerPage;
            pageNumber++;
            // Overwrites the endIndex shifted above with a value clipped to entryCount.
            if (entryCount - topIndex < rowsPerPage) {
                endIndex = entryCount;
            } else {
                endIndex = topIndex + rowsPerPage;
            }
            // Clamp example: 12 entries, 5 per page, topIndex now 10 and selectedRow 4. endIndex
            // is 12, so selectedRow becomes 12 - 10 = 2, the last filled row.
            if (topIndex + rowsPerPage >= entryCount && selectedRow > endIndex - topIndex) {
                selectedRow = endIndex - topIndex;
            }
            selectedEntry = entries[topIndex + selectedRow - 1];
        }
        resetScroll();
    }

    /**
     * Opens the detail screen for the row under the cursor; both confirm keys call it.
     */
    private void confirmSelection() {
        if (selectedRow > 0 && entries[topIndex + selectedRow - 1] >= 0) {
            // Passes the stored entries value to the detail screen. Nothing opens while no row is
            // selected, or on a section row.
            midlet.showDetailFromResults(entries[topIndex + selectedRow - 1]);
        }
        System.gc();
    }

    // ── Paint ─────────────────────────────────────────────────────────────────
    public final void paint(Graphics g) {

        // White background
        g.setColor(255, 255, 255);
        // Clears the whole canvas first, since the header, rows, bands and footer below each paint
        // only part of it.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 0);

        // ── Header bar ────────────────────────────────────────────────────
        g.setColor(46, 49, 146);
        g.fillRect(0, 0, getWidth(), headerHeight);
        g.setColor(255, 255, 255);
        // The title always uses the large font; only its position changes with the width branch.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        // Title
        if (getWidth() > 300) {
            g.drawString("轉車路線資料", getWidth() / 4, 25, Graphics.TOP | Graphics.LEFT);
        } else if (getWidth() < 200) {
            g.drawString("轉車路線資料", getWidth() / 4 - 5, 10, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString("轉車路線資料", getWidth() / 4 - 10, 15, Graphics.TOP | Graphics.LEFT);
        }

        // ── Footer bar (wide screens only) ────────────────────────────────
        g.setColor(0, 0, 0);
        // Icons appear only when the width is over 300; the smaller layouts draw text labels
        // further down instead.
        if (getWidth() > 300) {
            // Previous-page icon
            g.drawImage(leftImage,
                    getWidth() / 4 - 20,
                    getHeight() - rowHeight + (rowHeight - 48) / 2,
                    Graphics.TOP | Graphics.LEFT);

            // Back icon
            g.drawImage(backImage,
                    getWidth() - 47,
                    getHeight() - 45,
                    Graphics.TOP | Graphics.LEFT);

            // Next-page icon
            if (pageNumber > 10) {
                // The icon top centres a 48-pixel slot in the bottom rowHeight band: with
                // rowHeight 80 it is getHeight() - 64. The next-page icon sits 5 pixels further
                // right once pageNumber passes 10.
                g.drawImage(rightImage,
                        getWidth() - 120,
                        getHeight() - rowHeight + (rowHeight - 48) / 2,
                        Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(rightImage,
                        getWidth() - 125,
                        getHeight() - rowHeight + (rowHeight - 48) / 2,
                        Graphics.TOP | Graphics.LEFT);
            }

            // Footer separator line
            g.setColor(220, 220, 220);
            // The separator marks the top of the bottom rowHeight band, the same band that
            // pointerReleased treats as the footer.
            g.drawLine(0,             getHeight() - rowHeight,
                       getWidth(),    getHeight() - rowHeight);
            g.setColor(0, 0, 0);
        }

        // ── Footer text ───────────────────────────────────────────────────
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        // Narrow and medium screens show the page number between arrows plus two text labels; wide
        // screens show only the page number beside the icons.
        if (getWidth() < 200) {
            // Narrow screen
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(font);
            if (pageNumber < 10) {
                // From page 10 on the label gains a digit, so it starts 5 pixels further left.
                g.drawString("< 第" + pageNumber + "頁 >",
                        getWidth() / 2 - 30, getHeight() - 20, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString("< 第" + pageNumber + "頁 >",
                        getWidth() / 2 - 35, getHeight() - 20, Graphics.TOP | Graphics.LEFT);
            }
            g.drawString("確定", 10,                getHeight() - 20,
                                 Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", getWidth() - 40,   getHeight() - 20,
                                 Graphics.TOP | Graphics.LEFT);

        } else if (getWidth() > 300) {
            // Wide screen
            g.drawString("第" + pageNumber + "頁",
                    getWidth() / 2 - 40, getHeight() - 55, Graphics.TOP | Graphics.LEFT);

        } else {
            // Medium screen
            g.drawString("< 第" + pageNumber + "頁 >",
                    getWidth() / 2 - 50, getHeight() - 25, Graphics.TOP | Graphics.LEFT);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(font);
            g.drawString("確定", 10,                getHeight() - 20,
                                 Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", getWidth() - 45,   getHeight() - 20,
                                 Graphics.TOP | Graphics.LEFT);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);
        }

        // ── Bus route rows ────────────────────────────────────────────────
        if (entryCount - topIndex < rowsPerPage) {
            // endIndex is refreshed here on every frame, and keyPressed reads this value to detect
            // the last page.
            endIndex = entryCount;
        } else {
            endIndex = topIndex + rowsPerPage;
        }

        // rowNum is the on-screen slot of entries[i], 0 for topIndex, so each row's top edge is
        // headerHeight + rowHeight * rowNum. For example, header 50, rows 40 and slot 2 give y =
        // 130.
        int rowNum = 0;
        for (int i = topIndex; i < endIndex; i++) {

            if (entries[i] == -2) {
                // ── "1. 先乘坐" header row ────────────────────────────
                g.setColor(220, 220, 220);
                // Section rows get a grey band across the full width, unlike route rows.
                g.fillRect(0, headerHeight + rowHeight * rowNum, getWidth(), rowHeight);
                g.setColor(0, 0, 0);
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
                if (getWidth() > 300) {
                    g.drawString(" 1. 先乘坐 ",
                            20, 30 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                } else if (getWidth() < 200) {
                    g.drawString(" 1. 先乘坐 ",
                            20, 5 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(" 1. 先乘坐 ",
                            20, 12 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                }
                g.setFont(font);
                g.drawLine(0, headerHeight + rowHeight * rowNum,
                           getWidth(), headerHeight + rowHeight * rowNum);
                g.drawLine(0, headerHeight + rowHeight * (rowNum + 1) + 1,
                           getWidth(), headerHeight + rowHeight * (rowNum + 1) + 1);

            } else if (entries[i] == -1) {
                // ── "2. 到[dest], 轉" separator row ──────────────────
                g.setColor(220, 220, 220);
                g.fillRect(0, headerHeight + rowHeight * rowNum, getWidth(), rowHeight);
                g.setColor(0, 0, 0);
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
                if (getWidth() > 300) {
                    // The destination passed to the constructor is inserted into the second
                    // section label.
                    g.drawString(" 2. 到" + destination + ", 轉",
                            20, 30 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                } else if (getWidth() < 200) {
                    g.drawString(" 2. 到" + destination + ", 轉",
                            20, 5 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(" 2. 到" + destination + ", 轉",
                            20, 10 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                }
                g.setFont(font);
                g.drawLine(0, headerHeight + rowHeight * rowNum,
                           getWidth(), headerHeight + rowHeight * rowNum);
                g.drawLine(0, headerHeight + rowHeight * (rowNum + 1) + 1,
                           getWidth(), headerHeight + rowHeight * (rowNum + 1) + 1);

            } else {
                // ── Normal bus route row ──────────────────────────────

                // Company logo
                if (midlet.busDB.getCompany(entries[i]).equals("KMB")) {
                    // At most one logo is drawn, matched by the exact company string; any other
                    // company value leaves the logo area empty.
                    g.drawImage(kmbImage,  0,
                            2 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                }
                if (midlet.busDB.getCompany(entries[i]).equals("CB")) {
                    g.drawImage(cbImage,   0,
                            2 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                }
                if (midlet.busDB.getCompany(entries[i]).equals("NWFB")) {
                    g.drawImage(nwfbImage, 0,
                            2 + headerHeight + rowHeight * rowNum,
                            Graphics.TOP | Graphics.LEFT);
                }

                // The route number and title are fetched by the busDB index stored in entries.
                String busCode     = midlet.busDB.getRouteNumber(entries[i]);
                String busEndPoint = midlet.busDB.getRouteTitle(entries[i]);

                if (getWidth() > 300) {
                    // Wide screen — code centred at codeX
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                    // Route numbers of 1 to 4 characters shift further left as they get longer, to
                    // sit near codeX; a number of any other length is not drawn.
                    if (busCode.length() == 1) {
                        g.drawString(busCode, codeX + 5, headerHeight + 40 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 2) {
                        g.drawString(busCode, codeX - 2, headerHeight + 40 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 3) {
                        g.drawString(busCode, codeX - 7, headerHeight + 40 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 4) {
                        g.drawString(busCode, codeX - 13, headerHeight + 40 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    // Wide rows split the title on the first '<' and the first '>': "A<->B" gives
                    // "A" on the upper line and "B" on the lower one. A title without '<' makes
                    // indexOf return -1, and substring then throws.
                    String busStartPoint = busEndPoint.substring(0, busEndPoint.indexOf("<"));
                    String busTerminus   = busEndPoint.substring(busEndPoint.indexOf(">") + 1);
                    g.drawString(busStartPoint, textX, headerHeight + 15 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    g.drawString(busTerminus,   textX, headerHeight + 45 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);

                } else if (getWidth() < 200) {
                    // Narrow screen
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    if (busCode.length() == 1) {
                        g.drawString(busCode, codeX - 2,  headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 2) {
                        g.drawString(busCode, codeX - 7,  headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 3) {
                        g.drawString(busCode, codeX - 11, headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 4) {
                        g.drawString(busCode, codeX - 15, headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    // Narrow and medium rows show the whole title on one line. On screens under
                    // 300 pixels wide, the selected row's title is drawn again over a scrolling
                    // band later in paint.
                    g.drawString(busEndPoint, textX - 10, headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);

                } else {
                    // Medium screen
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    if (busCode.length() == 1) {
                        g.drawString(busCode, codeX + 5, headerHeight + 15 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 2) {
                        g.drawString(busCode, codeX,     headerHeight + 15 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 3) {
                        g.drawString(busCode, codeX - 5, headerHeight + 15 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    if (busCode.length() == 4) {
                        g.drawString(busCode, codeX - 10, headerHeight + 15 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawString(busEndPoint, textX, headerHeight + 10 + rowHeight * rowNum, Graphics.TOP | Graphics.LEFT);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);
                }
            }
            rowNum++;
        }

        // ── Scrolling text for selected row (narrower screens) ────────────
        if (getWidth() < 300) {
            // Only the cursor row gets the band, and only when it holds a route; a section row
            // under the cursor keeps its normal look.
            for (int row = 1; row <= rowsPerPage; row++) {
                if (selectedRow == row
                        && entries[topIndex + selectedRow - 1] >= 0) {

                    // Rebuilt on every frame from the selected route, with one leading space.
                    scrollText = " " + midlet.busDB.getRouteTitle(entries[topIndex + selectedRow - 1]);
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);

                    // Widths above 200 and below 300 get a 37-pixel band starting at textX; the
                    // narrow branch uses a 26-pixel band starting 10 pixels further left.
                    if (getWidth() > 200 && getWidth() < 300) {
                        // Medium screen scroll band (blue)
                        g.setColor(0, 0, 255);
                        g.fillRect(textX,
                                headerHeight + 2 + rowHeight * (row - 1),
                                getWidth(), 37);
                        g.setColor(255, 255, 255);
                        // Once the offset passes the end, the text snaps back to its start, and
                        // scrollPaused stops further advances until resetScroll. An offset equal
                        // to the length is still valid and draws an empty string.
                        if (scrollOffset > scrollText.length()) {
                            scrollOffset = 0;
                            scrollPaused = 1;
                        }
                        // The BOTTOM anchor puts the text's bottom edge 32 pixels below the band
                        // top.
                        g.drawString(scrollText.substring(scrollOffset),
                                textX + 10,
                                headerHeight + 2 + rowHeight * (row - 1) + 32,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.setColor(0, 0, 0);

                    } else if (row == selectedRow && getWidth() < 200) {
                        // Narrow screen scroll band (blue)
                        g.setColor(0, 0, 255);
                        g.fillRect(textX - 10,
                                headerHeight + 2 + rowHeight * (row - 1),
                                getWidth(), 26);
                        g.setColor(255, 255, 255);
                        if (scrollOffset > scrollText.length()) {
                            scrollOffset = 0;
                            scrollPaused = 1;
                        }
                        g.drawString(scrollText.substring(scrollOffset),
                                textX - 5,
                                headerHeight + 2 + rowHeight * (row - 1) + 25,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                    }
                }
            }
        }
    }

    // ── Animation thread ──────────────────────────────────────────────────────
    public final void run() {
        while (animThread == Thread.currentThread()) {
            // The loop ends once hideNotify clears animThread. At 700 ms per step, a 20-character
            // scrollText needs 21 steps, about 15 seconds, before it pauses.
            if (scrollPaused == 0 && selectedRow > 0) {
                // scrollOffset and scrollPaused are shared with the UI thread, which zeroes them
                // through resetScroll and wraps scrollOffset in paint.
                scrollOffset++;
                repaint();
                System.gc();
            }
            try {
                // Sleeps 700 ms on every pass, including while paused, so the thread keeps running
                // until animThread changes.
                Thread.sleep(700L);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final void showNotify() {
        // Starts the thread again when the list returns, on the screens that have one.
        if (animThread == null && getWidth() < 300) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    protected final void hideNotify() {
        // Clearing the handle ends run()'s loop after its current sleep and lets showNotify start
        // a fresh thread later.
        animThread = null;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private void resetScroll() {
        // Called after each key-driven cursor or page move, so the newly selected title scrolls
        // from its first character again.
        scrollOffset = 0;
        scrollPaused = 0;
    }

    /**
     * Returns null when the resource cannot be read, so the canvas still opens when an icon fails
     * to load.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            return null;
        }
    }

    // ── Pointer handling ──────────────────────────────────────────────────────
    protected final void pointerPressed(int x, int y) {
        // Maps y to a row slot: slot ri covers y strictly between headerHeight + ri * rowHeight
        // and the next boundary, so a press exactly on a boundary selects nothing. For example,
        // header 50, rows 40 and y = 100 give slot 1, so selectedRow becomes 2.
        for (int ri = 0; ri < rowsPerPage; ri++) {
            if (y > headerHeight + ri * rowHeight
                    && y < headerHeight + (ri + 1) * rowHeight) {
                selectedRow = ri + 1;
            }
        }
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * A release on a route row opens that route at once. A key press, by contrast, first moves the
     * cursor and waits for a confirm key.
     */
    protected final void pointerReleased(int x, int y) {
        for (int ri = 0; ri < rowsPerPage; ri++) {
            if (y > headerHeight + ri * rowHeight
                    && y < headerHeight + (ri + 1) * rowHeight) {

                // selectedRow briefly holds the 0-based row so that topIndex + selectedRow indexes
                // entries directly. It is set back to ri + 1 afterwards.
                selectedRow = ri;
                // Slots past entryCount, which exist on a short last page, count as -1 and open
                // nothing.
                if (topIndex + selectedRow < entryCount) {
                    selectedEntry = entries[topIndex + selectedRow];
                } else {
                    selectedEntry = -1;
                }
                if (selectedEntry != -1 && selectedEntry != -2) {
                    midlet.showDetailFromResults(selectedEntry);
                    midlet.vibrate2();
                }
                // Restores the 1-based cursor on the released row, so a later confirm key opens
                // the same route.
                selectedRow = ri + 1;
            }
        }

        // Footer bar interactions (bottom rowHeight pixels)
        if (y > getHeight() - rowHeight) {

            // Left footer zone: open the selected row
            if (!(selectedRow <= 0)) {
                // The left zone works only on screens under 300 pixels wide and over 400 pixels
                // tall. It steps selectedRow down to 0-based, opens that row the way a row tap
                // does, then steps it back.
                if (x < getWidth() / 4 - 10 && getWidth() < 300 && getHeight() > 400) {
                    selectedRow--;
                    if (selectedRow <= 0) selectedRow = 0;
                    if (topIndex + selectedRow < entryCount) {
                        selectedEntry = entries[topIndex + selectedRow];
                    } else {
                        selectedEntry = -1;
                    }
                    if (selectedEntry != -1 && selectedEntry != -2) {
                        midlet.showDetailFromResults(selectedEntry);
                        midlet.vibrate2();
                    }
                    selectedRow++;
                }
            }

            // Back button
            if (x > getWidth() - 50) {
                // The back zone is the rightmost 50 pixels of the footer, at every width.
                midlet.showRouteSelectorAgain();
                midlet.vibrate2();
            }

            // Previous page
            if (x > getWidth() / 4 - 10 && x < getWidth() / 2 - 10 && pageNumber > 1) {
                // Page zones by x: previous lies between width/4 - 10 and width/2 - 10, next
                // between width/2 + 10 and width - 80; on a 480-pixel screen that is 111 to 229
                // and 251 to 399. These moves skip resetScroll, so the title scroll keeps its
                // current offset.
                topIndex  -= rowsPerPage;
                endIndex  -= rowsPerPage;
                pageNumber--;
                selectedEntry = entries[topIndex + selectedRow - 1];
                midlet.vibrate2();
            }

            // Next page
            if (x > getWidth() / 2 + 10 && x < getWidth() - 80 && topIndex + rowsPerPage < entryCount) {
                topIndex += rowsPerPage;
                endIndex += rowsPerPage;
                pageNumber++;
                // A shorter last page pulls the cursor onto its last filled row, as nextPage does.
                if (selectedRow > entryCount - topIndex) {
                    selectedRow = entryCount - topIndex;
                }
                selectedEntry = entries[topIndex + selectedRow - 1];
                midlet.vibrate2();
            }

            // Only footer taps repaint here; row taps were already repainted by pointerPressed.
            repaint();
            System.gc();
        }
    }
}
