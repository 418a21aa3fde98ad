/*
 * Keeps the server's atlas state in static fields: the definition, with its revision and lock
 * flag, read from a JSON file in the config directory; the per-world progress data; and per-player
 * sets for pending progress syncs and incoming chunked transfers. start must run before the calls
 * that use server or data, and stop clears them. Clients receive the full definition on login and
 * on reload, and a patch after each accepted edit. Progress changes only mark a player, and tick
 * then sends that player one progress packet. An edit is applied to a copy of the definition,
 * which replaces it only after EditOps and RegistryCheck accept it.
 */
package com.hp.skillatlas.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.AtlasException;
import com.hp.skillatlas.data.AtlasLogic;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.ExperienceMath;
import com.hp.skillatlas.data.Json;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.SkillLevel;
import com.hp.skillatlas.data.SkillNode;
import com.hp.skillatlas.network.Payload;
import com.hp.skillatlas.network.ProgressPacket;
import com.hp.skillatlas.network.ResultPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

/** The server's atlas: the definition from the config file, player progress, sync, learning and edits. */
public final class AtlasServer {
    private static MinecraftServer server;
    private static ProgressData data;
    private static AtlasDefinition definition = new AtlasDefinition();
    /**
     * Incremented on each accepted edit, stored in the file and sent with each patch.
     */
    private static long revision;
    private static boolean locked;
    /**
     * Players whose progress packet is due on the next tick; being a set, several marks within one
     * tick still send one packet.
     */
    private static final Set<UUID> SYNC = new HashSet<>();
    /**
     * Per player: transfer id to that transfer's chunk slots, filled by assemble.
     */
    private static final Map<UUID, Map<Integer, byte[][]>> INCOMING = new HashMap<>();

    private AtlasServer() {
    }

    public static void start(MinecraftServer s) {
        server = s;
        // Resetting before read means a missing or unreadable file starts from an empty
        // definition, not from the previous server's.
        definition = new AtlasDefinition();
        revision = 0;
        locked = false;
        read();
        data = ProgressData.get(s);
        PointTracker.rebuild(definition);
    }

    public static void stop() {
        RewardManager.clear();
        SYNC.clear();
        INCOMING.clear();
        server = null;
        data = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ProgressData data() {
        return data;
    }

    public static AtlasDefinition definition() {
        return definition;
    }

    public static PlayerProgress progress(ServerPlayer p) {
        return data.of(p.getUUID());
    }

    public static boolean canEdit(ServerPlayer p) {
        // Editing needs permission level 2, or ownership of a singleplayer world.
        return p.hasPermissions(2) || p.server.isSingleplayerOwner(p.getGameProfile());
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("skill_atlas.json");
    }

    /** Reads the atlas file; false (and nothing changed) when it is missing or broken. */
    private static boolean read() {
        Path file = file();
        if (!Files.exists(file)) {
            return false;
        }
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            AtlasDefinition next = AtlasDefinition.fromJson(json.getAsJsonObject("definition"));
            // A missing revision reads as 0 and a missing lock flag as unlocked.
            revision = json.has("revision") ? json.get("revision").getAsLong() : 0;
            locked = json.has("locked") && json.get("locked").getAsBoolean();
            definition = next;
            return true;
        } catch (IOException | RuntimeException e) {
            // Logs the problem and returns false; definition is only assigned after every field
            // has parsed.
            SkillAtlas.LOGGER.error("Could not read the skill atlas from {}, left untouched: {}", file, e.toString());
            return false;
        }
    }

    private static JsonObject full() {
        JsonObject json = new JsonObject();
        json.addProperty("revision", revision);
        json.addProperty("locked", locked);
        json.add("definition", definition.toJson());
        return json;
    }

