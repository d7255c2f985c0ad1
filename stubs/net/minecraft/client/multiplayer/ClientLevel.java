// Stand-in for the game (Minecraft 1.21.1): the world as the client sees it.
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderLookup;

public class ClientLevel {
    public HolderLookup.Provider registryAccess() {
        return new HolderLookup.Provider() { };
    }
}
