/*
 * Stores every player's PlayerProgress in one SavedData object, looked up from the overworld's
 * data storage under a fixed name. get returns the stored instance or builds one through load or
 * the empty constructor. of hands out a player's entry and creates it on first use. save writes
 * each entry as a compound keyed by the UUID string under "players", and load reverses that.
 */
package com.hp.skillatlas.server;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.data.PlayerProgress;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-wide per-player progress, saved to the overworld data folder. */
public final class ProgressData extends SavedData {
    private static final String NAME = "skill_atlas_players";

    private final Map<UUID, PlayerProgress> players = new HashMap<>();

    /**
     * computeIfAbsent reuses the instance already in storage, so every caller shares one map.
     */
    public static ProgressData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(ProgressData::new, ProgressData::load), NAME);
    }

    /**
     * Creating a new entry does not mark the data dirty by itself.
     */
    public PlayerProgress of(UUID id) {
        return players.computeIfAbsent(id, k -> new PlayerProgress());
    }

    /**
     * Returns a read-only view; entries can only be added through of.
     */
    public Map<UUID, PlayerProgress> all() {
        return Collections.unmodifiableMap(players);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag all = new CompoundTag();
        players.forEach((id, p) -> all.put(id.toString(), p.save()));
        tag.put("players", all);
        return tag;
    }

    public static ProgressData load(CompoundTag tag, HolderLookup.Provider registries) {
        ProgressData data = new ProgressData();
        CompoundTag all = tag.getCompound("players");
        for (String key : all.getAllKeys()) {
            // A key that is not a valid UUID string is logged and skipped, and the remaining
            // players still load.
            try {
                data.players.put(UUID.fromString(key), PlayerProgress.load(all.getCompound(key)));
            } catch (IllegalArgumentException e) {
                SkillAtlas.LOGGER.warn("Skipped invalid player entry {} in skill atlas data", key);
            }
        }
        return data;
    }
}
