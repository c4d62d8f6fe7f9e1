package selledor;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Handset;

import org.junit.Test;

/** The middle and wide layouts: the menu, the lists and the transfer list draw and page. */
public class LayoutTest {

    private static void walk(int width, int height) throws Exception {
        miniBusMIDlet midlet = Emulator.start(width, height);
        RouteSearchCanvas routes = PointToPointTest.search(midlet, 13, "沙田市中心", 6, "美孚");
        assertEquals(width, routes.getWidth());
        RouteListCanvas legs = PointToPointTest.transfer(midlet, routes);
        Handset.key(legs, -2);
        midlet.activated = true;
        assertEquals("80K", Emulator.number(midlet, legs));

        midlet.showStopSelector();
        BusListCanvas list = (BusListCanvas) Emulator.waitFor(midlet, BusListCanvas.class);
        Handset.key(list, -2);
        assertEquals("1A", Emulator.number(midlet, list));
        Handset.key(list, -4);
        Handset.paint(list);
    }

    @Test
    public void middleLayout() throws Exception {
        walk(240, 320);
    }

    @Test
    public void wideLayout() throws Exception {
        walk(360, 640);
    }
}
