/*
 * Keeps the app's persistent licence data in one record store, read once at construction. Record
 * ids 1 to 4 hold, in order, a serial string, an install time, a version string and a trial count
 * as decimal text. On first run, when neither record 1 nor record 2 can be read, it writes
 * defaults. Because addRecord numbers records from 1 in a new store, the four adds must stay in
 * this order. The midlet later rewrites record 4 directly through the public recordStore field, so
 * the ids are shared with it.
 */
package selledor;

import javax.microedition.rms.RecordStore;

final class MiniBusRecords {
    private String serialNumber;
    private String installTime;
    private String version;
    private int trialCount;

    public RecordStore recordStore;

    MiniBusRecords(final miniBusMIDlet midlet) {
        try {
            // Creates the store if absent. The authorization mode 1 and the writable flag let
            // other suites open it for writing.
            recordStore = RecordStore.openRecordStore("miniBus2.5_db", true, 1, true);
        }
        catch (Exception re) {
        }

        try {
            // Each read sits in its own try, so one missing or bad record leaves only its field at
            // null or 0 and the others still load.
            byte[] raw = recordStore.getRecord(1);
            serialNumber = new String(raw);
        }
        catch (Exception re) {
        }
        try {
            byte[] raw = recordStore.getRecord(2);
            installTime = new String(raw);
        }
        catch (Exception re) {
        }
        try {
            byte[] raw = recordStore.getRecord(3);
            version = new String(raw);
        }
        catch (Exception re) {
        }
        try {
            byte[] raw = recordStore.getRecord(4);
            trialCount = Integer.parseInt(new String(raw));
        }
        catch (Exception re) {
        }
        if (serialNumber == null && installTime == null) {
            try {
                serialNumber = "0000000000000000";
                recordStore.addRecord( (new String(serialNumber)).getBytes(), 0,
                                      (new String(serialNumber)).getBytes().
                                      length);
                // The modification time is in milliseconds. Dividing by 1000000 keeps the coarse
                // part, so 1300000000000 becomes "1300000".
                installTime = String.valueOf(recordStore.getLastModified() /
                        1000000);
                recordStore.addRecord( (new String(installTime)).getBytes(), 0,
                                      (new String(installTime)).getBytes().
                                      length);
                version = "2.50";
                recordStore.addRecord( (new String(version)).getBytes(), 0,
                                      (new String(version)).getBytes().length);
                trialCount = 10;
                recordStore.addRecord( (Integer.toString(trialCount)).getBytes
                                      (), 0,
                                      (Integer.toString(trialCount)).getBytes().
                                      length);

            }
            catch (Exception re) {
            }
        }
        // Only the stored record 3 is rewritten, and the version field keeps the value read at
        // construction.
        if (!version.equals("2.50")) {
            try {
                recordStore.setRecord(3, (new String("2.50")).getBytes(), 0,
                                      (new String("2.50")).getBytes().length);
            }
            catch (Exception re) {}

        }
    }

    /**
     * Returns the count read or set at construction, and later writes to record 4 do not change
     * it.
     */
    public final int getTrialCount() {
        return trialCount;
    }
}
