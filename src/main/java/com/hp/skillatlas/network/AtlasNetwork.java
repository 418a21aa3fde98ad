/*
 * Registers the mod's five network payload types, with their codecs, handlers and directions,
 * under one registrar version string.
 */
package com.hp.skillatlas.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class AtlasNetwork
{
    private AtlasNetwork() {}

    /**
     * Must be given the mod event bus so the listener runs when payload handlers are registered.
     */
    public static void register(IEventBus bus)
    {
        bus.addListener(AtlasNetwork::payloads);
    }

    private static void payloads(RegisterPayloadHandlersEvent event)
    {
        PayloadRegistrar registrar = event.registrar("9");
        // Payload travels both ways; LearnPacket only goes to the server, and the other three only
        // go to the client.
        registrar.playBidirectional(
            Payload.TYPE, Payload.STREAM_CODEC, Payload::handle);
        registrar.playToServer(
            LearnPacket.TYPE, LearnPacket.STREAM_CODEC, LearnPacket::handle);
        registrar.playToClient(
            ProgressPacket.TYPE, ProgressPacket.STREAM_CODEC, ProgressPacket::handle);
        registrar.playToClient(
            ResultPacket.TYPE, ResultPacket.STREAM_CODEC, ResultPacket::handle);
        registrar.playToClient(
            EnchantingPreviewPacket.TYPE, EnchantingPreviewPacket.STREAM_CODEC,
            EnchantingPreviewPacket::handle);
    }
}
