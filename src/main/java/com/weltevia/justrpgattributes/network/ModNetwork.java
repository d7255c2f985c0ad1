/*
 * Registers the mod's three payloads on the mod event bus and provides the helper that pushes a
 * player's attribute data to their client. The sync payload is client-bound. The allocate and
 * convert requests are server-bound, each routed to its packet's static handler. Each server-side
 * change in these files ends with syncToClient so the client copy follows the server.
 */
package com.weltevia.justrpgattributes.network;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "justrpgattributes", bus = EventBusSubscriber.Bus.MOD)
public class ModNetwork {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Client and server must register under the same version string here to exchange these
        // payloads.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                SyncPlayerAttributesPacket.TYPE,
                SyncPlayerAttributesPacket.STREAM_CODEC,
                (payload, context) -> SyncPlayerAttributesPacket.handleData(payload, context)
        );
        registrar.playToServer(
                AllocatePointPacket.TYPE,
                AllocatePointPacket.STREAM_CODEC,
                (payload, context) -> AllocatePointPacket.handleData(payload, context)
        );
        registrar.playToServer(
                ConvertXpPacket.TYPE,
                ConvertXpPacket.STREAM_CODEC,
                (payload, context) -> ConvertXpPacket.handleData(payload, context)
        );
    }

    /**
     * Sends the full serialized attachment rather than the changed fields, so the client replaces
     * its copy in one step. Only the given player receives it.
     */
    public static void syncToClient(ServerPlayer player) {
        PlayerAttributes attrs = player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
        PacketDistributor.sendToPlayer(player, new SyncPlayerAttributesPacket(attrs.serializeNBT(player.registryAccess())));
    }
}
