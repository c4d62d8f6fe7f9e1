/*
 * Shows bus routes from midlet.busDB in three company tabs and, when no tab has a route, runs a
 * transfer search that lists stops shared by routes passing both query strings. A caller
 * constructs the canvas, then calls a startSearch overload to append busDB row numbers to the
 * per-company index arrays. On every call, paint recomputes itemCount and visibleEnd from the
 * active tab or from resultCount, and it can also change tabIndex, selectedRow and routeState. Key
 * and pointer handlers move selectedRow, firstIndex and pageNumber, then hand off to midlet to
 * open details, open the transfer result list or go back. A worker thread scrolls the focused
 * row's title while the canvas is shown.
 */
package selledor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable only for the label-scrolling loop in run, which the constructor and
 * showNotify start on this same object.
 */
public final class RouteSearchCanvas extends Canvas implements Runnable
{
    /**
     * Holds the shared data and the screen changes. busDB supplies route numbers, titles,
     * companies and stop strings by row. routeDB holds the per-row stop arrays for the transfer
     * search. Navigation and vibrate2 calls also go through it.
     */
    private final miniBusMIDlet midlet;

    /**
     * selectedRow is one-based within the page, and 0 means focus on the tab header. The page
     * shows list entries from firstIndex up to visibleEnd - 1. The constructor sets rowsPerPage per
     * layout once full screen mode is on, since the screen may keep the first height it reports.
     * routeState is 1 at start, 0 once paint finds no route in any tab, and 2 after loadRoutes.
     */
    private int tabIndex = 1, selectedRow = 1, selectedBus = 0, pageNumber = 1,
            itemCount,
            firstIndex, tabAutoSelected = 0, rowHeight = 40, headerHeight = 50, footerHeight = 60,

    textX = rowHeight + 20, textOffsetX = 15,
            rowsPerPage,

    kmbCount = 0, cbCount = 0, nwfbCount = 0,

    routeState = 1,

    resultCount, searchMode, countA, countB, resultTotal, duplicateFlag;

    /**
     * True once loadRoutes has run. Paint and input then work on resultNames instead of the tab
     * lists. leave clears it.
     */
    private boolean searching = false;

    /**
     * upperQuery stays null unless the five-argument startSearch ran, and leave and the footer
     * taps test it to pick the screen to return to. queryFrom and queryTo are matched as raw,
     * case-sensitive substrings by collectMatches and loadRoutes, and they are passed on to
     * showResultList. currentStop is scratch space for loadRoutes. selectedLabel is the focused
     * row's title with a leading space, the text the worker scrolls.
     */
    private String upperQuery, queryFrom, queryTo,
            currentStop, selectedLabel = "";

    /**
     * The three company arrays hold busDB row numbers in ascending row order, and only the first
     * kmbCount, cbCount and nwfbCount entries are valid. matchingStopsA and matchingStopsB hold
     * the busDB rows whose stop string contains queryFrom and queryTo, filled up to countA and
     * countB by loadRoutes.
     */
    private int[] kmbIndices, cbIndices, nwfbIndices, matchingStopsA, matchingStopsB;
    /**
     * Holds distinct transfer stop names, filled from index 0 by loadRoutes up to resultTotal,
     * with room for 400 names. Slots never written stay null, and equals(null) is false, so the
     * duplicate check there skips them.
     */
    private String[] resultNames = new String[400];
    /**
     * Current font. paint reassigns it many times per frame, so the value it leaves behind is
     * whatever the last branch set.
     */
    private Font font;
    /**
     * Exclusive end index into the active list for the current page. paint sets it to firstIndex +
     * rowsPerPage, or to the list size when fewer rows remain. Because paint recomputes it on
     * every frame, the adjustments in prevPage and in the footer taps only last until the next
     * paint.
     */
    private int visibleEnd;
    /**
     * scrollOffset is how many leading characters of selectedLabel are skipped when it is drawn. A
     * scrollPending of 1 stops run from advancing the offset. resetScrollState sets both back to
     * 0, which restarts the label from its first character.
     */
    private int scrollOffset = 0, scrollPending = 0;
    /**
     * Identifies the current scrolling thread. It is volatile so run sees the null from
     * hideNotify, and a thread leaves its loop once worker no longer refers to it.
     */
    private volatile Thread worker;

    /**
     * Loaded once by the constructor. The three company icons and the three bus icons come from a
     * different file set for each width class, while the rest are shared. loadImage leaves a field
     * null when its resource can't be read.
     */
    private Image leftIcon, kmbIcon, cbIcon, nwfbIcon, kmbBusIcon, cbBusIcon, nwfbBusIcon,
            backIcon, rightIcon, noResultBackIcon, confirmIcon;

    /**
     * The three int parameters are unused. The constructor ends with focus on the tab header,
     * because moveUp takes selectedRow from 1 to 0 while searching is still false.
     */
    public RouteSearchCanvas(miniBusMIDlet midlet, int reserved1, int reserved2, int reserved3)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        pageNumber = 1;
        firstIndex = 0;
        tabIndex = 1;
        // Starts the label-scrolling loop at once. run only advances the label while selectedRow >
        // 0, which the final moveUp prevents until the user moves down.
        worker = new Thread(this);
        worker.start();
        this.leftIcon = loadImage("/minibus/listUI/left.png");
        this.backIcon = loadImage("/minibus/listUI/back.png");

        this.rightIcon = loadImage("/minibus/listUI/right.png");

        this.noResultBackIcon = loadImage("/minibus/listUI/back2.png");
        this.confirmIcon = loadImage("/minibus/listUI/yes.png");

        // There are three width classes: under 200, over 300, and 200 through 300 inclusive. Each
        // sets the header, footer and row heights, the text columns, the font and the icon files.
        // Example: a 240x320 screen takes the last branch, so rowsPerPage = (320 - 50 - 30) / 40 =
        // 6.
        if (getWidth() < 200)
        {
            headerHeight = 40;
            footerHeight = 30;
            rowHeight = 30;
            textX =  (rowHeight +20);
            textOffsetX =  15;

            // Integer division drops a partial row. Example: 176x208 gives (208 - 40 - 30) / 30 =
            // 4 rows, with 18 px to spare.
            rowsPerPage = (getHeight() - headerHeight - footerHeight) / rowHeight ;
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            this.kmbIcon = loadImage("/minibus/listUI/KMB111.png");
            this.cbIcon = loadImage("/minibus/listUI/CB222.png");
            this.nwfbIcon = loadImage("/minibus/listUI/FB333.png");

            this.kmbBusIcon = loadImage("/minibus/listUI/bus111.png");
            this.cbBusIcon = loadImage("/minibus/listUI/bus222.png");

            this.nwfbBusIcon = loadImage("/minibus/listUI/bus333.png");
        }

        else if (getWidth() > 300)
        {
            headerHeight = 80;
            footerHeight = 80;
            rowHeight = 80;
            textX =  120;

            // With textX at 120 this gives 120 / 3 - 10 = 30, the base x for route numbers in the
            // wide layout.
            textOffsetX =  (textX / 3 - 10);

            // Example: 360x640 gives (640 - 80 - 80) / 80 = 6 rows.
            rowsPerPage = (getHeight() - headerHeight - footerHeight) / rowHeight ;
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            this.kmbIcon = loadImage("/minibus/listUI/KMB.png");
            this.cbIcon = loadImage("/minibus/listUI/CB.png");
            this.nwfbIcon = loadImage("/minibus/listUI/FB.png");

            this.kmbBusIcon = loadImage("/minibus/listUI/bus1.png");
            this.cbBusIcon = loadImage("/minibus/listUI/bus2.png");
            this.nwfbBusIcon = loadImage("/minibus/listUI/bus3.png");
        }

