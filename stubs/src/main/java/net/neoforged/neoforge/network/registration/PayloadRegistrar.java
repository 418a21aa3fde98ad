// Stand-in for net.neoforged.neoforge.network.registration.PayloadRegistrar.
package net.neoforged.neoforge.network.registration;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Reg<?>> TABLE = new HashMap<>();
    private record Reg<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, boolean toClient) {
        @SuppressWarnings("unchecked") void run(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
            codec.encode(buf, (T) payload);
            handler.handle(codec.decode(buf), () -> receiver);
        }
    }
    /**
     * The version is ignored, so no negotiation happens between sides.
     */
    public PayloadRegistrar(String version) {}
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, new Reg<>(codec, handler, true, false)); }
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, new Reg<>(codec, handler, false, true)); }
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, new Reg<>(codec, handler, true, true)); }
    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Reg<?> reg) { TABLE.put(type.id(), reg); return this; }
    /**
     * Encodes and decodes the payload in memory and runs the handler at once with the receiver as
     * its only context, instead of sending it over a connection.
     */
    public static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        ResourceLocation id = payload.type().id();
        Reg<?> r = TABLE.get(id);
        if (r == null || !(toServer ? r.toServer : r.toClient)) throw new IllegalStateException((r == null ? "Unknown payload " : "Wrong direction for payload ") + id);
        r.run(payload, receiver);
    }
}
