package selledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Handset;
import javax.microedition.lcdui.Item;

import org.junit.Test;

/** Jobs 6 and 7: point-to-point search, directly and through a transfer. */
public class PointToPointTest {

    /** Picks the area and station on the picker of the given title and confirms it. */
    private static void pick(miniBusMIDlet midlet, String title, int area, String station) throws Exception {
        StationPickerForm picker = (StationPickerForm) Emulator.waitForTitle(midlet, title);
        Handset.choose(picker, picker.areaChoice, area);
        int index = -1;
        for (int i = 0; i < picker.stationChoice.size(); i++) {
            if (picker.stationChoice.getString(i).equals(station)) {
                index = i;
            }
        }
        Handset.choose(picker, picker.stationChoice, index);
        Handset.click((Item) picker.get(2));
    }

    /** From the main menu, searches the routes between two stations. */
    static RouteSearchCanvas search(miniBusMIDlet midlet, int fromArea, String from, int toArea, String to)
            throws Exception {
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        pick(midlet, "1.請選擇起點：", fromArea, from);
        pick(midlet, "2.請選擇終點：", toArea, to);
        return (RouteSearchCanvas) Emulator.waitFor(midlet, RouteSearchCanvas.class);
    }

    /**
     * With no route joining the stations, select starts the transfer search, which lists the
     * shared stops; the first one opens the list of both legs.
     */
    static RouteListCanvas transfer(miniBusMIDlet midlet, RouteSearchCanvas routes) throws Exception {
        Handset.key(routes, -5);
        Handset.key(routes, -2);
        Handset.key(routes, -5);
        return (RouteListCanvas) Emulator.waitFor(midlet, RouteListCanvas.class);
    }

    @Test
    public void pickerAreaRefreshesStations() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        StationPickerForm picker = (StationPickerForm) Emulator.waitFor(midlet, StationPickerForm.class);
        assertEquals("中上環", picker.stationChoice.getString(0));
        Handset.choose(picker, picker.areaChoice, 8);
        assertEquals("太子", ((StationPickerForm) Emulator.current(midlet)).stationChoice.getString(0));
        Handset.press(picker, "返回");
        Emulator.waitFor(midlet, MainMenuCanvas.class);
    }

    @Test
    public void routesPassingBothStationsAreListedOnce() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchCanvas routes = search(midlet, 8, "旺角", 8, "尖沙咀");
        midlet.activated = true;
        Handset.key(routes, -2);
        assertEquals("1A", Emulator.number(midlet, routes));
        Handset.key(routes, -2);
        assertEquals("2", Emulator.number(midlet, routes));
        // The other direction of 2 is not a third row: the highlight stays on the last one.
        Handset.key(routes, -2);
        assertEquals("2", Emulator.number(midlet, routes));
        Handset.key(routes, -7);
        Emulator.waitForTitle(midlet, "2.請選擇終點：");
    }

    @Test
    public void operatorTabsFollowLeftAndRight() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchCanvas routes = search(midlet, 1, "灣仔", 2, "北角");
        midlet.activated = true;
        // No KMB route joins them, so the first tab with routes, CB, is shown.
        Handset.key(routes, -2);
        assertTrue(Emulator.detail(midlet, routes).startsWith("城巴巴士號碼 8"));
        Handset.key(routes, -1);
        Handset.key(routes, -4);
        Handset.key(routes, -2);
        assertTrue(Emulator.detail(midlet, routes).startsWith("新巴巴士號碼 2"));
    }

    @Test
    public void transferListsSharedStopThenBothLegs() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchCanvas routes = search(midlet, 13, "沙田市中心", 6, "美孚");
        midlet.activated = true;
        RouteListCanvas legs = transfer(midlet, routes);
        Handset.key(legs, -2);
        assertEquals("80K", Emulator.number(midlet, legs));
        Handset.key(legs, -2);
        Handset.key(legs, -2);
        assertEquals("6F", Emulator.number(midlet, legs));
        Handset.key(legs, -7);
        assertTrue(Emulator.waitFor(midlet, RouteSearchCanvas.class) == routes);
    }

    /**
     * The section rows open nothing, a tap on one still leaves a row selected for the page taps,
     * and turning onto a shorter last page pulls the row onto its last route. At 240x220 a page
     * holds three rows (50 to 170); below 180 the footer turns back at x 50 to 110 and on at 130
     * to 160.
     */
    @Test
    public void sectionRowsAndPageTaps() throws Exception {
        miniBusMIDlet midlet = Emulator.start(240, 220);
        RouteListCanvas legs = transfer(midlet, search(midlet, 13, "沙田市中心", 6, "美孚"));
        midlet.activated = true;
        Handset.key(legs, -5);
        assertTrue(Emulator.current(midlet) == legs);
        Handset.tap(legs, 120, 70);
        Handset.tap(legs, 145, 200);
        Handset.tap(legs, 80, 200);
        Handset.key(legs, -2);
        assertEquals("80K", Emulator.number(midlet, legs));
        Handset.key(legs, -2);
        Handset.tap(legs, 145, 200);
        assertEquals("6F", Emulator.number(midlet, legs));
    }

    /** The threads now running the scroll of the given list class. */
    private static Set<Thread> scrollThreads(Class<?> list) {
        Set<Thread> threads = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(list.getName()) && frame.getMethodName().equals("run")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    /** Those of them that were not running before. */
    private static Set<Thread> started(Class<?> list, Set<Thread> before) {
        Set<Thread> threads = scrollThreads(list);
        threads.removeAll(before);
        return threads;
    }

    /** A list's scroll thread ends when another screen covers it, and starts again on its return. */
    @Test
    public void scrollThreadsRunOnlyWhileTheirListIsShown() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Set<Thread> earlier = scrollThreads(RouteSearchCanvas.class);
        RouteSearchCanvas routes = search(midlet, 13, "沙田市中心", 6, "美孚");
        Thread routesThread = started(RouteSearchCanvas.class, earlier).iterator().next();
        earlier.add(routesThread);
        Set<Thread> earlierLegs = scrollThreads(RouteListCanvas.class);
        RouteListCanvas legs = transfer(midlet, routes);
        Thread legsThread = started(RouteListCanvas.class, earlierLegs).iterator().next();
        routesThread.join(3000);
        assertFalse(routesThread.isAlive());
        Handset.key(legs, -7);
        legsThread.join(3000);
        assertFalse(legsThread.isAlive());
        assertEquals(1, started(RouteSearchCanvas.class, earlier).size());
    }
}
