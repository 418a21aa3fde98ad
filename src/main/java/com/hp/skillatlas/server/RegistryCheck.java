/*
 * Checks an edited definition against the game registries before it is accepted. It throws an
 * AtlasException carrying a translation key at the first problem. Only nodes, categories and pools
 * named in the change set are checked, and ids missing from the new definition are skipped. Nodes
 * are checked for icon items, reward targets, cost items and their NBT, and command changes by
 * non-operators. Categories get an icon check, and pools have each plain target looked up in the
 * registry that their rule method targets.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.AtlasException;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.Icon;
import com.hp.skillatlas.data.ItemCost;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.data.Reward;
import com.hp.skillatlas.data.RewardType;
import com.hp.skillatlas.data.SkillLevel;
import com.hp.skillatlas.data.SkillNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

/** Registry validation of config edits; catches typos in ids. */
public final class RegistryCheck {
    private RegistryCheck() {
    }

    public static void check(AtlasDefinition before, AtlasDefinition after, EditOps.Changes changes, ServerPlayer editor) {
        // Permission level 2 is the operator level that may change command rewards.
        boolean trusted = editor.hasPermissions(2);
        for (String id : changes.nodes) {
            SkillNode n = after.nodes.get(id);
            if (n == null) {
                continue;
            }
            icon(n.icon, editor.registryAccess());
            for (SkillLevel level : n.levels) {
                for (Reward r : level.rewards) {
                    reward(r);
                }
                for (ItemCost c : level.items) {
                    item(c.item, c.nbt, editor.registryAccess());
                }
            }
            // Only operators may add or change command rewards. Saving an edit without
            // touching a node's commands stays allowed.
            if (!trusted && !commands(n).equals(commands(before.nodes.get(id)))) {
                // Command lists are compared in order, so reordering commands also counts as a
                // change. A new node is compared against an empty list, so any command on it needs
                // an operator.
                throw new AtlasException("skill_atlas.error.command_permission");
            }
        }
        for (String id : changes.categories) {
            Category c = after.categories.get(id);
            if (c != null) {
                icon(c.icon, editor.registryAccess());
            }
        }
        MinecraftServer server = editor.getServer();
        for (String id : changes.pools) {
            PointPool p = after.pools.get(id);
            if (p == null) {
                continue;
            }
            for (String t : p.targets) {
                // Tag targets are not validated here.
                if (t.startsWith("#")) {
                    continue;
                }
                ResourceLocation rl = ResourceLocation.parse(t);
                // Which registry is searched depends on the rule method's target kind.
                // Advancements need a running server and count as unknown without one, while
                // methods with no target kind accept any id.
                boolean known = switch (p.method.targets) {
                    case ENTITY -> BuiltInRegistries.ENTITY_TYPE.containsKey(rl);
                    case BLOCK -> BuiltInRegistries.BLOCK.containsKey(rl);
                    case ITEM -> BuiltInRegistries.ITEM.containsKey(rl);
                    case ADVANCEMENT -> server != null && server.getAdvancements().get(rl) != null;
                    case NONE -> true;
                };
                if (!known) {
                    throw new AtlasException("skill_atlas.error.unknown_target", t);
                }
            }
        }
    }

    /**
     * A null node yields an empty list, so a newly added node compares cleanly.
     */
    private static List<String> commands(SkillNode n) {
        List<String> out = new ArrayList<>();
        if (n == null) {
            return out;
        }
        for (SkillLevel level : n.levels) {
            for (Reward r : level.rewards) {
                if (r.type == RewardType.COMMAND) {
                    out.add(r.target);
                }
            }
        }
        return out;
    }

    /**
     * Texture icons skip the item check; only item icons must name a registered item.
     */
    private static void icon(Icon icon, HolderLookup.Provider registries) {
        if (!icon.isTexture()) {
            item(icon.id, icon.nbt, registries);
        }
    }

    /**
     * An id that ItemCosts resolves to air is treated as unknown. A non-empty NBT string must
     * first parse, and a parser error becomes bad_nbt with the parser's message. It must then
     * build a non-empty stack, or it fails with bad_nbt naming the item.
     */
    private static void item(String id, String nbt, HolderLookup.Provider registries) {
        if (ItemCosts.item(id) == Items.AIR) {
            throw new AtlasException("skill_atlas.error.unknown_item", id);
        }
        if (!nbt.isEmpty()) {
            try {
                TagParser.parseTag(nbt);
                if (ItemCosts.stack(id, nbt, registries).isEmpty()) {
                    throw new AtlasException("skill_atlas.error.bad_nbt", id);
                }
            } catch (CommandSyntaxException e) {
                throw new AtlasException("skill_atlas.error.bad_nbt", e.getMessage());
            }
        }
    }

    /**
     * Command rewards are skipped here. Attribute rewards must name a registered attribute, and
     * every other type is checked against the mob effect registry.
     */
    private static void reward(Reward r) {
        if (r.type == RewardType.COMMAND) {
            return;
        }
        ResourceLocation rl = ResourceLocation.parse(r.target);
        if (r.type == RewardType.ATTRIBUTE) {
            if (!BuiltInRegistries.ATTRIBUTE.containsKey(rl)) {
                throw new AtlasException("skill_atlas.error.unknown_attribute", r.target);
            }
        } else if (!BuiltInRegistries.MOB_EFFECT.containsKey(rl)) {
            throw new AtlasException("skill_atlas.error.unknown_effect", r.target);
        }
    }
}
