/*
 * Registers the server command rpgattributes, with a reset branch and a points add branch, and
 * runs each against the player's PlayerAttributes data attachment. Both reset paths move every
 * allocated point back into the available pool and empty the allocation map. They then recompute
 * attributes through AttributeManager and push the new state to the client through ModNetwork. The
 * add path only raises the available pool and then syncs. Each handler returns 1 on success, and
 * returns 0 after any exception, which it reports as a chat failure message.
 */
package com.weltevia.justrpgattributes.command;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.network.ModNetwork;
import com.weltevia.justrpgattributes.util.AttributeManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "justrpgattributes")
public class RPGAttributesCommand {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The bare reset literal runs resetSelf, while reset with a target runs resetTarget.
        // Points add needs both a target and an amount, so neither partial form executes. The
        // permission check sits on the add literal, so non-operators cannot reach any part of the
        // points add subtree.
        dispatcher.register(Commands.literal("rpgattributes")
                .then(Commands.literal("reset")
                        .executes(RPGAttributesCommand::resetSelf) // Self reset, requires a player source
                        .then(Commands.argument("target", EntityArgument.player())
                                .requires(src -> src.hasPermission(2)) // Only ops can reset others
                                .executes(RPGAttributesCommand::resetTarget)))
                .then(Commands.literal("points")
                        .then(Commands.literal("add")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                                .executes(RPGAttributesCommand::addPoints))))));
    }

    private static int resetSelf(CommandContext<CommandSourceStack> context) {
        try {
            // Throws when the source is not a player, such as the server console; the catch then
            // reports a failure.
            ServerPlayer player = context.getSource().getPlayerOrException();
            PlayerAttributes attrs = player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);

            // Refund points
            int totalRefund = 0;
            // Sums every allocated value: allocations of 3 and 2 with 1 available leave 6
            // available and an empty map.
            for (int pts : attrs.getAllocatedPoints().values()) {
                totalRefund += pts;
            }
            attrs.setAvailablePoints(attrs.getAvailablePoints() + totalRefund);
            // The map is emptied in place only after the refund has been summed from it; clearing
            // first would refund nothing.
            attrs.getAllocatedPoints().clear();

            // Runs after the refund and clear, so anything it recomputes sees the reset state. It
            // also runs before the sync, so the client receives that state.
            AttributeManager.updatePlayerAttributes(player);
            ModNetwork.syncToClient(player);
            context.getSource().sendSuccess(() -> Component.literal("Your attributes have been reset!"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("Failed to reset attributes."));
            return 0;
        }
    }

    private static int resetTarget(CommandContext<CommandSourceStack> context) {
        try {
            // Throws when no player matches the selector, and the catch reports that as a failure.
            ServerPlayer player = EntityArgument.getPlayer(context, "target");
            PlayerAttributes attrs = player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);

            // Refund points
            int totalRefund = 0;
            // Same refund as the self reset, applied to the targeted player instead of the command
            // source.
            for (int pts : attrs.getAllocatedPoints().values()) {
                totalRefund += pts;
            }
            attrs.setAvailablePoints(attrs.getAvailablePoints() + totalRefund);
            attrs.getAllocatedPoints().clear();

            AttributeManager.updatePlayerAttributes(player);
            ModNetwork.syncToClient(player);
            context.getSource().sendSuccess(() -> Component.literal("Reset attributes for " + player.getName().getString()), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("Failed to reset attributes."));
            return 0;
        }
    }

    private static int addPoints(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.getPlayer(context, "target");
            // At least 1, since the argument is declared with a minimum of 1.
            int amount = IntegerArgumentType.getInteger(context, "amount");
            PlayerAttributes attrs = player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
            // Only the available pool changes and allocations stay as they were, so no attribute
            // recomputation is made before the sync.
            attrs.setAvailablePoints(attrs.getAvailablePoints() + amount);

            ModNetwork.syncToClient(player);
            context.getSource().sendSuccess(() -> Component.literal("Added " + amount + " attribute points to " + player.getName().getString()), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("Failed to add points."));
            return 0;
        }
    }
}
