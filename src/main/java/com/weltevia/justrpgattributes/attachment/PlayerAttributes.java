/*
 * Holds each player's attribute progress as a NeoForge data attachment: a pool of unspent points,
 * a mod level, a last-level marker and a map from attribute id to points spent. The attachment
 * type is built from the no-arg constructor and round-trips through NBT via serializeNBT and
 * deserializeNBT. copyOnDeath carries it across respawn. Callers read and change it directly
 * through the getters and setters, and values are stored as given with no clamping.
 */
package com.weltevia.justrpgattributes.attachment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class PlayerAttributes implements INBTSerializable<CompoundTag> {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "justrpgattributes");

    /**
     * The supplier resolves only after ATTACHMENT_TYPES is registered on the mod bus.
     * serializable(PlayerAttributes::new) gives a player with nothing stored a fresh, zeroed
     * instance.
     */
    public static final Supplier<AttachmentType<PlayerAttributes>> PLAYER_ATTRIBUTES =
            ATTACHMENT_TYPES.register("player_attributes", () ->
                    AttachmentType.serializable(PlayerAttributes::new)
                            .copyOnDeath()
                            .build());

    private int availablePoints = 0;
    private int modLevel = 0;
    private int lastLevel = 0;
    /**
     * Keys are attribute id strings; an absent key counts as zero points, as getPoints shows.
     */
    private final Map<String, Integer> allocatedPoints = new HashMap<>();

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(int points) {
        this.availablePoints = points;
    }

    public void addAvailablePoints(int points) {
        this.availablePoints += points;
    }

    public int getModLevel() {
        return modLevel;
    }

    public void setModLevel(int modLevel) {
        this.modLevel = modLevel;
    }

    public void addModLevel(int amount) {
        this.modLevel += amount;
    }

    public int getLastLevel() {
        return lastLevel;
    }

    public void setLastLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }

    public int getPoints(String attributeId) {
        return allocatedPoints.getOrDefault(attributeId, 0);
    }

    public void setPoints(String attributeId, int points) {
        allocatedPoints.put(attributeId, points);
    }

    /**
     * Returns the live map, so changes made by the caller alter this attachment's state.
     */
    public Map<String, Integer> getAllocatedPoints() {
        return allocatedPoints;
    }

    /**
     * Puts the record back to the state of a fresh instance: all counters zero and no allocated
     * entries.
     */
    public void reset() {
        this.availablePoints = 0;
        this.modLevel = 0;
        this.allocatedPoints.clear();
        this.lastLevel = 0;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("availablePoints", availablePoints);
        tag.putInt("modLevel", modLevel);
        tag.putInt("lastLevel", lastLevel);
        CompoundTag pointsTag = new CompoundTag();
        // Each map entry becomes an int tag, named by its attribute id, inside a nested compound.
        allocatedPoints.forEach(pointsTag::putInt);
        tag.put("allocatedPoints", pointsTag);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        this.availablePoints = nbt.getInt("availablePoints");
        // A tag saved without modLevel loads as level 0.
        this.modLevel = nbt.contains("modLevel") ? nbt.getInt("modLevel") : 0;
        this.lastLevel = nbt.getInt("lastLevel");
        // Clearing first makes loading replace, not merge, the existing entries; an id present
        // before but absent from the tag ends up reading 0.
        this.allocatedPoints.clear();
        CompoundTag pointsTag = nbt.getCompound("allocatedPoints");
        for (String key : pointsTag.getAllKeys()) {
            this.allocatedPoints.put(key, pointsTag.getInt(key));
        }
    }
}
