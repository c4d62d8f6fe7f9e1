package selledor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Handset;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts miniBusMIDlet in MicroEmulator's headless runner and waits for its screens.
 */
final class Emulator {

    private Emulator() {
    }

    /** Starts a new emulator with an empty record store and the MIDlet in it. */
    static miniBusMIDlet start() throws Exception {
        return start(176, 220);
    }

    /**
     * The same on a screen of the given size; any other than 176x220 is the resizable device. The
     * default device is named, since the emulator otherwise keeps the one it had.
     */
    static miniBusMIDlet start(int width, int height) throws Exception {
        Object before = MIDletBridge.getCurrentMIDlet();
        String[] args = {"--rms", "memory", "--appclassloader", "system", "--device",
            "org/microemu/device/default/device.xml", "selledor.miniBusMIDlet"};
        if (width != 176 || height != 220) {
            args = new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice",
                String.valueOf(width), String.valueOf(height), "selledor.miniBusMIDlet"};
        }
        Headless.main(args);
        return waitForMidlet(before);
    }

    /** Starts the MIDlet again in the same emulator, keeping its record store. */
    static miniBusMIDlet restart() throws Exception {
        Object before = MIDletBridge.getCurrentMIDlet();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return waitForMidlet(before);
    }

    private static miniBusMIDlet waitForMidlet(Object before) throws Exception {
        for (int i = 0; i < 200; i++) {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m != before && m instanceof miniBusMIDlet && current((miniBusMIDlet) m) != null) {
                return (miniBusMIDlet) m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the MIDlet did not start");
    }

    static Displayable current(miniBusMIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to 15 s for a screen of the given type. */
    static Object waitFor(miniBusMIDlet midlet, Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Displayable d = current(midlet);
            if (type.isInstance(d)) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected " + type.getName() + " but showing " + current(midlet));
    }

    /** Waits up to 15 s for a screen with the given title. */
    static Displayable waitForTitle(miniBusMIDlet midlet, String title) throws Exception {
        for (int i = 0; i < 300; i++) {
            Displayable d = current(midlet);
            if (d != null && title.equals(d.getTitle())) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected " + title + " but showing " + current(midlet));
    }

    /** Starts the MIDlet, chooses 試用 and waits through both splashes for the main menu. */
    static MainMenuCanvas toMenu(miniBusMIDlet midlet) throws Exception {
        Handset.press(current(midlet), "試用");
        for (int i = 0; i < 300; i++) {
            Displayable d = current(midlet);
            if (d instanceof MainMenuCanvas) {
                return (MainMenuCanvas) d;
            }
            if (d instanceof SplashCanvas) {
                Handset.paint((SplashCanvas) d);
                synchronized (d) {
                    d.notifyAll();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no main menu: showing " + current(midlet));
    }

    /** Opens the highlighted route of a list and returns its detail, then goes back. */
    static String detail(miniBusMIDlet midlet, Canvas list) throws Exception {
        Handset.key(list, -5);
        BusDetailForm form = (BusDetailForm) waitFor(midlet, BusDetailForm.class);
        String text = Handset.text(form);
        Handset.press(form, "返回");
        if (waitFor(midlet, list.getClass()) != list) {
            throw new AssertionError("back did not return to the list");
        }
        return text;
    }

    static String number(miniBusMIDlet midlet, Canvas list) throws Exception {
        String text = detail(midlet, list);
        return text.substring(text.indexOf("巴士號碼 ") + 5, text.indexOf('\n'));
    }

    /** Waits for the MIDlet to end: the emulator then runs its launcher instead. */
    static void waitForEnd(miniBusMIDlet midlet) throws Exception {
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            throw new AssertionError("the MIDlet did not end");
        }
    }

    static String record(int id) throws Exception {
        RecordStore store = RecordStore.openRecordStore("miniBus2.5_db", false);
        try {
            return new String(store.getRecord(id));
        } finally {
            store.closeRecordStore();
        }
    }
}
