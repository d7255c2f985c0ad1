/*
 * Server-bound request to spend one unspent attribute point on a named attribute, carrying only
 * that id as a UTF-8 string. The handler runs on the server main thread and checks the id against
 * the configured attribute list. It then moves one point from the available pool to that
 * attribute, rebuilds the player's modifiers and resyncs the attachment to the client. An
 * exception in the queued work disconnects the sender with the error message.
 */
package com.weltevia.justrpgattributes.network;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.config.AttributeConfig;
import com.weltevia.justrpgattributes.util.AttributeManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AllocatePointPacket(String attributeId) implements CustomPacketPayload {
    public static final Type<AllocatePointPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justrpgattributes", "allocate_point"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AllocatePointPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AllocatePointPacket::attributeId,
            AllocatePointPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(final AllocatePointPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                // The id comes from the client, so any id not in the config list is dropped
                // silently and only configured attributes can gain points.
                if (!isConfiguredAttribute(data.attributeId())) {
                    return;
                }
                PlayerAttributes attrs = serverPlayer.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
                // With zero available points the request does nothing and no sync is sent.
                // Example: 3 available and strength at 2 becomes 2 available and strength at 3.
                if (attrs.getAvailablePoints() > 0) {
                    attrs.setAvailablePoints(attrs.getAvailablePoints() - 1);
                    int current = attrs.getPoints(data.attributeId());
                    attrs.setPoints(data.attributeId(), current + 1);
                    
                    // Modifiers are rebuilt from the new totals before the sync, so the stat
                    // change takes effect in the same tick as the point move.
                    AttributeManager.updatePlayerAttributes(serverPlayer);
                    ModNetwork.syncToClient(serverPlayer);
                }
            }
        }).exceptionally(e -> {
            context.disconnect(Component.literal("Failed to allocate point: " + e.getMessage()));
            return null;
        });
    }

    /**
     * Does a linear, case-sensitive match against each configured id. A null id returns false
     * instead of reaching equals.
     */
    private static boolean isConfiguredAttribute(String attributeId) {
        if (attributeId == null) {
            return false;
        }
        for (AttributeConfig.RPGAttribute rpgAttr : AttributeConfig.attributes) {
            if (attributeId.equals(rpgAttr.id)) {
                return true;
            }
        }
        return false;
    }
}
