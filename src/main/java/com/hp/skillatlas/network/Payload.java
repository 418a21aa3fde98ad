/*
 * Carries gzip-compressed JSON in either direction, split into numbered chunks. split turns a
 * JsonObject into compact UTF-8 text, compresses it and cuts it into Payload objects that share a
 * transfer id and carry their index and the chunk total. handle gives incoming chunks to
 * AtlasServer.receive on the server and to ClientPackets.payload on the client. gunzip is the
 * reverse of gzip and caps the decompressed size at MAX_RAW.
 */
package com.hp.skillatlas.network;

import com.google.gson.JsonObject;
import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.client.ClientPackets;
import com.hp.skillatlas.data.Json;
import com.hp.skillatlas.server.AtlasServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class Payload implements CustomPacketPayload
{
    public static final Type<Payload> TYPE = new Type<>(SkillAtlas.id("atlas"));
    public static final StreamCodec<RegistryFriendlyByteBuf, Payload> STREAM_CODEC =
        StreamCodec.of((buffer, packet) -> encode(packet, buffer), Payload::decode);
    
    public static final byte EDIT = 1;
    public static final byte RESYNC = 2;
    public static final byte PROGRESS = 3;

    public static final byte FULL = 1;
    public static final byte PATCH = 2;
    
    /**
     * Chunk sizes in bytes for each direction; any chunk over TO_CLIENT_CHUNK + 64 bytes is
     * rejected on decode.
     */
    public static final int TO_SERVER_CHUNK = 30_000;
    public static final int TO_CLIENT_CHUNK = 900_000;
    public static final int MAX_COMPRESSED = 8 * 1_048_576;
    public static final int MAX_RAW = 32 * 1_048_576;
    
    /**
     * Process-wide counter, so every split in the same process gets a distinct transfer id
     * starting at 1; the atomic increment keeps ids distinct across threads.
     */
    private static final AtomicInteger TRANSFERS = new AtomicInteger();
    
    public final int transfer;
    public final byte kind;
    public final int index, total;
    public final byte[] data;

    public Payload(int transfer, byte kind, int index, int total, byte[] data)
    {
        this.transfer = transfer;
        this.kind = kind;
        this.index = index;
        this.total = total;
        this.data = data;
    }

    public static void encode(Payload packet, FriendlyByteBuf buffer)
    {
        buffer.writeVarInt(packet.transfer);
        buffer.writeByte(packet.kind);
        buffer.writeVarInt(packet.index);
        buffer.writeVarInt(packet.total);
        buffer.writeByteArray(packet.data);
    }

    public static Payload decode(FriendlyByteBuf buffer)
    {
        int transfer = buffer.readVarInt();
        byte kind = buffer.readByte();
        int index = buffer.readVarInt();
        int total = buffer.readVarInt();
        // The same byte cap of 900,064 applies to chunks in both directions.
        byte[] data = buffer.readByteArray(TO_CLIENT_CHUNK + 64);

        return new Payload(transfer, kind, index, total, data);
    }

    @Override
    public Type<Payload> type()
    {
        return TYPE;
    }

    public static void handle(Payload packet, IPayloadContext context)
    {
        // A server player on the context means the packet came from a client; otherwise it is
        // handled on the client.
        if (context.player() instanceof ServerPlayer player)
            AtlasServer.receive(player, packet);
        else
            ClientPackets.payload(packet);
    }

    public static List<Payload> split(byte kind, JsonObject json, int chunk)
    {
        byte[] packed = gzip(Json.COMPACT.toJson(json).getBytes(StandardCharsets.UTF_8));
        // Ceiling division: 65,000 packed bytes at chunk 30,000 gives 3 chunks of 30,000, 30,000
        // and 5,000 bytes; the max ensures at least one chunk.
        int total = Math.max(1, (packed.length + chunk - 1) / chunk);
        int transfer = TRANSFERS.incrementAndGet();
        List<Payload> out = new ArrayList<>(total);

        for (int i = 0; i < total; i++)
        {
            int from = i * chunk;
            int to = Math.min(packed.length, from + chunk);
            out.add(new Payload(transfer, kind, i, total, Arrays.copyOfRange(packed, from, to)));
        }
        
        return out;
    }

    public static byte[] gzip(byte[] raw)
    {
        // Initial buffer size is a guess of a quarter of the input, never below 64.
        ByteArrayOutputStream out =
            new ByteArrayOutputStream(Math.max(64, raw.length / 4));
        // Closing the gzip stream writes its trailer, which is why the bytes are taken only after
        // the try block ends.
        try (GZIPOutputStream gz = new GZIPOutputStream(out))
        {
            gz.write(raw);
        }
        catch (IOException e)
        {
            // The stream is in memory, so an IOException is turned into an unchecked exception
            // instead of being declared.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Throws IOException for bad gzip data, or as soon as the decompressed size would exceed
     * MAX_RAW.
     */
    public static byte[] gunzip(byte[] packed) throws IOException
    {
        ByteArrayOutputStream out =
            new ByteArrayOutputStream(Math.max(64, packed.length * 4));
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(packed)))
        {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0)
            {
                // The check runs before each write, so the output never holds more than MAX_RAW
                // bytes, even for a small compressed input that expands hugely.
                if (out.size() + read > MAX_RAW)
                    throw new IOException("Payload exceeds " + MAX_RAW + " bytes");
                
                out.write(buffer, 0, read);
            }
        }
        
        return out.toByteArray();
    }
}
