/*
 * Declares getter and setter pairs for an owner UUID, a double carry, progress and burn time, and
 * a getter alone for total time.
 */
package com.hp.skillatlas.server;

import java.util.UUID;

/** What FurnaceSkillsMixin adds to a furnace block entity. */
public interface FurnaceState {
    UUID skillAtlas$owner();

    void skillAtlas$owner(UUID owner);

    double skillAtlas$carry();

    void skillAtlas$carry(double carry);

    int skillAtlas$progress();

    void skillAtlas$progress(int progress);

    int skillAtlas$totalTime();

    int skillAtlas$burnTime();

    void skillAtlas$burnTime(int time);
}
