/*
 * Adds skill effects to furnaces by mixing into the vanilla furnace block entity: each furnace
 * gets an operator UUID and a fractional progress carry, and the vanilla timing fields are exposed
 * through FurnaceState so FurnaceSkills can read and write them. Both new fields and the timing
 * fields are written on save and read back on load with range clamping. During serverTick, every
 * write to cooking progress is replaced by FurnaceSkills.advance's result, and fresh fuel is
 * lengthened by the fuel efficiency attribute. Each smelt is bracketed by a before/after pair that
 * may duplicate the output of raw materials, and experience collection and orb amounts are routed
 * through FurnaceSkills.
 */
package com.hp.skillatlas.mixin;

import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.server.FurnaceSkills;
import com.hp.skillatlas.server.FurnaceState;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class FurnaceSkillsMixin implements FurnaceState
{
    /**
     * Shadowed vanilla timing fields, read and written directly by the accessors and the save/load
     * hooks below.
     */
    @Shadow
    int litTime, litDuration, cookingProgress, cookingTotalTime;

    /**
     * Stays null when no operator is set, and in that case it is left out of the saved tag.
     */
    @Unique
    private UUID skillAtlas$operator;
    /**
     * Load clamps this to the range from 0 up to just below 1.
     */
    @Unique
    private double skillAtlas$progressCarry;
    /**
     * Set at the head of burn and read at its return, then reset; it is never saved.
     */
    @Unique
    private boolean skillAtlas$rawInput;
    /**
     * Output slot count captured just before a smelt, so the gain from that one smelt can be
     * measured afterwards.
     */
    @Unique
    private int skillAtlas$outputBefore;
    
    @Override
    public UUID skillAtlas$owner()
    {
        return this.skillAtlas$operator;
    }

    @Override
    public void skillAtlas$owner(UUID owner)
    {
        this.skillAtlas$operator = owner;
    }

    @Override
    public double skillAtlas$carry()
    {
        return this.skillAtlas$progressCarry;
    }

    @Override
    public void skillAtlas$carry(double carry)
    {
        this.skillAtlas$progressCarry = carry;
    }

    @Override
    public int skillAtlas$progress()
    {
        return this.cookingProgress;
    }

    @Override
    public void skillAtlas$progress(int progress)
    {
        this.cookingProgress = progress;
    }

    @Override
    public int skillAtlas$totalTime()
    {
        return this.cookingTotalTime;
    }

    @Override
    public int skillAtlas$burnTime()
    {
        return this.litTime;
    }

    @Override
    public void skillAtlas$burnTime(int time)
    {
        this.litTime = time;
    }

    /**
     * Runs after vanilla has written its data, so these keys overwrite any it wrote; the fuel
     * duration is kept under its own key.
     */
    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void skillAtlas$save(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci)
    {
        // The key is removed when there is no operator, so a tag that is reused never keeps a
        // stale UUID.
        if (this.skillAtlas$operator != null)
            tag.putUUID("SkillAtlasOperator", this.skillAtlas$operator);
        else
            tag.remove("SkillAtlasOperator");
        
        tag.putDouble("SkillAtlasProgressCarry", this.skillAtlas$progressCarry);

        tag.putInt("BurnTime", this.litTime);
        tag.putInt("CookTime", this.cookingProgress);
        tag.putInt("CookTimeTotal", this.cookingTotalTime);
        tag.putInt("SkillAtlasFuelDuration", this.litDuration);
    }

    /**
     * Runs after vanilla's load, so these values win; keys that are missing read as 0.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void skillAtlas$load(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci)
    {
        this.skillAtlas$operator = tag.hasUUID("SkillAtlasOperator") ? tag.getUUID("SkillAtlasOperator") : null;
        double carry = tag.getDouble("SkillAtlasProgressCarry");
        // NaN or infinite becomes 0, and finite values are clamped, so 1.5 becomes the largest
        // double below 1 and -0.2 becomes 0.
        this.skillAtlas$progressCarry = Double.isFinite(carry) ? Math.max(0, Math.min(Math.nextDown(1.0), carry)) : 0;

        // Negative stored times are raised to 0, so the tick logic never starts from a negative
        // counter.
        this.litTime = Math.max(0, tag.getInt("BurnTime"));
        this.cookingProgress = Math.max(0, tag.getInt("CookTime"));
        this.cookingTotalTime = Math.max(0, tag.getInt("CookTimeTotal"));
        this.litDuration = Math.max(0, tag.getInt("SkillAtlasFuelDuration"));
    }

    /**
     * Every write to cookingProgress in serverTick lands here; the value vanilla meant to store
     * goes through FurnaceSkills.advance, and its result is stored through the interface setter
     * instead.
     */
    @Redirect(method = "serverTick",
        at = @At(value = "FIELD",
            target = "Lnet/minecraft/world/level/block/entity/AbstractFurnaceBlockEntity;cookingProgress:I",
            opcode = Opcodes.PUTFIELD))
    private static void skillAtlas$advance(AbstractFurnaceBlockEntity furnace, int value)
    {
        ((FurnaceState) furnace).skillAtlas$progress(FurnaceSkills.advance(furnace, value));
    }

    /**
     * Every write to litTime in serverTick lands here, including the per-tick countdown.
     */
    @Redirect(method = "serverTick",
        at = @At(value = "FIELD",
            target = "Lnet/minecraft/world/level/block/entity/AbstractFurnaceBlockEntity;litTime:I",
            opcode = Opcodes.PUTFIELD))
    private static void skillAtlas$fuel(AbstractFurnaceBlockEntity furnace, int value)
    {
        FurnaceState state = ((FurnaceState) furnace);
        // The bonus applies only when the furnace was unlit and the new value is positive, which
        // is when new fuel is lit, so the countdown is never scaled.
        if (state.skillAtlas$burnTime() <= 0 && value > 0)
        {
            double bonus = FurnaceSkills.value(furnace, SkillAttributes.FUEL_EFFICIENCY);
            // Bonus is a percentage: 1600 ticks with a bonus of 25 gives round(1600 × 1.25) =
            // 2000; the result is capped at Integer.MAX_VALUE.
            value = (int) Math.min(Integer.MAX_VALUE, Math.round(value * (1 + bonus / 100)));
        }
        
        state.skillAtlas$burnTime(value);
    }

    /**
     * Slot 0 is the input and slot 2 the output; their state is recorded before vanilla consumes
     * the input.
     */
    @Inject(method = "burn", at = @At("HEAD"))
    private static void skillAtlas$beforeSmelt(RegistryAccess registry, RecipeHolder<?> recipe,
        NonNullList<ItemStack> items, int limit, AbstractFurnaceBlockEntity furnace,
        CallbackInfoReturnable<Boolean> returnable)
    {
        FurnaceSkillsMixin state = (FurnaceSkillsMixin) (Object) furnace;
        state.skillAtlas$rawInput = items.get(0).is(Tags.Items.RAW_MATERIALS);
        state.skillAtlas$outputBefore = items.get(2).getCount();
    }

    @Inject(method = "burn", at = @At("RETURN"))
    private static void skillAtlas$afterSmelt(RegistryAccess registry, RecipeHolder<?> recipe,
        NonNullList<ItemStack> items, int limit, AbstractFurnaceBlockEntity furnace,
        CallbackInfoReturnable<Boolean> returnable)
    {
        FurnaceSkillsMixin state = (FurnaceSkillsMixin) (Object) furnace;
        // Only a smelt that succeeded and used a raw-materials input can be doubled.
        if (returnable.getReturnValue() && state.skillAtlas$rawInput)
        {
            double chance = FurnaceSkills.value(furnace, SkillAttributes.RAW_ORE_DOUBLE_CHANCE);
            ItemStack output = items.get(2);
            // Example: with 10 items before and 11 after, extra is 1, so a second item is added
            // only if 12 fits within both the limit and the max stack size, and the random roll is
            // below chance/100 (30 means 30%).
            int extra = output.getCount() - state.skillAtlas$outputBefore;
            if (chance > 0 && extra > 0
                && output.getCount() + extra <= Math.min(limit, output.getMaxStackSize())
                && furnace.getLevel().getRandom().nextDouble() < chance / 100)
                output.grow(extra);
        }
        
        // Reset after every burn, successful or not, so the next call cannot reuse stale values.
        state.skillAtlas$outputBefore = 0;
        state.skillAtlas$rawInput = false;
    }

    /**
     * The recipe list vanilla would get is replaced by whatever FurnaceSkills.collectExperience
     * returns for the same level and position.
     */
    @Redirect(method = "awardUsedRecipesAndPopExperience",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/entity/AbstractFurnaceBlockEntity;getRecipesToAwardAndPopExperience("
                + "Lnet/minecraft/server/level/ServerLevel;"
                + "Lnet/minecraft/world/phys/Vec3;)Ljava/util/List;"))
    private List<RecipeHolder<?>> skillAtlas$experienceContext(AbstractFurnaceBlockEntity furnace, ServerLevel level,
        Vec3 pos)
    {
        return FurnaceSkills.collectExperience(furnace, level, pos);
    }

    @Redirect(method = "createExperience",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ExperienceOrb;award("
                + "Lnet/minecraft/server/level/ServerLevel;"
                + "Lnet/minecraft/world/phys/Vec3;"
                + "I)V"))
    private static void skillAtlas$experience(ServerLevel level, Vec3 pos, int amount)
    {
        // The orb amount passes through FurnaceSkills.experienceAmount before any orbs are
        // spawned.
        ExperienceOrb.award(level, pos, FurnaceSkills.experienceAmount(amount, level));
    }
}
