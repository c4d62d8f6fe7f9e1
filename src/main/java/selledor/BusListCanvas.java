/*
 * Shows a full-screen, paged list of bus routes split into three company groups, with one group
 * shown at a time. The constructor picks one of three layouts by screen width, loads icon images
 * and fills one array of database indices per group through collectBusIndices. Key and pointer
 * handlers change the shared state: category, page, startIndex and selectedRow. paint then draws
 * the header tabs, footer, the visible slice of the current group's array and a highlight bar.
 * Choosing a row hands that entry's database index to the midlet's detail screen. A background
 * thread started in the constructor advances scrollOffset every 700 ms, so the highlighted title
 * scrolls like a marquee until paint wraps it and pauses.
 */
package selledor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BusListCanvas
  extends Canvas
  implements Runnable
{
  private final miniBusMIDlet midlet;
  /**
   * Current company group, 1, 2 or 3, matching the kmb, cb and nwfb arrays in that order; the key
   * handlers wrap it within that range and header taps set it directly.
   */
  private int category = 1;
  /**
   * Focus position: 0 means the header tabs have focus, and 1 to rowsPerPage is a row on the
   * current page counted from the top. The group array slot for a row is startIndex + selectedRow
   * - 1.
   */
  private int selectedRow = 1;
  private Font font;
  /**
   * Database index found by the last row tap in pointerReleased, or -1 when the tapped slot has no
   * entry.
   */
  private int selectedBus = 0;
  private int page = 1;
  /**
   * startIndex and endIndex bound the half-open slice of the current group's array shown on this
   * page. totalCount is that group's entry count, refreshed by paint and when paging forward.
   */
  private int endIndex;
  private int totalCount;
  private int startIndex;
  /**
   * Each array holds database indices, one per route, filled in database order; only the first
   * kmbCount, cbCount or nwfbCount slots hold data.
   */
  private int[] kmbIndices;
  private int[] cbIndices;
  private int[] nwfbIndices;
  private int kmbCount = 0;
  private int cbCount = 0;
  private int nwfbCount = 0;
  /**
   * Pixel layout values; the constructor overwrites every one of them for its width band, so these
   * initializers only hold until then.
   */
  private int rowHeight = 40;
  private int headerHeight = 50;
  private int footerHeight = 60;
  private int textX = this.rowHeight + 20;
  private int numberOffset = 15;
  /**
   * Set by the constructor once full screen mode is on. It has no initializer that reads
   * getHeight(), because the screen may keep the first height it reports.
   */
  private int rowsPerPage;
  private String selectedTitle = "";
  /**
   * Marquee state for the highlighted title: scrollOffset is how many leading characters paint
   * drops, and scrollPaused, 0 or 1, stops run from advancing it.
   */
  private int scrollOffset = 0;
  private int scrollPaused = 0;
  private Thread thread;
  private Image backIcon;
  private Image leftIcon;
  private Image rightIcon;
  private Image kmbIcon;
  private Image cbIcon;
  private Image nwfbIcon;
  private Image kmbBusIcon;
  private Image cbBusIcon;
  private Image nwfbBusIcon;
  
  /**
   * Full screen mode is turned on before getHeight is read, so rowsPerPage is derived from the
   * full-screen height.
   */
  public BusListCanvas(miniBusMIDlet midlet, int reserved1, int reserved2, int reserved3)
  {
    this.midlet = midlet;
    setFullScreenMode(true);
    this.page = 1;
    this.startIndex = 0;
    this.category = 1;
    // The marquee thread starts before the images and layout are set; run only reads scrollPaused
    // and selectedRow and changes scrollOffset, so it needs neither.
    this.thread = new Thread(this);
    this.thread.start();
    this.leftIcon = loadImage("/minibus/listUI/left.png");
    this.backIcon = loadImage("/minibus/listUI/back.png");
    this.rightIcon = loadImage("/minibus/listUI/right.png");
    // Three layouts by width: below 200, above 300, and 200 to 300 inclusive. Each sets its row
    // metrics, rowsPerPage, font and icon set. Example: a 240 by 320 screen falls in the middle
    // band, giving (320 - 50 - 30) / 40 = 6 rows per page.
    if (getWidth() < 200)
    {
      this.headerHeight = 40;
      this.footerHeight = 30;
      this.rowHeight = 30;
      this.textX = (this.rowHeight + 20);
      this.numberOffset = 15;
      // Example: 176 by 208 gives (208 - 40 - 30) / 30 = 4 rows, with integer division dropping
      // the 18 leftover pixels.
      this.rowsPerPage = ((getHeight() - this.headerHeight - this.footerHeight) / this.rowHeight);
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.kmbIcon = loadImage("/minibus/listUI/KMB111.png");
      this.cbIcon = loadImage("/minibus/listUI/CB222.png");
      this.nwfbIcon = loadImage("/minibus/listUI/FB333.png");
      this.kmbBusIcon = loadImage("/minibus/listUI/bus111.png");
      this.cbBusIcon = loadImage("/minibus/listUI/bus222.png");
      this.nwfbBusIcon = loadImage("/minibus/listUI/bus333.png");
    }
    else if (getWidth() > 300)
    {
      this.headerHeight = 80;
      this.footerHeight = 80;
      this.rowHeight = 80;
      this.textX = 120;
      // numberOffset is the base x for route numbers in the icon column: 120 / 3 - 10 = 30.
      this.numberOffset = (this.textX / 3 - 10);
      // Example: 360 by 640 gives (640 - 80 - 80) / 80 = 6 rows per page.
      this.rowsPerPage = ((getHeight() - this.headerHeight - this.footerHeight) / this.rowHeight);
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
      this.kmbIcon = loadImage("/minibus/listUI/KMB.png");
      this.cbIcon = loadImage("/minibus/listUI/CB.png");
      this.nwfbIcon = loadImage("/minibus/listUI/FB.png");
      this.kmbBusIcon = loadImage("/minibus/listUI/bus1.png");
      this.cbBusIcon = loadImage("/minibus/listUI/bus2.png");
      this.nwfbBusIcon = loadImage("/minibus/listUI/bus3.png");
    }
    else
    {
      this.headerHeight = 50;
      this.footerHeight = 30;
      this.rowHeight = 40;
      this.textX = (this.rowHeight + 20);
      this.numberOffset = 15;
      this.rowsPerPage = ((getHeight() - this.headerHeight - this.footerHeight) / this.rowHeight);
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      this.kmbIcon = loadImage("/minibus/listUI/KMB11.png");
      this.cbIcon = loadImage("/minibus/listUI/CB22.png");
      this.nwfbIcon = loadImage("/minibus/listUI/FB33.png");
      this.kmbBusIcon = loadImage("/minibus/listUI/bus11.png");
      this.cbBusIcon = loadImage("/minibus/listUI/bus22.png");
      this.nwfbBusIcon = loadImage("/minibus/listUI/bus33.png");
    }
    // Each group array is sized to the whole database, the most entries any one group could
    // receive.
    this.kmbIndices = new int[midlet.busDB.getCount()];
    this.cbIndices = new int[midlet.busDB.getCount()];
    this.nwfbIndices = new int[midlet.busDB.getCount()];
    // Runs once, after startIndex was set to 0, because the scan begins at startIndex; the counts
    // it produces stay for the life of the canvas, and refresh does not rebuild them.
    collectBusIndices();
    // Only a starting value; paint recomputes totalCount and endIndex from the current group
    // before every draw.
    if (this.totalCount < this.rowsPerPage) {
      this.endIndex = this.totalCount;
    } else {
      this.endIndex = this.rowsPerPage;
    }
    // selectedRow is 1 at this point, so this drops it to 0 and the list opens with the header
    // tabs focused and the marquee reset.
    moveSelectionUp();
  }
  
  /**
   * Returns to page 1 of group 1 with header focus, reusing the index arrays built by the
   * constructor.
   */
  public final void refresh(int reserved1, int reserved2, int reserved3)
  {
    this.page = 1;
    this.startIndex = 0;
    this.category = 1;
    if (this.totalCount < this.rowsPerPage) {
      this.endIndex = this.totalCount;
    } else {
      this.endIndex = this.rowsPerPage;
    }
    moveSelectionUp();
  }
  
  public final void keyPressed(int keyCode)
  {
    System.out.println("The keycode is that" + keyCode);
    // Down: moves the highlight one row, and past the last row of a full page wraps to row 1 of
    // the next page. Example with 6 rows per page: row 6 becomes 7, then 1, and moveSelectionDown
    // advances startIndex by 6.
    if (keyCode == -2)
    {
      this.scrollPaused = 1;
      
      // From header focus (0) this moves focus onto row 1.
      this.selectedRow += 1;
      // On the last page the highlight stops at the last filled row: with 14 entries and
      // startIndex 12, endIndex is 14, so the row is held at 2.
      if ((this.endIndex == this.totalCount) && (this.selectedRow > this.endIndex - this.startIndex)) {
        this.selectedRow = (this.endIndex - this.startIndex);
      }
      if (this.selectedRow > this.rowsPerPage)
      {
        this.selectedRow = 1;
        moveSelectionDown();
      }
      // resetScroll clears scrollPaused again, so the marquee restarts from the first character of
      // the newly highlighted title.
      resetScroll();
    }
    // Right: with header focus on screens narrower than 300 it selects the next group; with a row
    // focused it turns to the next page.
    if (keyCode == -4) {
      moveSelectionDown();
    }
    // Up: one row up, stopping at 0, which gives focus to the header tabs; the page never changes.
    if (keyCode == -1) {
      moveSelectionUp();
    }
    // Left: with header focus it selects the previous group, wrapping 1 to 3, and returns to page
    // 1; with a row focused and page above 1 it turns back one page. After the first branch
    // selectedRow is still 0, so the second cannot also run.
    if (keyCode == -3)
    {
      this.scrollPaused = 1;
      if (this.selectedRow == 0)
      {
        this.category -= 1;
        if (this.category < 1) {
          this.category = 3;
        }
        this.selectedRow = 0;
        this.startIndex = 0;
        this.page = 1;
      }
      // paint recomputes endIndex from startIndex, so startIndex and page are what decide the page
      // shown.
      if ((this.selectedRow > 0) && (this.page > 1))
      {
        this.startIndex -= this.rowsPerPage;
        this.endIndex -= this.rowsPerPage;
        this.page -= 1;
      }
      resetScroll();
    }
    // Both of these codes open the highlighted entry through selectBus.
    if (keyCode == -5) {
      selectBus(this.selectedBus);
    }
    if (keyCode == -6) {
      selectBus(this.selectedBus);
    }
    // Puts focus back on the header, then hands control back to the midlet.
    if (keyCode == -7)
    {
      this.selectedRow = 0;
      this.midlet.returnFromResults();
    }
    // Every key, recognised or not, ends with a repaint and a garbage collection request.
    repaint();
    System.gc();
  }
  
  private void moveSelectionUp()
  {
    // scrollPaused is set only until resetScroll clears it below; the net effect is a restarted
    // marquee.
    this.scrollPaused = 1;
    this.selectedRow -= 1;
    if (this.selectedRow < 0) {
      this.selectedRow = 0;
    }
    resetScroll();
  }
  
  private void moveSelectionDown()
  {
    this.scrollPaused = 1;
    // The width check applies only to this forward cycle; the Left key in keyPressed cycles groups
    // back on any width. This branch leaves selectedRow at 0, so the paging branch cannot also run
    // on the same call.
    if ((this.selectedRow == 0) && (getWidth() < 300))
    {
      this.category += 1;
      if (this.category > 3) {
        this.category = 1;
      }
      this.selectedRow = 0;
      this.startIndex = 0;
      this.page = 1;
    }
    // Pages forward only while entries remain past this page: with 6 rows and 14 entries,
    // startIndex goes 0, 6, 12 and stops there because 12 + 6 is not below 14.
    if ((this.selectedRow > 0) && 
      (this.startIndex + this.rowsPerPage < this.totalCount))
    {
      this.startIndex += this.rowsPerPage;
      this.endIndex += this.rowsPerPage;
      this.page += 1;
      // totalCount is taken from the current group here so the clipping below uses that group's
      // count.
      if (this.category == 1) {
        this.totalCount = this.kmbCount;
      }
      if (this.category == 2) {
        this.totalCount = this.cbCount;
      }
      if (this.category == 3) {
        this.totalCount = this.nwfbCount;
      }
      if (this.totalCount - this.startIndex < this.rowsPerPage) {
        this.endIndex = this.totalCount;
      } else {
        this.endIndex = (this.startIndex + this.rowsPerPage);
      }
      // If the new last page has fewer rows than the highlight, the highlight moves up to its last
      // row: with 14 entries and row 5, page 3 holds 2 rows, so the row becomes 2.
      if ((this.startIndex + this.rowsPerPage >= this.totalCount) && 
        (this.selectedRow > this.endIndex - this.startIndex)) {
        this.selectedRow = (this.endIndex - this.startIndex);
      }
    }
    resetScroll();
  }
  
  /**
   * Maps the highlighted row to a database index through the current group's array and opens it;
   * nothing opens when the header has focus or the row lies past the group's last entry.
   */
  private void selectBus(int index)
  {
    int busIndex = -1;
    this.scrollPaused = 1;
    resetScroll();
    if (this.selectedRow > 0)
    {
      // Example: startIndex 6 and row 2 read array slot 6 + 2 - 1 = 7.
      if ((this.category == 1) && (this.startIndex + this.selectedRow - 1 < this.kmbCount)) {
        busIndex = this.kmbIndices[(this.startIndex + this.selectedRow - 1)];
      } else if ((this.category == 2) && (this.startIndex + this.selectedRow - 1 < this.cbCount)) {
        busIndex = this.cbIndices[(this.startIndex + this.selectedRow - 1)];
      } else if ((this.category == 3) && (this.startIndex + this.selectedRow - 1 < this.nwfbCount)) {
        busIndex = this.nwfbIndices[(this.startIndex + this.selectedRow - 1)];
      }
      if (busIndex != -1) {
        this.midlet.showDetailFromBusList(busIndex);
      }
    }
  }
  
  // Keeps, per operator, the index of the first entry of each route
  private void collectBusIndices()
  {
    // An entry starts a new route when its route id differs from the entry just before it, so
    // entries of one route must sit next to each other in the database.
    for (int i = this.startIndex; i < this.midlet.busDB.getCount(); i++)
    {
      if ((this.midlet.busDB.getCompany(i).equals("KMB")) && (
        (i == 0) || (this.midlet.busDB.getRouteId(i) != this.midlet.busDB.getRouteId(i - 1))))
      {
        this.kmbIndices[this.kmbCount] = i;
        this.kmbCount += 1;
      }
      if ((this.midlet.busDB.getCompany(i).equals("CB")) && 
        (this.midlet.busDB.getRouteId(i) != this.midlet.busDB.getRouteId(i - 1)))
      {
        this.cbIndices[this.cbCount] = i;
        this.cbCount += 1;
      }
      if ((this.midlet.busDB.getCompany(i).equals("NWFB")) && 
        (this.midlet.busDB.getRouteId(i) != this.midlet.busDB.getRouteId(i - 1)))
      {
        this.nwfbIndices[this.nwfbCount] = i;
        this.nwfbCount += 1;
      }
    }
  }
  
  /**
   * Draws in this order: white background, footer controls and page label, black header with group
   * tabs, the rows of the current page, and last the highlight bar, so later steps paint over
   * earlier ones. It also stores totalCount, endIndex and selectedTitle, and resets scrollOffset
   * and scrollPaused once a title has fully scrolled.
   */
  public final void paint(Graphics g)
  {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0, 0, 0);
    if (getWidth() > 300)
    {
      // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each x, y pair is the image's top-left
      // corner. The arrows are centred vertically in the last rowHeight pixels for an image 48
      // pixels high.
      g.drawImage(this.backIcon, getWidth() - 47, getHeight() - 45, 20);
      g.drawImage(this.leftIcon, getWidth() / 4 - 20, 
        getHeight() - this.rowHeight + (this.rowHeight - 48) / 2, 20);
      // A two-digit page number widens the label, so the right arrow sits 5 pixels further right.
      if (this.page > 9) {
        g.drawImage(this.rightIcon, getWidth() - 120, 
          getHeight() - this.rowHeight + (this.rowHeight - 48) / 2, 20);
      } else {
        g.drawImage(this.rightIcon, getWidth() - 125, 
          getHeight() - this.rowHeight + (this.rowHeight - 48) / 2, 20);
      }
    }
    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    g.setFont(this.font);
    if (getWidth() < 200)
    {
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      g.setFont(this.font);
      // Two-digit pages shift the label 5 pixels left to keep it roughly centred.
      if (this.page < 10) {
        g.drawString("< \u7b2c" + this.page + "\u9801 >", getWidth() / 2 - 30, getHeight() - 20, 20);
      } else {
        g.drawString("< \u7b2c" + this.page + "\u9801 >", getWidth() / 2 - 35, getHeight() - 20, 20);
      }
      // Plain text labels in the bottom corners; only the footer zones tested in pointerReleased
      // react to taps there.
      g.drawString("\u78ba\u5b9a", 10, getHeight() - 20, 20);
      g.drawString("\u8fd4\u56de", getWidth() - 40, getHeight() - 20, 20);
    }
    else if (getWidth() > 300)
    {
      g.drawString("\u7b2c" + this.page + "\u9801", getWidth() / 2 - 40, 
        getHeight() - 55, 
        20);
    }
    else
    {
      g.drawString("< \u7b2c" + this.page + "\u9801 >", getWidth() / 2 - 50, getHeight() - 25, 20);
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      g.setFont(this.font);
      g.drawString("\u78ba\u5b9a", 10, getHeight() - 20, 20);
      g.drawString("\u8fd4\u56de", getWidth() - 45, getHeight() - 20, 20);
      this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
      g.setFont(this.font);
    }
    // Each tab is centred in one third of the width. The current group's square is filled with the
    // highlight colour and the other two with white, then the icons are drawn on top. Example:
    // width 360 gives thirds of 120, so the first square starts at x = (120 - 60) / 2 = 30.
    if (getWidth() > 300)
    {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), this.headerHeight);
      if (this.category == 1)
      {
        g.setColor(60, 186, 244);
        g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);
        g.setColor(255, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 10 + 1, 62, 61);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 10 + 1, 61, 
          61);
        g.setColor(0, 0, 0);
      }
      if (this.category == 2)
      {
        g.setColor(60, 186, 244);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 10 + 1, 62, 61);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 10 + 1, 61, 
          61);
        g.setColor(0, 0, 0);
      }
      if (this.category == 3)
      {
        g.setColor(60, 186, 244);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 60) / 2, 10 + 1, 61, 
          61);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 60) / 2, 10, 61, 62);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 62) / 2, 10 + 1, 62, 61);
        g.setColor(0, 0, 0);
      }
      g.drawImage(this.kmbIcon, (getWidth() / 3 - 62) / 2, 10, 20);
      g.drawImage(this.cbIcon, getWidth() / 3 + (getWidth() / 3 - 62) / 2, 
        10, 
        20);
      g.drawImage(this.nwfbIcon, 
        2 * getWidth() / 3 + (getWidth() / 3 - 62) / 2, 
        10, 
        20);
    }
    else if (getWidth() < 200)
    {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), this.headerHeight);
      // Narrower layouts also show where focus is: the current tab uses one colour while the
      // header has focus (selectedRow 0) and a different colour while a row has focus.
      if ((this.category == 1) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.setColor(255, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 1) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.setColor(255, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 2) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.setColor(255, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 2) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.setColor(255, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 3) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 3) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 
          31, 31);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 32) / 2, 4, 31, 32);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 32) / 2, 4, 32, 31);
        g.setColor(0, 0, 0);
      }
      g.drawImage(this.kmbIcon, (getWidth() / 3 - 32) / 2 - 1, 4, 20);
      g.drawImage(this.cbIcon, getWidth() / 3 + (getWidth() / 3 - 32) / 2, 5 - 
        2, 20);
      g.drawImage(this.nwfbIcon, 
        2 * getWidth() / 3 + (getWidth() / 3 - 32) / 2 - 1, 5 - 2, 20);
    }
    else
    {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), this.headerHeight);
      if ((this.category == 1) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.setColor(255, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 1) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.setColor(255, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 2) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.setColor(255, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 2) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.setColor(255, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 3) && (this.selectedRow == 0))
      {
        g.setColor(60, 186, 244);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.setColor(0, 0, 0);
      }
      if ((this.category == 3) && (this.selectedRow != 0))
      {
        g.setColor(0, 255, 255);
        g.fillRect(2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 2, 
          5 + 1, 39, 39);
        g.setColor(255, 255, 255);
        g.fillRect((getWidth() / 3 - 46) / 2, 5, 39, 40);
        g.fillRect(getWidth() / 3 + (getWidth() / 3 - 48) / 2, 5 + 1, 40, 39);
        g.setColor(0, 0, 0);
      }
      g.drawImage(this.kmbIcon, (getWidth() / 3 - 47) / 2, 5, 20);
      g.drawImage(this.cbIcon, getWidth() / 3 + (getWidth() / 3 - 48) / 2, 
        5, 
        20);
      g.drawImage(this.nwfbIcon, 
        2 * getWidth() / 3 + (getWidth() / 3 - 46) / 2 + 1, 
        5, 
        20);
      g.drawLine(0, 0, getWidth(), 0);
    }
    // Recomputed on every draw, so a group change only needs startIndex reset. Example: 14
    // entries, startIndex 12 and 6 rows give endIndex 14, a 2-row last page.
    if (this.category == 1) {
      this.totalCount = this.kmbCount;
    }
    if (this.category == 2) {
      this.totalCount = this.cbCount;
    }
    if (this.category == 3) {
      this.totalCount = this.nwfbCount;
    }
    if (this.totalCount - this.startIndex < this.rowsPerPage) {
      this.endIndex = this.totalCount;
    } else {
      this.endIndex = (this.startIndex + this.rowsPerPage);
    }
    String route = "";
    String stopName = "";
    String actualTitle = null;
    String displayTitle = null;
    // row counts the rows drawn so far from 0 and places each one at y = headerHeight + rowHeight
    // * row.
    int row = 0;
    for (int i = this.startIndex; i < this.endIndex; i++)
    {
      if (this.category == 1)
      {
        if (getWidth() > 300) {
          g.drawImage(this.kmbBusIcon, 0, 
            1 + this.headerHeight + this.rowHeight * row, 
            20);
        }
        else {
          if (getWidth() < 300) {
            g.drawImage(this.kmbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          } else {
            g.drawImage(this.kmbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          }
        }
        // Reads the entry at slot i of the current group's array; the endIndex clip above keeps i
        // below that group's count.
        route = this.midlet.busDB.getRouteNumber(this.kmbIndices[i]);
        stopName = this.midlet.busDB.getRouteTitle(this.kmbIndices[i]);
      }
      if (this.category == 2)
      {
        if (getWidth() > 300) {
          g.drawImage(this.cbBusIcon, 0, 
            1 + this.headerHeight + this.rowHeight * row, 
            20);
        }
        else {
          if (getWidth() < 300) {
            g.drawImage(this.cbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          } else {
            g.drawImage(this.cbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          }
        }
        route = this.midlet.busDB.getRouteNumber(this.cbIndices[i]);
        stopName = this.midlet.busDB.getRouteTitle(this.cbIndices[i]);
      }
      if (this.category == 3)
      {
        if (getWidth() > 300) {
          g.drawImage(this.nwfbBusIcon, 0, 
            1 + this.headerHeight + this.rowHeight * row, 
            20);
        }
        else {
          if (getWidth() < 300) {
            g.drawImage(this.nwfbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          } else {
            g.drawImage(this.nwfbBusIcon, 0, 
              2 + this.headerHeight + this.rowHeight * row, 
              20);
          }
        }
        route = this.midlet.busDB.getRouteNumber(this.nwfbIndices[i]);
        stopName = this.midlet.busDB.getRouteTitle(this.nwfbIndices[i]);
      }
      if (getWidth() > 300)
      {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(this.font);
        // Longer route numbers start further left so they stay roughly centred over the icon
        // column; an empty route string or one longer than four characters is not drawn.
        if (route.length() == 1) {
          g.drawString(route, 
            this.numberOffset + 5, 
            this.headerHeight + 40 + this.rowHeight * row, 20);
        }
        if (route.length() == 2) {
          g.drawString(route, 
            this.numberOffset - 2, 
            this.headerHeight + 40 + this.rowHeight * row, 20);
        }
        if (route.length() == 3) {
          g.drawString(route, 
            this.numberOffset - 7, 
            this.headerHeight + 40 + this.rowHeight * row, 20);
        }
        if (route.length() == 4) {
          g.drawString(route, 
            this.numberOffset - 13, 
            this.headerHeight + 40 + this.rowHeight * row, 20);
        }
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(this.font);
        // Titles are expected to contain '<' with a '>' after it. The text before '<' goes on the
        // first line and the text after '>' on the second; anything between is not shown. Example:
        // 'A<x>B' shows A above B.
        actualTitle = stopName.substring(0, stopName.indexOf("<"));
        displayTitle = stopName.substring(stopName.indexOf(">") + 1);
        g.drawString(actualTitle, 
          this.textX, 
          this.headerHeight + 15 + this.rowHeight * row, 
          20);
        g.drawString(displayTitle, 
          this.textX, 
          this.headerHeight + 45 + this.rowHeight * row, 
          20);
        // Light grey separators above and below each row; neighbouring rows draw their shared line
        // twice.
        g.setColor(220, 220, 220);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * row, 
          getWidth(), 
          this.headerHeight + this.rowHeight * row);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * (row + 1), 
          getWidth(), 
          this.headerHeight + this.rowHeight * (row + 1));
        g.setColor(0, 0, 0);
        row++;
      }
      else if (getWidth() < 200)
      {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(this.font);
        if (route.length() == 1) {
          g.drawString(route, 
            this.numberOffset - 2, 
            this.headerHeight + 10 + this.rowHeight * row, 20);
        }
        if (route.length() == 2) {
          g.drawString(route, 
            this.numberOffset - 7, 
            this.headerHeight + 10 + this.rowHeight * row, 20);
        }
        if (route.length() == 3) {
          g.drawString(route, 
            this.numberOffset - 11, 
            this.headerHeight + 10 + this.rowHeight * row, 20);
        }
        if (route.length() == 4) {
          g.drawString(route, 
            this.numberOffset - 15, 
            this.headerHeight + 10 + this.rowHeight * row, 20);
        }
        // Small layouts draw the full title on one line, including any part between '<' and '>'.
        g.drawString(stopName, this.textX - 10, 
          this.headerHeight + 10 + this.rowHeight * row, 20);
        g.setColor(220, 220, 220);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * row, 
          getWidth(), 
          this.headerHeight + this.rowHeight * row);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * (row + 1), 
          getWidth(), 
          this.headerHeight + this.rowHeight * (row + 1));
        g.setColor(0, 0, 0);
        row++;
      }
      else
      {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(this.font);
        if (route.length() == 1) {
          g.drawString(route, 
            this.numberOffset + 5, 
            this.headerHeight + 15 + this.rowHeight * row, 20);
        }
        if (route.length() == 2) {
          g.drawString(route, 
            this.numberOffset, 
            this.headerHeight + 15 + this.rowHeight * row, 20);
        }
        if (route.length() == 3) {
          g.drawString(route, 
            this.numberOffset - 5, 
            this.headerHeight + 15 + this.rowHeight * row, 20);
        }
        if (route.length() == 4) {
          g.drawString(route, 
            this.numberOffset - 10, 
            this.headerHeight + 15 + this.rowHeight * row, 20);
        }
        g.drawString(stopName, this.textX, 
          this.headerHeight + 10 + this.rowHeight * row, 20);
        g.setColor(220, 220, 220);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * row, 
          getWidth(), 
          this.headerHeight + this.rowHeight * row);
        g.drawLine(0, 
          this.headerHeight + this.rowHeight * (row + 1), 
          getWidth(), 
          this.headerHeight + this.rowHeight * (row + 1));
        g.setColor(0, 0, 0);
        row++;
      }
    }
    // Only one slot can equal selectedRow, so at most one highlight bar is drawn; header focus (0)
    // matches none.
    for (int i = 1; i <= this.rowsPerPage; i++)
    {
      if (this.selectedRow == i)
      {
        // selectedTitle is replaced only when the highlighted slot holds an entry; otherwise the
        // earlier title stays.
        if ((this.category == 1) && 
          (this.startIndex + this.selectedRow - 1 < this.kmbCount)) {
          this.selectedTitle = (" " + 
            this.midlet.busDB.getRouteTitle(this.kmbIndices[(this.startIndex + this.selectedRow - 1)]));
        } else if ((this.category == 2) && 
          (this.startIndex + this.selectedRow - 1 < this.cbCount)) {
          this.selectedTitle = (" " + 
            this.midlet.busDB.getRouteTitle(this.cbIndices[(this.startIndex + this.selectedRow - 1)]));
        } else if ((this.category == 3) && 
          (this.startIndex + this.selectedRow - 1 < this.nwfbCount)) {
          this.selectedTitle = (" " + 
            this.midlet.busDB.getRouteTitle(this.nwfbIndices[(this.startIndex + this.selectedRow - 1)]));
        }
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(this.font);
        // The bar is drawn only in the two narrower layouts; on wide screens selectedTitle is
        // still updated but no bar appears.
        if ((getWidth() > 200) && (getWidth() < 300))
        {
          g.setColor(0, 0, 255);
          
          g.fillRect(this.textX, 
            this.headerHeight + 2 + this.rowHeight * (i - 1), 
            getWidth(), 
            37);
          g.setColor(255, 255, 255);
          // Once the offset runs past the title it returns to 0 and the marquee pauses until the
          // next navigation calls resetScroll. Example: a 4-character title shows offsets 0 to 4,
          // the last an empty string, and wraps at 5.
          if (this.scrollOffset > this.selectedTitle.length())
          {
            this.scrollOffset = 0;
            this.scrollPaused = 1;
          }
          // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so the y given is the bottom edge of the
          // text.
          g.drawString(
            this.selectedTitle.substring(this.scrollOffset), 
            this.textX + 10, 
            this.headerHeight + 2 + this.rowHeight * (i - 1) + 32, 
            36);
          g.setColor(0, 0, 0);
        }
        else if ((this.selectedRow == i) && (getWidth() < 200))
        {
          g.setColor(0, 0, 255);
          
          g.fillRect(this.textX - 10, 
            this.headerHeight + 2 + this.rowHeight * (i - 1), 
            getWidth(), 
            26);
          g.setColor(255, 255, 255);
          if (this.scrollOffset > this.selectedTitle.length())
          {
            this.scrollOffset = 0;
            this.scrollPaused = 1;
          }
          g.drawString(
            this.selectedTitle.substring(this.scrollOffset), 
            this.textX - 5, 
            this.headerHeight + 2 + this.rowHeight * (i - 1) + 25, 
            36);
          g.setColor(0, 0, 0);
        }
      }
    }
  }
  
  /**
   * Loops for the life of the canvas; each 700 ms tick advances the marquee one character when it
   * is unpaused and a row has focus, and repaint lets paint draw the shifted title. An interrupt
   * only cuts one sleep short.
   */
  public final void run()
  {
    while (true)
    {
      if ((this.scrollPaused == 0) && (this.selectedRow > 0))
      {
        this.scrollOffset += 1;
        repaint();
        System.gc();
      }
      try
      {
        Thread.sleep(700L);
      }
      catch (InterruptedException ex) {}
    }
  }
  
  /**
   * Called after each navigation step, so the new highlight starts at its first character and is
   * free to scroll.
   */
  private void resetScroll()
  {
    this.scrollOffset = 0;
    this.scrollPaused = 0;
  }
  
  /**
   * Returns null when the resource cannot be read, leaving that image field null.
   */
  private static Image loadImage(String path)
  {
    try
    {
      return Image.createImage(path);
    }
    catch (IOException ex){}
    return null;
  }
  
  /**
   * Header taps pick the group by thirds of the width and reset to page 1 with header focus; taps
   * inside a row band only move the highlight, and pointerReleased does the opening. Example:
   * width 240, x 100 lies between 80 and 160 and picks group 2. An x of exactly 80 or 160 matches
   * no test, so the group is kept while page and focus still reset.
   */
  protected final void pointerPressed(int x, int y)
  {
    if (y < this.headerHeight)
    {
      if ((x > getWidth() / 3) && (x < 2 * getWidth() / 3)) {
        this.category = 2;
      }
      if (x > 2 * getWidth() / 3) {
        this.category = 3;
      }
      if (x < getWidth() / 3) {
        this.category = 1;
      }
      this.selectedRow = 0;
      this.startIndex = 0;
      this.page = 1;
      repaint();
      System.gc();
      this.midlet.vibrate2();
    }
    // Band tests are strict, so a tap on a row's edge pixel selects nothing, and header taps never
    // match because y must exceed headerHeight.
    for (int i = 0; i < this.rowsPerPage; i++) {
      if ((y > this.headerHeight + i * this.rowHeight) && 
        (y < this.headerHeight + (i + 1) * this.rowHeight)) {
        this.selectedRow = (i + 1);
      }
    }
    repaint();
  }
  
  protected final void pointerDragged(int x, int y) {}
  
  /**
   * A release inside a row band opens that row's entry at once; a release in the bottom strip is
   * then tested against the footer zones.
   */
  protected final void pointerReleased(int x, int y)
  {
    for (int i = 0; i < this.rowsPerPage; i++) {
      if ((y > this.headerHeight + i * this.rowHeight) && 
        (y < this.headerHeight + (i + 1) * this.rowHeight))
      {
        // selectedRow holds the 0-based slot while the entry is resolved, then the 1-based value
        // again. On an empty slot, selectedBus becomes -1.
        this.selectedRow = i;
        if ((this.category == 1) && 
          (this.startIndex + this.selectedRow < this.kmbCount)) {
          this.selectedBus = this.kmbIndices[(this.startIndex + this.selectedRow)];
        } else if ((this.category == 2) && 
          (this.startIndex + this.selectedRow < this.cbCount)) {
          this.selectedBus = this.cbIndices[(this.startIndex + this.selectedRow)];
        } else if ((this.category == 3) && 
          (this.startIndex + this.selectedRow < this.nwfbCount)) {
          this.selectedBus = this.nwfbIndices[(this.startIndex + this.selectedRow)];
        } else {
          this.selectedBus = -1;
        }
        this.selectedRow = (i + 1);
        if (this.selectedBus > -1)
        {
          this.midlet.vibrate2();
          
          this.midlet.showDetailFromBusList(this.selectedBus);
        }
        break;
      }
    }
    // The strip is the last rowHeight pixels, not footerHeight. Example with width 240: x below 50
    // opens the highlighted row on screens taller than 400, 50 to 110 pages back, 130 to 160 pages
    // forward, and above 190 goes back.
    if (y > getHeight() - this.rowHeight)
    {
      if ((this.selectedRow > 0) && (x < getWidth() / 4 - 10) && 
        (getWidth() < 300) && (getHeight() > 400))
      {
        // Turns the 1-based highlight into the 0-based slot of the same row for the lookup; the 1
        // is added back only when an entry is found.
        this.selectedRow -= 1;
        if (this.selectedRow <= 0) {
          this.selectedRow = 0;
        }
        if ((this.category == 1) && 
          (this.startIndex + this.selectedRow < this.kmbCount)) {
          this.selectedBus = this.kmbIndices[(this.startIndex + this.selectedRow)];
        } else if ((this.category == 2) && 
          (this.startIndex + this.selectedRow < this.cbCount)) {
          this.selectedBus = this.cbIndices[(this.startIndex + this.selectedRow)];
        } else if ((this.category == 3) && 
          (this.startIndex + this.selectedRow < this.nwfbCount)) {
          this.selectedBus = this.nwfbIndices[(this.startIndex + this.selectedRow)];
        } else {
          this.selectedBus = -1;
        }
        if (this.selectedBus > -1)
        {
          this.midlet.vibrate2();
          this.selectedRow += 1;
          
          this.midlet.showDetailFromBusList(this.selectedBus);
        }
      }
      // Back: control returns to the midlet first, then focus is cleared to the header.
      if (x > getWidth() - 50)
      {
        this.midlet.vibrate2();
        this.midlet.returnFromResults();
        this.selectedRow = 0;
      }
      if ((x > getWidth() / 4 - 10) && (x < getWidth() / 2 - 10) && 
        (this.page > 1))
      {
        // Only startIndex and page matter here, since paint recomputes endIndex.
        this.startIndex -= this.rowsPerPage;
        this.endIndex -= this.rowsPerPage;
        this.page -= 1;
        this.midlet.vibrate2();
      }
      // totalCount here is the value paint last stored for the current group.
      if ((x > getWidth() / 2 + 10) && (x < getWidth() - 80) && 
        (this.startIndex + this.rowsPerPage < this.totalCount))
      {
        this.startIndex += this.rowsPerPage;
        this.endIndex += this.rowsPerPage;
        this.page += 1;
        this.midlet.vibrate2();
      }
      // Repaint and garbage collection run here only for releases in the bottom strip.
      repaint();
      System.gc();
    }
  }
}
