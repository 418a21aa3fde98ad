/*
 * One skill effect stored as mutable data whose type decides which fields matter. An attribute
 * uses target, amount and operation. An effect uses target, amplifier, duration, interval,
 * particles and icon. An immunity uses only target, and a command keeps its command text in
 * target. The factories set type-specific fields on top of the defaults. switchType resets target
 * when it no longer fits the new type. toJson writes only the fields for the current type, while
 * fromJson reads every field whatever the type.
 */
package com.hp.skillatlas.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Auswirkung einer Fähigkeit. */
public final class Reward {
    /**
     * The defaults here are what the factories and fromJson start from, so a fresh Reward is an
     * attribute with add operation and amount 1.
     */
    public RewardType type = RewardType.ATTRIBUTE;
    public String target = "minecraft:generic.attack_damage";
    public double amount = 1D;
    public RewardOperation operation = RewardOperation.ADD;
    public int amplifier;
    public int duration = 60;
    public int interval = 20;
    public boolean particles;
    public boolean icon = true;

    public static Reward attribute(String target, double amount, RewardOperation operation) {
        Reward r = new Reward();
        r.type = RewardType.ATTRIBUTE;
        r.target = target;
        r.amount = amount;
        r.operation = operation;
        return r;
    }

    public static Reward effect(String target, int amplifier, int duration, int interval) {
        Reward r = new Reward();
        r.type = RewardType.EFFECT;
        r.target = target;
        r.amplifier = amplifier;
        r.duration = duration;
        r.interval = interval;
        return r;
    }

    public static Reward immunity(String target) {
        Reward r = new Reward();
        r.type = RewardType.IMMUNITY;
        r.target = target;
        return r;
    }

    /** Kopie aller Felder. */
    public Reward copy() {
        Reward r = new Reward();
        r.type = type;
        r.target = target;
        r.amount = amount;
        r.operation = operation;
        r.amplifier = amplifier;
        r.duration = duration;
        r.interval = interval;
        r.particles = particles;
        r.icon = icon;
        return r;
    }

    /** Wechselt den Belohnungstyp und setzt das Ziel zurück, wenn es zum neuen Typ nicht passt. */
    public void switchType(RewardType next) {
        if (next == type) return;
        // Examples: any type to COMMAND empties target; ATTRIBUTE to EFFECT sets the speed id;
        // COMMAND to IMMUNITY also sets the speed id; EFFECT to IMMUNITY keeps the current target.
        if (next == RewardType.COMMAND) target = "";
        else if (type == RewardType.COMMAND || next == RewardType.ATTRIBUTE
                || type == RewardType.ATTRIBUTE) target = next == RewardType.ATTRIBUTE
                ? "minecraft:generic.attack_damage" : "minecraft:speed";
        type = next;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", type.key);
        switch (type) {
            case ATTRIBUTE -> {
                o.addProperty("target", target);
                o.addProperty("amount", amount);
                o.addProperty("operation", operation.key);
            }
            case EFFECT -> {
                o.addProperty("target", target);
                o.addProperty("amplifier", amplifier);
                o.addProperty("duration", duration);
                o.addProperty("interval", interval);
                o.addProperty("particles", particles);
                o.addProperty("icon", icon);
            }
            case IMMUNITY -> o.addProperty("target", target);
            // A command is written under "command" rather than "target", which is the key fromJson
            // reads it back from.
            case COMMAND -> o.addProperty("command", target);
        }
        return o;
    }

    public static Reward fromJson(JsonElement e) {
        JsonObject o = Json.object(e, "reward");
        Reward r = new Reward();
        r.type = RewardType.byKey(Json.string(o, "type", RewardType.ATTRIBUTE.key, 32));
        if (r.type == RewardType.COMMAND) {
            // Example: " /say hi " trims to "/say hi" and then loses its slash, giving "say hi"; a
            // lone "/" becomes empty and is rejected.
            r.target = Json.string(o, "command", "", 1024).trim();
            if (r.target.startsWith("/")) r.target = r.target.substring(1);
            if (r.target.isEmpty()) throw new AtlasException("skill_atlas.error.empty_command");
        } else {
            // Targets of every other type go through Json.resource.
            r.target = Json.resource(Json.string(o, "target", "", 256), "target");
        }
        // All remaining fields are read for every type, with the field defaults and lower and
        // upper limits passed in, so a command reward still gets values for amount, duration and
        // the rest.
        r.amount = Json.number(o, "amount", 1D, -1_000_000D, 1_000_000D);
        r.operation = RewardOperation.byKey(Json.string(o, "operation", RewardOperation.ADD.key, 32));
        r.amplifier = Json.integer(o, "amplifier", 0, 0, 255);
        r.duration = Json.integer(o, "duration", 60, 1, 1_000_000);
        r.interval = Json.integer(o, "interval", 20, 1, 72_000);
        r.particles = Json.bool(o, "particles", false);
        r.icon = Json.bool(o, "icon", true);
        return r;
    }
}
