/*
 * Turns the stored point allocation into live vanilla attribute modifiers. For each configured
 * attribute and each of its effects, it resolves the target attribute in the built-in registry. It
 * then replaces this mod's modifier for that pair with one scaled by the points spent, and leaves
 * the attribute unmodified when none are spent. The modifiers are transient and not saved with the
 * entity, so they must be reapplied whenever the player entity is rebuilt, as on login and
 * respawn.
 */
package com.weltevia.justrpgattributes.util;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.config.AttributeConfig;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class AttributeManager {

    public static void updatePlayerAttributes(Player player) {
        PlayerAttributes attrs = player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
        
        for (AttributeConfig.RPGAttribute rpgAttr : AttributeConfig.attributes) {
            int points = attrs.getPoints(rpgAttr.id);
            for (AttributeConfig.AttributeEffect effect : rpgAttr.effects) {
                ResourceLocation attrLoc = ResourceLocation.parse(effect.attribute);
                
                Optional<Holder.Reference<Attribute>> holderOpt = BuiltInRegistries.ATTRIBUTE.getHolder(attrLoc);
                // Effects naming an attribute that is not registered, or one this entity lacks,
                // are skipped without error.
                if (holderOpt.isEmpty()) {
                    continue;
                }
                
                AttributeInstance instance = player.getAttribute(holderOpt.get());
                if (instance == null) {
                    continue;
                }
                
                // Each attribute and effect pair gets a stable id. For example, "strength" with
                // "minecraft:generic.max_health" gives
                // justrpgattributes:strength_minecraft_generic.max_health. Removing by this id
                // first makes repeated calls replace the modifier instead of stacking it.
                ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath("justrpgattributes", rpgAttr.id + "_" + effect.attribute.replace(':', '_'));
                
                // Remove existing modifier
                instance.removeModifier(modifierId);
                
                // At zero points the old modifier stays removed and none is added, returning the
                // stat to its unmodified value.
                if (points > 0) {
                    // Scaling is linear: amount 0.5 at 4 points gives 2.0.
                    double totalAmount = effect.amount * points;
                    AttributeModifier.Operation operation = parseOperation(effect.operation);
                    
                    AttributeModifier modifier = new AttributeModifier(
                            modifierId,
                            totalAmount,
                            operation
                    );
                    instance.addTransientModifier(modifier);
                }
            }
        }
    }

    /**
     * Matching is case-insensitive. Both the older and current names map to the two multiply
     * operations, and any other text, including a typo, falls back to ADD_VALUE.
     */
    private static AttributeModifier.Operation parseOperation(String op) {
        return switch (op.toUpperCase()) {
            case "MULTIPLY_BASE", "ADD_MULTIPLIED_BASE" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case "MULTIPLY_TOTAL", "ADD_MULTIPLIED_TOTAL" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> AttributeModifier.Operation.ADD_VALUE;
        };
    }
}
