/*
 * Checks the route search form opened from the second main-menu row. A type picked in its choice
 * group, keywords in its text fields and a click on its last item open a canvas of matching
 * routes. firstRoute runs one search, reads the first route's detail and goes back, so one test
 * can chain searches.
 */
package selledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Handset;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Job 8: the four types of the advanced search. */
public class AdvancedSearchTest {

    private static RouteSearchForm openForm(miniBusMIDlet midlet) throws Exception {
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        Handset.key(menu, menu.getKeyCode(Canvas.DOWN));
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        return (RouteSearchForm) Emulator.waitFor(midlet, RouteSearchForm.class);
    }

    /** Runs one search and returns the first route of the tab that is shown. */
    private static String firstRoute(miniBusMIDlet midlet, RouteSearchForm form, int type, String keyword,
                                     String endKeyword) throws Exception {
        // Choosing fires the item state listener as a user's pick does; the fields are then read
        // by position, keyword at 1 and end keyword at 2.
        Handset.choose(form, (ChoiceGroup) form.get(0), type);
        ((TextField) form.get(1)).setString(keyword);
        if (endKeyword != null) {
            ((TextField) form.get(2)).setString(endKeyword);
        }
        Handset.click((Item) form.get(form.size() - 1));
        RouteSearchCanvas routes = (RouteSearchCanvas) Emulator.waitFor(midlet, RouteSearchCanvas.class);
        // The first down puts the highlight on the first route of the tab shown, which detail
        // opens; -7 then returns to the form.
        Handset.key(routes, -2);
        String text = Emulator.detail(midlet, routes);
        Handset.key(routes, -7);
        // Only the detail's first line is compared: operator name, 巴士號碼 and number.
        return text.substring(0, text.indexOf('\n'));
    }

    @Test
    public void eachTypeFindsItsRoutes() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchForm form = openForm(midlet);
        // Unactivated, the detail shows the purchase prompt instead of the route.
        midlet.activated = true;
        assertEquals("九巴巴士號碼 1A", firstRoute(midlet, form, 0, "旺角", "尖沙咀"));
        // The form is fetched again after each search, once the canvas has given way to it.
        form = (RouteSearchForm) Emulator.waitFor(midlet, RouteSearchForm.class);
        // The bus number is matched whatever its case.
        assertEquals("九巴巴士號碼 80K", firstRoute(midlet, form, 1, "80k", null));
        form = (RouteSearchForm) Emulator.waitFor(midlet, RouteSearchForm.class);
        // 赤柱 occurs in route 6's stops only inside 赤柱市場, so part of a name is enough.
        assertEquals("城巴巴士號碼 6", firstRoute(midlet, form, 2, "赤柱", null));
        form = (RouteSearchForm) Emulator.waitFor(midlet, RouteSearchForm.class);
        assertEquals("新巴巴士號碼 970", firstRoute(midlet, form, 3, "數碼港", null));
    }

    @Test
    public void emptyKeywordShowsAlert() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchForm form = openForm(midlet);
        Handset.click((Item) form.get(form.size() - 1));
        Alert alert = (Alert) Emulator.waitFor(midlet, Alert.class);
        assertEquals("請輸入搜尋內容！", alert.getString());
    }

    @Test
    public void pointToPointTypeNeedsBothKeywords() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        RouteSearchForm form = openForm(midlet);
        ((TextField) form.get(1)).setString("旺角");
        Handset.click((Item) form.get(form.size() - 1));
        // Only the start keyword is set under the default type, so the search stops at an alert;
        // its text is not checked.
        Emulator.waitFor(midlet, Alert.class);
    }
}
