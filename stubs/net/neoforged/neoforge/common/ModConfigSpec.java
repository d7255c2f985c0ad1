// Stand-in for NeoForge 1.21.1: an integer-only config spec, written as TOML sections with comments
// and read back as "key = value" lines.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Integer-only config spec that writes the file from its defined values only when the file is
 * absent, so later-defined keys are never added to an existing file, unlike NeoForge, which
 * corrects and saves it; values missing or out of range fall back to their defaults.
 */
public class ModConfigSpec {
    private final List<IntValue> values = new ArrayList<>();

    public void load(Path file) {
        try {
            if (!Files.exists(file)) {
                StringBuilder text = new StringBuilder();
                String section = "";
                for (IntValue value : values) {
                    if (!value.section.equals(section)) {
                        section = value.section;
                        text.append("\n[").append(section).append("]\n");
                    }
                    text.append("\t#").append(value.comment).append("\n\t#Range: ").append(value.min).append(" ~ ").append(value.max)
                            .append("\n\t").append(value.key).append(" = ").append(value.defaultValue).append("\n\n");
                }
                Files.createDirectories(file.getParent());
                Files.writeString(file, text);
            }
            Map<String, Integer> read = new HashMap<>();
            String section = "";
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).strip();
                } else if (line.matches("\\w+\\s*=\\s*-?\\d+")) {
                    String[] keyValue = line.split("\\s*=\\s*");
                    read.put(section + "." + keyValue[0], Integer.parseInt(keyValue[1]));
                }
            }
            values.forEach(value -> value.loaded = read.get(value.section + "." + value.key));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String section = "";
        private String comment = "";

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        public Builder push(String path) {
            section = section.isEmpty() ? path : section + "." + path;
            return this;
        }

        public Builder pop() {
            section = section.contains(".") ? section.substring(0, section.lastIndexOf('.')) : "";
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            IntValue value = new IntValue(section, comment, key, defaultValue, min, max);
            comment = "";
            spec.values.add(value);
            return value;
        }
    }

    public static class IntValue implements Supplier<Integer> {
        private final String section, comment, key;
        private final int defaultValue, min, max;
        private Integer loaded;

        IntValue(String section, String comment, String key, int defaultValue, int min, int max) {
            this.section = section;
            this.comment = comment;
            this.key = key;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        /** The value read from the file, or the default when it is missing or out of range. */
        @Override
        public Integer get() {
            // Before load() this gives the default, whereas NeoForge's get() throws until the
            // config is loaded.
            return loaded != null && loaded >= min && loaded <= max ? loaded : defaultValue;
        }
    }
}
