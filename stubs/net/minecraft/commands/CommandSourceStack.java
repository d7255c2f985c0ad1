// Stand-in for the game (Minecraft 1.21.1): who runs a command, the player or none, with a
// permission level and the players online.
package net.minecraft.commands;

import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Messages go to standard output and broadcastToOps is ignored. The game sends them to the source
 * and may relay successes to operators.
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    public final List<ServerPlayer> onlinePlayers;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, List<ServerPlayer> onlinePlayers) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.onlinePlayers = onlinePlayers;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println(message.getString());
    }
}
