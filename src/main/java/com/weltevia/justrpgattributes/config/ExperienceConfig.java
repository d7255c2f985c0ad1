/*
 * Holds the table of total vanilla experience needed for each mod level, loaded from
 * experience.json in the mod's config folder. It uses the same read, default and write flow as the
 * attribute config. When the file is missing, initDefaults builds 50 levels rising geometrically
 * from 30 to 10000 and saves them. getRequiredExperienceForLevel reads the table, loading it first
 * if it is empty. It falls back to the last entry, or to a linear formula, when a level is not
 * listed.
 */
package com.weltevia.justrpgattributes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weltevia.justrpgattributes.JustRPGAttributes;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public class ExperienceConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("JustRPGAttributes");
    private static final File CONFIG_FILE = CONFIG_DIR.resolve("experience.json").toFile();

    public static List<LevelExperience> levels = new ArrayList<>();

    public static class LevelExperience {
        public int level;
        public int requiredExperience;

        public LevelExperience(int level, int requiredExperience) {
            this.level = level;
            this.requiredExperience = requiredExperience;
        }
    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to create JustRPGAttributes config directory", e);
        }

        if (!CONFIG_FILE.exists()) {
            initDefaults();
            save();
            return;
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ExperienceConfigWrapper wrapper = GSON.fromJson(reader, ExperienceConfigWrapper.class);
            if (wrapper != null && wrapper.levels != null) {
                // Unlike the attribute config, a file with no levels key leaves the current list
                // unchanged and applies no defaults.
                levels = wrapper.levels;
            }
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to load experience config", e);
        }
    }

    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to create JustRPGAttributes config directory", e);
        }

        ExperienceConfigWrapper wrapper = new ExperienceConfigWrapper();
        wrapper.help = "Defines the total vanilla experience required to reach each mod level. Any level above the highest listed level will use the last listed level's required experience as the prerequisite.";
        wrapper.levels = levels;

        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(wrapper, writer);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to save experience config", e);
        }
    }

    private static void initDefaults() {
        levels.clear();
        double startXp = 30.0;
        double endXp = 10000.0;
        int maxDefaultLevel = 50;

        for (int i = 1; i <= maxDefaultLevel; i++) {
            int req;
            // The first and last levels are set directly, so they are exactly 30 and 10000 with no
            // floating-point truncation.
            if (i == 1) {
                req = (int) startXp;
            } else if (i == maxDefaultLevel) {
                req = (int) endXp;
            } else {
                // Levels in between are interpolated geometrically. Level 2 gets ratio 1/49, and
                // 30 times (10000/30) to that power is about 33.78, truncated to 33.
                double ratio = (double) (i - 1) / (maxDefaultLevel - 1);
                req = (int) (startXp * Math.pow(endXp / startXp, ratio));
            }
            levels.add(new LevelExperience(i, req));
        }
    }

    public static int getRequiredExperienceForLevel(int targetLevel) {
        if (levels.isEmpty()) {
            // Because loading happens only on an empty list, a file that yields no levels is read
            // again on each call.
            load();
        }

        // Search for exact match
        for (LevelExperience le : levels) {
            // If the file lists a level more than once, the first matching entry wins.
            if (le.level == targetLevel) {
                return le.requiredExperience;
            }
        }

        // No exact match: fall back to the last listed level's required experience
        if (!levels.isEmpty()) {
            // Uses the last entry in list order, not the highest level number; with the defaults,
            // level 60 returns 10000.
            return levels.get(levels.size() - 1).requiredExperience;
        }

        // Fallback when no levels are defined
        return 1000 * targetLevel;
    }

    private static class ExperienceConfigWrapper {
        public String help;
        public List<LevelExperience> levels;
    }
}
