/*
 * Mod entry point that the loader builds with the mod event bus and container. It registers the
 * server and client config specs, then passes the bus to the attribute, fortune and network setup
 * so each can attach its registrations. The id helper builds locations in this mod's namespace.
 */
package com.hp.skillatlas;

import com.hp.skillatlas.network.AtlasNetwork;
import com.hp.skillatlas.server.FortuneModifier;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Mod entry point.
 */
@Mod(SkillAtlas.MOD_ID)
public final class SkillAtlas {

    public static final String MOD_ID = "skill_atlas";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SkillAtlas(IEventBus bus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, AtlasConfig.SERVER_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, AtlasConfig.CLIENT_SPEC);

        SkillAttributes.register(bus);
        FortuneModifier.register(bus);
        AtlasNetwork.register(bus);
    }

    /**
     * For example, id("looting") gives skill_atlas:looting, the same form as the keys in the
     * attribute percent set.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
