// Stand-in for the game (Minecraft 1.21.1): a packet buffer that holds values in memory, in order.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class RegistryFriendlyByteBuf {
    private final Deque<Object> contents = new ArrayDeque<>();

    public void write(Object value) {
        contents.add(value);
    }

    public Object read() {
        return contents.remove();
    }
}