        else
        {
            headerHeight = 50;
            footerHeight = 30;
            rowHeight = 40;
            textX =  (rowHeight +20);

            textOffsetX =  15;

            rowsPerPage = (getHeight() - headerHeight - footerHeight) / rowHeight ;
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            this.kmbIcon = loadImage("/minibus/listUI/KMB11.png");
            this.cbIcon = loadImage("/minibus/listUI/CB22.png");
            this.nwfbIcon = loadImage("/minibus/listUI/FB33.png");

            this.kmbBusIcon = loadImage("/minibus/listUI/bus11.png");
            this.cbBusIcon = loadImage("/minibus/listUI/bus22.png");
            this.nwfbBusIcon = loadImage("/minibus/listUI/bus33.png");
        }

        // Each array has room for every busDB row. The counts start at 0, so the lists stay empty
        // until startSearch runs.
        kmbIndices = new int[midlet.busDB.getCount()];
        cbIndices = new int[midlet.busDB.getCount()];
        nwfbIndices = new int[midlet.busDB.getCount()];
        // All counts are still 0 here, so itemCount and visibleEnd come out as 0. paint recomputes
        // both from the counts once startSearch has filled them.
        if (tabIndex == 1)
        {
            itemCount = kmbCount;
        }

        if (tabIndex == 2)
        {
            itemCount = cbCount;
        }

        if (tabIndex == 3)
        {
            itemCount = nwfbCount;
        }

        if (itemCount < rowsPerPage)
        {
            visibleEnd = itemCount;
        }
        else
        {
            visibleEnd = rowsPerPage;
        }

        // selectedRow is 1 here, so this reads slot 0 of a freshly zeroed array and selectedBus
        // becomes 0.
        if (tabIndex == 1)
        {
            selectedBus = kmbIndices[selectedRow - 1];
        }

        if (tabIndex == 2)
        {
            selectedBus = cbIndices[selectedRow - 1];
        }

        if (tabIndex == 3)
        {
            selectedBus = nwfbIndices[selectedRow - 1];
        }

