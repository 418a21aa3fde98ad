// Stand-in for net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
public abstract class Entity {
    public int tickCount;
    /**
     * These flags change only when set by hand; Minecraft updates them from the fluid around the
     * entity each tick.
     */
    public boolean inWater, inLava;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 motion = Vec3.ZERO;
    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public String getScoreboardName() { return uuid.toString(); }
    public EntityType<?> getType() { return type; }
    public boolean isSpectator() { return false; }
    public boolean isInWater() { return inWater; }
    public boolean isInLava() { return inLava; }
    public Vec3 getDeltaMovement() { return motion; }
    public void setDeltaMovement(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public MinecraftServer getServer() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public boolean hasPermissions(int level) { return false; }
    public CommandSourceStack createCommandSourceStack() { int p = 4; while (p > 0 && !hasPermissions(p)) p--; return new CommandSourceStack(this, getServer(), p); }
}
