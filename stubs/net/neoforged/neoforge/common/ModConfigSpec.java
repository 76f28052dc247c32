// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: plain replacement written for this mod, see README.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public class ModConfigSpec {
    // Stand-in: the defined values by path, in definition order (values live in memory; no TOML file).
    public final Map<String, BooleanValue> values;

    private ModConfigSpec(Map<String, BooleanValue> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static class Builder {
        private final Map<String, BooleanValue> values = new LinkedHashMap<>();

        /**
         * The comment is dropped here, whereas NeoForge attaches it to the next defined value in
         * the written config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.put(path, value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class BooleanValue implements Supplier<Boolean>, BooleanSupplier {
        private volatile boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        @Override
        public Boolean get() {
            return value;
        }

        @Override
        public boolean getAsBoolean() {
            return value;
        }

        public void set(Boolean value) {
            this.value = value;
        }
    }
}
