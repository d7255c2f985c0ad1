// Stand-in for the game (Minecraft 1.21.1): values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> extends LinkedHashMap<ResourceLocation, Holder.Reference<T>> {
    public void register(ResourceLocation id, T value) {
        put(id, new Holder.Reference<>(id, value));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }
}
