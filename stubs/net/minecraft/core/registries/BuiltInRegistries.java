// Stand-in for the game (Minecraft 1.21.1): the vanilla attributes that the mod's default
// attributes.json names, with the game's default values.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class BuiltInRegistries {
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>();

    static {
        String[] ids = {"generic.attack_damage", "generic.max_health", "generic.armor_toughness", "generic.movement_speed",
                "generic.attack_speed", "generic.safe_fall_distance", "generic.armor", "generic.attack_knockback", "generic.luck"};
        double[] defaults = {2.0, 20.0, 0.0, 0.7, 4.0, 3.0, 0.0, 0.0, 0.0};
        for (int i = 0; i < ids.length; i++) {
            ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", ids[i]), new Attribute(defaults[i]));
        }
    }
}
