/*
 * Holds one player's skill state: node levels, point balances per pool, counters, awarded totals,
 * the payment made for each bought level, the pools already seeded, and a pending experience
 * refund. Levels and payments are kept in step. Each bought level should get a Payment through
 * recordPayment, or a blank one through alignPayments, so that truncate can pop the newest entries
 * and credit their pools back when a level is lowered. seed grants each pool's initial points
 * once, and migrate caps levels at the current node maximums through truncate. save and load
 * round-trip everything through NBT, and load passes values through the same setters so the same
 * clamping and removal rules apply.
 */
package com.hp.skillatlas.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class PlayerProgress {
    /**
     * Upper bound for every point balance and for the experience refund; setPoints clamps into
     * 0..MAX_POINTS.
     */
    public static final long MAX_POINTS = 1_000_000_000_000L;
    /** Pool-Schlüssel für Stufen, die mit Erfahrung bezahlt wurden. */
    public static final String EXPERIENCE = "@experience";

    /**
     * Cost of one bought level. A blank entry (empty pool, amount 0) comes from alignPayments and
     * refunds nothing.
     */
    public record Payment(String pool, long amount) {}

    /**
     * Only positive levels are stored; a missing key reads as level 0.
     */
    private final Map<String, Integer> levels = new HashMap<>();
    /**
     * Only balances from 1 to MAX_POINTS are stored; setPoints removes a pool whose balance
     * reaches 0.
     */
    private final Map<String, Long> points = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    /**
     * Unlike the other maps, addAwarded sums here without clamping and without removing zero
     * entries.
     */
    private final Map<String, Long> awarded = new HashMap<>();
    /**
     * The list for a node is in purchase order, newest last; its size is compared against the
     * level by alignPayments and truncate.
     */
    private final Map<String, List<Payment>> payments = new HashMap<>();
    /**
     * Pool ids whose initial points were already granted; it is saved, so seed grants them at most
     * once across reloads.
     */
    private final Set<String> seeded = new HashSet<>();
    /** Noch auszuzahlende Erfahrungsrückerstattung. */
    private long experienceRefund;

    public int level(String node) { return levels.getOrDefault(node, 0); }
    public Map<String, Integer> levels() { return Collections.unmodifiableMap(levels); }
    public void setLevel(String node, int level) {
        if (level <= 0) levels.remove(node);
        else levels.put(node, level);
    }

    public long points(String pool) { return points.getOrDefault(pool, 0L); }
    public Map<String, Long> allPoints() { return Collections.unmodifiableMap(points); }
    public void setPoints(String pool, long value) {
        // Example: -5 clamps to 0 and removes the pool; 2_000_000_000_000 clamps to MAX_POINTS.
        long v = Math.max(0L, Math.min(MAX_POINTS, value));
        if (v == 0L) points.remove(pool);
        else points.put(pool, v);
    }
    /**
     * Example: balance 10 with delta -15 gives -5, which clamps to 0 and removes the entry.
     */
    public void addPoints(String pool, long delta) { setPoints(pool, points(pool) + delta); }

    public long counter(String pool) { return counters.getOrDefault(pool, 0L); }
    public void setCounter(String pool, long value) {
        if (value <= 0) counters.remove(pool);
        else counters.put(pool, value);
    }

    public long awarded(String pool) { return awarded.getOrDefault(pool, 0L); }
    public void addAwarded(String pool, long value) { awarded.merge(pool, value, Long::sum); }

    public List<Payment> payments(String node) {
        // When an entry exists, this returns the stored list itself; otherwise it returns an
        // immutable empty list.
        return payments.getOrDefault(node, Collections.emptyList());
    }

    public void recordPayment(String node, String pool, long amount) {
        payments.computeIfAbsent(node, k -> new ArrayList<>()).add(new Payment(pool, amount));
    }

    /** Füllt fehlende Zahlungen mit leeren Einträgen auf, bis die Stufe erreicht ist. */
    public void alignPayments(String node, int level) {
        // Creates the list even when level is 0. Example: level 3 with one recorded payment gets
        // two blank entries, so the next recordPayment lines up with level 4.
        List<Payment> list = payments.computeIfAbsent(node, k -> new ArrayList<>());
        while (list.size() < level) list.add(new Payment("", 0L));
    }

    /** Entfernt jüngere Stufenbezahlungen und gibt die damit verbundene Auszahlung weiter. */
    public Map<String, Long> truncate(String node, int level) {
        // Refunds are summed per pool. Example: payments [(a,5),(b,3),(a,2)] truncated to level 1
        // pop (a,2) and (b,3), giving {a=2, b=3}.
        Map<String, Long> refunds = new HashMap<>();
        List<Payment> list = payments.get(node);
        if (list != null) {
            // A negative level is treated as 0, which pops every payment.
            while (list.size() > Math.max(0, level)) {
                Payment p = list.remove(list.size() - 1);
                // Blank entries and non-positive amounts are popped but refund nothing.
                if (!p.pool().isEmpty() && p.amount() > 0) refunds.merge(p.pool(), p.amount(), Long::sum);
            }
            // Drops the empty list so the node leaves no empty entry behind in save.
            if (list.isEmpty()) payments.remove(node);
        }
        refunds.forEach((pool, amount) -> {
            // Experience payments go to the pending refund, capped at MAX_POINTS, instead of to a
            // point balance; takeExperienceRefund collects them.
            if (EXPERIENCE.equals(pool)) experienceRefund =
                    Math.min(MAX_POINTS, experienceRefund + amount);
            else addPoints(pool, amount);
        });
        // The level is set even when the node had no payments, so truncate also lowers levels that
        // were never paid.
        setLevel(node, level);
        return refunds;
    }

    /** Gibt die angesammelte Erfahrungsrückerstattung zurück und setzt sie auf null. */
    public long takeExperienceRefund() {
        long amount = experienceRefund;
        experienceRefund = 0;
        return amount;
    }

    public boolean seed(AtlasDefinition definition) {
        boolean changed = false;
        // seeded.add returns false for a pool that is already present, which skips it.
        for (PointPool p : definition.pools.values()) {
            if (seeded.add(p.id)) {
                if (p.initial > 0) addPoints(p.id, p.initial);
                // Counts as a change even when initial is 0, because the seeded set itself grew.
                changed = true;
            }
        }
        return changed;
    }

    public boolean migrate(AtlasDefinition definition, Set<String> only) {
        boolean changed = false;
        // Iterates over a copy, because truncate calls setLevel, which can remove keys from levels
        // during the loop.
        List<String> ids = new ArrayList<>(levels.keySet());
        for (String id : ids) {
            // A null filter checks every node; otherwise only the listed ids are checked.
            if (only != null && !only.contains(id)) continue;
            SkillNode node = definition.nodes.get(id);
            // A node missing from the definition gets a maximum of 0, so it is truncated to
            // nothing and all its payments are refunded.
            int max = node == null ? 0 : node.maxLevel();
            if (level(id) > max) {
                truncate(id, max);
                changed = true;
            }
        }
        return changed;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("experience_refund", experienceRefund);
        CompoundTag lv = new CompoundTag();
        levels.forEach(lv::putInt);
        tag.put("levels", lv);
        CompoundTag pt = new CompoundTag();
        points.forEach(pt::putLong);
        tag.put("points", pt);
        CompoundTag ct = new CompoundTag();
        counters.forEach(ct::putLong);
        tag.put("counters", ct);
        CompoundTag aw = new CompoundTag();
        awarded.forEach(aw::putLong);
        tag.put("awarded", aw);
        CompoundTag pay = new CompoundTag();
        // Each node maps to a list of compounds in payment order, so the refund order survives a
        // reload.
        payments.forEach((node, list) -> {
            ListTag l = new ListTag();
            for (Payment p : list) {
                CompoundTag e = new CompoundTag();
                e.putString("pool", p.pool());
                e.putLong("amount", p.amount());
                l.add(e);
            }
            pay.put(node, l);
        });
        tag.put("payments", pay);
        ListTag sd = new ListTag();
        for (String s : seeded) sd.add(StringTag.valueOf(s));
        tag.put("seeded", sd);
        return tag;
    }

    public static PlayerProgress load(CompoundTag tag) {
        PlayerProgress p = new PlayerProgress();
        // The stored refund is clamped again on read, in case the tag holds a value outside
        // 0..MAX_POINTS.
        p.experienceRefund = Math.max(0, Math.min(
                MAX_POINTS, tag.getLong("experience_refund")));
        CompoundTag lv = tag.getCompound("levels");
        for (String k : lv.getAllKeys()) p.setLevel(k, lv.getInt(k));
        CompoundTag pt = tag.getCompound("points");
        for (String k : pt.getAllKeys()) p.setPoints(k, pt.getLong(k));
        CompoundTag ct = tag.getCompound("counters");
        for (String k : ct.getAllKeys()) p.setCounter(k, ct.getLong(k));
        CompoundTag aw = tag.getCompound("awarded");
        // Written directly, without a setter, matching addAwarded, which does not clamp either.
        for (String k : aw.getAllKeys()) p.awarded.put(k, aw.getLong(k));
        CompoundTag pay = tag.getCompound("payments");
        for (String k : pay.getAllKeys()) {
            // Reads the list as compound entries.
            ListTag l = pay.getList(k, Tag.TAG_COMPOUND);
            for (int i = 0; i < l.size(); i++) {
                CompoundTag e = l.getCompound(i);
                // recordPayment appends entries in the saved order, which rebuilds each list as it
                // was.
                p.recordPayment(k, e.getString("pool"), e.getLong("amount"));
            }
        }
        ListTag sd = tag.getList("seeded", Tag.TAG_STRING);
        for (int i = 0; i < sd.size(); i++) p.seeded.add(sd.getString(i));
        return p;
    }
}
