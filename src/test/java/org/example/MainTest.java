/*
 * Runs Main.main against a Tesseract folder under APPDATA, with the user list read from a local
 * stub file named by the hwid.list.url property. The folder is deleted before each test and the
 * property is cleared after it, so no run sees files from another. Main is expected to write the
 * current HWID to hwid.txt over any old content and to delete ese.txt when that HWID is not in the
 * list. When the list can't be read, ese.txt must be kept.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// APPDATA points at target/appdata for the test JVM (see pom.xml).
class MainTest {
    private final Path dir = Paths.get(System.getenv("APPDATA"), "Tesseract");
    private final Path hwidFile = dir.resolve("hwid.txt");
    private final Path eseFile = dir.resolve("ese.txt");

    @BeforeEach
    void clearFolder() throws Exception {
        if (Files.exists(dir)) {
            // Files.delete on the folder needs it to be empty, so every entry directly inside is
            // removed first.
            for (File f : dir.toFile().listFiles()) {
                Files.delete(f.toPath());
            }
            Files.delete(dir);
        }
        System.setProperty("hwid.list.url",
                Paths.get("stubs/lists/main/users.txt").toUri().toString());
    }

    @AfterEach
    void clearListUrl() {
        System.clearProperty("hwid.list.url");
    }

    @Test
    void recordsCurrentHwid() throws Exception {
        Main.main(new String[0]);
        assertEquals(HWIDGenerator.generateHWID(), Files.readString(hwidFile));

        Files.writeString(hwidFile, "stale\n");
        Main.main(new String[0]);
        assertEquals(HWIDGenerator.generateHWID(), Files.readString(hwidFile));
    }

    @Test
    void deletesEseFileWhenHwidIsNotListed() throws Exception {
        Files.createDirectories(dir);
        Files.writeString(eseFile, "data");
        Main.main(new String[0]);
        assertFalse(Files.exists(eseFile));
    }

    @Test
    void unreadableListKeepsEseFileAndShowsError() throws Exception {
        Files.createDirectories(dir);
        Files.writeString(eseFile, "data");
        System.setProperty("hwid.list.url",
                Paths.get("stubs/lists/main/missing.txt").toUri().toString());
        // In a headless JVM, the error window that main tries to show throws HeadlessException, so
        // the throw marks the unreadable-list path.
        assertThrows(HeadlessException.class, () -> Main.main(new String[0]));
        assertTrue(Files.exists(eseFile));
    }
}
