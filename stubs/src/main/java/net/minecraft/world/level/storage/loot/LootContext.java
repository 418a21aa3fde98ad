// Stand-in for net.minecraft.world.level.storage.loot.LootContext.
package net.minecraft.world.level.storage.loot;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
public class LootContext {
    private final LootParams params;
    private final ResourceLocation table;
    public LootContext(LootParams params, ResourceLocation queriedTable) { this.params = params; table = queriedTable; }
    public <T> T getParamOrNull(LootContextParam<T> p) { return params.getParamOrNull(p); }
    public ResourceLocation getQueriedLootTableId() { return table; }
    public ServerLevel getLevel() { return params.getLevel(); }
}
