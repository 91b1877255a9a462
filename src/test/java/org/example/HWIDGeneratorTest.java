/*
 * Checks that HWIDGenerator.generateHWID returns 32 lowercase hex digits and gives the same value
 * on repeated calls. Two Windows version strings in os.name must give the same value, while a
 * Linux os.name or a different user.name must change it. Tests overwrite those JVM properties, so
 * the values captured at construction are written back after every test.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HWIDGeneratorTest {
    /**
     * JUnit creates a new instance for each test, so these fields hold the values from before that
     * test ran.
     */
    private final String osName = System.getProperty("os.name");
    private final String userName = System.getProperty("user.name");

    @AfterEach
    void restoreProperties() {
        System.setProperty("os.name", osName);
        System.setProperty("user.name", userName);
    }

    @Test
    void generatesStableThirtyTwoHexDigits() throws Exception {
        String hwid = HWIDGenerator.generateHWID();
        assertTrue(hwid.matches("[0-9a-f]{32}"), hwid);
        assertEquals(hwid, HWIDGenerator.generateHWID());
    }

    @Test
    void dependsOnOsFamilyAndUserName() throws Exception {
        System.setProperty("os.name", "Windows 10");
        String windows10 = HWIDGenerator.generateHWID();
        System.setProperty("os.name", "Windows 11");
        assertEquals(windows10, HWIDGenerator.generateHWID());
        System.setProperty("os.name", "Linux");
        String linux = HWIDGenerator.generateHWID();
        assertNotEquals(windows10, linux);

        System.setProperty("user.name", userName + "-other");
        assertNotEquals(linux, HWIDGenerator.generateHWID());
    }
}
