// Stand-in for net.minecraft.world.level.GameRules: boolean rules only.
package net.minecraft.world.level;
import java.util.*;
public class GameRules {
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = new Key<>(true);
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.value)); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public static final class Key<T> { final boolean value; Key(boolean value) { this.value = value; } }
    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean get() { return value; }
    }
}
