/*
 * Checks how DeviceProfile splits the microedition.platform property into its settings map, and
 * how PlatformUtil.isS60 reads that map. Each test sets or clears the property before building a
 * profile. The method run after each test puts back the value read when that test's instance was
 * made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Job 13: the device profile parsed from microedition.platform. */
public class DeviceProfileTest {

    /**
     * JUnit makes a new instance for each test, so this holds the value from before that test
     * changed it.
     */
    private final String platform = System.getProperty("microedition.platform");

    @After
    public void restorePlatform() {
        // The property is cleared rather than set, because System.setProperty rejects a null
        // value.
        if (platform == null) {
            System.clearProperty("microedition.platform");
        } else {
            System.setProperty("microedition.platform", platform);
        }
    }

    /**
     * Sets the property before building the profile, the order that every test here follows.
     */
    private static DeviceProfile profile(String platform) {
        System.setProperty("microedition.platform", platform);
        return new DeviceProfile();
    }

    @Test
    public void nameVersionAndParameters() {
        // Text before the first slash is the name and text up to the next slash is the version;
        // the rest splits on ';'. A bare key maps to itself, and only the first '=' splits, so k
        // gets "v=w".
        DeviceProfile p = profile("Dev/1.0/a=b;c;k=v=w");
        assertEquals("Dev", p.settings.get("deviceName"));
        assertEquals("1.0", p.settings.get("softwareVersion"));
        assertEquals("b", p.settings.get("a"));
        assertEquals("c", p.settings.get("c"));
        assertEquals("v=w", p.settings.get("k"));
    }

    @Test
    public void withoutSlashTheNameIsEmpty() {
        // With no slash the name is the empty string, not null, and no version is stored.
        DeviceProfile p = profile("MicroEmulator-2.0");
        assertEquals("", p.settings.get("deviceName"));
        assertNull(p.settings.get("softwareVersion"));
    }

    @Test
    public void trailingSlashLeavesNoVersion() {
        // An empty part after the slash stores no version rather than an empty one.
        DeviceProfile p = profile("Dev/");
        assertEquals("Dev", p.settings.get("deviceName"));
        assertNull(p.settings.get("softwareVersion"));
    }

    @Test
    public void withoutPlatformNothingIsParsed() {
        System.clearProperty("microedition.platform");
        DeviceProfile p = new DeviceProfile();
        assertNull(p.settings.get("deviceName"));
        assertFalse(PlatformUtil.isS60(p));
    }

    @Test
    public void s60InAnyCase() {
        // sw_platform is compared ignoring case, and a missing parameter or a null profile gives
        // false.
        assertTrue(PlatformUtil.isS60(profile("Nokia/5.0/sw_platform=s60")));
        assertTrue(PlatformUtil.isS60(profile("Nokia/5.0/sw_platform=S60")));
        assertFalse(PlatformUtil.isS60(profile("Nokia/5.0/sw_platform=S40")));
        assertFalse(PlatformUtil.isS60(profile("Nokia/5.0")));
        assertFalse(PlatformUtil.isS60(null));
    }
}
