/*
 * Client-to-server request naming a node to learn; the name is capped at 64 characters on both
 * write and read, and only a server player's request reaches AtlasServer.learn.
 */
package com.hp.skillatlas.network;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.server.AtlasServer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LearnPacket(String node) implements CustomPacketPayload
{
    public static final Type<LearnPacket> TYPE = new Type<>(SkillAtlas.id("learn"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LearnPacket> STREAM_CODEC =
        StreamCodec.of((buffer, packet) -> encode(packet, buffer), LearnPacket::decode);

    @Override
    public Type<LearnPacket> type()
    {
        return TYPE;
    }

    public static void encode(LearnPacket packet, FriendlyByteBuf buffer)
    {
        // writeUtf refuses strings longer than 64 characters, so an over-long name fails while
        // encoding rather than being cut short.
        buffer.writeUtf(packet.node, 64);
    }

    public static LearnPacket decode(FriendlyByteBuf buffer)
    {
        // The same 64-character cap on reading rejects longer strings from the peer.
        return new LearnPacket(buffer.readUtf(64));
    }

    public static void handle(LearnPacket packet, IPayloadContext context)
    {
        // Requests without a server player on the context are ignored.
        if (context.player() instanceof ServerPlayer player)
            AtlasServer.learn(player, packet.node);
    }
}
