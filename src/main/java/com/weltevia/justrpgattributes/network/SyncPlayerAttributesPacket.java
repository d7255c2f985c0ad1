/*
 * Client-bound payload carrying a player's whole attribute attachment as an NBT compound. On
 * receipt the client, on its main thread, overwrites its local player's attachment by
 * deserializing the tag with the client level's registry access. Any exception during this work
 * disconnects with the message.
 */
package com.weltevia.justrpgattributes.network;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncPlayerAttributesPacket(CompoundTag tag) implements CustomPacketPayload {
    public static final Type<SyncPlayerAttributesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justrpgattributes", "sync_attributes"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerAttributesPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, SyncPlayerAttributesPacket::tag,
            SyncPlayerAttributesPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(final SyncPlayerAttributesPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Writes to the local player rather than an entity named in the packet. syncToClient
            // only sends a player's data to that same player.
            PlayerAttributes attrs = Minecraft.getInstance().player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
            attrs.deserializeNBT(Minecraft.getInstance().level.registryAccess(), data.tag());
        }).exceptionally(e -> {
            context.disconnect(Component.literal("Failed to handle packet: " + e.getMessage()));
            return null;
        });
    }
}
