/*
 * Registers the operator command /skill_atlas with reload, points and level branches and carries
 * each of them out. Points and level look up AtlasServer's definition, change each target's
 * PlayerProgress, then mark the player for sync and the saved data dirty once. Each handler
 * returns 0 on a refused input, otherwise 1 or the number of players changed, which Brigadier
 * reports as the command result.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.SkillNode;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** {@code /skill_atlas reload|points|level} for operators. */
public final class AtlasCommands {
    private AtlasCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Permission level 2 guards the whole tree; "add" takes any long, including negatives,
        // while "set" and "level" refuse values below 0.
        d.register(Commands.literal("skill_atlas").requires(s -> s.hasPermission(2))
                .then(Commands.literal("reload").executes(c -> reload(c.getSource())))
                .then(Commands.literal("points").then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("pool", StringArgumentType.word())
                                .then(Commands.literal("add").then(Commands.argument("amount", LongArgumentType.longArg())
                                        .executes(c -> points(c, true))))
                                .then(Commands.literal("set").then(Commands.argument("amount", LongArgumentType.longArg(0))
                                        .executes(c -> points(c, false)))))))
                .then(Commands.literal("level").then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("node", StringArgumentType.word())
                                .then(Commands.argument("level", IntegerArgumentType.integer(0))
                                        .executes(AtlasCommands::level))))));
    }

    private static int reload(CommandSourceStack source) {
        // On failure the reply is only a failure message and the result is 0.
        if (!AtlasServer.reload()) {
            source.sendFailure(Component.translatable("skill_atlas.command.reload_failed"));
            return 0;
        }
        // The final true broadcasts the success to other operators; the count comes from the
        // definition after reloading.
        source.sendSuccess(() -> Component.translatable("skill_atlas.command.reload",
                AtlasServer.definition().nodes.size()), true);
        return 1;
    }

    private static int points(CommandContext<CommandSourceStack> c, boolean add) throws CommandSyntaxException {
        String pool = StringArgumentType.getString(c, "pool");
        long amount = LongArgumentType.getLong(c, "amount");
        // The pool is checked before the targets are resolved, so an unknown pool is reported even
        // when the selector would match no one.
        if (!AtlasServer.definition().pools.containsKey(pool)) {
            c.getSource().sendFailure(Component.translatable("skill_atlas.command.unknown_pool", pool));
            return 0;
        }
        // getPlayers may throw CommandSyntaxException, e.g. when the selector matches no player,
        // which Brigadier reports as a command error.
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) {
            PlayerProgress progress = AtlasServer.progress(p);
            if (add) {
                progress.addPoints(pool, amount);
            } else {
                progress.setPoints(pool, amount);
            }
            // Each changed player is marked for sync; the saved data is marked dirty once after
            // the loop.
            AtlasServer.markSync(p);
        }
        AtlasServer.data().setDirty();
        c.getSource().sendSuccess(() -> Component.translatable("skill_atlas.command.points", pool, targets.size()), true);
        return targets.size();
    }

    /** Lowering truncates the level and refunds what was paid; raising fills the payments with free entries. */
    private static int level(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        String id = StringArgumentType.getString(c, "node");
        int level = IntegerArgumentType.getInteger(c, "level");
        SkillNode node = AtlasServer.definition().nodes.get(id);
        // An unknown node reports 0 as its maximum, e.g. "level x foo 3" with no node foo.
        if (node == null || level > node.maxLevel()) {
            c.getSource().sendFailure(Component.translatable("skill_atlas.command.bad_level", id,
                    node == null ? 0 : node.maxLevel()));
            return 0;
        }
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer p : targets) {
            PlayerProgress progress = AtlasServer.progress(p);
            // Only a strictly lower level truncates; an equal level takes the other branch and
            // re-aligns payments at the same level.
            if (level < progress.level(id)) {
                progress.truncate(id, level);
                // Called after truncate, so it runs against the already lowered progress.
                AtlasServer.payExperienceRefund(p);
            } else {
                // Payments are aligned before the level is set, so both calls see the new level as
                // the target.
                progress.alignPayments(id, level);
                progress.setLevel(id, level);
            }
            // Rewards are refreshed for every target whichever branch ran, before the sync mark.
            RewardManager.refresh(p);
            AtlasServer.markSync(p);
        }
        AtlasServer.data().setDirty();
        c.getSource().sendSuccess(() -> Component.translatable("skill_atlas.command.level", id, level, targets.size()), true);
        return targets.size();
    }
}
