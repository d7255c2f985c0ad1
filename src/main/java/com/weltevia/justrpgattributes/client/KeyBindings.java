/*
 * Defines the client key mapping that opens the attributes screen, with K as the default, and
 * registers it on the mod bus at startup. The two strings are translation keys for the key's name
 * and its controls category. ClientEvents polls OPEN_ATTRIBUTES_KEY every tick.
 */
package com.weltevia.justrpgattributes.client;

import com.weltevia.justrpgattributes.JustRPGAttributes;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = JustRPGAttributes.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    public static final String KEY_CATEGORY_JUST_RPG = "key.category.justrpgattributes";
    public static final String KEY_OPEN_ATTRIBUTES = "key.justrpgattributes.open_attributes";

    /**
     * KEYSYM means the default is matched by key code, not by scancode.
     */
    public static final KeyMapping OPEN_ATTRIBUTES_KEY = new KeyMapping(
            KEY_OPEN_ATTRIBUTES, 
            InputConstants.Type.KEYSYM, 
            InputConstants.KEY_K, 
            KEY_CATEGORY_JUST_RPG
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_ATTRIBUTES_KEY);
    }
}
