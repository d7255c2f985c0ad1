/*
 * Declares the mod's common config spec through NeoForge, with two integer rules under a rules
 * section. It exposes the built spec and the instance holding its value handles.
 */
package com.weltevia.justrpgattributes.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModCommonConfig {
    public static final ModCommonConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    public final ModConfigSpec.IntValue pointsPerLevel;
    public final ModConfigSpec.IntValue maxPlayerLevel;

    static {
        // The builder calls the constructor once to define the values and returns that instance
        // paired with the finished spec.
        Pair<ModCommonConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(ModCommonConfig::new);
        INSTANCE = specPair.getLeft();
        SPEC = specPair.getRight();
    }

    public ModCommonConfig(ModConfigSpec.Builder builder) {
        builder.push("rules");
        pointsPerLevel = builder
                .comment("Number of attribute points gained per level up.")
                .defineInRange("pointsPerLevel", 1, 1, 100);
        maxPlayerLevel = builder
                .comment("Maximum mod level allowed for XP conversion (0 for unlimited).")
                .defineInRange("maxPlayerLevel", 50, 0, 10000);
        builder.pop();
    }
}
