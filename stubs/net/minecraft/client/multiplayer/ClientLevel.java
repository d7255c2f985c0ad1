// Stand-in for the game (Minecraft 1.21.1): the world as the client sees it.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;

public class ClientLevel {
    /** The same registries as the client's player. */
    public HolderLookup.Provider registryAccess() {
        return Minecraft.getInstance().player.registryAccess();
    }
}
