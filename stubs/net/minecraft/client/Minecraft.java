// Stand-in for the game (Minecraft 1.21.1): the client, with its player, world, open screen and
// the tasks queued for the next tick. The GUI is 427 x 240.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public final ClientLevel level = new ClientLevel();
    public Screen screen;
    public final Font font = new Font();
    public final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /** Everything in the host runs on the client's thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Queued for the next tick. */
    public void tell(Runnable task) {
        tasks.add(task);
    }
}
