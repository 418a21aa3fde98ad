/*
 * Drives the atlas editor through the screen as a player would and checks the result on the
 * server's definition. Each test writes a config with one category, one pool and nodes a and b,
 * where b requires a, then starts the server, logs in an operator, opens AtlasScreen and enters
 * edit mode. Helpers render with the mouse at a point, search the top layer for a button label or
 * field text, and replay short step strings of clicks, retyping and picker choices. at and drag
 * work from canvas positions, and stop restores the virtual height and the language.
 */
package com.hp.skillatlas.client;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.skillatlas.AtlasConfig;
import com.hp.skillatlas.HostExample;
import com.hp.skillatlas.client.screen.AtlasScreen;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.TextInput;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.AtlasDefinition;
import com.hp.skillatlas.data.RewardType;
import com.hp.skillatlas.data.SkillNode;
import com.hp.skillatlas.server.AtlasServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor driven as the game does, on a 1280×720 virtual screen (a pixel each); the checks read the server. */
class AtlasEditorTest {
    /**
     * JUnit gives each test a new folder, so no config or save carries over between tests.
     */
    @TempDir
    Path dir;
    AtlasScreen screen;

    @BeforeEach
    void start() throws Exception {
        // Fixed coordinates below, such as the pool bar at y 708, assume this height; stop sets it
        // back to 360.
        AtlasConfig.VIRTUAL_HEIGHT.set(720);
        // The config must exist, unlocked, before start reads it.
        lock(false);
        HostExample.start(dir);
        // Operator status is needed for the Edit button, as editMode shows it disappearing after a
        // deop.
        HostExample.server.getPlayerList().op(HostExample.login("Alex").getGameProfile());
        HostExample.tick();
        // Assigned in the same expression, so the helpers act on the screen Minecraft has open.
        Minecraft.getInstance().setScreen(screen = new AtlasScreen());
        steps("Edit");
    }

    @AfterEach
    void stop() {
        HostExample.stop();
        AtlasConfig.VIRTUAL_HEIGHT.set(360);
        Minecraft.getInstance().getLanguageManager().setSelected("en_us");
    }