        // Replaces the font chosen in the width branch, so even the wide layout starts with the
        // small font. paint sets its own fonts before drawing.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // Moves focus from row 1 up to 0, the tab header, and clears the scroll state.
        moveUp();
    }

	/**
	 * Fills the three tab lists by mode. Mode 1 matches route keys, 2 destinations and 3 stop
	 * strings, each as a case-insensitive substring of keyword. Mode 4 looks for routes passing both
	 * keyword and endKeyword, case-sensitive. The counts are not reset, so a second call appends to
	 * the lists from the first. Any other mode leaves the lists unchanged. Setting upperQuery here
	 * makes leaving the screen go to returnToRouteSearchForm.
	 */
	public final void startSearch(int reserved1, int reserved2, String keyword, String endKeyword, int mode)
	{
		// firstIndex doubles as the start of the scan loops below, so resetting it first makes
		// every mode scan busDB from row 0.
		firstIndex = 0;
		pageNumber = 1;
		// Only modes 1 to 3 use the upper-cased copy. Each candidate string is upper-cased too,
		// which makes the test case-insensitive.
		upperQuery = keyword.toUpperCase();
		queryFrom = keyword;
		queryTo = endKeyword;
		searchMode = mode;

		switch (searchMode)
		{
			// Modes 1 to 3 differ only in the busDB field they match: the route number, the route
			// title or the stop string.
			case 1:
				// 路線 – 按 Route 關鍵字
				for (int index = firstIndex; index < midlet.busDB.getCount(); index++)
				{
					// Example: with keyword "1a", upperQuery is "1A", so both route numbers "1A"
					// and "21A" match.
					if (midlet.busDB.getRouteNumber(index).toUpperCase().indexOf(upperQuery) >= 0)
					{
						// A row is appended only when its route number differs from the last row
						// already in the same company's list. Consecutive matching rows for one
						// route therefore collapse into the first of them, and rows of other
						// companies in between don't break the run. A row lands in at most one
						// list, because one company string can equal only one of the three codes.
						// Rows with any other company are skipped.
						if (midlet.busDB.getCompany(index).equals("KMB"))
							if ((kmbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(kmbIndices[kmbCount - 1])
									))
							{
								// kmbIndices 裝的是符合條件的 busDB 的位址
								kmbIndices[kmbCount] = index;
								kmbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("CB"))
							if ((cbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(cbIndices[cbCount - 1])
									))
							{
								cbIndices[cbCount] = index;
								cbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("NWFB"))
							if ((nwfbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(nwfbIndices[nwfbCount - 1])
									))
							{
								nwfbIndices[nwfbCount] = index;
								nwfbCount++;
							}
					}
				}

				// Returns rather than breaking out, and the effect is the same because nothing
				// follows the switch.
				return;
			case 2:
				// 路線 – 按目的地關鍵字
				for (int index = firstIndex; index < midlet.busDB.getCount(); index++)
				{
					// Same append and de-duplication as mode 1, but the keyword is matched against
					// the route title.
					if (midlet.busDB.getRouteTitle(index).toUpperCase().indexOf(upperQuery) >= 0)
					{
						if (midlet.busDB.getCompany(index).equals("KMB"))
							if ((kmbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(kmbIndices[kmbCount - 1])
									))
							{
								kmbIndices[kmbCount] = index;
								kmbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("CB"))
							if ((cbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(cbIndices[cbCount - 1])
									))
							{
								cbIndices[cbCount] = index;
								cbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("NWFB"))
							if ((nwfbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(nwfbIndices[nwfbCount - 1])
									))
							{
								nwfbIndices[nwfbCount] = index;
								nwfbCount++;
							}
					}
				}

				return;
			case 3:
				// 路線 – 按 Stop 關鍵字
				for (int index = firstIndex; index < midlet.busDB.getCount(); index++)
				{
					// Matches anywhere in the row's stop string.
					if (midlet.busDB.getStops(index).toUpperCase().indexOf(upperQuery) >= 0)
					{
						if (midlet.busDB.getCompany(index).equals("KMB"))
							if ((kmbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(kmbIndices[kmbCount - 1])
									))
							{
								kmbIndices[kmbCount] = index;
								kmbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("CB"))
							if ((cbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(cbIndices[cbCount - 1])
									))
							{
								cbIndices[cbCount] = index;
								cbCount++;
							}
						if (midlet.busDB.getCompany(index).equals("NWFB"))
							if ((nwfbCount == 0) ||
									!midlet.busDB.getRouteNumber(index).equals(
											midlet.busDB.getRouteNumber(nwfbIndices[nwfbCount - 1])
									))
							{
								nwfbIndices[nwfbCount] = index;
								nwfbCount++;
							}
					}
				}

				return;
			case 4:
				// Mode 4 reuses the scan of the four-argument path with the raw queryFrom and
				// queryTo, without upper-casing.
				collectMatches();
				break;
			default:
				break;
		}
	}

    /**
     * Leaves upperQuery unchanged, which is null on a fresh canvas, so leaving later goes to
     * showSimSearchPanel. searchMode is not set. Like the other overload, it appends to the
     * existing counts.
     */
    public final void startSearch(int reserved1, int reserved2, String from, String to)
    {
        firstIndex = 0;
        pageNumber = 1;
        queryFrom = from;
        queryTo = to;
        collectMatches();
    }

    /**
     * Appends rows whose stop string contains both queryFrom and queryTo as plain case-sensitive
     * substrings, starting from firstIndex, which both callers set to 0. The order of the two
     * stops within the string is not checked.
     */
    private void collectMatches()
    {
        for (int index = firstIndex; index <= midlet.busDB.getCount() - 1; index++)
        {
            if ((midlet.busDB.getStops(index).indexOf(queryFrom) >= 0)
                    && (midlet.busDB.getStops(index).indexOf(queryTo) >= 0))
            // 找出同時經過 queryFrom 及 queryTo 的 bus
            {
                // Same per-company append, with consecutive-route de-duplication, as in
                // startSearch.
                if (midlet.busDB.getCompany(index).equals("KMB"))
                    if ((kmbCount == 0) ||
                            !midlet.busDB.getRouteNumber(index).equals(
                                    midlet.busDB.getRouteNumber(kmbIndices[kmbCount - 1])
                            ))
                    {
                        // kmbIndices 裝的是符合條件的 busDB 的位址
                        kmbIndices[kmbCount] = index;
                        kmbCount++;
                    }
                if (midlet.busDB.getCompany(index).equals("CB"))
                    if ((cbCount == 0) ||
                            !midlet.busDB.getRouteNumber(index).equals(
                                    midlet.busDB.getRouteNumber(cbIndices[cbCount - 1])
                            ))
                    {
                        cbIndices[cbCount] = index;
                        cbCount++;
                    }
                if (midlet.busDB.getCompany(index).equals("NWFB"))
                    if ((nwfbCount == 0) ||
                            !midlet.busDB.getRouteNumber(index).equals(
                                    midlet.busDB.getRouteNumber(nwfbIndices[nwfbCount - 1])
                            ))
                    {
                        nwfbIndices[nwfbCount] = index;
                        nwfbCount++;
                    }
            }
        }
    }

    // 轉車搜索：找出起點路線與終點路線共有的站
    private void loadRoutes()
    {
        // Runs from selectBus once paint has found all three lists empty, or from a tap in that
        // state. From here on, paint and input work on the transfer list until leave. routeState 2
        // lets pointer taps open result entries.
        searching = true;
        routeState = 2;

        // Each list has room for every busDB row.
        matchingStopsB = new int[midlet.busDB.getCount()];
        matchingStopsA = new int[midlet.busDB.getCount()];
        // All counters restart at 0 on each call, so a second call rebuilds the names from slot 0.
        countA = 0;
        countB = 0;
        resultTotal = 0;
        resultCount = 0;
        // routeDB is built only once and shared through midlet: seven loader classes fill 1283
        // RouteTable entries, and later calls reuse them. It is indexed with busDB row numbers, so
        // the two tables must share row order and routeDB must cover every busDB row.
        if (midlet.routeDB == null)
        {
            midlet.routeDB = new RouteTable[1283];
            RouteDataPart1.load(midlet.routeDB);
            RouteDataPart2.load(midlet.routeDB);
            RouteDataPart3.load(midlet.routeDB);
            RouteDataPart4.load(midlet.routeDB);
            RouteDataPart5.load(midlet.routeDB);
            RouteDataPart6.load(midlet.routeDB);
            RouteDataPart7.load(midlet.routeDB);
        }

        // One pass finds both row sets. A row whose stops contain both strings lands in both A and
        // B.
        for (int index = 0; index < midlet.busDB.getCount(); index++)
        {
            if (midlet.busDB.getStops(index).indexOf(queryFrom) >= 0)
            {
                matchingStopsA[countA++] = index;
            }
            if (midlet.busDB.getStops(index).indexOf(queryTo) >= 0)
            {
                matchingStopsB[countB++] = index;
            }
        }

        // For every pair of a row through queryFrom and a row through queryTo, each stop of the A
        // row that also occurs in the B row's stop string is a transfer point. The work grows as
        // countA × countB × up to 55 stops × the names found so far.
        for (int a = 0; a <= countA - 1; a++)
        {
            for (int b = 0; b <= countB - 1; b++)
            {
                // duplicateFlag is cleared once per A/B pair and only ever increases. A stop is
                // therefore appended only while no earlier stop of the same pair was found already
                // listed.
                duplicateFlag = 0;
                // Reads at most 55 slots, 0 to 54, and an empty string ends a row's stops earlier.
                // Each RouteTable.stops array needs non-null entries up to that point.
                for (int slot = 0; slot <= 54; slot++)
                {
                    currentStop = midlet.routeDB[matchingStopsA[a]].stops[slot];
                    if (currentStop.equals(""))
                    {
                        break;
                    }
                    // Substring test against B's whole stop string, so the A stop name only needs
                    // to occur somewhere inside it.
                    if (midlet.busDB.getStops(matchingStopsB[b]).
                            indexOf(currentStop) >= 0)
                    {
                        // Scans slots 0 to resultTotal inclusive. The last of these is the next
                        // free slot, which is still null on a first call and never equals a stop.
                        for (int k = 0; k <= resultTotal; k++)
                        {
                            if (currentStop.equals(resultNames[k]))
                            {
                                duplicateFlag++;
                                break;
                            }
                        }

                        if (duplicateFlag == 0)
                        {
                            // resultTotal and resultCount rise together. resultTotal is the write
                            // position here, and resultCount is the value paint and input read.
                            resultNames[resultTotal++] = currentStop;
                            resultCount++;
                        }
                    }
                }
            }
        }
        // Requests a collection after the scan's temporary strings. The arrays stay referenced
        // through fields.
        System.gc();
    }

    /**
     * Only these seven key codes do anything, and a given keyCode matches at most one branch. Any
     * other key still causes a repaint.
     */
    public final void keyPressed(int keyCode)
    {

        // Moves focus down one row, and from the header (row 0) this enters row 1. Example:
        // rowsPerPage 5, itemCount 12, last page with firstIndex 10 and visibleEnd 12: row 2
        // becomes 3, then is clamped back to 12 - 10 = 2. On an empty tab, visibleEnd and
        // itemCount are both 0, so the row is clamped to 0 and focus stays on the header.
        if (keyCode == -2)
        {
            scrollPending = 1;
            selectedRow++;
            if (visibleEnd == itemCount &&
                    selectedRow > visibleEnd - firstIndex)
            {
                selectedRow = visibleEnd - firstIndex;
            }

            // Only a page that is not the last can get past its last row here. Focus then wraps to
            // row 1 and the list turns to the next page.
            if (selectedRow > rowsPerPage)
            {
                selectedRow = 1;
                nextPage();
            }

            // Overrides the scrollPending = 1 set above and restarts the new row's label from its
            // first character.
            resetScrollState();
        }
        if (keyCode == -4)
        {
            nextPage();
        }

        if (keyCode == -1)
        {
            moveUp();
        }

        if (keyCode == -3)
        {
            prevPage();
        }

        // Keys -5 and -6 both select. The argument makes no difference, because selectBus
        // reassigns it.
        if (keyCode == -5)
        {
            selectBus(selectedBus);
        }

        if (keyCode == -7)
        {
            leave();
        }

        if (keyCode == -6)
        {
            selectBus(selectedBus);
        }

        // Repaints after every key, which lets paint recompute itemCount and visibleEnd for the
        // new tab or page.
        repaint();
        System.gc();
    }

    /**
     * Drops search mode and returns to the screen that opened this canvas. upperQuery is only set
     * by the five-argument startSearch, so its null state tells the two entry paths apart. Lists
     * and counts are not cleared.
     */
    private void leave()
    {
        searching = false;
        if (upperQuery == null)
        {
            midlet.showSimSearchPanel();
        }
        else
        {
            midlet.returnToRouteSearchForm();
        }
    }

    /**
     * Moves focus up one row, stopping at 0, the tab header. The transfer list has no header
     * focus: row 0 on a later page turns back a page and lands on its bottom row, and row 0 on
     * page 1 is bumped back to row 1.
     */
    private void moveUp()
    {
        scrollPending = 1;
        selectedRow--;
        if (selectedRow <= 0)
        {
            selectedRow = 0;
        }

        resetScrollState();
        if (searching && resultCount > 0)
        {
            if (pageNumber > 1 && selectedRow == 0)
            {
                prevPage();
                // prevPage takes its page-back branch because selectedRow is 0 and searching is
                // true. Any earlier page holds a full rowsPerPage entries, so this bottom row
                // exists.
                selectedRow = rowsPerPage;
            }
            if (pageNumber == 1 && selectedRow == 0)
            {
                selectedRow = 1;
            }
        }
    }

    /**
     * In the tab list with header focus, cycles tabIndex downward, with 1 wrapping to 3, and
     * restarts at page 1. Otherwise it goes back a page when pageNumber > 1. On page 1 with a row
     * focused it does nothing.
     */
    private void prevPage()
    {
        scrollPending = 1;
        if (selectedRow == 0 && !searching)
        {
            tabIndex--;
            if (tabIndex < 1)
            {
                tabIndex = 3;
            }
            selectedRow = 0;
            firstIndex = 0;
            pageNumber = 1;
        }
        // After a tab switch selectedRow is 0 and searching is false, so this is skipped in the
        // same call. Example with 5 rows per page: from firstIndex 10 and visibleEnd 12, this
        // gives 5 and 7, and the next paint corrects visibleEnd to 10.
        if ((selectedRow > 0 || (selectedRow == 0 && searching)) && pageNumber > 1)
        {
            firstIndex -= rowsPerPage;
            visibleEnd -= rowsPerPage;
            pageNumber--;
        }

        resetScrollState();
    }

    /**
     * With header focus, cycles tabIndex upward, with 3 wrapping to 1, but only on screens
     * narrower than 300; prevPage has no such width test. With a row focused, it turns to the next
     * page when entries remain.
     */
    private void nextPage()
    {
        scrollPending = 1;
        if (selectedRow == 0 && getWidth() < 300)
        {
            tabIndex++;
            if (tabIndex > 3)
            {
                tabIndex = 1;
            }
            selectedRow = 0;
            firstIndex = 0;
            pageNumber = 1;
        }

        // The test uses itemCount as paint last left it. The block then recomputes itemCount for
        // the active list, or uses resultCount in the transfer list, before sizing the new page.
        if (selectedRow > 0 && firstIndex + rowsPerPage < itemCount)
        {
            firstIndex += rowsPerPage;
            visibleEnd += rowsPerPage;
            pageNumber++;

            if (tabIndex == 1)
            {
                itemCount = kmbCount;
            }
            if (tabIndex == 2)
            {
                itemCount = cbCount;
            }
            if (tabIndex == 3)
            {
                itemCount = nwfbCount;
            }
            if (searching && resultCount > 0)
            {
                itemCount = resultCount;
            }

            if (itemCount - firstIndex < rowsPerPage)
            {
                visibleEnd = itemCount;
            }
            else
            {
                visibleEnd = ( firstIndex + rowsPerPage );
            }
            // Clamps focus to the last real row of a short final page. Example: rowsPerPage 5,
            // itemCount 12, row 4 on page 2: firstIndex becomes 10, visibleEnd becomes 12, and row
            // 4 is clamped to 12 - 10 = 2.
            if (firstIndex + rowsPerPage >= itemCount &&
                    selectedRow > visibleEnd - firstIndex)
            {
                selectedRow = visibleEnd - firstIndex;
            }
        }

        // Compares a one-based row with an absolute end index. When the reset is skipped,
        // scrollPending stays at the 1 set at the top, so run stops scrolling the label until
        // another action resets it.
        if (searching && selectedRow + 1 < visibleEnd)
        {
            resetScrollState();
        }
    }

    /**
     * The argument is overwritten before use. The checks run in order: open the focused transfer
     * stop; start the transfer search once paint has marked all tabs empty; ignore selection after
     * a transfer search that found nothing; otherwise map the focused row to its busDB row and
     * open its details.
     */
    private void selectBus(int i)
    {
        scrollPending = 1;
        resetScrollState();
        // In the transfer list the focused stop is resultNames[firstIndex + selectedRow - 1].
        // Example: page 2 with 5 rows per page and row 3 focused gives index 7, the eighth name.
        if (searching && resultCount > 0  && ( firstIndex + selectedRow - 1 ) >= 0)
        {
            midlet.showResultList(queryFrom, queryTo,
                    resultNames[firstIndex + selectedRow - 1]);
            return;
        }

        // routeState is 0 only after paint has drawn the all-empty message, so a select key in
        // that state launches the transfer search instead of opening a route.
        if (routeState == 0)
        {
            routeState = 2;
            loadRoutes();
            return;
        }
        if (routeState == 2 && resultCount == 0)
        {
            return;
        }
        // Requires a focused row, at least one route in some tab, and tab mode.
        if (selectedRow <= 0 || (kmbCount <= 0 && cbCount <= 0 && nwfbCount <= 0) || searching)
        {
            return;
        }
        i = -1;
        // The guards keep the index below the active tab's count. A focused row past the end
        // leaves i at -1, and nothing opens.
        if (tabIndex == 1 && firstIndex + selectedRow - 1 < kmbCount)
        {
            i = kmbIndices[firstIndex + selectedRow - 1];
        }
        else if (tabIndex == 2 && firstIndex + selectedRow - 1 < cbCount)
        {
            i = cbIndices[firstIndex + selectedRow - 1];
        }
        else if (tabIndex == 3 && firstIndex + selectedRow - 1 < nwfbCount)
        {
            i = nwfbIndices[firstIndex + selectedRow - 1];
        }
        if (i != -1)
        {
            midlet.showDetailFromRoutes(i);
        }
    }

    /**
     * Draws, in order: the background, the footer controls and page label, the empty-state footer,
     * the tab header, and then either the tab list or the transfer list. It also writes state:
     * tabIndex, itemCount, visibleEnd, selectedRow (set to 0 when the shown list is empty) and
     * routeState (0 when all tabs are empty). Anchor 20 is Graphics.TOP | Graphics.LEFT, and 36 is
     * BOTTOM | LEFT.
     */
    public final void paint(Graphics g)
    {
        // When kmbCount is 0, jumps once to tab 2 if cbCount > 0, else to tab 3 if nwfbCount > 0.
        // The flag is set only when a jump happens, so while nothing qualifies the test repeats on
        // every paint. After a jump, the user's own tab choice is left alone.
        if (tabAutoSelected == 0)
        {
            if (kmbCount == 0 && cbCount > 0)
            {
                tabIndex = 2;
                tabAutoSelected = 1;
            }
            if (kmbCount == 0 && cbCount == 0 && nwfbCount > 0)
            {
                tabIndex = 3;
                tabAutoSelected = 1;
            }
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 0);

        // LEFT / RIGHT page images
        if (((!searching && (kmbCount != 0 || cbCount != 0 || nwfbCount != 0)) || resultCount > 0) && getWidth() > 300)
        {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);

            g.drawImage( leftIcon , getWidth() / 4 - 20, getHeight() - rowHeight + (rowHeight - 48) / 2, 20);
            g.drawImage( backIcon , getWidth() - 47, getHeight() - 45, 20);
            // The right arrow moves 5 px right once pageNumber exceeds 10.
            if (pageNumber > 10)
            {
                g.drawImage( rightIcon , getWidth() - 120, getHeight() - rowHeight + (rowHeight - 48) / 2, 20);
            }
            else
            {
                g.drawImage( rightIcon , getWidth() - 125,
                        getHeight() - rowHeight + (rowHeight - 48) / 2, 20);
            }
        }
        // Draws a separator above the wide footer band, whose height equals rowHeight.
        if (getWidth() > 300)
        {
            g.setColor(220, 220, 220);
            g.drawLine(0, getHeight() - rowHeight, getWidth(), getHeight() - rowHeight);
            g.setColor(0, 0, 0);
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);
        }


        // PAGE NUMBERING
        if ((!searching && (kmbCount != 0 || cbCount != 0 || nwfbCount != 0)) || resultCount > 0)
        {
            if (getWidth() < 200)
            {
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
                // Two-digit page numbers start 5 px further left.
                if (pageNumber < 10)
                {
                    g.drawString("< \u7b2c" + pageNumber +
                            "\u9801 >", getWidth() / 2 - 30, (getHeight() - 20), 20);
                }
                else
                {
                    g.drawString("< \u7b2c" + pageNumber +
                            "\u9801 >", getWidth() / 2 - 35, (getHeight() - 20), 20);
                }

                g.drawString("\u78ba\u5b9a", 10, (getHeight() - 20), 20);
                g.drawString("\u8fd4\u56de", (getWidth() - 40), (getHeight() - 20), 20);
            }
            else
            {
                if (getWidth() > 300)
                {
                    g.drawString("\u7b2c" + pageNumber +
                            "\u9801",
                            getWidth() / 2 - 40,
                            (getHeight() - 55), 20);

                }
                else
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                    g.drawString("< \u7b2c" + pageNumber +
                            "\u9801 >", getWidth() / 2 - 50, (getHeight() - 25), 20);

                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    g.drawString("\u78ba\u5b9a", 10, (getHeight() - 20), 20);
                    g.drawString("\u8fd4\u56de", (getWidth() - 45), (getHeight() - 20), 20);

                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                }
            }
        }

        // With no route in any tab and no transfer result, draws the empty-state footer. The
        // confirm icon at bottom left sits in the tap area that starts the transfer search, and it
        // is hidden once searching.
        if (kmbCount == 0 && cbCount == 0 && nwfbCount == 0 && resultCount < 1)
        {
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);
            if (getWidth() > 300)
            {
                g.drawImage( noResultBackIcon , getWidth() - 102 - 20, getHeight() - rowHeight + (rowHeight - 48) / 2, 20);
                if (!searching)
                {
                    g.drawImage( confirmIcon , 20, getHeight() - rowHeight + (rowHeight - 48) / 2, 20);
                }
            }
            else
            {
                if (getWidth() < 200)
                {
                    g.drawString("\u78ba\u5b9a", 10, (getHeight() - 30), 20);
                    g.drawString("\u8fd4\u56de", (getWidth() - 50), (getHeight() - 30), 20);
                }
                else
                {
                    g.drawString("\u78ba\u5b9a", 10, (getHeight() - 30), 20);
                    g.drawString("\u8fd4\u56de", (getWidth() - 60), (getHeight() - 30), 20);
                }
            }
            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            g.setFont(font);
        }

        // company tabs
        if (getWidth() > 300)
        {
            // The header is split into thirds, one per tab. The active tab gets a blue box behind
            // its icon and the other two get white boxes. In the wide layout the active box is the
            // same colour whether focus is on the header or on a row.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), headerHeight);
            if (tabIndex == 1)
            {
                g.setColor(60, 186, 244);
                g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);

                g.setColor(255, 255, 255);

                g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 11, 62, 61);

                g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 11, 61, 61);

                g.setColor(0, 0, 0);
            }
            if (tabIndex == 2)
            {
                g.setColor(60, 186, 244);
                g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 11, 62, 61);

                g.setColor(255, 255, 255);
                g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);
                g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 11, 61, 61);

                g.setColor(0, 0, 0);
            }

            if (tabIndex == 3)
            {
                g.setColor(60, 186, 244);

                g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 11, 61, 61);

                g.setColor(255, 255, 255);
                g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);
                g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 11, 62, 61);
                g.setColor(0, 0, 0);
            }

            g.drawImage( kmbIcon , (getWidth() / 3 - 62) / 2, 10, 20);
            g.drawImage( cbIcon , getWidth() / 3 + (getWidth() / 3 - 62) / 2,
                    10, 20);

            g.drawImage( nwfbIcon , 2 * getWidth() / 3 + (getWidth() / 3 - 62) / 2,
                    10, 20);
        }

        else if (getWidth() < 200)
        {
            // On narrow screens the active box is blue (60, 186, 244) while selectedRow is 0 and
            // cyan once a row has focus. selectedRow 0 is the state in which prevPage and nextPage
            // switch tabs instead of pages.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), headerHeight);
            if (tabIndex == 1 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);

                g.setColor(255, 255, 255);
                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 32, 31);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 31, 31);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 1 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);
                g.setColor(255, 255, 255);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 32, 31);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 31, 31);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 2 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 32, 31);
                g.setColor(255, 255, 255);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 31, 31);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 2 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 32, 31);
                g.setColor(255, 255, 255);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 31, 31);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 3 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 31, 31);
                g.setColor(255, 255, 255);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 32 ) / 2, 4, 32, 31);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 3 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 32) / 2, 4, 31, 31);
                g.setColor(255, 255, 255);
                g.fillRect(( getWidth() / 3 - 32) / 2, 4, 31, 32);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 32) / 2, 4, 32, 31);
                g.setColor(0, 0, 0);
            }

            g.drawImage( kmbIcon , (getWidth() / 3 - 32) / 2 - 1, 4, 20);
            g.drawImage( cbIcon , getWidth() / 3 + (getWidth() / 3 - 32) / 2, 3, 20);
            g.drawImage( nwfbIcon , 2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2 - 1, 3, 20);
        }
        else
        {
            // The medium layout uses the same two-colour rule as the narrow one, with larger
            // boxes.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), headerHeight);
            if (tabIndex == 1 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);
                g.fillRect(( getWidth() / 3 - 46) / 2, 5, 39, 40);

                g.setColor(255, 255, 255);
                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 6, 40, 39);

                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 1 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);
                g.fillRect(( getWidth() / 3 - 46) / 2, 5, 39, 40);

                g.setColor(255, 255, 255);

                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 6, 40, 39);

                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 2 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);
                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 6, 40, 39);
                g.setColor(255, 255, 255);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);
                g.fillRect( ( getWidth() / 3 - 46) / 2, 5, 39, 40);
                g.setColor(0, 0, 0);
            }
            if (tabIndex == 2 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);
                g.fillRect( getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 6, 40, 39);
                g.setColor(255, 255, 255);
                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);
                g.fillRect( (getWidth() / 3 - 46) / 2, 5, 39, 40);
                g.setColor(0, 0, 0);
            }

            if (tabIndex == 3 && selectedRow == 0)
            {
                g.setColor(60, 186, 244);

                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);
                g.setColor(255, 255, 255);
                g.fillRect( (getWidth() / 3 - 46) / 2, 5, 39, 40);
                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 6, 40, 39);
                g.setColor(0, 0, 0);
            }
            if (tabIndex == 3 && selectedRow != 0)
            {
                g.setColor(0, 255, 255);

                g.fillRect( 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 2, 6, 39, 39);

                g.setColor(255, 255, 255);
                g.fillRect( (getWidth() / 3 - 46) / 2, 5, 39, 40);

                g.fillRect(getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2,
                        6,
                        40,
                        39);

                g.setColor(0, 0, 0);
            }

            g.drawImage( kmbIcon , (getWidth() / 3 - 47) / 2, 5, 20);
            g.drawImage( cbIcon , getWidth() / 3 + ( getWidth() / 3 - 48 ) / 2, 5, 20);
            g.drawImage( nwfbIcon , 2 * getWidth() / 3 + ( getWidth() / 3 - 46 ) / 2 + 1, 5, 20);
            g.drawLine(0, 0, getWidth(), 0);
        }

        // Tab mode: recomputes itemCount from the active tab and the page's end index, which the
        // input handlers read afterwards.
        if (!searching)
        {

            if (tabIndex == 1)
            {
                itemCount = kmbCount;
            }

            if (tabIndex == 2)
            {
                itemCount = cbCount;
            }

            if (tabIndex == 3)
            {
                itemCount = nwfbCount;
            }

            // Example: itemCount 12 and rowsPerPage 5: firstIndex 0 gives visibleEnd 5, and
            // firstIndex 10 gives 12.
            if (itemCount - firstIndex < rowsPerPage)
            {
                visibleEnd = itemCount;
            }
            else
            {
                visibleEnd = ( firstIndex + rowsPerPage );
            }

            // When the active tab is empty while another tab has routes, forces header focus so
            // the key handlers act on tabs, and shows a two-line message under the header.
            if ((kmbCount == 0 && tabIndex == 1 &&
                    (cbCount > 0 || nwfbCount > 0)) ||
                    (cbCount == 0 &&
                            tabIndex == 2 &&
                            (kmbCount > 0 || nwfbCount > 0)) ||
                    (nwfbCount == 0 &&
                            tabIndex == 3 &&
                            (cbCount > 0 || kmbCount > 0))
                    )
            {
                selectedRow = 0;
                if (getWidth() > 200)
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                }
                else
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                }
                g.drawString(" \u627e\u4e0d\u5230\u76f8\u95dc\u8def\u7dda", 10,
                        headerHeight + 15, 20);
                g.drawString(" \u8acb\u9078\u64c7\u5176\u4ed6\u5df4\u58eb\u516c\u53f8", 10,
                        headerHeight + 15 + 30, 20);

                g.setColor(220, 220, 220);
                g.drawLine(0, headerHeight + headerHeight + 20 + 10, getWidth(), headerHeight + headerHeight + 20 + 10);

                g.setColor(0, 0, 0);
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
            }
            // When every tab is empty: sets header focus, shows a two-line message, and sets
            // routeState 0, which makes the select keys in selectBus start the transfer search.
            if (kmbCount == 0 && cbCount == 0 && nwfbCount == 0)
            {
                selectedRow = 0;
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                g.setFont(font);
                g.drawString(" \u627e\u4e0d\u5230\u76f8\u95dc\u8def\u7dda", 10,
                        headerHeight + 25, 20);
                g.drawString(" \u958b\u59cb\u8f49\u8eca\u641c\u7d22", 10, headerHeight + 25 + 30, 20);
                g.setColor(220, 220, 220);
                if (getWidth() > 300)
                {
                    g.drawLine(0, headerHeight + headerHeight + 20 + 10, getWidth(), headerHeight + headerHeight + 20 + 10);
                }
                else if (getWidth() > 200 && getWidth() < 300)
                {
                    g.drawLine(0, headerHeight + headerHeight + 20 + 30, getWidth(), headerHeight + headerHeight + 20 + 30);
                }

                if (getWidth() < 200)
                {
                    g.drawLine(0, getHeight() - rowHeight - 10, getWidth(), getHeight() - rowHeight - 10);
                }
                else
                {
                    g.drawLine(0, getHeight() - rowHeight, getWidth(), getHeight() - rowHeight);
                }
                g.setColor(0, 0, 0);
                routeState = 0;
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(font);
            }
        }
        if (searching)
        {
            // Draws the highlight bar for the focused transfer-list row before the text, so the
            // text sits on top. Wide screens draw no bar. The loop runs to rowsPerPage + 1, one
            // more row than a page shows.
            for (int row = 1; row <= rowsPerPage + 1; row++)
            {
                if (selectedRow == row && getWidth() > 200 && getWidth() < 300)
                {
                    g.setColor(0, 0, 255);
                    g.fillRect(0, headerHeight + 2 + rowHeight * (row - 1), getWidth(), 37);
                    g.setColor(0, 0, 0);
                }

                if (selectedRow == row && getWidth() < 200)

                {
                    g.setColor(0, 0, 255);
                    g.fillRect(0, headerHeight + 2 + rowHeight * (row - 1), getWidth(), 28);
                    g.setColor(0, 0, 0);
                }
            }

        }

        if (searching)
        {
            // When the transfer search found no shared stop: sets header focus and shows a
            // two-line message. pointerReleased treats taps in this state as going back.
            if (resultCount == 0)
            {
                selectedRow = 0;
                // On screens 200 px wide or less, the font stays whatever was set last.
                if (getWidth() > 200)
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                }

                g.setFont(font);
                g.drawString(" \u627e\u4e0d\u5230\u8f49\u8eca\u8def\u7dda", 10, headerHeight + 25, 20);
                g.drawString(" \u8acb\u91cd\u65b0\u641c\u5c0b", 10, headerHeight + 25 + 30, 20);

                g.setColor(220, 220, 220);
                if (getWidth() > 300)
                {
                    g.drawLine(0, headerHeight + headerHeight + 20 + 10, getWidth(), headerHeight + headerHeight + 20 + 10);
                }

                else if (getWidth() > 200 && getWidth() < 300)
                {
                    g.drawLine(0, headerHeight + headerHeight + 20 + 30, getWidth(), headerHeight + headerHeight + 20 + 30);
                }

                if (getWidth() < 200)
                {
                    g.drawLine(0, getHeight() - rowHeight - 10, getWidth(), getHeight() - rowHeight - 10);
                }
                else
                {
                    g.drawLine(0, getHeight() - rowHeight, getWidth(), getHeight() - rowHeight);
                }

                g.setColor(0, 0, 0);

            }
            else
            {
                // 轉車站列表
                font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                // Covers the tab icons with a title bar. Header taps still change tabIndex in this
                // mode.
                g.setFont(font);
                g.setColor(46, 49, 146);
                g.fillRect(0, 0, getWidth(), headerHeight);
                g.setColor(255, 255, 255);

                if (getWidth() > 300)
                {
                    g.drawString(" \u8acb\u9078\u64c7\u8f49\u8eca\u4f4d\u7f6e", getWidth() / 4 - 20, 25, 20);
                }
                else if (getWidth() < 200)
                {
                    g.drawString(" \u8acb\u9078\u64c7\u8f49\u8eca\u4f4d\u7f6e", getWidth() / 4 - 35, 10, 20);
                }
                else
                {
                    g.drawString(" \u8acb\u9078\u64c7\u8f49\u8eca\u4f4d\u7f6e", getWidth() / 4 - 30, 15, 20);
                }


                g.setColor(0, 0, 0);
                // The transfer list is paged like a tab list, with resultCount as its size.
                itemCount = resultCount;

                if (itemCount - firstIndex < rowsPerPage)
                {
                    visibleEnd = itemCount;
                }
                else
                {
                    visibleEnd = ( firstIndex + rowsPerPage );
                }
                int rowNum = 0;
                for (int i = firstIndex; i < visibleEnd; i++)
                {
                    // Numbers are absolute, so with 5 rows per page the second page starts at 6.
                    int number = i + 1;
                    if (getWidth() > 300)
                    {
                        // Each row draws both its top and bottom rule, so adjacent rows draw their
                        // shared boundary twice.
                        g.drawString(number + ". " + resultNames[i], 10,
                                headerHeight + 25 + rowHeight * rowNum, 20);
                        g.setColor(220, 220, 220);
                        g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                        g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                        g.setColor(0, 0, 0);
                    }
                    else if (getWidth() < 200)
                    {
                        g.drawString(number + ". " + resultNames[i], 10,
                                headerHeight + 5 + rowHeight *
                                        rowNum, 20);
                        g.setColor(220, 220, 220);
                        g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                        g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                        g.setColor(0, 0, 0);
                    }
                    else
                    {
                        g.drawString(number + ". " + resultNames[i], 10,
                                headerHeight + 10 + rowHeight * rowNum, 20);
                        g.setColor( 220, 220, 220 );
                        g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                        g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                        g.setColor(0, 0, 0);
                    }
                    rowNum++;
                }

            }

        }

        // Tab list: one row per entry from firstIndex to visibleEnd - 1, each with the company's
        // bus icon, the route number and the title. rowNum is the on-screen row, and i is the list
        // position.
        String route = "";
        String title = "";
        int rowNum = 0;

        if (!searching)
        {

            for (int i = firstIndex; i < visibleEnd; i++)
            {
                if (tabIndex == 1)
                {
                    if (getWidth() > 300)
                    {
                        g.drawImage( kmbBusIcon, 0, 1 + headerHeight + rowHeight * rowNum, 20);
                    }
                    else
                    {
                        g.drawImage( kmbBusIcon, 0, 2 + headerHeight + rowHeight * rowNum, 20);
                    }
                    // The index array maps the list position to the busDB row that supplies both
                    // strings.
                    route = midlet.busDB.getRouteNumber(kmbIndices[i]);
                    title =  midlet.busDB.getRouteTitle(kmbIndices[i]);
                }
                if (tabIndex == 2)
                {
                    if (getWidth() > 300)
                    {
                        g.drawImage( cbBusIcon, 0, 1 + headerHeight + rowHeight * rowNum, 20);
                    }
                    else
                    {
                        g.drawImage(cbBusIcon, 0, 2 + headerHeight + rowHeight * rowNum, 20);
                    }

                    route = midlet.busDB.getRouteNumber(cbIndices[i]);
                    title =  midlet.busDB.getRouteTitle(cbIndices[i]);
                }
                if (tabIndex == 3)
                {
                    if (getWidth() > 300)
                    {
                        g.drawImage(nwfbBusIcon, 0, 1 + headerHeight + rowHeight * rowNum, 20);
                    }
                    else
                    {
                        g.drawImage(nwfbBusIcon, 0, 2 + headerHeight + rowHeight * rowNum, 20);
                    }
                    route = midlet.busDB.getRouteNumber(nwfbIndices[i]);
                    title = midlet.busDB.getRouteTitle(nwfbIndices[i]);
                }

                if (getWidth() > 300)
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                    // Route numbers move further left the longer they are, from textOffsetX + 5
                    // for one character to textOffsetX - 13 for four. Lengths other than 1 to 4
                    // are not drawn.
                    if (route.length() == 1)
                    {
                        g.drawString(route, textOffsetX + 5, 40 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() == 2)
                    {
                        g.drawString(route, textOffsetX - 2, 40 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() == 3)
                    {
                        g.drawString(route, textOffsetX - 7, 40 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() == 4)
                    {
                        g.drawString(route, textOffsetX - 13, 40 + headerHeight + rowHeight * rowNum, 20);
                    }

                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    // 兩行顯示："<" 之前及 ">" 之後的部分
                    String firstLine = title.substring(0, title.indexOf("<"));
                    // Both substrings need the title to contain "<". Without it, indexOf returns
                    // -1 and substring(0, -1) throws. Without ">", the second line becomes the
                    // whole title. Text between the brackets is not shown. Example: "AB <x> CD"
                    // gives "AB " and " CD".
                    String secondLine = title.substring(title.indexOf(">") + 1);
                    g.drawString(firstLine, textX, headerHeight + 15 + rowHeight * rowNum, 20);
                    g.drawString(secondLine, textX, 45 + headerHeight + rowHeight * rowNum, 20);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);
                    rowNum++;
                }
                else if (getWidth() < 200)
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    if (route.length() ==  1 )
                    {
                        g.drawString(route, textOffsetX - 2, 10 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  2)
                    {
                        g.drawString(route, textOffsetX - 7, 10 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  3 )
                    {
                        g.drawString(route, textOffsetX - 11, 10 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  4 )
                    {
                        g.drawString(route, textOffsetX - 15, 10 + headerHeight + rowHeight * rowNum, 20);
                    }

                    // Narrow and medium screens show the whole title on one line.
                    g.drawString(title, textX - 10, 10 + headerHeight + rowHeight * rowNum, 20);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);
                    rowNum++;
                }
                else
                {
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
                    g.setFont(font);
                    if (route.length() ==  1 )
                    {
                        g.drawString(route, textOffsetX + 5, 15 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  2 )
                    {
                        g.drawString(route, textOffsetX, 15 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  3 )
                    {
                        g.drawString(route, textOffsetX - 5, 15 + headerHeight + rowHeight * rowNum, 20);
                    }

                    if (route.length() ==  4 )
                    {
                        g.drawString(route, textOffsetX - 10, 15 + headerHeight + rowHeight * rowNum, 20);
                    }

                    g.drawString(title, textX, 10 + headerHeight + rowHeight * rowNum, 20);
                    g.setColor(220, 220, 220);
                    g.drawLine(0, headerHeight + rowHeight * rowNum, getWidth(), headerHeight + rowHeight * rowNum);
                    g.drawLine(0, headerHeight + rowHeight * (rowNum + 1), getWidth(), headerHeight + rowHeight * (rowNum + 1));
                    g.setColor(0, 0, 0);
                    rowNum++;
                }
            }

            // 選中的一行：高亮並滾動顯示路線描述
            for (int row = 1; row <= rowsPerPage; row++)
            {
                // Builds selectedLabel from the focused entry's title. When the focused row lies
                // past the list end, the label from the previous frame is kept.
                if (selectedRow == row)
                {
                    if (tabIndex == 1 && firstIndex + selectedRow - 1 < kmbCount)
                    {
                        selectedLabel = " " + midlet.busDB.getRouteTitle(kmbIndices[firstIndex + selectedRow - 1]);
                    }
                    else if (tabIndex == 2 && firstIndex + selectedRow - 1 < cbCount)
                    {
                        selectedLabel = " " + midlet.busDB.getRouteTitle(cbIndices[firstIndex + selectedRow - 1]);
                    }
                    else if (tabIndex == 3 && firstIndex + selectedRow - 1 < nwfbCount)
                    {
                        selectedLabel = " " + midlet.busDB.getRouteTitle(nwfbIndices[firstIndex + selectedRow - 1]);
                    }
                    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
                    g.setFont(font);
                    // Draws a blue bar from the title column to the right edge, then the label
                    // with scrollOffset leading characters dropped. Once scrollOffset passes the
                    // label length it returns to 0 and scrollPending becomes 1, so the full text
                    // shows and stays still until the next key action. Example: a 20-character
                    // label scrolls through offsets 0 to 20, where offset 20 draws nothing, and
                    // resets at 21.
                    if (getWidth() > 200 && getWidth() < 300)
                    {
                        g.setColor(0, 0, 255);
                        g.fillRect(textX, headerHeight + 2 + rowHeight * (row - 1), getWidth(), 37);
                        g.setColor(255, 255, 255);
                        if (scrollOffset > selectedLabel.length())
                        {
                            scrollOffset = 0;
                            scrollPending = 1;
                        }
                        g.drawString( selectedLabel.substring(scrollOffset), textX + 10,
                                headerHeight + 2 + rowHeight * (row - 1) + 32, 36);
                        g.setColor(0, 0, 0);
                    }


                    else if (selectedRow == row && getWidth() < 200)

                    {
                        g.setColor(0, 0, 255);
                        g.fillRect(textX - 10, headerHeight + 2 + rowHeight * (row - 1),
                                getWidth(), 26);
                        g.setColor(255, 255, 255);
                        if (scrollOffset > selectedLabel.length())
                        {
                            scrollOffset = 0;
                            scrollPending = 1;
                        }
                        g.drawString( selectedLabel.substring(scrollOffset), textX - 5,
                                headerHeight + 2 + rowHeight * (row - 1) + 25, 36);
                        g.setColor(0, 0, 0);
                    }


                }
            }
        }
    }

    /**
     * Returns null when the resource cannot be read, which leaves the matching icon field null.
     */
    private static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }

        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * A header tap picks a tab by horizontal third and sets focus to the header at page 1. A tap
     * inside the list area focuses the row under the finger. An x exactly on w/3 or 2w/3 matches
     * no tab.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (y < headerHeight)
        {
            if (x > getWidth() / 3 && x < 2 * getWidth() / 3)
            {
                tabIndex = 2;

            }

            if (x > 2 * getWidth() / 3)
            {
                tabIndex = 3;

            }

            if (x < getWidth() / 3)
            {
                tabIndex = 1;
            }

            // Any header tap, even one on a tab boundary, resets focus to the header and returns
            // to page 1.
            selectedRow = 0;
            firstIndex = 0;
            pageNumber = 1;
            repaint();
            System.gc();
            midlet.vibrate2();

        }

        repaint();
        // Zero-based row k spans y strictly between headerHeight + k * rowHeight and the next
        // boundary. Example: headerHeight 50, rowHeight 40 and y 100 hit k = 1, so selectedRow
        // becomes 2. Whether that row has an entry is not checked.
        for (int row = 0; row < rowsPerPage; row++)
        {
            if (y > headerHeight + row * rowHeight &&
                    y < headerHeight + (row + 1) * rowHeight)
            {
                selectedRow = row + 1;

            }

        }
        repaint();
    }

    /**
     * Drags are ignored.
     */
    protected final void pointerDragged(int x, int y)
    {

    }

    /**
     * Acts on release: tab switching, going back from an empty transfer search, opening the tapped
     * row, a bottom-left shortcut on tall narrow screens, starting the transfer search from the
     * empty state, the back area and the paging areas. The checks are independent ifs, so one
     * release can satisfy more than one.
     */
    protected final void pointerReleased(int x, int y)
    {

        if (y < headerHeight)
        {

            if (x > getWidth() / 3 && x < 2 * getWidth() / 3)
            {
                tabIndex = 2;
            }

            if (x > 2 * getWidth() / 3)
            {
                tabIndex = 3;

            }

            if (x < getWidth() / 3)
            {
                tabIndex = 1;

            }

            selectedRow = 0;
            firstIndex = 0;
            pageNumber = 1;
            midlet.vibrate2();
            repaint();
        }

        // After a transfer search that found nothing, a tap in the band from rowHeight to 3 ×
        // rowHeight, where the message sits, or in the right two thirds of the footer leaves the
        // screen.
        if (((y > rowHeight && y < rowHeight * 3 ) || (y > getHeight() - rowHeight && x > getWidth() / 3)) && searching && resultCount == 0)
        {
            leave();
            midlet.vibrate2();
        }

        for (int row = 0; row < rowsPerPage; row++)
        {
            if (y > headerHeight + row * rowHeight &&
                    y < headerHeight + (row + 1) * rowHeight)
            {
                // selectedRow is briefly zero-based here so that firstIndex + selectedRow is the
                // list position. It is set back to the one-based row afterwards.
                selectedRow = row;
                // Tab mode: opens the details of the tapped entry's busDB row. Taps on blank rows
                // past the list end do nothing.
                if ((kmbCount > 0 || cbCount > 0 || nwfbCount > 0) && !searching)
                {

                    if (tabIndex == 1 && firstIndex + selectedRow < kmbCount)
                    {

                        selectedBus = kmbIndices[firstIndex + selectedRow];
                    }

                    else if (tabIndex == 2 && firstIndex + selectedRow < cbCount)
                    {

                        selectedBus = cbIndices[firstIndex + selectedRow];
                    }

                    else if (tabIndex == 3 && firstIndex + selectedRow < nwfbCount)
                    {

                        selectedBus = nwfbIndices[firstIndex + selectedRow];
                    }
                    else
                    {
                        selectedBus = -1;
                    }
                    if (selectedBus != -1)
                    {
                        midlet.showDetailFromRoutes(selectedBus);
                        midlet.vibrate2();
                    }
                }
                // Transfer list: opens the tapped stop only when loadRoutes has set routeState 2
                // and the stop exists. Example: with firstIndex 6, a tap on the second row (row 1)
                // opens resultNames[7].
                if (searching && resultCount > firstIndex + selectedRow && routeState == 2)
                {
                    midlet.showResultList(queryFrom, queryTo, resultNames[firstIndex + selectedRow]);
                    midlet.vibrate2();
                }
                // Restores the one-based row so paint highlights the tapped row.
                selectedRow = row + 1;
            }
        }

        // Bottom-left footer shortcut on screens narrower than 300 and taller than 400: opens the
        // focused row like a select key. selectedRow is made zero-based first and is raised again
        // only when a route detail opens.
        if (selectedRow > 0 && y > getHeight() - rowHeight && x < getWidth() / 4 - 10 && getWidth() < 300 && getHeight() > 400)
        {
            selectedRow--;
            if (selectedRow < 0)
            {
                selectedRow = 0;
            }

            if ((kmbCount > 0 || cbCount > 0 || nwfbCount > 0) && !searching)
            {

                if (tabIndex == 1 && firstIndex + selectedRow < kmbCount)
                {

                    selectedBus = kmbIndices[firstIndex + selectedRow];
                }
                else if (tabIndex == 2 && firstIndex + selectedRow < cbCount)
                {

                    selectedBus = cbIndices[firstIndex + selectedRow];
                }
                else if (tabIndex == 3 && firstIndex + selectedRow < nwfbCount)
                {

                    selectedBus = nwfbIndices[firstIndex + selectedRow];
                }
                else
                {
                    selectedBus = -1;
                }
                if (selectedBus != -1)
                {
                    midlet.showDetailFromRoutes(selectedBus);
                    midlet.vibrate2();
                    selectedRow++;
                }
            }
            if (searching  && resultCount > firstIndex + selectedRow && routeState == 2)
            {
                midlet.showResultList(queryFrom, queryTo, resultNames[firstIndex + selectedRow]);
                midlet.vibrate2();
            }
        }
        // Empty state before any transfer search: a tap in the body or in the left half of the
        // footer starts it.
        if (kmbCount == 0 && cbCount == 0 && nwfbCount == 0 && !searching)
        {
            if ((y > rowHeight && y < getHeight() - rowHeight) || (y > getHeight() - rowHeight && x < getWidth() / 2))
            {
                loadRoutes();
                midlet.vibrate2();
                repaint();
            }
        }
        // When there is nothing anywhere to show, a tap on the right half of the footer goes back
        // the same way leave chooses, but without clearing searching.
        if (kmbCount == 0 && cbCount == 0 && nwfbCount == 0 && resultCount < 1)
        {
            if (y > getHeight() - rowHeight && x > getWidth() / 2)
            {
                if (upperQuery == null)
                {
                    midlet.showSimSearchPanel();
                    midlet.vibrate2();
                }
                else
                {
                    midlet.returnToRouteSearchForm();
                    midlet.vibrate2();
                }
            }
        }
        // The footer band is the bottom rowHeight pixels. Its rightmost 50 px go back. The band
        // from w/4 - 10 to w/2 - 10 turns back a page, and the band from w/2 + 10 to w - 80 turns
        // forward, with no tab switching or focus clamping. Example: width 240 gives back-page x
        // 51 to 109 and next-page x 131 to 159.
        if (y > getHeight() - rowHeight)
        {
            if (x > getWidth() - 50)
            {
                if (upperQuery == null)
                {
                    midlet.showSimSearchPanel();
                    midlet.vibrate2();
                }
                else
                {
                    midlet.returnToRouteSearchForm();
                    midlet.vibrate2();
                }
            }

            if (x > getWidth() / 4 - 10 && x < getWidth() / 2 - 10 &&
                    pageNumber > 1)
            {
                firstIndex -= rowsPerPage;
                visibleEnd -= rowsPerPage;
                pageNumber--;
                repaint();
                midlet.vibrate2();
            }

            // Uses itemCount as paint last set it, so the limit matches the active tab or the
            // transfer list.
            if (x > getWidth() / 2 + 10 && x < getWidth() - 80 && firstIndex + rowsPerPage < itemCount)
            {
                firstIndex += rowsPerPage;
                visibleEnd += rowsPerPage;
                pageNumber++;
                repaint();
                midlet.vibrate2();
            }
            System.gc();
        }
    }

    // 每 700ms 滾動一次選中行的文字
    public final void run()
    {
        do
        {
            // Advances the label one character every 700 ms, only while scrollPending is 0 and a
            // row has focus. The loop ignores interruption and ends once hideNotify clears worker.
            if (scrollPending == 0 && selectedRow > 0)
            {
                scrollOffset++;
                repaint();
                System.gc();
            }
            try
            {
                // The sleep runs on every pass, including while scrolling is paused, so the loop
                // polls scrollPending and selectedRow every 700 ms.
                Thread.sleep(700L);
            }

            catch (InterruptedException interruptedexception) {}
        }

        while (worker == Thread.currentThread());
    }

    protected final void showNotify()
    {
        // Starts the thread again when the screen returns.
        if (worker == null)
        {
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * Clearing worker ends the running loop after its current sleep, within about 700 ms. If
     * showNotify runs before then, it starts a new thread, and the old one exits at its next check
     * because worker no longer refers to it.
     */
    protected final void hideNotify()
    {
        worker = null;
    }

    /**
     * Restarts the focused label from its first character and lets run advance it again. All
     * navigation paths call it, except where nextPage skips it.
     */
    private void resetScrollState()
    {
        scrollOffset = 0;
        scrollPending = 0;
    }
}
