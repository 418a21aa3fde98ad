/*
 * Server-to-client packet with the player's progress as NBT and a flag saying whether they may
 * edit; its handler passes the packet to ClientPackets.progress.
 */
package com.hp.skillatlas.network;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.client.ClientPackets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ProgressPacket(CompoundTag progress, boolean canEdit) implements CustomPacketPayload
{
    public static final Type<ProgressPacket> TYPE = new Type<>(SkillAtlas.id("progress"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ProgressPacket> STREAM_CODEC =
        StreamCodec.of((buffer, packet) -> encode(packet, buffer), ProgressPacket::decode);

    @Override
    public Type<ProgressPacket> type()
    {
        return TYPE;
    }

    public static void encode(ProgressPacket packet, FriendlyByteBuf buffer)
    {
        // The NBT is written before the boolean, and decode reads them in the same order.
        buffer.writeNbt(packet.progress);
        buffer.writeBoolean(packet.canEdit);
    }

    public static ProgressPacket decode(FriendlyByteBuf buffer)
    {
        CompoundTag progress = buffer.readNbt();
        
        // The boolean is read after the NBT, and a null NBT becomes an empty tag so the client
        // never sees null progress.
        return new ProgressPacket(progress == null ? new CompoundTag() : progress, buffer.readBoolean());
    }

    public static void handle(ProgressPacket packet, IPayloadContext context)
    {
        ClientPackets.progress(packet);
    }
}
