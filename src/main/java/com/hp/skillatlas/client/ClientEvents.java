/*
 * Wires the atlas into the client. At mod setup it registers the open key and points Texts.lookup
 * at the synced atlas texts. Each client tick it drains key presses: with a player in game and no
 * screen open, it opens the AtlasScreen once ClientAtlas is ready, or otherwise shows a not-ready
 * message and requests a resync. Logging out calls ClientPackets.reset.
 */
package com.hp.skillatlas.client;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.client.screen.AtlasScreen;
import com.hp.skillatlas.data.Texts;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/** Client-only event wiring. */
public final class ClientEvents {
    private ClientEvents() {
    }

    public static final KeyMapping OPEN = new KeyMapping("key.skill_atlas.open",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.skill_atlas");

    @EventBusSubscriber(modid = SkillAtlas.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        private ModBus() {
        }

        @SubscribeEvent
        public static void onKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN);
        }

        /**
         * The lambda reads ClientAtlas.definition and the selected language at each call, so
         * lookups follow every new sync or language change without being registered again.
         */
        @SubscribeEvent
        public static void onSetup(FMLClientSetupEvent event) {
            // Resolve atlas texts in the client's selected language.
            Texts.lookup = raw -> ClientAtlas.definition.texts.display(raw,
                    Minecraft.getInstance().getLanguageManager().getSelected());
        }
    }

    @EventBusSubscriber(modid = SkillAtlas.MOD_ID, value = Dist.CLIENT)
    public static final class ForgeBus {
        private ForgeBus() {
        }

        @SubscribeEvent
        public static void onTick(ClientTickEvent.Post event) {
            var mc = Minecraft.getInstance();
            // Every press queued since the last tick is consumed. Presses made with no player or
            // while a screen is open are dropped, not kept for later.
            while (OPEN.consumeClick()) {
                if (mc.player == null || mc.screen != null) {
                    continue;
                }
                if (!ClientAtlas.ready) {
                    mc.player.displayClientMessage(Component.translatable("skill_atlas.message.not_ready"), true);
                    // requestResync sends at most one request until a full sync clears its flag,
                    // so repeated presses do not flood the server.
                    ClientAtlas.requestResync();
                } else {
                    mc.setScreen(new AtlasScreen());
                }
            }
        }

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            ClientPackets.reset();
        }
    }
}
