/*
 * Keeps each player's RPG attribute data applied and visible across logins and deaths, listening
 * on the game event bus. On login and on respawn it rebuilds the stat modifiers from the stored
 * point allocation and then sends the whole attachment to that player's client. On a death clone
 * it first copies the stored data to the new entity. Respawn depends on that copy, because it
 * rebuilds modifiers from the new entity's attachment.
 */
package com.weltevia.justrpgattributes.event;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.network.ModNetwork;
import com.weltevia.justrpgattributes.util.AttributeManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "justrpgattributes")
public class CommonEvents {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips client-side player instances. Modifiers are rebuilt before the
        // sync, so the data sent matches what is applied.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            AttributeManager.updatePlayerAttributes(serverPlayer);
            ModNetwork.syncToClient(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        // Data is copied only when the clone comes from a death. The copy goes through a full
        // serialize and deserialize round trip, so the new attachment takes every stored field of
        // the old one.
        if (event.isWasDeath()) {
            // 死亡时克隆（复制）属性数据到新的玩家实体
            PlayerAttributes oldAttrs = event.getOriginal().getData(PlayerAttributes.PLAYER_ATTRIBUTES);
            PlayerAttributes newAttrs = event.getEntity().getData(PlayerAttributes.PLAYER_ATTRIBUTES);
            newAttrs.deserializeNBT(event.getEntity().registryAccess(), oldAttrs.serializeNBT(event.getEntity().registryAccess()));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            AttributeManager.updatePlayerAttributes(serverPlayer);
            ModNetwork.syncToClient(serverPlayer);
        }
    }
}
