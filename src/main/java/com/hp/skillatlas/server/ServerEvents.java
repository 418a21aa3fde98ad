/*
 * Connects NeoForge game events to the mod's server side, handing lifecycle, login, command, kill,
 * mining, crafting, fishing and advancement events to AtlasServer, AtlasCommands, RewardManager,
 * PointTracker and HarvestRewards, and applying skill attribute bonuses straight to event values.
 * ServerStartingEvent and ServerStoppedEvent bracket the AtlasServer lifecycle, and the tick
 * handlers call into it only while it reports a server. Percentage attributes from
 * SkillAttributes.value scale amounts by (1 + bonus / 100), and fractional experience is turned
 * into a whole count by SkillAttributes.roll. Several handlers run at LOWEST priority so they see
 * amounts already changed by other listeners, and those that award points skip canceled events.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.data.MovementMath;
import com.hp.skillatlas.data.RuleType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PermissionsChangedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = SkillAtlas.MOD_ID)
public final class ServerEvents {
    /**
     * Holds only static handlers and is never instantiated.
     */
    private ServerEvents() {}

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        AtlasServer.start(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        AtlasServer.stop();
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        AtlasCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Ticks that arrive while AtlasServer has no server are ignored.
        if (AtlasServer.server() != null) AtlasServer.tick();
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs on both sides: the glide adjustment applies to a local player, and everything after
        // the ServerPlayer check is server-only.
        Player flyer = event.getEntity();
        // Only the client simulates its own player's glide: on the server nothing slows the velocity.
        double elytra = flyer.isFallFlying() && flyer.isLocalPlayer() ? SkillAttributes.value(flyer, SkillAttributes.ELYTRA_SPEED) : 0.0;
        // Thins a glide's horizontal air drag (0.99 a tick) so that its steady speed grows by the bonus.
        double drag = (1.0 - 0.01 / (1.0 + elytra / 100.0)) / 0.99;
        Vec3 motion = flyer.getDeltaMovement();
        // With a 50 bonus, drag = (1 - 0.01 / 1.5) / 0.99 ≈ 1.00337, so after vanilla's 0.99 each
        // tick keeps about 0.99333 of horizontal speed and loses 0.00667 instead of 0.01. The
        // steady speed is therefore 1.5 times as high.
        if (elytra > 0.0) flyer.setDeltaMovement(motion.x * drag, motion.y, motion.z * drag);
        // Client players, or a server player while AtlasServer is stopped, get no reward or point
        // updates.
        if (!(event.getEntity() instanceof ServerPlayer player) || AtlasServer.server() == null) return;
        RewardManager.tick(player);
        // At 20 ticks a second, PointTracker.second runs once per second of the player's age.
        if (player.tickCount % 20 == 0) PointTracker.second(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AtlasServer.login(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AtlasServer.logout(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Rewards are reapplied before health is topped up, so the heal uses the refreshed
            // maximum health.
            RewardManager.refresh(player);
            // Leaving the End through the exit portal also fires a respawn without a death, so
            // health is kept as it was.
            if (!event.isEndConquered()) player.setHealth(player.getMaxHealth());
        }
    }

    @SubscribeEvent
    public static void onPermissions(PermissionsChangedEvent event) {
        // A permission change only marks the player for a later sync through AtlasServer.
        if (event.getEntity() instanceof ServerPlayer player) AtlasServer.markSync(player);
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof ServerPlayer player && RewardManager.immune(player, event.getEffectInstance().getEffect())) {
            // Blocks the effect whenever RewardManager reports the player immune to it.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            double bonus = SkillAttributes.value(player, SkillAttributes.HEALING_EFFICIENCY);
            // A bonus of 25 turns a heal of 4 into 5, and a negative bonus shrinks the heal.
            if (bonus != 0.0) event.setAmount((float) (event.getAmount() * (1.0 + bonus / 100.0)));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        // Swimming, lava and creative flight keep vanilla jump motion.
        if (!(event.getEntity() instanceof Player player) || player.isInWater() || player.isInLava()
                || player.getAbilities().flying) return;
        double height = SkillAttributes.value(player, SkillAttributes.JUMP_HEIGHT);
        if (height <= 0.0) return;
        Vec3 motion = player.getDeltaMovement();
        double gravity = player.getAttributeValue(Attributes.GRAVITY);
        // LOWEST priority lets this overwrite the vertical velocity after other listeners.
        // MovementMath.jumpVelocity builds it from the current upward speed, the height bonus and
        // the player's gravity attribute.
        player.setDeltaMovement(motion.x, MovementMath.jumpVelocity(motion.y, height, gravity), motion.z);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFallDamage(LivingDamageEvent.Pre event) {
        // Only damage whose source carries the fall tag is reduced.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getSource().is(DamageTypeTags.IS_FALL)) return;
        double reduction = SkillAttributes.value(player, SkillAttributes.FALL_DAMAGE_REDUCTION);
        if (reduction <= 0.0) return;
        float original = event.getNewDamage();
        // A reduction of 30 cuts 10 damage to 7. A reduction of 100 or more clamps the factor to
        // 0, removing the damage.
        event.setNewDamage((float) (original * Math.max(0.0, 1.0 - reduction / 100.0)));
        SkillAtlas.LOGGER.debug("Fall damage reduced: player={}, reduction={}, damage={} -> {}", player.getScoreboardName(), reduction, original, event.getNewDamage());
    }

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        // Only drops from kills credited to a server player, with positive experience, are scaled.
        if (!(event.getAttackingPlayer() instanceof ServerPlayer player) || event.getDroppedExperience() <= 0) return;
        double bonus = SkillAttributes.value(player, SkillAttributes.EXPERIENCE_GAIN);
        // Seven experience with a bonus of 50 gives 10.5, which SkillAttributes.roll turns into a
        // whole count using the player's random source.
        if (bonus != 0.0) event.setDroppedExperience(SkillAttributes.roll(event.getDroppedExperience() * (1.0 + bonus / 100.0), player.getRandom()));
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        double bonus = SkillAttributes.value(event.getEntity(), SkillAttributes.MINING_SPEED);
        // A bonus of 20 multiplies dig speed by 1.2, and a bonus below -100 clamps the speed to 0.
        if (bonus != 0.0) event.setNewSpeed(event.getNewSpeed() * (float) Math.max(0.0, 1.0 + bonus / 100.0));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // Canceled deaths, deaths with no player killer and a player killing themselves award
        // nothing.
        if (event.isCanceled() || !(event.getSource().getEntity() instanceof ServerPlayer player) || player == event.getEntity()) return;
        PointTracker.kill(player, event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled() || !(event.getPlayer() instanceof ServerPlayer player)) return;
        PointTracker.mine(player, event.getState());
        // Points are recorded before harvest rewards, and both read the broken block state.
        HarvestRewards.harvest(player, event.getState());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (event.isCanceled() || !(event.getBreaker() instanceof ServerPlayer player)) return;
        // Only survival or adventure players breaking ore-tagged blocks that drop positive
        // experience get the bonus.
        if (player.getAbilities().instabuild || player.isSpectator()
                || !event.getState().is(Tags.Blocks.ORES)
                || event.getDroppedExperience() <= 0) return;
        double bonus = SkillAttributes.value(player, SkillAttributes.MINING_EXPERIENCE);
        if (bonus == 0.0) return;
        int original = event.getDroppedExperience();
        // Three experience with a bonus of 50 scales to 4.5. The cap at Integer.MAX_VALUE keeps
        // the product within the int range that setDroppedExperience takes.
        double scaled = Math.min(Integer.MAX_VALUE, original * Math.max(0.0, 1.0 + bonus / 100.0));
        event.setDroppedExperience(SkillAttributes.roll(scaled, player.getRandom()));
        SkillAtlas.LOGGER.debug("Mining experience bonus for {} at {}: {} -> {}",
                player.getGameProfile().getName(), event.getPos(), original, event.getDroppedExperience());
    }

    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent event) {
        // The crafted result stack is scored under the CRAFT rule.
        if (event.getEntity() instanceof ServerPlayer player) PointTracker.item(player, RuleType.CRAFT, event.getCrafting());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFish(ItemFishedEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) return;
        // Every stack the catch produced is passed on together.
        PointTracker.fish(player, event.getDrops());
    }

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Advancements without display data, such as recipe unlocks, are reported with false,
            // so PointTracker can tell them apart from visible ones.
            PointTracker.advancement(
                player,
                event.getAdvancement().id(),
                event.getAdvancement().value().display().isPresent());
        }
    }
}
