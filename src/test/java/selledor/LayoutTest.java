package selledor;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Handset;
import javax.microedition.lcdui.Image;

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

        midlet.showBusList();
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

    /**
     * The OK marker of the first row, 38 px from the right edge, on the middle tier at width 300
     * and on the big tier.
     */
    @Test
    public void menuMarksTheSelectedRowOnEveryTier() throws Exception {
        int[][] screens = {{300, 400, 50 + (400 - 50) / 6 / 2}, {360, 640, 80 + (640 - 80) / 6 / 2}};
        for (int i = 0; i < screens.length; i++) {
            MainMenuCanvas menu = Emulator.toMenu(Emulator.start(screens[i][0], screens[i][1]));
            Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
            menu.paint(screen.getGraphics());
            int[] pixel = new int[1];
            screen.getRGB(pixel, 0, 1, menu.getWidth() - 24, screens[i][2], 1, 1);
            assertEquals(screens[i][0] + "x" + screens[i][1], 0x3c78c8, pixel[0] & 0xffffff);
        }
    }
}
