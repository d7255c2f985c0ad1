// Stand-in for the game (Minecraft 1.21.1): a player with attachments, one instance of each
// registered attribute, and vanilla experience on the game's level curve.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class Player {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    public int totalExperience;
    public int experienceLevel;
    public float experienceProgress;
    private final String name;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public Player(String name) {
        this.name = name;
        BuiltInRegistries.ATTRIBUTE.values().forEach(holder -> attributes.put(holder, new AttributeInstance(holder.value().getDefaultValue())));
    }

    public Component getName() {
        return Component.literal(name);
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    /** Made on first use and kept. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), attachmentType -> attachmentType.factory.get());
    }

    /** Carries attachments over through NBT, as saving and loading do; on death only those that copy on death. */
    @SuppressWarnings("unchecked")
    public void copyAttachments(Player from, boolean death) {
        from.attachments.forEach((type, data) -> {
            if (!death || type.copyOnDeath) {
                INBTSerializable<Object> copy = (INBTSerializable<Object>) type.factory.get();
                copy.deserializeNBT(REGISTRIES, ((INBTSerializable<Object>) data).serializeNBT(REGISTRIES));
                attachments.put(type, copy);
            }
        });
    }

    /** Points from one level to the next: 7 + 2 per level up to 15, 37 + 5 per level up to 30, then 112 + 9 per level. */
    private static int pointsToNextLevel(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    public int getXpNeededForNextLevel() {
        return pointsToNextLevel(experienceLevel);
    }

    public void giveExperiencePoints(int amount) {
        totalExperience += amount;
        int points = Math.round(experienceProgress * pointsToNextLevel(experienceLevel)) + amount;
        while (points >= pointsToNextLevel(experienceLevel)) {
            points -= pointsToNextLevel(experienceLevel);
            experienceLevel++;
        }
        experienceProgress = (float) points / pointsToNextLevel(experienceLevel);
    }
}
