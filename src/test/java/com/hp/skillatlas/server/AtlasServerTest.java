/*
 * Runs the server side through HostExample on a temporary directory holding
 * config/skill_atlas.json, with ClientAtlas as the connected client. Each test starts the server
 * with Alex logged in, posts game events or client requests, ticks so they are handled, and checks
 * server progress, the file and the client copy. Edits go through edit(), which collects the
 * server's ResultPacket, and the probe command counts how often a command reward runs.
 */
package com.hp.skillatlas.server;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.hp.skillatlas.AtlasConfig;
import com.hp.skillatlas.HostExample;
import com.hp.skillatlas.SkillAttributes;
import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.data.EditOps;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.data.SkillNode;
import com.hp.skillatlas.network.Payload;
import com.hp.skillatlas.network.ResultPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server half as HostExample boots it: file, sync, points, learning, edits, commands, attributes. */
class AtlasServerTest {
    /**
     * The file wraps the definition with revision 3 and the locked flag. hunter pays 3 points per
     * 2 undead kills up to 5, and miner starts players on 4. strength's levels cost 4 miner
     * points, then 10 experience and 2 diamonds.
     */
    static final String ATLAS = """
            {"revision": 3, "locked": false, "definition": {
             "categories": [{"id": "combat", "name": "Combat"}],
             "pools": [
              {"id": "hunter", "method": "kill", "targets": ["#minecraft:undead"], "count": 2, "points": 3, "limit": 5, "hostile": true},
              {"id": "miner", "name": "Miner", "method": "mine", "targets": ["minecraft:stone"], "initial": 4},
              {"id": "cook", "method": "craft", "targets": ["minecraft:bread"]},
              {"id": "angler", "method": "fish", "targets": ["#minecraft:fishes"]},
              {"id": "explorer", "method": "advancement"},
              {"id": "time", "method": "playtime"},
              {"id": "walker", "method": "movement", "count": 2}],
             "nodes": [
              {"id": "strength", "name": "Strength", "category": "combat", "levels": [
               {"pool": "miner", "cost": 4, "rewards": [
                {"type": "attribute", "target": "minecraft:generic.attack_damage", "amount": 2},
                {"type": "effect", "target": "minecraft:speed", "interval": 20},
                {"type": "immunity", "target": "minecraft:poison"},
                {"type": "command", "command": "probe"}]},
               {"pool": "", "cost": 10, "items": [{"item": "minecraft:diamond", "count": 2}]}]},
              {"id": "fury", "category": "combat", "requires": ["strength"], "levels": [{"pool": "miner", "cost": 1}]}]}}
            """;

    /**
     * Each test gets its own directory, so nothing one test writes reaches the next.
     */
    @TempDir
    Path dir;
    Path file;
    ServerPlayer p;
    ServerLevel level;
    /**
     * Raised by the probe command, which strength's command reward runs.
     */
    int probes;

