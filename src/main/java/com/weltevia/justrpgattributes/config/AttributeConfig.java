/*
 * Keeps the RPG attributes in a shared static list, loaded from and saved to attributes.json under
 * the mod's config folder. Each attribute maps a display name and id to a set of vanilla attribute
 * effects. Gson maps the file to a private wrapper whose attributes array replaces the list. A
 * help string for operations is written alongside it on each save and ignored on load. When no
 * usable data exists, initDefaults fills the list with five built-in attributes.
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

public class AttributeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("JustRPGAttributes");
    private static final File CONFIG_FILE = CONFIG_DIR.resolve("attributes.json").toFile();

    /**
     * Mutable shared state: load swaps in the list Gson produced, while initDefaults clears and
     * refills whichever list is current. A caller holding an old reference may therefore see it
     * change or go stale.
     */
    public static List<RPGAttribute> attributes = new ArrayList<>();

    /**
     * Filled by Gson through reflection when read from JSON. A JSON entry that omits a field
     * leaves it null, for example effects.
     */
    public static class RPGAttribute {
        public String name;
        public String id;
        public List<AttributeEffect> effects;

        public RPGAttribute(String name, String id, List<AttributeEffect> effects) {
            this.name = name;
            this.id = id;
            this.effects = effects;
        }
    }

    public static class AttributeEffect {
        public String attribute;
        public double amount;
        /**
         * Operation name as text, such as ADD_VALUE, ADD_MULTIPLIED_BASE or ADD_MULTIPLIED_TOTAL
         * as listed in the saved help string; nothing here checks it.
         */
        public String operation;

        public AttributeEffect(String attribute, double amount, String operation) {
            this.attribute = attribute;
            this.amount = amount;
            this.operation = operation;
        }
    }

    /**
     * A missing file is replaced by defaults written to disk. A file that parses to null or has no
     * "attributes" key loads the defaults, without writing them. Only IOException is caught, so
     * malformed JSON throws out of this method.
     */
    public static void load() {
        try {
            // A failure here is only logged; the later file access then fails on its own and is
            // handled there.
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to create JustRPGAttributes config directory", e);
        }

        if (!CONFIG_FILE.exists()) {
            initDefaults();
            // Writing the defaults straight away leaves a file on disk that the user can edit
            // before the next load.
            save();
            return;
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            AttributeConfigWrapper wrapper = GSON.fromJson(reader, AttributeConfigWrapper.class);
            if (wrapper != null && wrapper.attributes != null) {
                // The parsed list replaces the shared one outright and is not merged with the
                // defaults.
                attributes = wrapper.attributes;
            } else {
                initDefaults();
            }
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to load attributes config", e);
        }
    }

    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to create JustRPGAttributes config directory", e);
        }

        AttributeConfigWrapper wrapper = new AttributeConfigWrapper();
        wrapper.operatorsHelp = "Operators explanation: ADD_VALUE (adds a flat value), ADD_MULTIPLIED_BASE (multiplies base attribute), ADD_MULTIPLIED_TOTAL (multiplies total attribute). Example: {\"attribute\": \"minecraft:generic.attack_damage\", \"amount\": 0.5, \"operation\": \"ADD_VALUE\"}";
        // The current list is written as it stands, so an empty list saves an empty attributes
        // array.
        wrapper.attributes = attributes;

        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(wrapper, writer);
        } catch (IOException e) {
            JustRPGAttributes.LOGGER.error("Failed to save attributes config", e);
        }
    }

    private static void initDefaults() {
        // Clears before adding so repeated calls do not duplicate the five entries. The effects
        // lists built with List.of cannot be modified.
        attributes.clear();

        // 1. Strength
        attributes.add(new RPGAttribute("Strength", "strength", List.of(
            new AttributeEffect("minecraft:generic.attack_damage", 0.5, "ADD_VALUE")
        )));

        // 2. Constitution
        attributes.add(new RPGAttribute("Constitution", "constitution", List.of(
            new AttributeEffect("minecraft:generic.max_health", 1.0, "ADD_VALUE"),
            new AttributeEffect("minecraft:generic.armor_toughness", 0.25, "ADD_VALUE")
        )));

        // 3. Agility
        attributes.add(new RPGAttribute("Agility", "agility", List.of(
            new AttributeEffect("minecraft:generic.movement_speed", 0.01, "ADD_MULTIPLIED_BASE"),
            new AttributeEffect("minecraft:generic.attack_speed", 0.05, "ADD_MULTIPLIED_BASE")
        )));

        // 4. Inteligence
        attributes.add(new RPGAttribute("Inteligence", "inteligence", List.of(
            new AttributeEffect("minecraft:generic.safe_fall_distance", 1.0, "ADD_VALUE"),
            new AttributeEffect("minecraft:generic.armor", 0.25, "ADD_VALUE"),
            new AttributeEffect("minecraft:generic.attack_knockback", 0.25, "ADD_VALUE")
        )));

        // 5. Luck
        attributes.add(new RPGAttribute("Luck", "luck", List.of(
            new AttributeEffect("minecraft:generic.luck", 0.5, "ADD_VALUE")
        )));
    }

    /**
     * Matches the file's top-level JSON object, with operatorsHelp and attributes as its two keys.
     */
    private static class AttributeConfigWrapper {
        public String operatorsHelp;
        public List<RPGAttribute> attributes;
    }
}
