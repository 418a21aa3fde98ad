// Stand-in for net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public Builder comment(String... comment) { return this; }
        public BooleanValue define(String path, boolean value) { return new BooleanValue(value); }
        public IntValue defineInRange(String path, int value, int min, int max) { return new IntValue(value); }
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
    public static class ConfigValue<T> implements Supplier<T> {
        private T value;
        ConfigValue(T def) { value = def; }
        /**
         * Returns the held value at any time; NeoForge throws if the config is not loaded yet.
         */
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean def) { super(def); } }
    public static class IntValue extends ConfigValue<Integer> { IntValue(int def) { super(def); } }
}
