/*
 * A network payload carrying the outcome of a numbered request: a success flag, a message key and
 * string arguments. STREAM_CODEC joins encode and decode so both follow the same field order, and
 * handle passes each received packet to the client code.
 */
package com.hp.skillatlas.network;

import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.client.ClientPackets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ResultPacket(int request, boolean ok, String key, List<String> args) implements CustomPacketPayload
{
    /**
     * The payload type id is built through SkillAtlas.id from the path "result".
     */
    public static final Type<ResultPacket> TYPE = new Type<>(SkillAtlas.id("result"));
    /**
     * StreamCodec.of takes the encoder with arguments in (buffer, value) order, hence the lambda
     * around encode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResultPacket> STREAM_CODEC =
        StreamCodec.of((buffer, packet) -> encode(packet, buffer), ResultPacket::decode);

    @Override
    public Type<ResultPacket> type()
    {
        return TYPE;
    }

    public static void encode(ResultPacket packet, FriendlyByteBuf buffer)
    {
        buffer.writeVarInt(packet.request);
        buffer.writeBoolean(packet.ok);
        // The key is limited to 256 chars and each argument to 4096, and decode uses the same
        // limits.
        buffer.writeUtf(packet.key, 256);
        buffer.writeVarInt(packet.args.size());
        for (String arg : packet.args)
            buffer.writeUtf(arg, 4096);
    }

    public static ResultPacket decode(FriendlyByteBuf buffer)
    {
        int request = buffer.readVarInt();
        boolean ok = buffer.readBoolean();
        String key = buffer.readUtf(256);
        // At most 64 arguments are read, so a large count from the wire cannot size the list.
        int size = Math.min(buffer.readVarInt(), 64);
        List<String> args = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            args.add(buffer.readUtf(4096));

        return new ResultPacket(request, ok, key, args);
    }

    /**
     * Runs ClientPackets.result directly with the packet; the context is not used.
     */
    public static void handle(ResultPacket packet, IPayloadContext context)
    {
        ClientPackets.result(packet);
    }
}
