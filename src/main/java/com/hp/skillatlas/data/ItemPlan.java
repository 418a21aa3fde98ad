package com.hp.skillatlas.data;

import java.util.Arrays;
import java.util.List;

/** Assigns inventory slots to item costs without counting one stack twice. */
public final class ItemPlan {
    /** Whether cost c may take from slot s. */
    @FunctionalInterface
    public interface Matcher {
        boolean test(int cost, int slot);
    }

    private ItemPlan() {}

    /**
     * Exact costs (with nbt) first, then loose ones, which take plain slots before others.
     * Fills got[c]; returns the amount to take per slot, or null when any cost is short.
     */
    public static int[] plan(List<ItemCost> costs, int[] slotCounts, boolean[] slotPlain, Matcher m, int[] got) {
        int[] left = slotCounts.clone();
        int[] take = new int[left.length];
        boolean met = true;
        Arrays.fill(got, 0);
        for (int pass = 0; pass < 3; pass++) {
            for (int c = 0; c < costs.size(); c++) {
                ItemCost cost = costs.get(c);
                if (cost.nbt.isEmpty() == (pass == 0)) continue;
                int need = cost.count - got[c];
                for (int s = 0; s < left.length && need > 0; s++) {
                    if (left[s] <= 0 || pass > 0 && slotPlain[s] != (pass == 1) || !m.test(c, s)) continue;
                    int n = Math.min(need, left[s]);
                    left[s] -= n;
                    take[s] += n;
                    need -= n;
                    got[c] += n;
                }
                if (pass != 1 && need > 0) met = false;
            }
        }
        return met ? take : null;
    }
}
