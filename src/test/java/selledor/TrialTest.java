/*
 * Drives the MIDlet through the Emulator helper and checks its opening form and its record store.
 * A first start offers ten trials and three commands, and entering the menu spends one trial. The
 * second test writes record 4 between restarts and checks the form that follows, where a count of
 * zero removes the trial command.
 */
package selledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Handset;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 1 and 2: the trial form of a fresh install, and trying the app. */
public class TrialTest {

    @Test
    public void freshStoreShowsTenTrials() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Form form = (Form) Emulator.current(midlet);
        // The message is the whole form text, so a failed search prints what the form did show.
        assertTrue(Handset.text(form), Handset.text(form).indexOf("你有10次試用機會") >= 0);
        assertEquals(3, Handset.labels(form).size());
        assertTrue(Handset.labels(form).containsAll(java.util.Arrays.asList("購買", "離開", "試用")));
        assertEquals("0000000000000000", Emulator.record(1));
        assertEquals("2.50", Emulator.record(3));
        // Record 4 holds the remaining trials as decimal text, the same record the next test reads
        // and overwrites.
        assertEquals("10", Emulator.record(4));
    }

    @Test
    public void trialUsesOneAndNoneLeftHidesTrial() throws Exception {
        miniBusMIDlet midlet = Emulator.start();
        Emulator.toMenu(midlet);
        // Reaching the menu through a trial spends one, so the stored count falls from 10 to 9.
        assertEquals("9", Emulator.record(4));

        midlet = Emulator.restart();
        assertTrue(Handset.text((Form) Emulator.current(midlet)).indexOf("你有9次") >= 0);
        // Opened with false, so the store must already exist; setRecord then puts the one byte of
        // "0" over record 4.
        RecordStore store = RecordStore.openRecordStore("miniBus2.5_db", false);
        store.setRecord(4, "0".getBytes(), 0, 1);
        store.closeRecordStore();

        midlet = Emulator.restart();
        Form form = (Form) Emulator.current(midlet);
        assertTrue(Handset.text(form).indexOf("你有0次") >= 0);
        // At zero the form still states the count but no longer offers 試用.
        assertFalse(Handset.labels(form).contains("試用"));
    }
}
