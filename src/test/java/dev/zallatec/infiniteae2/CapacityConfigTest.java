/*
 * Checks that the capacity settings file sets cell sizes. The first test writes the file, runs the
 * Knot launcher with standard output captured, and compares the printed storage cell, portable
 * cell and cell inventory capacities. The other tests call CapacityConfig.load directly: one
 * checks that missing keys are written back with defaults, the other that bad values throw
 * IllegalStateException and keep the values loaded before. Every test uses the same
 * config/infiniteae2.properties file under the working directory, so each one writes it first.
 */
package dev.zallatec.infiniteae2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.Knot;
import org.junit.jupiter.api.Test;

class CapacityConfigTest {
    static final Path FILE = Path.of("config", "infiniteae2.properties");

    static void write(String text) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, text);
    }

    @Test
    void startGivesEveryCellTheConfiguredCapacity() throws Throwable {
        write("capacityBytes=4096\ncapacityTypes=100");
        var out = new ByteArrayOutputStream();
        var console = System.out;
        System.setOut(new PrintStream(out));
        try {
            Knot.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        // The inventory line expects 100 types, but the stub inventory's constructor caps at 63,
        // so this passes only if that cap is lifted when the class is loaded through Knot.
        assertEquals(List.of("storage cell: 4096 bytes, 100 types", "portable cell: 4096 bytes, 100 types",
                "cell inventory: 100 types"), out.toString().lines().toList());
    }

    @Test
    void loadsTheFileAndWritesMissingKeys() throws Exception {
        write("capacityBytes=1024");
        CapacityConfig.load();
        assertEquals(1024, CapacityConfig.capacityBytes());
        assertTrue(Files.readString(FILE).contains("capacityTypes=2147483647"));

        // With no file, load falls back to 268435456 bytes and recreates the file with
        // capacityBytes before capacityTypes.
        Files.delete(FILE);
        CapacityConfig.load();
        assertEquals(268435456, CapacityConfig.capacityBytes());
        assertTrue(Files.readString(FILE).matches("(?s).*capacityBytes=268435456.*capacityTypes=2147483647.*"));
    }

    @Test
    void badValueStopsStartupAndChangesNothing() throws Exception {
        write("capacityBytes=16\ncapacityTypes=5");
        CapacityConfig.load();
        for (var bad : new String[] {"capacityBytes=12", "capacityBytes=268435464", "capacityBytes=lots", "capacityBytes=8\ncapacityTypes=0"}) {
            write(bad);
            assertThrows(IllegalStateException.class, CapacityConfig::load, bad);
        }
        assertEquals(16, CapacityConfig.capacityBytes());
        assertEquals(5, CapacityConfig.capacityTypes());
    }
}
