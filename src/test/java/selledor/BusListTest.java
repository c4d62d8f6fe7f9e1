/*
 * Walks the list of all routes, opened from the third main-menu row. -2 moves the highlight down,
 * -1 up, -3 and -4 turn as traced below, and -7 goes back. Emulator.number reads the number from
 * the route's detail, so activated is set where that detail must show route data.
 */
package selledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Handset;

import org.junit.Test;

/** Jobs 9 and 10: all routes by operator, and the route detail. */
public class BusListTest {

    private static BusListCanvas open(miniBusMIDlet midlet) throws Exception {
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        Handset.key(menu, menu.getKeyCode(Canvas.DOWN));
        Handset.key(menu, menu.getKeyCode(Canvas.DOWN));
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        return (BusListCanvas) Emulator.waitFor(midlet, BusListCanvas.class);
    }

    @Test
    public void tabsPagesAndDetail() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        BusListCanvas list = open(midlet);
        midlet.activated = true;
        // Eight KMB routes, each once, at five rows a page: the second page holds three.
        Handset.key(list, -2);
        Handset.key(list, -2);
        // The first down lands on the first row, 1A, so two downs reach 2.
        assertEquals("2", Emulator.number(midlet, list));
        for (int i = 0; i < 4; i++) {
            Handset.key(list, -2);
        }
        // Rows six to eight, 11, 60X and 74X, fill the second page; four more downs reach 11.
        assertEquals("11", Emulator.number(midlet, list));
        for (int i = 0; i < 3; i++) {
            Handset.key(list, -2);
        }
        // The third down finds no row below 74X and leaves the highlight there.
        assertEquals("74X", Emulator.number(midlet, list));
        Handset.key(list, -3);
        // Left from page two's third row returns to page one's third row, 6F.
        assertEquals("6F", Emulator.number(midlet, list));

        Handset.key(list, -1);
        Handset.key(list, -1);
        Handset.key(list, -1);
        // Three ups climb past the first row, and right then turns to the CB tab.
        Handset.key(list, -4);
        Handset.key(list, -2);
        Handset.key(list, -2);
        assertEquals("8", Emulator.number(midlet, list));
        Handset.key(list, -2);
        // CB lists two routes, 6 and 8, so down on the second row stays there.
        assertEquals("8", Emulator.number(midlet, list));
        Handset.key(list, -7);
        Emulator.waitFor(midlet, MainMenuCanvas.class);
    }

    @Test
    public void detailOfUnpaidMidletAsksToBuy() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        BusListCanvas list = open(midlet);
        Handset.key(list, -2);
        // Unactivated, the first route's detail is replaced by the purchase prompt.
        assertEquals("多謝選擇mini生活軟件。如欲繼續體驗此軟件，請購買完全版本。", Emulator.detail(midlet, list));
    }

    @Test
    public void detailOfPaidMidletIsBuiltFromBusData() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        BusListCanvas list = open(midlet);
        midlet.activated = true;
        Handset.key(list, -2);
        String text = Emulator.detail(midlet, list);
        // The operator name, 巴士號碼 and number lead, then the description and 路線, with stops one a
        // line as getRoute joins them.
        assertTrue(text, text.startsWith("九巴巴士號碼 1A\n往來秀茂坪及尖沙咀，途經土瓜灣及旺角\n"));
        assertTrue(text, text.indexOf("路線\n秀茂坪\n順利\n") >= 0);
    }
}
