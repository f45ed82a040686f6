/*
 * Reads the byte and type capacities for storage cells from a properties file under config, checks
 * them, and keeps them in static fields that the cell mixins read each time they are called. load
 * must run first to apply the file; until then both getters return the maximum values. Any read,
 * parse or range failure is rethrown as IllegalStateException with the file's absolute path.
 */
package dev.zallatec.infiniteae2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class CapacityConfig {
    public static final int MIN_BYTES = 8;
    /**
     * 256 * 1024 * 1024 = 268435456, the upper bound quoted in the error and file messages.
     */
    public static final int MAX_BYTES = 256 * 1024 * 1024;
    public static final int MAX_TYPES = Integer.MAX_VALUE;

    private static final Path CONFIG_PATH = Path.of("config", "infiniteae2.properties");
    /**
     * Volatile so a value written by load on one thread is seen by mixin code reading on another.
     */
    private static volatile int capacityBytes = MAX_BYTES;
    private static volatile int capacityTypes = MAX_TYPES;

    private CapacityConfig() {
    }

    public static int capacityBytes() {
        return capacityBytes;
    }

    public static int capacityTypes() {
        return capacityTypes;
    }

    public static void load() {
        var values = new Properties();

        try {
            Files.createDirectories(CONFIG_PATH.getParent());

            if (Files.exists(CONFIG_PATH)) {
                try (var in = Files.newInputStream(CONFIG_PATH)) {
                    values.load(in);
                }
            }

            // A missing key falls back to MAX_BYTES, and NumberFormatException is an
            // IllegalArgumentException, so non-numeric text also reaches the catch. Example: 1000
            // passes (1000 % 8 == 0), while 1001 and 4 are rejected.
            var configuredBytes = Integer.parseInt(values.getProperty("capacityBytes", Integer.toString(MAX_BYTES)).trim());
            if (configuredBytes < MIN_BYTES || configuredBytes > MAX_BYTES || configuredBytes % MIN_BYTES != 0) {
                throw new IllegalArgumentException("capacityBytes must be a multiple of 8 between 8 and 268435456");
            }

            var configuredTypes = Integer.parseInt(values.getProperty("capacityTypes", Integer.toString(MAX_TYPES)).trim());
            if (configuredTypes < 1) {
                throw new IllegalArgumentException("capacityTypes must be at least 1");
            }

            // Both fields change only after both values pass, so a rejected file never leaves one
            // new and one old value.
            capacityBytes = configuredBytes;
            capacityTypes = configuredTypes;

            // Write missing keys back with their defaults so the file documents every option
            var changed = false;
            if (!values.containsKey("capacityBytes")) {
                values.setProperty("capacityBytes", Integer.toString(MAX_BYTES));
                changed = true;
            }
            if (!values.containsKey("capacityTypes")) {
                values.setProperty("capacityTypes", Integer.toString(MAX_TYPES));
                changed = true;
            }
            // The file is written only when a key was added; a file that already has both keys is
            // not rewritten.
            if (changed) {
                try (var out = Files.newOutputStream(CONFIG_PATH)) {
                    values.store(out, "Infinite AE2 Storage. capacityBytes must be a multiple of 8 between 8 and 268435456; capacityTypes must be at least 1.");
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalStateException("Invalid Infinite AE2 Storage config at " + CONFIG_PATH.toAbsolutePath(), e);
        }
    }
}
