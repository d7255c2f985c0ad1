/*
 * Entry point of the mod. On construction it loads the attribute and experience configs and
 * registers the common TOML spec under a subfolder path. It then hooks the player attachment
 * register onto the mod event bus, so the attachment type is created during registration.
 */
package com.weltevia.justrpgattributes;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.config.AttributeConfig;
import com.weltevia.justrpgattributes.config.ExperienceConfig;
import com.weltevia.justrpgattributes.config.ModCommonConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod("justrpgattributes")
public class JustRPGAttributes {
    public static final String MODID = "justrpgattributes";
    public static final Logger LOGGER = LogUtils.getLogger();

    public JustRPGAttributes(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Hello from Just RPG Attributes!");
        AttributeConfig.load();
        ExperienceConfig.load();
        modContainer.registerConfig(ModConfig.Type.COMMON, ModCommonConfig.SPEC, "JustRPGAttributes/common.toml");
        // This is what makes the PLAYER_ATTRIBUTES supplier resolvable; every getData call on a
        // player depends on it.
        PlayerAttributes.ATTACHMENT_TYPES.register(modEventBus);
    }
}
