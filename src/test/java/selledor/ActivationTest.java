/*
 * Drives the purchase menu that the 購買 command opens from the trial form shown at start. Each test
 * starts a fresh emulator with an empty record store, opens the menu, picks one entry by index and
 * waits for the screen it leads to; the indexes follow the order menuListsFiveEntries checks.
 */
package selledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Handset;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Job 3: the purchase menu, whose activation the licence check keeps refused. */
public class ActivationTest {

    /**
     * Emulator.current is still the trial form here, since every test calls this right after
     * start.
     */
    private static List openMenu(miniBusMIDlet midlet) throws Exception {
        Handset.press(Emulator.current(midlet), "購買");
        return (List) Emulator.waitFor(midlet, List.class);
    }

    @Test
    public void menuListsFiveEntries() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        List menu = openMenu(midlet);
        assertEquals("購買", menu.getTitle());
        String[] expected = {"啟動", "返回", "產品資料", "主選單", "離開"};
        assertEquals(expected.length, menu.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], menu.getString(i));
        }
    }

    @Test
    public void activationIsRefusedAndTrialFormComesBack() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Form trialForm = (Form) Emulator.current(midlet);
        // Entry 0 is 啟動; its alert is dismissed by its own command rather than left to time out.
        Handset.select(openMenu(midlet), 0);
        Alert alert = (Alert) Emulator.waitFor(midlet, Alert.class);
        assertEquals("啟動失敗", alert.getTitle());
        Handset.dismiss(alert);
        // Reference equality: the trial form shown before the menu comes back itself, not a new
        // form.
        assertTrue(Emulator.waitFor(midlet, Form.class) == trialForm);
        assertFalse(midlet.PAS.isActivated());
        assertTrue(Handset.labels(trialForm).contains("試用"));
    }

    @Test
    public void backRebuildsTrialForm() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Handset.select(openMenu(midlet), 1);
        Form form = (Form) Emulator.waitFor(midlet, Form.class);
        // Entry 1 leads to a trial form whose text shows the trial count of a fresh start.
        assertTrue(Handset.text(form).indexOf("你有10次試用機會") >= 0);
    }

    @Test
    public void productInformationShowsProductAndState() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Handset.select(openMenu(midlet), 2);
        Form info = (Form) Emulator.waitFor(midlet, Form.class);
        assertEquals("產品資料", info.getTitle());
        String text = Handset.text(info);
        // The text is the assertion message, so a failure shows what the form held.
        assertTrue(text, text.indexOf("101") >= 0);
        assertTrue(text, text.indexOf("未啟動") >= 0);
        Handset.press(info, "返回");
        Emulator.waitForTitle(midlet, "mini生活軟件");
    }

    @Test
    public void leaveEndsTheMidlet() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        // Entry 4 is 離開; waitForEnd passes once the emulator's current MIDlet is no longer this
        // one.
        Handset.select(openMenu(midlet), 4);
        Emulator.waitForEnd(midlet);
    }
}