    void lock(boolean locked) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Node a has no position and the text key skill.a with English and German texts; b sits at
        // x 60 and requires a.
        Files.writeString(dir.resolve("config/skill_atlas.json"), "{'locked':" + locked + ",'definition':{'categories':[{'id':"
                + "'combat'}],'pools':[{'id':'miner'}],'nodes':[{'id':'a','name':'skill.a','category':'combat','levels':[{}]},{'id':"
                + "'b','category':'combat','x':60,'requires':['a'],'levels':[{}]}],'texts':{'skill.a':{'en_us':'Alpha','de_de':'Alfa'}}}}");
    }

    static String json(Object o) {
        // Swaps double quotes for single so expected JSON can be written inline, e.g.
        // {"id":"magic"} becomes {'id':'magic'}.
        return o.toString().replace('"', '\'');
    }

    AtlasDefinition server() {
        // The server's copy, not ClientAtlas's, so checks see only what the server accepted.
        return AtlasServer.definition();
    }

    SkillNode node(String id) {
        return server().nodes.get(id);
    }

    /** Renders with the mouse at p: the drawn text. */
    String mouse(double... p) {
        // Render and click calls pass zeros, so the screen takes the pointer from mouseHandler; it
        // must be set first.
        Minecraft.getInstance().mouseHandler.setPosition(p[0], p[1]);
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0);
        // g.texts collects each drawn string, so callers can search tooltips and error messages.
        return String.join("\n", g.texts);
    }

    void down(double... p) {
        mouse(p);
        // Delivered at the position just rendered; the zero arguments are not used for placement.
        screen.mouseClicked(0, 0, 0);
    }

    void click(double... p) {
        down(p);
        screen.mouseReleased(0, 0, 0);
    }

    void key(int key, int mods) {
        screen.keyPressed(key, 0, mods);
    }

    /** The centre of the top layer's first (top-down) button labelled, or field holding, s; null if none. */
    double[] find(String s) {
        // Renders once so the layout is current before hit testing.
        mouse(0, 0);
        // Probes an 8-pixel grid of 160 by 90 points over 1280 by 720, row by row from the top,
        // e.g. i = 161 tests (8, 8); a widget lying between grid points is not found.
        for (int i = 0; i < 160 * 90; i++) {
            Widget w = screen.stack.top().hit(i % 160 * 8, i / 160 * 8);
            // Buttons match on their label and text inputs on their current text; any other widget
            // gives null and never matches.
            if (s.equals(w instanceof Button b ? b.label.getString() : w instanceof TextInput t ? t.text() : null)) {
                // Returns the widget's centre rather than the probed point, so the later click
                // lands well inside it.
                return new double[]{w.x + w.w / 2, w.y + w.h / 2};
            }
        }
        return null;
    }

    /** "label" clicks that button or field, "old=new" retypes a field, "?query" picks the query's top match. */
    void steps(String... steps) {
        for (String s : steps) {
            // For a pick, "?q" becomes "=q", so the split gives an empty old part and q as the
            // text to type.
            boolean pick = s.startsWith("?");
            // Limit -1 keeps trailing empty parts, so "old=" yields two parts and clears the field
            // without typing.
            String[] p = (pick ? "=" + s.substring(1) : s).split("=", -1);
            // A pick types into whatever has focus after the previous step, so nothing is clicked.
            if (!pick) click(find(p[0]));
            // One key 259 per character of the old text erases it, e.g. "1=3" sends one and then
            // types 3; a plain label sends as many as its length.
            p[0].chars().forEach(c -> key(259, 0));
            if (p.length > 1) p[1].chars().forEach(c -> screen.charTyped((char) c, 0));
            // Key 257 then takes the top match of the typed query.
            if (pick) key(257, 0);
        }
    }

    double[] at(String node) {
        // Uses the client's definition and the main layer's canvas, so the point follows the
        // current pan and zoom.
        var n = ClientAtlas.definition.nodes.get(node);
        return new double[]{screen.main().canvas.screenX(n.x), screen.main().canvas.screenY(n.y)};
    }

    void drag(String node, int dx) {
        double[] p = at(node);
        down(p);
        // Moves dx across and dx/2 down before the drag event, e.g. dx 20 goes 20 right and 10
        // down, which is why selection expects a at (20, 10).
        mouse(p[0] + dx, p[1] + dx / 2);
        // Zero arguments again; the move above already set the position these read.
        screen.mouseDragged(0, 0, 0, 0, 0);
        screen.mouseReleased(0, 0, 0);
    }

    @Test
    void editMode() throws Exception {
        // A locked config reloaded by command must not offer Edit.
        lock(true);
        HostExample.run("/skill_atlas reload");
        assertFalse(ClientAtlas.editMode || find("Edit") != null);
        lock(false);
        HostExample.run("/skill_atlas reload");
        steps("Edit");
        assertTrue(ClientAtlas.editMode);
        // Losing operator status takes effect after a tick, ending edit mode and hiding Edit.
        HostExample.server.getPlayerList().deop(HostExample.player.getGameProfile());
        HostExample.tick();
        assertFalse(ClientAtlas.editMode || find("Edit") != null);
    }

    @Test
    void categories() {
        // Creates magic named Magic, clicking the icon field showing minecraft:book and picking
        // diamond, which replaces it in the saved JSON.
        steps("+ Category", "category=magic", "=Magic", "minecraft:book", "?minecraft:diamond", "Save");
        assertEquals("{'id':'magic','name':'Magic','icon':{'item':'minecraft:diamond'},'images':[]}", json(server().categories.get("magic").toJson()));
        steps("Category", "Magic=Arcane", "Texture", "?atlas", "Save");
        var c = server().categories.get("magic");
        assertEquals("Arcane skill_atlas:textures/gui/atlas.png", c.name + " " + c.icon.id);
        // Deleting combat also drops a and b, which lived in it, so the server has no nodes left.
        steps("combat", "Category", "Delete");
        assertEquals("[magic] {}", server().categories.keySet() + " " + server().nodes);
    }

    @Test
    void pools() {
        // find takes the first field top-down still holding a value, so the fields are filled in
        // order: count 1→3, points 1→2, limit 0→5, initial 0→7; FF0000 is saved as 16711680.
        steps("+ Pool", "pool=hunt", "=Hunter", "ECC873=FF0000", "+", "?zombie", "Tag", "?undead", "1=3", "1=2", "0=5", "0=7", "gui.no", "Save");
        assertEquals("{'id':'hunt','name':'Hunter','color':16711680,'method':'kill','targets':['minecraft:zombie','#minecraft:undead'],"
                + "'count':3,'points':2,'limit':5,'initial':7,'hostile':true}", json(server().pools.get("hunt").toJson()));
        click(80, 708); // the pool in the bar
        // After clicking the Kill method button and adding stone, the saved pool uses mine and
        // holds only stone as target.
        steps("Kill", "+", "?stone", "Save");
        assertEquals("mine[minecraft:stone]", server().pools.get("hunt").method.key + server().pools.get("hunt").targets);
        click(80, 708);
        steps("Delete");
        assertEquals(Set.of("miner"), server().pools.keySet());
    }

    @Test
    void nodes() {
        // Two clicks at one point with no time between them make the double click that opens a new
        // node dialog.
        click(620, 430);
        click(620, 430); // a double click on empty canvas
        steps("× ", "Save"); // no levels: the server refuses
        // The refusal is read back from the rendered texts.
        assertTrue(mouse(0, 0).contains("Levels must be between 1 and 100"));
        // Builds node c requiring a, with one level costing 4, two diamonds and a 2.5 armor
        // attribute reward, but a field holding 10 gets the text x.
        steps("+ Level", "node=c", "=Gamma", "=Desc", "minecraft:book", "?minecraft:diamond", "+", "?a", "Experience", "1=4", "+ Item",
                "?minecraft:diamond", "1=2", "+ Reward", "1=2.5", Names.attribute("minecraft:generic.attack_damage").getString(), "?armor",
                "10=x", "Save");
        // Nothing reaches the server while a field is marked.
        assertTrue(mouse(0, 0).contains("Fix the marked fields") && !server().nodes.containsKey("c"));
        // Replacing x with 5 lets the save through, saved as 'x':5.
        steps("x=5", "Save");
        assertEquals("{'id':'c','name':'Gamma','description':'Desc','category':'combat','icon':{'item':'minecraft:diamond'},'x':5,'y':70,"
                + "'requires':['a'],'levels':[{'pool':'miner','cost':4,'items':[{'item':'minecraft:diamond','count':2}],'rewards':[{'type':"
                + "'attribute','target':'minecraft:generic.armor','amount':2.5,'operation':'add'}]}]}", json(node("c").toJson()));
        // A second category is added so a can be moved into it below; clicking combat returns to
        // that tab.
        steps("+ Category", "category=magic", "Save", "combat");
        click(at("a"));
        click(at("a"));
        steps("× ", "Save");
        assertTrue(mouse(0, 0).endsWith("\nLevels must be between 1 and 100")); // whole in the dialog, beside its Delete button
        // Clicking the reward type once turns attribute into effect with its default values, as
        // the expected JSON shows.
        steps("+ Level", "+ Reward", Names.rewardType(RewardType.ATTRIBUTE).getString(), "gui.yes", "gui.no", "combat", "Save", "magic");
        assertEquals("magic {'type':'effect','target':'minecraft:speed','amplifier':0,'duration':60,'interval':20,'particles':true,"
                + "'icon':false}", node("a").category + " " + json(node("a").levels.get(0).rewards.get(0).toJson()));
        assertTrue(mouse(at("a")).contains("Alpha")); // on the magic tab
    }

    @Test
    void selection() {
        click(at("a"));
        // shiftDown is a static flag, reset at once so later clicks replace the selection.
        Screen.shiftDown = true;
        click(at("b")); // shift-click adds
        Screen.shiftDown = false;
        assertEquals(Set.of("a", "b"), ClientAtlas.SELECTION);
        // Read before the drag; one drag of two selected nodes raises it by exactly one.
        long revision = ClientAtlas.revision;
        drag("a", 20);
        // Dragging a moves the whole selection: a from (0, 0) to (20, 10) and b from x 60 to 80.
        assertEquals("20 10 80 " + (revision + 1), node("a").x + " " + node("a").y + " " + node("b").x + " " + ClientAtlas.revision);
        key(67, 2); // Ctrl+C, Ctrl+V
        key(86, 2);
        // Pasted copies get _2 ids, and b_2's requirement points at a_2 rather than a; a_2 lands
        // at x 44, 24 right of a.
        assertEquals("[a_2] 44", node("b_2").requires + " " + node("a_2").x);
        // Key 261 deletes the pasted selection, leaving the originals.
        key(261, 0);
        assertEquals(Set.of("a", "b"), server().nodes.keySet());
        key(67, 2); // nothing selected: the paste sends nothing
        key(86, 2);
        steps("+ Category", "category=magic", "Save", "combat");
        click(at("a"));
        steps("magic");
        key(261, 0); // the selection stayed with its tab
        // Four revisions: drag, paste, delete and the category save; the empty copy and paste and
        // the Delete on the magic tab add none, so a and b remain.
        assertEquals(revision + 4 + " [a, b]", ClientAtlas.revision + " " + server().nodes.keySet());
    }

    @Test
    void images() {
        // Adds an image with the atlas texture to combat; the double click at (800, 500) then
        // edits it, changing the field holding 30 to 40, its saved x.
        steps("Add image", "Pick", "?atlas", "Save");
        click(800, 500);
        click(800, 500); // a double click edits it
        steps("30=40", "Save");
        assertEquals(40, server().categories.get("combat").images.get(0).x);
        // A click 10 pixels to the right still hits the image and selects it, so key 261 removes
        // it.
        click(810, 500);
        key(261, 0);
        assertTrue(server().categories.get("combat").images.isEmpty());
    }

    @Test
    void undo() throws Exception {
        click(at("a"));
        // Deleting a also removed b's requirement on it, which Undo brings back.
        key(261, 0);
        steps("Undo");
        assertEquals(List.of("a"), node("b").requires);
        // MAX_UNDO + 1 drags of 4 pixels and then MAX_UNDO undos (key 90 with mods 2): the oldest
        // move has fallen out of history, so a stays at 4.
        for (int i = 0; i <= ClientAtlas.MAX_UNDO; i++) drag("a", 4);
        for (int i = 0; i < ClientAtlas.MAX_UNDO; i++) key(90, 2);
        assertFalse(ClientAtlas.canUndo());
        assertEquals(4, node("a").x); // the first move stays
        steps("+ Category", "category=magic", "Save");
        key(90, 2); // its undo runs the old order before the delete
        // Both the server and the client copy lose magic, and the saved config file no longer
        // names it.
        assertEquals("[combat] [combat]", server().categories.keySet() + " " + ClientAtlas.definition.categories.keySet());
        assertFalse(Files.readString(dir.resolve("config/skill_atlas.json")).contains("magic"));
    }

    @Test
    void textKeys() {
        // With German selected the name field shows Alfa; retyping it changes only de_de, and the
        // node keeps the key skill.a.
        Minecraft.getInstance().getLanguageManager().setSelected("de_de");
        click(at("a"));
        click(at("a"));
        steps("Alfa=Alpha-de", "Save");
        assertEquals("skill.a {de_de=Alpha-de, en_us=Alpha}", node("a").name + " " + server().texts.entries("skill.a"));
    }
}
