/*
 * Builds two NeoForge config specs in one static block: a server spec with two boolean switches
 * and a client spec with one bounded integer. Each value handle is filled by the builder of its
 * own spec, so all handles are set as soon as the class loads.
 */
package com.hp.skillatlas;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server and client settings.
 */
public final class AtlasConfig {

    public static final ModConfigSpec SERVER_SPEC;
    public static final ModConfigSpec CLIENT_SPEC;

    public static final ModConfigSpec.BooleanValue COUNT_CREATIVE;
    public static final ModConfigSpec.BooleanValue NOTIFY_POINTS;
    public static final ModConfigSpec.IntValue VIRTUAL_HEIGHT;

    static {
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        COUNT_CREATIVE = server.comment("Creative and spectator players earn points too.")
                .define("countCreative", false);
        NOTIFY_POINTS = server.comment("Show an action bar message when points are gained.")
                .define("notifyPoints", true);
        SERVER_SPEC = server.build();

        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        // The client value defaults to 360 and the spec accepts only 240 to 2160.
        VIRTUAL_HEIGHT = client.comment("Height of the virtual screen the atlas is laid out in.")
                .defineInRange("virtualHeight", 360, 240, 2160);
        CLIENT_SPEC = client.build();
    }

    /**
     * Holds only static settings, so it is never instantiated.
     */
    private AtlasConfig() {
    }
}