    @BeforeEach
    void start() throws Exception {
        file = dir.resolve("config/skill_atlas.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, ATLAS);
        restart();
    }

    /**
     * Used at setup and after a stop, so each call reads the file again. probe is registered after
     * every start, then Alex logs in and one tick runs, after which the client copy is expected to
     * be ready.
     */
    void restart() {
        HostExample.start(dir);
        HostExample.server.getCommands().getDispatcher().register(Commands.literal("probe").executes(c -> ++probes));
        p = HostExample.login("Alex");
        level = HostExample.server.overworld();
        HostExample.tick();
    }

    @AfterEach
    void stop() {
        HostExample.stop();
    }

    PlayerProgress progress() {
        return AtlasServer.progress(p);
    }

    void post(Event e) {
        NeoForge.EVENT_BUS.post(e);
    }

    /**
     * Sends the ops through the client and ticks once so the server answers. Returns the reported
     * result, or null if none arrived in that tick.
     */
    ResultPacket edit(String... ops) {
        JsonArray array = new JsonArray();
        for (String op : ops) array.add(JsonParser.parseString(op));
        AtomicReference<ResultPacket> result = new AtomicReference<>();
        ClientAtlas.edit(array, result::set);
        HostExample.tick();
        return result.get();
    }

    @Test
    void progressSurvivesRestartAndBrokenFileIsLeftAlone() throws Exception {
        // Alex starts with 4 miner points, so 7 more make 11.
        progress().addPoints("miner", 7);
        HostExample.stop();
        Files.writeString(file, "{broken");
        restart();
        // An unreadable file is neither rewritten nor replaced, and the server runs on an empty
        // definition.
        assertEquals("{broken", Files.readString(file));
        assertTrue(AtlasServer.definition().nodes.isEmpty());
        // Progress is kept apart from the atlas file, so it survives both the restart and the
        // broken definition.
        assertEquals(11, progress().points("miner"));
        HostExample.stop();
        Files.delete(file);
        restart();
        assertTrue(ClientAtlas.ready);
        // With no file at all the client is still synced, at revision 0.
        assertEquals(0, ClientAtlas.revision);
    }

    @Test
    void loginSyncsDefinitionAndProgress() {
        assertTrue(ClientAtlas.ready);
        assertEquals(3, ClientAtlas.revision);
        // Nodes reach the client in file order.
        assertEquals(List.of("strength", "fury"), List.copyOf(ClientAtlas.definition.nodes.keySet()));
        assertEquals(4, ClientAtlas.progress.points("miner"));
        assertFalse(ClientAtlas.canEdit);
        HostExample.server.getPlayerList().op(p.getGameProfile());
        // Becoming an operator shows on the client after a tick.
        HostExample.tick();
        assertTrue(ClientAtlas.canEdit);
    }

    @Test
    void gameplayEarnsPoints() {
        // Four zombie kills make two payouts of 3; the cow is not undead and pays nothing.
        for (int i = 0; i < 4; i++) post(new LivingDeathEvent(EntityType.ZOMBIE.create(level), level.damageSources().playerAttack(p)));
        post(new LivingDeathEvent(EntityType.COW.create(level), level.damageSources().playerAttack(p)));
        post(new BlockEvent.BreakEvent(level, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), p));
        // Oak logs are no target of miner.
        post(new BlockEvent.BreakEvent(level, BlockPos.ZERO, Blocks.OAK_LOG.defaultBlockState(), p));
        // One craft of 2 bread counts as 2.
        post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.BREAD, 2), null));
        post(new ItemFishedEvent(p, List.of(new ItemStack(Items.COD))));
        post(new AdvancementEvent.AdvancementEarnEvent(p, HostExample.server.getAdvancements().get(ResourceLocation.parse("minecraft:story/mine_stone"))));
        // Two advancements are earned, yet explorer ends with 1 point.
        post(new AdvancementEvent.AdvancementEarnEvent(p, HostExample.server.getAdvancements().get(ResourceLocation.parse("minecraft:recipes/misc/bread"))));
        // Twenty ticks earn the playtime pool its point.
        for (int i = 0; i < 20; i++) HostExample.tick();
        // walker has a count of 2; a movement of 250 pays one point and leaves 50 on the counter.
        PointTracker.movement(p, 250);
        assertEquals(5, progress().points("hunter")); // 2 payouts of 3, limited to 5
        assertEquals(5, progress().points("miner"));
        assertEquals(2, progress().points("cook"));
        assertEquals(1, progress().points("angler"));
        assertEquals(1, progress().points("explorer"));
        assertEquals(1, progress().points("time"));
        assertEquals(1, progress().points("walker"));
        assertEquals(50, progress().counter("walker"));
        // Earning sends the player a chat line naming the pool.
        assertTrue(p.messages.stream().anyMatch(m -> m.getString().equals("+1 Miner")));
        assertEquals(5, ClientAtlas.progress.points("miner"));

        // Creative breaks earn nothing unless COUNT_CREATIVE is on. The setting is switched back
        // at once, so later checks run with the default.
        p.setGameMode(GameType.CREATIVE);
        post(new BlockEvent.BreakEvent(level, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), p));
        assertEquals(5, progress().points("miner"));
        AtlasConfig.COUNT_CREATIVE.set(true);
        post(new BlockEvent.BreakEvent(level, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), p));
        AtlasConfig.COUNT_CREATIVE.set(false);
        assertEquals(6, progress().points("miner"));
    }

    @Test
    void learningPaysAndRewards() {
        // fury requires strength, so this request is refused and nothing is paid.
        ClientAtlas.learn("fury");
        assertEquals(0, progress().level("fury")); // locked
        ClientAtlas.learn("strength");
        HostExample.tick();
        assertEquals(1, ClientAtlas.progress.level("strength"));
        // strength's first level took all 4 miner points.
        assertEquals(0, progress().points("miner"));
        assertEquals(List.of(new PlayerProgress.Payment("miner", 4)), progress().payments("strength"));
        // Base attack damage 1 plus the reward's 2.
        assertEquals(3, p.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(1, probes);
        // The effect reward has an interval of 20, so it is present after twenty ticks.
        for (int i = 0; i < 20; i++) HostExample.tick();
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED));
        // Poison immunity makes addEffect refuse the effect.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));

        ClientAtlas.learn("strength"); // 10 experience points and 2 diamonds
        // Both the experience and the diamonds fall short, so the level stays 1.
        assertEquals(1, progress().level("strength"));
        p.giveExperiencePoints(30);
        p.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        ClientAtlas.learn("strength");
        assertEquals(2, progress().level("strength"));
        // 3 diamonds minus 2 leave 1, and 30 experience minus 10 leave 20; the experience is
        // recorded as the second payment.
        assertEquals(1, p.getInventory().countItem(Items.DIAMOND));
        assertEquals(20, p.totalExperience);
        assertEquals(new PlayerProgress.Payment(PlayerProgress.EXPERIENCE, 10), progress().payments("strength").get(1));
    }

    /**
     * Covers edit permission and validation, the revision rise and file save on success, undo, the
     * refund when a learned node is deleted, resyncs, and the locked flag.
     */
    @Test
    void editsApplyPatchUndoAndRefund() throws Exception {
        String swift = "{\"op\": \"create_node\", \"node\": {\"id\": \"swift\", \"category\": \"combat\", \"levels\": [{\"pool\": \"walker\", \"cost\": 1}]}}";
        // Alex is no operator yet.
        assertEquals("skill_atlas.error.no_permission", edit(swift).key());
        HostExample.server.setSingleplayerProfile(p.getGameProfile());
        // Even as the singleplayer owner, a node whose command reward runs "op Alex" is refused.
        ResultPacket command = edit("{\"op\": \"create_node\", \"node\": {\"id\": \"op\", \"category\": \"combat\", \"levels\": [{\"rewards\": [{\"type\": \"command\", \"command\": \"op Alex\"}]}]}}");
        assertEquals("skill_atlas.error.command_permission", command.key());
        HostExample.server.getPlayerList().op(p.getGameProfile());
        assertEquals("skill_atlas.error.unknown_item", edit(swift.replace("\"cost\": 1", "\"items\": [{\"item\": \"minecraft:nope\"}]")).key());
        // The three refused edits left the revision at 3.
        assertEquals(3, ClientAtlas.revision);

        assertTrue(edit(swift).ok());
        assertEquals(4, ClientAtlas.revision);
        assertTrue(ClientAtlas.definition.nodes.containsKey("swift"));
        // An accepted edit is written to the file at once.
        assertTrue(Files.readString(file).contains("swift"));
        // undo is sent from the client and handled on the next tick.
        ClientAtlas.undo(null);
        HostExample.tick();
        assertFalse(AtlasServer.definition().nodes.containsKey("swift"));
        assertFalse(ClientAtlas.definition.nodes.containsKey("swift"));

        ClientAtlas.learn("strength");
        assertTrue(edit(EditOps.deleteNodesOp(List.of("strength")).toString()).ok());
        // Deleting strength gives back the 4 miner points paid for it, and fury loses its
        // requirement.
        assertEquals(4, progress().points("miner")); // refunded
        assertEquals(List.of(), ClientAtlas.definition.nodes.get("fury").requires);

        ClientAtlas.definition.nodes.clear();
        ClientAtlas.requestResync();
        // requestResync restores the client's definition without a tick, and only fury is left
        // after the deletion.
        assertEquals(1, ClientAtlas.definition.nodes.size());
        progress().addPoints("cook", 9);
        ClientAtlas.requestProgress();
        // The progress request is answered on this tick.
        HostExample.tick();
        assertEquals(9, ClientAtlas.progress.points("cook"));

        Files.writeString(file, ATLAS.replace("\"locked\": false", "\"locked\": true"));
        // Reload reads the file again, and a locked atlas refuses edits.
        HostExample.run("/skill_atlas reload");
        assertEquals("skill_atlas.error.locked", edit(swift).key());

        Map<Integer, byte[][]> pending = new HashMap<>();
        for (int transfer = 1; transfer <= 3; transfer++) {
            // Each call uses a new transfer id and none of the three transfers is ever finished.
            AtlasServer.assemble(pending, new Payload(transfer, Payload.EDIT, 0, 2, new byte[8]));
        }
        assertEquals(1, pending.size()); // unfinished transfers do not pile up
    }

    @Test
    void commandsForOperatorsOnly() throws Exception {
        // Without operator rights the skill_atlas command is not even known.
        assertTrue(HostExample.run("/skill_atlas points @s miner add 5").startsWith("Unknown or incomplete command"));
        HostExample.server.getPlayerList().op(p.getGameProfile());
        HostExample.run("/skill_atlas points Alex miner add 5");
        // 4 initial points plus 5.
        assertEquals(9, progress().points("miner"));
        ClientAtlas.learn("strength");
        HostExample.run("/skill_atlas level @s strength 0");
        assertEquals(0, progress().level("strength"));
        // Learning strength spent 4, and setting its level to 0 returned them, which the client
        // copy already shows.
        assertEquals(9, ClientAtlas.progress.points("miner")); // refunded
        HostExample.run("/skill_atlas level @s strength 2");
        assertEquals(2, progress().payments("strength").size());
        // Raising the level by command records two payments but takes no points.
        assertEquals(9, progress().points("miner"));
        assertEquals("Unknown point pool nope\n", HostExample.run("/skill_atlas points @s nope set 1"));
        Files.writeString(file, ATLAS.replace("\"fury\"", "\"rage\""));
        // Reload reports the node count and sends the renamed node to the client.
        assertEquals("Skill atlas reloaded: 2 skills\n", HostExample.run("/skill_atlas reload"));
        assertTrue(ClientAtlas.definition.nodes.containsKey("rage"));
    }

    /**
     * Each attribute scales its event. Healing 50 turns 4 into 6, and experience gain 100 turns 5
     * into 10. Fall reduction 50 halves only fall damage, and mining speed 100 doubles break
     * speed. Mining experience 100 doubles iron ore's 3 but leaves stone's 3 alone.
     */
    @Test
    void attributeHandlers() {
        p.getAttribute(SkillAttributes.HEALING_EFFICIENCY).setBaseValue(50);
        p.getAttribute(SkillAttributes.EXPERIENCE_GAIN).setBaseValue(100);
        p.getAttribute(SkillAttributes.JUMP_HEIGHT).setBaseValue(1);
        p.getAttribute(SkillAttributes.FALL_DAMAGE_REDUCTION).setBaseValue(50);
        p.getAttribute(SkillAttributes.MINING_SPEED).setBaseValue(100);
        p.getAttribute(SkillAttributes.MINING_EXPERIENCE).setBaseValue(100);
        assertEquals(6, NeoForge.EVENT_BUS.post(new LivingHealEvent(p, 4)).getAmount());
        assertEquals(10, NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(EntityType.ZOMBIE.create(level), p, 5)).getDroppedExperience());
        assertEquals(5, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(p, level.damageSources().fall(), 10)).getNewDamage());
        assertEquals(10, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(p, level.damageSources().generic(), 10)).getNewDamage());
        assertEquals(2, NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(p, Blocks.STONE.defaultBlockState(), 1, BlockPos.ZERO)).getNewSpeed());
        assertEquals(6, NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, BlockPos.ZERO, Blocks.IRON_ORE.defaultBlockState(), p, 3)).getDroppedExperience());
        assertEquals(3, NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, BlockPos.ZERO, Blocks.STONE.defaultBlockState(), p, 3)).getDroppedExperience());
        p.setDeltaMovement(0, 0.42, 0);
        post(new LivingEvent.LivingJumpEvent(p));
        // Jump height 1 lifts the launch speed from 0.42 to above 0.58.
        assertTrue(p.getDeltaMovement().y > 0.58);

        ClientAtlas.learn("strength");
        // Removes the modifier that strength's attribute reward added; respawning adds it again,
        // so damage is 3 once more.
        p.getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(ResourceLocation.parse("skill_atlas:reward/strength/0"));
        post(new PlayerEvent.PlayerRespawnEvent(p, false));
        assertEquals(3, p.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
