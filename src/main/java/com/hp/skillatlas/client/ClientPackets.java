/*
 * Routes atlas packets received on the client into the client atlas state, the open atlas screen
 * and the open enchanting menu. Split payloads are collected in a static map keyed by transfer id
 * and joined by the same assemble helper the server side uses. Only a finished transfer yields
 * JSON, which is applied as a full replacement or as a patch. reset clears both the half-received
 * transfers and the client atlas.
 */
package com.hp.skillatlas.client;

import com.google.gson.JsonObject;
import com.hp.skillatlas.client.screen.AtlasScreen;
import com.hp.skillatlas.data.PlayerProgress;
import com.hp.skillatlas.network.EnchantingPreviewPacket;
import com.hp.skillatlas.network.Payload;
import com.hp.skillatlas.network.ProgressPacket;
import com.hp.skillatlas.network.ResultPacket;
import com.hp.skillatlas.server.AtlasServer;
import com.hp.skillatlas.server.EnchantmentMenuState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.EnchantmentMenu;

/** Client-side sinks of the atlas packets. */
public final class ClientPackets {
    /** Chunks of unfinished transfers by transfer id. */
    private static final Map<Integer, byte[][]> PENDING = new HashMap<>();

    private ClientPackets() {
    }

    public static void payload(Payload p) {
        // A null result means there is nothing to apply yet, and the method returns without
        // touching the atlas.
        JsonObject json = AtlasServer.assemble(PENDING, p);
        if (json == null) {
            return;
        }
        // Kinds other than FULL and PATCH are assembled and then dropped.
        if (p.kind == Payload.FULL) {
            ClientAtlas.onFull(json);
        } else if (p.kind == Payload.PATCH) {
            ClientAtlas.onPatch(json);
        }
    }

    public static void progress(ProgressPacket p) {
        ClientAtlas.onProgress(PlayerProgress.load(p.progress()), p.canEdit());
    }

    public static void result(ResultPacket r) {
        ClientAtlas.onResult(r);
        // The screen also gets the result, but only while one is open.
        AtlasScreen screen = AtlasScreen.current();
        if (screen != null) {
            screen.onResult(r);
        }
    }

    /** Stores the preview on the open enchanting menu it was rolled for. */
    public static void enchantingPreview(EnchantingPreviewPacket p) {
        var player = Minecraft.getInstance().player;
        // The container id check stops a preview that arrives after its menu was closed or
        // replaced from being stored on a different menu.
        if (player != null && player.containerMenu instanceof EnchantmentMenu menu && menu.containerId == p.menuId()) {
            ((EnchantmentMenuState) menu).skillAtlas$preview(p.preview());
        }
    }

    public static void reset() {
        // Clearing the partial chunks keeps chunks received before a reset from being joined with
        // chunks received after it.
        PENDING.clear();
        ClientAtlas.reset();
    }
}
