// Stand-in for the game (Minecraft 1.21.1): access to the registries while reading and writing NBT.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
