/*
 * Exercises the player-facing atlas screen: opening it with K only after sync, closing it, tabs,
 * pan and zoom kept per category, tooltips, learning by clicking nodes, and the picker dialog's
 * search and choice. The config holds two categories, a mining pool with 4 starting points,
 * strength with two levels (one paid from miner, one from experience plus diamonds), fury
 * requiring strength, and focus on magic costing 99. Positions are given in virtual pixels and
 * doubled for the window.
 */
package com.hp.skillatlas.client;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.skillatlas.HostExample;
import com.hp.skillatlas.client.screen.AtlasScreen;
import com.hp.skillatlas.client.screen.PickerDialog;
import com.hp.skillatlas.network.LearnPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The atlas screen driven as the game does; a virtual pixel (640×360) is two window pixels. */
class AtlasScreenTest {
    @TempDir
    Path dir;
    AtlasScreen screen;

    @BeforeEach
    void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/skill_atlas.json"), """
                {"definition": {"categories": [{"id": "combat"}, {"id": "magic"}],
                 "pools": [{"id": "miner", "method": "mine", "count": 2, "initial": 4}], "nodes": [
                 {"id": "strength", "description": "Hit harder", "category": "combat", "levels": [
                  {"pool": "miner", "cost": 4, "rewards": [{"type": "attribute", "target": "generic.armor"}]},
                  {"pool": "", "cost": 10, "items": [{"item": "diamond", "count": 2}]}]},
                 {"id": "fury", "category": "combat", "x": 60, "requires": ["strength"], "levels": [{}]},
                 {"id": "focus", "category": "magic", "levels": [{"pool": "miner", "cost": 99}]}]}}""");
        HostExample.start(dir);
        HostExample.login("Alex");
        HostExample.tick();
        // The client holds one diamond, which the strength tooltip later reports as 1 / 2.
        HostExample.client.getInventory().add(new ItemStack(Items.DIAMOND));
    }

    @AfterEach
    void stop() {
        HostExample.stop();
    }

    void pressK() {
        // Clicks the key mapping bound to code 75, then a client tick lets the mod react; screen
        // is the atlas screen open afterwards, or null.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(75));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        screen = AtlasScreen.current();
    }

    /** Renders with the mouse at p; returns the drawn text. */
    String render(double... p) {
        // Virtual coordinates are doubled to window pixels before rendering.
        Minecraft.getInstance().mouseHandler.setPosition(p[0] * 2, p[1] * 2);
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        return String.join("\n", g.texts);
    }

    /**
     * Renders first so hover state matches, then presses and releases at the same point.
     */
    void click(double... p) {
        render(p);
        screen.mouseClicked(p[0] * 2, p[1] * 2, 0);
        screen.mouseReleased(p[0] * 2, p[1] * 2, 0);
    }

    double[] at(String node) {
        var n = ClientAtlas.definition.nodes.get(node);
        // A node's screen position in virtual pixels, through the main layer's canvas at its
        // current pan and zoom.
        return new double[]{screen.main().canvas.screenX(n.x), screen.main().canvas.screenY(n.y)};
    }

    static void assertShows(String text, String... parts) {
        // The missing part is passed as the failure message.
        for (String p : parts) assertTrue(text.contains(p), p);
    }

    @Test
    void keyOpensAfterSyncAndEscOrKCloses() {
        // Clears client state, so the first K press finds the atlas unsynced.
        ClientAtlas.reset();
        pressK();
        // No screen opens; the player is told, and the requested resync has arrived by the next
        // assertion.
        assertNull(screen);
        assertEquals("The skill atlas is not synced yet", HostExample.client.messages.get(0).getString());
        assertTrue(ClientAtlas.ready); // the resync it asked for arrived
        pressK();
        screen.keyPressed(256, 0, 0);
        assertNull(AtlasScreen.current());
        pressK();
        // K pressed inside the open screen closes it, as Esc (256) did above.
        screen.keyPressed(75, 0, 0);
        assertNull(AtlasScreen.current());
    }

    @Test
    void tabsPanZoomAndKeepAViewPerCategory() {
        pressK();
        var combat = ClientAtlas.view("combat");
        render(100, 300);
        // Strength at x 0 and fury at x 60 give a centred pan of -30.
        assertEquals(-30, combat.panX); // centred between strength and fury
        // Window coordinates: (200, 600) is virtual (100, 300), and a drag of 40, 20 window pixels
        // moves the pan 20, 10 virtual, from -30 to -10 and from 0 to 10.
        screen.mouseClicked(200, 600, 0);
        render(120, 310);
        screen.mouseDragged(240, 620, 0, 40, 20);
        screen.mouseReleased(240, 620, 0);
        assertEquals(-10, combat.panX);
        assertEquals(10, combat.panY);
        // The canvas x under virtual x 200, recorded before zooming to check the zoom keeps it
        // fixed.
        double x = screen.main().canvas.canvasX(200);
        render(200, 100);
        // One scroll step up takes zoom from 1 to 1.2.
        screen.mouseScrolled(400, 200, 0, 1);
        assertEquals(1.2f, combat.zoom, 1e-6);
        assertEquals(x, screen.main().canvas.canvasX(200), 1e-3); // about the cursor
        click(60, 10); // the second tab
        // magic keeps its own view at zoom 1, and combat's 1.2 survives switching back.
        assertEquals(1, ClientAtlas.view("magic").zoom);
        assertTrue(render(at("focus")).contains("focus"));
        click(20, 10);
        assertEquals("combat", ClientAtlas.category);
        assertEquals(1.2f, combat.zoom, 1e-6);
    }

    @Test
    void nodeAndPoolTooltips() {
        pressK();
        var levels = ClientAtlas.definition.nodes.get("strength").levels;
        // Level 0 of 2 with the miner pool's 4 starting points covering the cost of 4 reads as
        // Available.
        assertShows(render(at("strength")), "strength", "Available", "Level 0 / 2", "Hit harder", "Cost: 4 miner",
                Names.reward(levels.get(0).rewards.get(0), false).getString());
        // The tick lets the server apply the learn request before the next render.
        ClientAtlas.learn("strength");
        HostExample.tick();
        // The second level costs 10 experience plus two diamonds, of which the client holds 1.
        assertShows(render(at("strength")), "Learned", "Level 1 / 2", "Cost: 10 Experience",
                Names.item(levels.get(1).items.get(0)).getString() + ": 1 / 2");
        var miner = ClientAtlas.definition.pools.get("miner");
        // (10, 348) is the pool bar at the bottom; miner shows 0 once its 4 points are spent.
        assertShows(render(10, 348), "miner: 0", Names.earn(miner).getString(),
                Names.earnProgress(miner, 0, 0).getString());
    }

    @Test
    void clickLearnsOnlyAvailableOrUpgradable() {
        pressK();
        click(at("fury")); // locked
        click(at("strength"));
        HostExample.tick();
        click(at("strength")); // learned, the next level unaffordable
        // Both sides get 30 experience and two diamonds, so the client tooltip and the server
        // agree the level is affordable.
        for (Player p : List.of(HostExample.player, HostExample.client)) {
            p.giveExperiencePoints(30);
            p.getInventory().add(new ItemStack(Items.DIAMOND, 2));
        }
        assertShows(render(at("strength")), "Upgradable");
        click(at("strength"));
        HostExample.tick();
        assertShows(render(at("strength")), "Maxed");
        click(at("strength"));
        click(60, 10);
        click(at("focus")); // unaffordable
        // Only the two clicks on strength while learnable or upgradable sent a LearnPacket; the
        // locked, maxed and unaffordable clicks sent none.
        assertEquals(2, HostExample.sent.stream().filter(p -> p instanceof LearnPacket).count());
        assertEquals(2, ClientAtlas.progress.level("strength"));
    }

    /**
     * Display names the picker tests filter on; rows keeps only drawn lines equal to one of them.
     */
    static final List<String> NAMES = List.of("Stone", "Stone Axe", "Cobblestone", "石头");

    List<String> rows(String query) {
        // Eight backspaces clear the previous query, none longer than eight here, before the new
        // one is typed.
        for (int i = 0; i < 8; i++) screen.keyPressed(259, 0, 0);
        for (char ch : query.toCharArray()) screen.charTyped(ch, 0);
        return List.of(render(0, 0).split("\n")).stream().filter(NAMES::contains).toList();
    }

    @Test
    void pickerFiltersAndPicks() {
        pressK();
        List<String> picked = new ArrayList<>();
        List<PickerDialog.Entry> entries = new ArrayList<>();
        for (String n : NAMES) {
            // Ids are the names with spaces as underscores, e.g. Stone_Axe, which the e_a search
            // matches.
            entries.add(new PickerDialog.Entry(n.replace(' ', '_'), Component.literal(n), (x, y, s) -> { }, null));
        }
        Runnable open = () -> screen.stack.push(new PickerDialog(Component.empty(), entries, picked::add));
        open.run();
        // stone matches the first three names by text, in list order.
        assertEquals(NAMES.subList(0, 3), rows("stone"));
        assertEquals(List.of("石头", "Stone", "Stone Axe", "Cobblestone"), rows("st")); // exact initials first
        // A query in Latin letters can match the non-Latin name.
        assertEquals(List.of("石头"), rows("shitou"));
        assertEquals(List.of("Stone Axe"), rows("e_a")); // by id
        rows("stone");
        // Enter picks the top match, Stone, and closes the dialog, so it is opened again.
        screen.keyPressed(257, 0, 0);
        open.run();
        // Virtual y 99 lands on the unfiltered list's second row, so Stone_Axe is recorded as the
        // id.
        click(200, 99); // the second row
        assertEquals(List.of("Stone", "Stone_Axe"), picked);
        open.run();
        // Esc closes only the dialog: the main layer is back on top and the screen stays open.
        screen.keyPressed(256, 0, 0);
        assertSame(screen.main(), screen.stack.top());
        assertSame(screen, AtlasScreen.current());
    }
}
