// Stand-in for Forge's SimpleChannel (host, not served): messages really go through their encoder and decoder, then the handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Host hook: the server player behind the one local client (sender of sendToServer, receiver of client-bound messages). */
    public static volatile Supplier<ServerPlayer> clientPlayer = () -> null;

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        for (Message<?> m : messages.values())
            if (m.id == id) throw new IllegalArgumentException(name + ": message id " + id + " used twice");
        messages.put(type, new Message<>(id, encoder, decoder, handler, direction));
    }

    /** Client-bound: delivered when the target is the local client's player (other players have no client here). */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        // Messages to any other player are dropped here, while Forge sends them over that player's
        // connection.
        if (target.target != null && target.target == clientPlayer.get()) deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M msg) {
        deliver(msg, NetworkDirection.PLAY_TO_SERVER, clientPlayer.get());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection dir, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException(name + ": unregistered message " + msg.getClass().getName());
        if (m.direction.isPresent() && m.direction.get() != dir)
            throw new IllegalStateException(name + ": " + msg.getClass().getSimpleName() + " may not travel " + dir);
        // Delivery happens at once on the caller's thread, through a new buffer for each message,
        // while Forge sends it over the network and handles it later.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder.accept(msg, buf);
        M decoded = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler.accept(decoded, () -> ctx);
    }
}
