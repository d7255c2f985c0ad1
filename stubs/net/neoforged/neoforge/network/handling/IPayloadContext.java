// Stand-in for NeoForge 1.21.1: what a payload handler knows of the side it runs on.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** Runs the work now; the future completes exceptionally when it throws. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        return CompletableFuture.runAsync(task, Runnable::run);
    }

    default void disconnect(Component reason) {
        System.out.println("Disconnected: " + reason.getString());
    }
}
