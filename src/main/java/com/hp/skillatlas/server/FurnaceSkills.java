/*
 * Applies a furnace owner's skill attributes to furnace-type block entities. A furnace is bound to
 * the player whose menu click adds input or fuel, found by comparing slot snapshots taken before
 * and after the click. value then reads attributes from that owner while they are online. advance
 * speeds up cooking progress with a fractional carry. collectExperience sets a thread-local bonus
 * that experienceAmount applies while that call runs.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;

public final class FurnaceSkills {
    private static final ThreadLocal<Double> EXPERIENCE = new ThreadLocal<>();

    private FurnaceSkills() {
    }

    /**
     * Returns zero off the server, with no owner, or while the owner is offline.
     */
    public static double value(AbstractFurnaceBlockEntity furnace, Holder<Attribute> attribute) {
        if (!(furnace.getLevel() instanceof ServerLevel level)) {
            return 0;
        }
        UUID owner = ((FurnaceState) furnace).skillAtlas$owner();
        ServerPlayer player = owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
        return player == null ? 0 : SkillAttributes.value(player, attribute);
    }

    public static InputSnapshot beforeClick(AbstractContainerMenu menu, Player player) {
        if (!(player instanceof ServerPlayer) || !(menu instanceof AbstractFurnaceMenu)
            || !(menu.getSlot(0).container instanceof AbstractFurnaceBlockEntity furnace)) {
            return null;
        }
        // Copies are taken because the live slot stacks change during the click.
        return new InputSnapshot(furnace, furnace.getItem(0).copy(), furnace.getItem(1).copy());
    }

    public static void afterClick(InputSnapshot snapshot, Player player) {
        // Rebinds only if the click added something to the input (slot 0) or fuel (slot 1).
        if (snapshot == null || !added(snapshot.input(), snapshot.furnace().getItem(0))
            && !added(snapshot.fuel(), snapshot.furnace().getItem(1))) {
            return;
        }
        FurnaceState state = (FurnaceState) snapshot.furnace();
        if (player.getUUID().equals(state.skillAtlas$owner())) {
            return;
        }
        state.skillAtlas$owner(player.getUUID());
        snapshot.furnace().setChanged();
        SkillAtlas.LOGGER.debug("Furnace operator bound: player={}, furnace={}", player.getScoreboardName(), snapshot.furnace().getBlockPos());
    }

    private static boolean added(ItemStack before, ItemStack after) {
        // Counts as added when the slot ends non-empty and holds a different item or components,
        // or more of the same item.
        return !after.isEmpty() && (!ItemStack.isSameItemSameComponents(before, after) || after.getCount() > before.getCount());
    }

    public static int advance(AbstractFurnaceBlockEntity furnace, int requestedProgress) {
        FurnaceState state = (FurnaceState) furnace;
        int previous = state.skillAtlas$progress();
        // Only a one-step advance below totalTime is sped up; other values pass through. A request
        // at or below the previous progress also drops the carry.
        if (requestedProgress != previous + 1 || previous >= state.skillAtlas$totalTime()) {
            if (requestedProgress <= previous) {
                state.skillAtlas$carry(0);
            }
            return requestedProgress;
        }
        double speed = value(furnace, SkillAttributes.SMELTING_SPEED);
        if (speed <= 0) {
            state.skillAtlas$carry(0);
            return requestedProgress;
        }
        // Fractional progress is carried over to the next tick.
        double acceleration = 1 + speed / 100 + state.skillAtlas$carry();
        // The epsilon absorbs float error so a value like 1.9999999999 counts as 2 ticks. At speed
        // 50, the first tick gives 1.5, so 1 tick with carry 0.5; the next gives 2.0, so 2 ticks
        // with carry 0.
        int ticks = (int) Math.floor(acceleration + 1.0e-9);
        state.skillAtlas$carry(Math.max(0, acceleration - ticks));
        // Progress is clamped at totalTime, and the long sum can't overflow.
        return (int) Math.min(state.skillAtlas$totalTime(), (long) previous + ticks);
    }

    public static List<RecipeHolder<?>> collectExperience(
        AbstractFurnaceBlockEntity furnace,
        ServerLevel level,
        Vec3 position
    ) {
        // Restoring the previous value afterwards keeps nested calls correct.
        Double previous = EXPERIENCE.get();
        EXPERIENCE.set(value(furnace, SkillAttributes.SMELTING_EXPERIENCE));
        try {
            return furnace.getRecipesToAwardAndPopExperience(level, position);
        } finally {
            if (previous == null) {
                EXPERIENCE.remove();
            } else {
                EXPERIENCE.set(previous);
            }
        }
    }

    public static int experienceAmount(int original, ServerLevel level) {
        Double bonus = EXPERIENCE.get();
        // Outside collectExperience nothing is set, so the original is returned. Inside it, 10
        // points with bonus 25 rolls 12.5, after capping at Integer.MAX_VALUE.
        return bonus == null || bonus <= 0 ? original
            : SkillAttributes.roll(Math.min(Integer.MAX_VALUE, original * (1 + bonus / 100)), level.getRandom());
    }

    public record InputSnapshot(AbstractFurnaceBlockEntity furnace, ItemStack input, ItemStack fuel) {
    }
}
