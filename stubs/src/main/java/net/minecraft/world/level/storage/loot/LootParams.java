// Stand-in for net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.*;
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) { this.level = level; this.params = params; }
    public ServerLevel getLevel() { return level; }
    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> p) { return (T) params.get(p); }
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder withParameter(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> p, T value) { if (value != null) params.put(p, value); return this; }
        /**
         * The set is ignored, so missing required parameters pass; Minecraft throws for them.
         */
        public LootParams create(LootContextParamSet set) { return new LootParams(level, new HashMap<>(params)); }
    }
}
