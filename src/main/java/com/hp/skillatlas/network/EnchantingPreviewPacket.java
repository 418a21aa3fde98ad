/*
 * Server-to-client packet carrying a menu id and an NBT preview for the enchanting screen; its
 * handler passes the whole packet to ClientPackets.enchantingPreview.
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

public record EnchantingPreviewPacket(int menuId, CompoundTag preview) implements CustomPacketPayload
{
    public static final Type<EnchantingPreviewPacket> TYPE =
        new Type<>(SkillAtlas.id("enchanting_preview"));
    /**
     * Adapts the static encode and decode methods, reversing encode's argument order to fit
     * StreamCodec.of.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EnchantingPreviewPacket> STREAM_CODEC =
        StreamCodec.of((buffer, packet) -> encode(packet, buffer), EnchantingPreviewPacket::decode);

    @Override
    public Type<EnchantingPreviewPacket> type()
    {
        return TYPE;
    }

    public static void encode(EnchantingPreviewPacket packet, FriendlyByteBuf buffer)
    {
        // The menu id is written first, as a VarInt, and decode must read the fields in this same
        // order.
        buffer.writeVarInt(packet.menuId);
        buffer.writeNbt(packet.preview);
    }

    public static EnchantingPreviewPacket decode(FriendlyByteBuf buffer)
    {
        int menuId = buffer.readVarInt();
        CompoundTag preview = buffer.readNbt();
        // A null NBT read becomes an empty tag, so the client handler always gets a non-null
        // preview.
        return new EnchantingPreviewPacket(menuId, preview == null ? new CompoundTag() : preview);
    }

    public static void handle(EnchantingPreviewPacket packet, IPayloadContext context)
    {
        ClientPackets.enchantingPreview(packet);
    }
}
