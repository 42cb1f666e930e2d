// Stand-in for Forge's ForgeConfigSpec (host, not served): values keep their defaults in memory; no file is read.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    /** Every value defined through the builder, in order. */
    public final List<ConfigValue<?>> values;

    ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        public Builder comment(String text) { comment = text; return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); comment = ""; return v; }

        private String key(String name) { return path.isEmpty() ? name : String.join(".", path) + "." + name; }

        public <T> ConfigValue<T> define(String name, T def) { return add(new ConfigValue<>(key(name), comment, def)); }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(key(name), comment, def)); }

        /**
         * min and max are only kept, never applied, where Forge corrects a value outside the range
         * when the file loads.
         */
        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(key(name), comment, def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(key(name), comment, def, min, max));
        }

        /**
         * The element validator is ignored, where Forge checks each list entry when the file
         * loads.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(key(name), comment, def));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        public final String path;
        public final String comment;
        private final T def;
        private volatile T value;

        ConfigValue(String path, String comment, T def) { this.path = path; this.comment = comment; this.def = def; this.value = def; }

        /**
         * Gives the default even though no file was ever loaded, where Forge throws when a value
         * is read before its config is loaded.
         */
        @Override
        public T get() { return value; }

        public void set(T v) { value = v; }

    }

    public static class IntValue extends ConfigValue<Integer> {
        public final int min, max;

        IntValue(String path, String comment, int def, int min, int max) { super(path, comment, def); this.min = min; this.max = max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        public final double min, max;

        DoubleValue(String path, String comment, double def, double min, double max) { super(path, comment, def); this.min = min; this.max = max; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean def) { super(path, comment, def); }
    }
}
