/*
 * Server-bound request, with no fields, to trade vanilla experience for one mod level. On the main
 * thread the handler stops if the configured level cap is reached and looks up the cost of the
 * next level. It measures the experience the player really holds with currentExperience. If that
 * covers the cost, it deducts it, raises the mod level by one, grants the configured points per
 * level, rebuilds modifiers and resyncs. A failure in the queued work disconnects the sender.
 */
package com.weltevia.justrpgattributes.network;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.config.ExperienceConfig;
import com.weltevia.justrpgattributes.config.ModCommonConfig;
import com.weltevia.justrpgattributes.util.AttributeManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ConvertXpPacket() implements CustomPacketPayload {
    public static final Type<ConvertXpPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justrpgattributes", "convert_xp"));
    /**
     * The unit codec writes no bytes and decodes to this same instance, since the request carries
     * no data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConvertXpPacket> STREAM_CODEC = StreamCodec.unit(new ConvertXpPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(final ConvertXpPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlayerAttributes attrs = serverPlayer.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
                
                int modLevel = attrs.getModLevel();
                int maxLevel = ModCommonConfig.INSTANCE.maxPlayerLevel.get();
                
                // A cap of zero or below means unlimited levels; with cap 10 and mod level 10 the
                // request returns unchanged.
                if (maxLevel > 0 && modLevel >= maxLevel) {
                    return;
                }
                
                int nextLevel = modLevel + 1;
                int requiredXp = ExperienceConfig.getRequiredExperienceForLevel(nextLevel);
                
                int currentXp = currentExperience(serverPlayer);
                if (currentXp >= requiredXp) {
                    // Remove vanilla experience
                    int newTotalExperience = currentXp - requiredXp;
                    
                    // The three counters are zeroed and the remainder given back, so
                    // giveExperiencePoints rebuilds level and progress from scratch. Example: 50
                    // held and 30 required leaves 20, which is 7 and 9 for levels 0 and 1, then 4
                    // of 11 toward level 3, i.e. level 2.
                    serverPlayer.experienceLevel = 0;
                    serverPlayer.experienceProgress = 0.0f;
                    serverPlayer.totalExperience = 0;
                    serverPlayer.giveExperiencePoints(newTotalExperience);
                    
                    // Increase mod level
                    attrs.addModLevel(1);
                    // Each request grants exactly one level, even when the experience held would
                    // cover several.
                    attrs.addAvailablePoints(ModCommonConfig.INSTANCE.pointsPerLevel.get());
                    
                    AttributeManager.updatePlayerAttributes(serverPlayer);
                    ModNetwork.syncToClient(serverPlayer);
                }
            }
        }).exceptionally(e -> {
            context.disconnect(Component.literal("Failed to convert XP: " + e.getMessage()));
            return null;
        });
    }

    /**
     * The experience points that the player holds now: those of each level below its own, plus its
     * progress. totalExperience is no measure of it, as spending levels (enchanting) leaves it as it was.
     */
    public static int currentExperience(Player player) {
        // Progress is a fraction of the current level's cost. At level 2 with progress 0.5 this is
        // round(0.5 × 11) = 6.
        int xp = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        for (int level = 0; level < player.experienceLevel; level++) {
            // Per-level cost is 7+2L below level 15, 37+5(L−15) for 15 to 29, and 112+9(L−30) from
            // 30. Level 2 with half progress totals 7 + 9 + 6 = 22.
            xp += level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
        }
        return xp;
    }
}
