/*
 * Drives the main menu once Emulator.toMenu has passed the trial form and splashes. Rows are
 * reached by the key codes the canvas maps to DOWN, UP and FIRE, or by a tap, and each test checks
 * the screen a row opens and that back returns to the same menu.
 */
package selledor;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Handset;

import org.junit.Test;

/** Jobs 4, 5, 11 and 12: the main menu's keys and taps, help, about and leaving. */
public class MainMenuTest {

    @Test
    public void downAndFireOpenAboutAndBackReturns() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        for (int i = 0; i < 4; i++) {
            Handset.key(menu, menu.getKeyCode(Canvas.DOWN));
        }
        // Four downs from the first row reach the fifth, which opens the about form.
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        AboutForm about = (AboutForm) Emulator.waitFor(midlet, AboutForm.class);
        assertTrue(Handset.text(about).indexOf("version: 2.5") >= 0);
        Handset.press(about, "返回");
        // Reference equality: back returns to the menu instance, not a new one.
        assertTrue(Emulator.waitFor(midlet, MainMenuCanvas.class) == menu);
    }

    @Test
    public void upFromTheFirstRowWrapsToLeave() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        // Up on the first row wraps to the last, leave, so fire ends the MIDlet.
        Handset.key(menu, menu.getKeyCode(Canvas.UP));
        Handset.key(menu, menu.getKeyCode(Canvas.FIRE));
        Emulator.waitForEnd(midlet);
    }

    @Test
    public void tapOnFourthRowShowsHelp() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        MainMenuCanvas menu = Emulator.toMenu(midlet);
        // 176x220: the title is 40 high and each row (220 - 40) / 6 = 30, so row 4 spans 130 to 160.
        Handset.tap(menu, 88, 145);
        // Help is shown in the route detail form class, under its own title.
        BusDetailForm help = (BusDetailForm) Emulator.waitFor(midlet, BusDetailForm.class);
        assertTrue(help.getTitle().equals("使用說明"));
        assertTrue(Handset.text(help), Handset.text(help).indexOf("1. 點到點") >= 0);
        Handset.press(help, "返回");
        Emulator.waitFor(midlet, MainMenuCanvas.class);
    }

    @Test
    public void leaveOnTrialFormEndsTheMidlet() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        // The trial form has its own 離開 command, which ends the MIDlet before the menu is reached.
        Handset.press(Emulator.current(midlet), "離開");
        Emulator.waitForEnd(midlet);
    }
}
