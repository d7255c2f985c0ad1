/*
 * Client-only game-bus handlers that give two ways to open the attributes screen: the key from
 * KeyBindings, polled each client tick, and a client-side /rpg command. Both paths just construct
 * a new AttributesScreen; point changes happen later through that screen's packets.
 */
package com.weltevia.justrpgattributes.client;

import com.weltevia.justrpgattributes.JustRPGAttributes;
import com.weltevia.justrpgattributes.client.gui.AttributesScreen;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(modid = JustRPGAttributes.MODID, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick drains one queued press per call, so the loop handles several presses in
        // one tick, and each press sets a new screen instance.
        while (KeyBindings.OPEN_ATTRIBUTES_KEY.consumeClick()) {
            Minecraft.getInstance().setScreen(new AttributesScreen());
        }
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("rpg")
                .executes(context -> {
                    // The screen change is queued with tell to run as a later client task rather
                    // than inside the command callback; returning 1 reports success to Brigadier.
                    Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new AttributesScreen()));
                    return 1;
                }));
    }
}
