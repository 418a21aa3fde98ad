/*
 * Checks AtlasLogic.state on a two-node definition, the level totals of ExperienceMath and the
 * launch speeds of MovementMath. It also checks how PlayerProgress seeds, saves, loads and
 * migrates against the FULL definition of AtlasDefinitionTest.
 */
package com.hp.skillatlas.data;

import static com.hp.skillatlas.data.AtlasLogic.State.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void statesOfNodes() {
        // top's first level costs 10 from the empty pool, checked against the fourth argument of
        // state (9 falls short, 10 is enough). Its second level costs 3 points of p plus bare
        // "stone" items.
        AtlasDefinition d = AtlasDefinition.fromJson(JsonParser.parseString("""
            {"categories":[{"id":"c"}],"pools":[{"id":"p"}],"nodes":[
             {"id":"base","category":"c","levels":[{"pool":"p","cost":5}]},
             {"id":"top","category":"c","requires":["base"],"levels":[{"pool":"","cost":10},
               {"pool":"p","cost":3,"items":[{"item":"stone"}]}]}]}"""));
        SkillNode base = d.nodes.get("base"), top = d.nodes.get("top");
        PlayerProgress p = new PlayerProgress();
        p.setPoints("p", 4);
        // top is LOCKED while base is at level 0, whatever there is to spend.
        assertEquals(LOCKED, AtlasLogic.state(d, p, top, 100, c -> true));
        assertEquals(UNAFFORDABLE, AtlasLogic.state(d, p, base, 100, c -> true));
        p.setPoints("p", 5);
        assertEquals(AVAILABLE, AtlasLogic.state(d, p, base, 0, c -> true));
        p.setLevel("base", 1);
        assertEquals(MAXED, AtlasLogic.state(d, p, base, 0, c -> true));
        assertEquals(UNAFFORDABLE, AtlasLogic.state(d, p, top, 9, c -> true));
        assertEquals(AVAILABLE, AtlasLogic.state(d, p, top, 10, c -> true));
        p.setLevel("top", 1);
        p.setLevel("base", 0); // a learned node stays upgradable without its requirement
        assertEquals(LEARNED, AtlasLogic.state(d, p, top, 0, c -> false));
        // The predicate receives the item costs, with "stone" read as minecraft:stone; false gives
        // LEARNED and true gives UPGRADABLE.
        assertEquals(UPGRADABLE, AtlasLogic.state(d, p, top, 0, c -> c.get(0).item.equals("minecraft:stone")));
        p.setPoints("p", 2);
        // With 2 of the 3 points the items no longer matter.
        assertEquals(LEARNED, AtlasLogic.state(d, p, top, 0, c -> true));
    }

    @Test
    void experienceAndJumps() {
        for (int l = 0; l < 40; l++) {
            // The experience from level l to l+1 is 7 + 2l below 15, 37 + 5(l - 15) up to 29, and
            // 112 + 9(l - 30) from 30; for example 42 at level 16 and 121 at level 31.
            int needed = l >= 30 ? 112 + (l - 30) * 9 : l >= 15 ? 37 + (l - 15) * 5 : 7 + 2 * l;
            assertEquals(ExperienceMath.total(l) + needed, ExperienceMath.total(l + 1), "level " + l);
        }
        // total(16) is 352 and level 16 needs 42 for the next level, so half a bar adds 21; at
        // level 31 with no progress only total(31), 1507, is left.
        assertEquals(352 + 21, ExperienceMath.available(16, 0.5f, 42));
        assertEquals(1507, ExperienceMath.available(31, 0f, 121));
        for (double h : new double[]{0.5, 1, 3}) {
            double v = MovementMath.jumpVelocity(0.42, h, 0.08);
            // h is added to the apex that the base speed of 0.42 reaches.
            assertEquals(apex(0.42) + h, apex(v), 1e-6);
        }
        assertEquals(0.42, MovementMath.jumpVelocity(0.42, 0, 0.08));
    }

    /**
     * Simulates a jump one tick at a time: move by v, take off gravity 0.08 and keep 98 percent,
     * until v is no longer positive. Returns the highest y reached.
     */
    static double apex(double v) {
        double y = 0, top = 0;
        while (v > 0) {
            y += v;
            top = Math.max(top, y);
            v = (v - 0.08) * 0.98;
        }
        return top;
    }

    @Test
    void progressFollowsTheModel() {
        AtlasDefinition d = AtlasDefinition.fromJson(AtlasDefinitionTest.full());
        PlayerProgress p = new PlayerProgress();
        // seed gives the initial points once; it returns true when it gave them.
        assertTrue(p.seed(d));
        assertFalse(p.seed(d));
        assertEquals(5, p.points("hunter"));
        p.setLevel("strong", 4);
        p.recordPayment("strong", "hunter", 5);
        p.recordPayment("strong", PlayerProgress.EXPERIENCE, 30);
        // Payments line up one per level: hunter 5, 30 experience, hunter 7 and 11 experience for
        // levels 1 to 4.
        p.recordPayment("strong", "hunter", 7);
        p.recordPayment("strong", PlayerProgress.EXPERIENCE, 11);
        p.setLevel("gone", 1);
        p.recordPayment("gone", "walker", 2);
        PlayerProgress loaded = PlayerProgress.load(p.save());
        assertEquals(p.levels(), loaded.levels());
        assertEquals(p.allPoints(), loaded.allPoints());
        assertEquals(p.payments("strong"), loaded.payments("strong"));

        // strong has two levels, so levels 3 and 4 come back: 5 + 7 = 12 hunter points and 11
        // experience. The unknown node gone is dropped and its 2 walker points return; points are
        // long values.
        assertTrue(loaded.migrate(d, null));
        assertEquals(Map.of("strong", 2), loaded.levels());
        assertEquals(Map.of("hunter", 12L, "walker", 2L), loaded.allPoints());
        assertEquals(11, loaded.takeExperienceRefund());
        assertEquals(0, loaded.takeExperienceRefund());
        assertEquals(2, loaded.payments("strong").size());
        // The seeded state survives save and load, so the initial points are not given twice.
        assertFalse(PlayerProgress.load(loaded.save()).seed(d));
    }
}