    private static void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), Json.PRETTY.toJson(full()));
        } catch (IOException e) {
            // A failed save is only logged; the in-memory definition stays in effect.
            SkillAtlas.LOGGER.error("Could not save the skill atlas: {}", e.toString());
        }
    }

    /** Reads the file again and sends it to everyone; false when it could not be read. */
    public static boolean reload() {
        if (!read()) {
            return false;
        }
        // Brings every stored and online progress in line with the new definition before sending
        // that definition to each player.
        refreshAll(null);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            sendFull(p);
        }
        return true;
    }

    public static void login(ServerPlayer p) {
        // Settling first means the progress sync queued for this player matches the definition
        // sent next.
        settle(p, null);
        sendFull(p);
    }

    public static void logout(ServerPlayer p) {
        RewardManager.forget(p.getUUID());
        SYNC.remove(p.getUUID());
        INCOMING.remove(p.getUUID());
    }

    public static void markSync(ServerPlayer p) {
        SYNC.add(p.getUUID());
    }

    public static void tick() {
        for (UUID id : SYNC) {
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            if (p != null) {
                // The packet carries the saved progress and whether the player may edit; players
                // who went offline are skipped, and the set is emptied afterwards.
                PacketDistributor.sendToPlayer(p, new ProgressPacket(progress(p).save(), canEdit(p)));
            }
        }
        SYNC.clear();
    }

    /** Seeds new pools, migrates levels above a node's maximum, pays experience refunds, refreshes rewards. */
    private static void settle(ServerPlayer p, Set<String> nodes) {
        PlayerProgress progress = progress(p);
        progress.seed(definition);
        progress.migrate(definition, nodes);
        payExperienceRefund(p);
        data.setDirty();
        RewardManager.refresh(p);
        markSync(p);
    }

    /** Pays the experience that truncated levels refunded. */
    static void payExperienceRefund(ServerPlayer p) {
        long refund = progress(p).takeExperienceRefund();
        if (refund > 0) {
            // Capped for the int parameter; a refund of 3,000,000,000 pays 2,147,483,647.
            p.giveExperiencePoints((int) Math.min(Integer.MAX_VALUE, refund));
        }
    }

    /** After the definition changed: every stored progress, then the online players. */
    private static void refreshAll(Set<String> nodes) {
        PointTracker.rebuild(definition);
        // Covers stored progress, including offline players'; online players are then settled,
        // which also pays refunds and marks a sync.
        for (PlayerProgress p : data.all().values()) {
            p.seed(definition);
            p.migrate(definition, nodes);
        }
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            settle(p, nodes);
        }
    }

    private static void send(ServerPlayer p, byte kind, JsonObject json) {
        // The JSON is split into TO_CLIENT_CHUNK-sized payloads, which assemble-style code rejoins
        // on the other side.
        for (Payload chunk : Payload.split(kind, json, Payload.TO_CLIENT_CHUNK)) {
            PacketDistributor.sendToPlayer(p, chunk);
        }
    }

    private static void sendFull(ServerPlayer p) {
        send(p, Payload.FULL, full());
    }

    public static void learn(ServerPlayer p, String nodeId) {
        SkillNode node = definition.nodes.get(nodeId);
        if (node == null) {
            return;
        }
        PlayerProgress progress = progress(p);
        // Experience is counted in points: level 5 with progress 0.5 toward 17 needed gives 55 +
        // round(8.5) = 64.
        long experience = ExperienceMath.available(p.experienceLevel, p.experienceProgress, p.getXpNeededForNextLevel());
        AtlasLogic.State state = AtlasLogic.state(definition, progress, node, experience,
                costs -> ItemCosts.has(p.getInventory(), costs));
        SkillLevel level = AtlasLogic.next(node, progress);
        if (state != AtlasLogic.State.AVAILABLE && state != AtlasLogic.State.UPGRADABLE
                || !ItemCosts.consume(p.getInventory(), level.items)) {
            markSync(p);
            return;
        }
        // An empty pool means the cost is paid in experience; giving a negative amount takes the
        // points away.
        if (level.pool.isEmpty()) {
            p.giveExperiencePoints((int) -level.cost);
            progress.recordPayment(node.id, PlayerProgress.EXPERIENCE, level.cost);
        } else {
            progress.addPoints(level.pool, -level.cost);
            progress.recordPayment(node.id, level.pool, level.cost);
        }
        // The level rises after the payment is recorded; rewards are then refreshed and the
        // level's commands run.
        progress.setLevel(node.id, progress.level(node.id) + 1);
        data.setDirty();
        RewardManager.refresh(p);
        RewardManager.runCommands(p, level);
        markSync(p);
    }

    /** Collects a chunk; returns the whole JSON once every chunk of its transfer is in, else null. */
    public static JsonObject assemble(Map<Integer, byte[][]> pending, Payload chunk) {
        // Rejects bad indexes and totals beyond what MAX_COMPRESSED can need at TO_SERVER_CHUNK
        // per chunk.
        if (chunk.total < 1 || chunk.index < 0 || chunk.index >= chunk.total
                || chunk.total > Payload.MAX_COMPRESSED / Payload.TO_SERVER_CHUNK + 1) {
            return null;
        }
        if (!pending.containsKey(chunk.transfer)) {
            pending.clear(); // a transfer's chunks come together, so an older unfinished one is abandoned
        }
        byte[][] parts = pending.computeIfAbsent(chunk.transfer, k -> new byte[chunk.total][]);
        // A chunk whose total disagrees with the earlier chunks of the same transfer drops the
        // whole transfer.
        if (parts.length != chunk.total) {
            pending.remove(chunk.transfer);
            return null;
        }
        parts[chunk.index] = chunk.data;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            // A missing part returns null but keeps the slots, so later chunks can complete the
            // transfer.
            if (part == null) {
                return null;
            }
            out.writeBytes(part);
        }
        // Removed before parsing, so a transfer that fails to decode does not linger.
        pending.remove(chunk.transfer);
        try {
            return JsonParser.parseString(new String(Payload.gunzip(out.toByteArray()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            SkillAtlas.LOGGER.warn("Dropped a broken skill atlas transfer: {}", e.toString());
            return null;
        }
    }

    public static void receive(ServerPlayer p, Payload chunk) {
        JsonObject json = assemble(INCOMING.computeIfAbsent(p.getUUID(), k -> new HashMap<>()), chunk);
        if (json == null) {
            return;
        }
        // Unknown kinds are ignored once assembled.
        switch (chunk.kind) {
            case Payload.EDIT -> edit(p, json);
            case Payload.RESYNC -> sendFull(p);
            case Payload.PROGRESS -> markSync(p);
            default -> {
            }
        }
    }

    private static void edit(ServerPlayer p, JsonObject request) {
        // The request id is echoed in the ResultPacket so the client can match the answer; it is 0
        // when absent.
        int id = request.has("request") ? request.get("request").getAsInt() : 0;
        try {
            if (!canEdit(p)) {
                throw new AtlasException("skill_atlas.error.no_permission");
            }
            if (locked) {
                throw new AtlasException("skill_atlas.error.locked");
            }
            AtlasDefinition next = definition.copy();
            EditOps.Changes changes = EditOps.apply(next, request.getAsJsonArray("ops"));
            // Checks the changes against both the old and the new definition before anything is
            // replaced.
            RegistryCheck.check(definition, next, changes, p);
            definition = next;
            revision++;
            // The file is written before players are refreshed and patched.
            save();
            refreshAll(changes.nodes);
            JsonObject patch = EditOps.patch(definition, changes, revision);
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                // Every online player gets the patch, the editor included.
                send(other, Payload.PATCH, patch);
            }
            PacketDistributor.sendToPlayer(p, new ResultPacket(id, true, "", List.of()));
        } catch (AtlasException e) {
            // A refused edit answers only the editor, with the error key and arguments; the
            // definition and revision stay as they were.
            PacketDistributor.sendToPlayer(p, new ResultPacket(id, false, e.key(), e.args()));
        }
    }
}
