// Example host, a stand-in for the game and its loader: loads the mod as the loader does, then lets
// a person play it as a single-player client with its own server, one typed line at a time.
package host;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ExampleHost {
    private final ClassLoader loader = ExampleHost.class.getClassLoader();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Minecraft minecraft = new Minecraft();
    private final String modId;
    public ServerPlayer player;
    private int permissionLevel;
    private double mouseX;
    private double mouseY;
    private BufferedImage frame;

    public ExampleHost() throws Exception {
        String modsToml = new String(loader.getResourceAsStream("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8);
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(modsToml);
        modId = modIdLine.find() ? modIdLine.group(1) : "";
        Path classes = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        for (Class<?> type : found) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public constructor taking exactly an IEventBus and a ModContainer is
                // used; NeoForge also accepts other mixes of these and Dist, or none, so any other
                // mod constructor makes getConstructor throw here.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            }
        }
        for (Class<?> type : found) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        gameBus.post(new RegisterCommandsEvent(commands));
        gameBus.post(new RegisterClientCommandsEvent(clientCommands));
        spawn();
        gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A new server player, and a new client player for it. */
    private ServerPlayer spawn() {
        ServerPlayer old = player;
        player = new ServerPlayer("Dev");
        PacketDistributor.connection = player;
        minecraft.player = new Player("Dev");
        return old;
    }

    /** Runs one typed line, then one tick. */
    public void line(String line) throws Exception {
        String[] words = line.strip().split("\\s+");
        switch (words[0]) {
            case "key" -> keyMappings.stream().filter(mapping -> mapping.key == Character.toUpperCase(words[1].charAt(0))).forEach(mapping -> mapping.clickCount++);
            case "mouse" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
            }
            case "click" -> minecraft.screen.mouseClicked(mouseX, mouseY, 0);
            case "scroll" -> minecraft.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[1]));
            case "shot" -> ImageIO.write(frame, "png", new File(words[1]));
            case "xp" -> player.giveExperiencePoints(Integer.parseInt(words[1]));
            // As an enchanting table does, this takes levels and leaves the total experience.
            case "enchant" -> player.experienceLevel = Math.max(0, player.experienceLevel - Integer.parseInt(words[1]));
            case "op" -> permissionLevel = Integer.parseInt(words[1]);
            case "die" -> {
                ServerPlayer old = spawn();
                player.copyAttachments(old, true);
                gameBus.post(new PlayerEvent.Clone(player, old, true));
                gameBus.post(new PlayerEvent.PlayerRespawnEvent(player));
            }
            case "relog" -> {
                // The game saves the player to disk on leaving and reads it back on joining; here
                // relog copies the old player's attachments and experience straight into a new
                // one.
                ServerPlayer old = spawn();
                player.copyAttachments(old, false);
                player.totalExperience = old.totalExperience;
                player.experienceLevel = old.experienceLevel;
                player.experienceProgress = old.experienceProgress;
                gameBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
            }
            case "stats" -> {
                System.out.println("Vanilla level " + player.experienceLevel + ", total experience " + player.totalExperience);
                BuiltInRegistries.ATTRIBUTE.forEach((id, holder) -> System.out.println(id + " = " + player.getAttribute(holder).getValue()));
            }
            case "keys" -> {
                Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
                keyMappings.forEach(mapping -> System.out.println(lang.get(mapping.category) + ": " + lang.get(mapping.name) + " = " + (char) mapping.key));
            }
            case "console" -> command(line.strip().substring("console".length()).strip(), null, 4);
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("Unknown line: " + line);
                }
                command(line.substring(1), player, permissionLevel);
                // The chat screen closes.
                minecraft.setScreen(null);
            }
        }
        tick();
    }

    /** Client commands run on the client; the rest go to the server. */
    private void command(String input, ServerPlayer source, int level) {
        CommandDispatcher<CommandSourceStack> dispatcher = source != null && clientCommands.getChild(input.split(" ")[0]) != null ? clientCommands : commands;
        try {
            dispatcher.execute(input, new CommandSourceStack(source, level, List.of(player)));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    private void tick() {
        gameBus.post(new ClientTickEvent.Post());
        for (Runnable task; (task = minecraft.tasks.poll()) != null; ) {
            task.run();
        }
        // A pause screen stops the server, so nothing reaches the client.
        if (minecraft.screen == null || !minecraft.screen.isPauseScreen()) {
            // The game sends experience to the client in packets; here the three fields are copied
            // straight across on each tick.
            minecraft.player.totalExperience = player.totalExperience;
            minecraft.player.experienceLevel = player.experienceLevel;
            minecraft.player.experienceProgress = player.experienceProgress;
        }
        if (minecraft.screen != null) {
            frame = new BufferedImage(2 * minecraft.screen.width, 2 * minecraft.screen.height, BufferedImage.TYPE_INT_ARGB);
            minecraft.screen.render(new GuiGraphics(frame, 2), (int) mouseX, (int) mouseY, 0);
        }
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    host.line(line);
                }
            } catch (Exception e) {
                System.out.println("Cannot do that: " + e);
            }
        }
    }
}
