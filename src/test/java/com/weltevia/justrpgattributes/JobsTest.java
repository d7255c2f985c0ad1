/*
 * Plays the mod's jobs through ExampleHost, one test per numbered job, then tests for the rules
 * under them, checking the server player, the client copy, printed replies, and the screen's
 * buttons and drawn text. Each test begins with start, which empties the config folder, writes
 * only the files it is given and builds a new host that loads the mod and logs Dev in. The mod's
 * config is reached through static members, so this step is what keeps one test from seeing
 * another's settings. run types lines into the host, each followed by a tick, and returns what
 * they printed. spend, drawn, buttons, data and value are built on run and on the host's public
 * fields.
 */
package com.weltevia.justrpgattributes;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltevia.justrpgattributes.attachment.PlayerAttributes;
import com.weltevia.justrpgattributes.client.gui.AttributesScreen;
import com.weltevia.justrpgattributes.config.ExperienceConfig;
import com.weltevia.justrpgattributes.config.ModCommonConfig;
import com.weltevia.justrpgattributes.network.AllocatePointPacket;
import com.weltevia.justrpgattributes.network.ConvertXpPacket;

import host.ExampleHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The jobs of ../shared/JOBS.md played through the example host, then the rules they rest on. */
class JobsTest {
    /** Under the tests' game folder, target/. */
    private static final Path CONFIG = Path.of("config", "JustRPGAttributes");

    // 1. Mod start
    @Test
    void firstStartWritesTheConfigFilesAndTheNextReadsThemAsEdited() throws Throwable {
        // start deletes every file in the folder before building the host, so the files read below
        // were written by this start.
        assertTrue(printed(JobsTest::start).contains("Hello from Just RPG Attributes!"));
        String attributes = Files.readString(CONFIG.resolve("attributes.json"));
        assertTrue(attributes.contains("\"operatorsHelp\""));
        // Splitting at each "id" key gives one piece more than there are keys, so this counts five
        // attribute entries.
        assertEquals(5, attributes.split("\"id\"").length - 1);
        // Whitespace is stripped so that the checks below hold however the file is indented.
        String experience = Files.readString(CONFIG.resolve("experience.json")).replaceAll("\\s", "");
        assertTrue(experience.contains("\"help\""));
        // The offset indexOf('[') + 1 starts the match just inside the first array, the levels
        // list: level 1 costs 30 and level 2 costs 33.
        assertTrue(experience.startsWith("{\"level\":1,\"requiredExperience\":30},{\"level\":2,\"requiredExperience\":33}", experience.indexOf('[') + 1));
        assertTrue(experience.endsWith("{\"level\":50,\"requiredExperience\":10000}]}"));
        // (?s) lets .* cross lines, and the \n after each value puts each key on its own line with
        // Unix line endings; [rules] must come first after any leading blanks.
        assertTrue(Files.readString(CONFIG.resolve("common.toml")).matches("(?s)\\s*\\[rules].*pointsPerLevel = 1\\n.*maxPlayerLevel = 50\\n.*"));

        // maxPlayerLevel is left out of the rewritten file, and the new host reads pointsPerLevel
        // 4 into ModCommonConfig.INSTANCE in place of the default 1.
        Files.writeString(CONFIG.resolve("common.toml"), "[rules]\npointsPerLevel = 4\n");
        new ExampleHost();
        assertEquals(4, ModCommonConfig.INSTANCE.pointsPerLevel.get());
    }

    // 2. Attribute definitions
    @Test
    void theScreenListsTheFileAttributesAndTheirEffectsApply() throws Throwable {
        // One attribute giving +2 max health per point; the defaults are not kept alongside it, as
        // the single + button shows.
        ExampleHost host = start("attributes.json", attributes(attribute("vitality", "minecraft:generic.max_health 2 ADD_VALUE")));
        spend(host, 1, 0);
        assertEquals(1, buttons(host, "+").size());
        assertTrue(drawn(host, 0, 0).contains("vitality: 1"));
        // The base max health of 20 plus 2 for the one point.
        assertEquals(22.0, value(host.player, "minecraft:generic.max_health"));
    }

    // 3. Experience table
    @Test
    void eachLevelCostsItsListedExperience() throws Throwable {
        ExampleHost host = start("experience.json", levels(5, 12));
        // levels(5, 12) makes level 1 cost 5 and level 2 cost 12; 213,47 is the Level UP button,
        // and two clicks spend 5 + 12 = 17, leaving 0.
        run(host, "xp 17", "key k", "mouse 213 47", "click", "click");
        assertEquals(2, data(host.player).getModLevel());
        assertEquals(0, host.player.totalExperience);
    }

    // 4. Server rules
    @Test
    void aLevelUpGrantsPointsPerLevelUpToMaxPlayerLevel() throws Throwable {
        // There are two levels costing 5 each, but maxPlayerLevel 1 stops the second click: level
        // 1, 3 points, and 10 - 5 = 5 experience left.
        ExampleHost host = start("common.toml", "[rules]\npointsPerLevel = 3\nmaxPlayerLevel = 1\n", "experience.json", levels(5, 5));
        run(host, "xp 10", "key k", "mouse 213 47", "click", "click");
        assertEquals(1, data(host.player).getModLevel());
        assertEquals(3, data(host.player).getAvailablePoints());
        assertEquals(5, host.player.totalExperience);
    }

    // 5. Open the screen by key
    @Test
    void pressingKOpensTheScreenAndTheControlsListTheKey() throws Throwable {
        ExampleHost host = start();
        // The keys line prints category: name = key, with both words read from the mod's
        // en_us.json.
        assertEquals("Just RPG Attributes: Open Attributes = K", run(host, "keys").strip());
        run(host, "key k");
        assertInstanceOf(AttributesScreen.class, host.minecraft.screen);
    }

    // 6. Open the screen by command
    @Test
    void theRpgCommandOpensTheScreenWhichStaysOpenAfterTheChatCloses() throws Throwable {
        ExampleHost host = start();
        // The host clears the screen after every chat command; the screen found here was opened in
        // that line's tick, which runs after the clearing.
        run(host, "/rpg");
        assertInstanceOf(AttributesScreen.class, host.minecraft.screen);
    }

    // 7. The attributes screen
    @Test
    void theScreenShowsTheStateAndScrollsALongListWithinItsBounds() throws Throwable {
        // Eight attributes, one more than the seven rows the screen shows, so the list can scroll
        // by at most one row.
        String[] eight = IntStream.range(0, 8).mapToObj(i -> attribute("a" + i, "minecraft:generic.luck 1 ADD_VALUE")).toArray(String[]::new);
        ExampleHost host = start("attributes.json", attributes(eight));
        run(host, "key k");
        assertTrue(drawn(host, 0, 0).containsAll(List.of("Level: 0 (XP: 0/30)", "Available Points: 0", "a0: 0", "a7: 0")));
        // With 0 experience, the default level-1 cost of 30 is out of reach, and with 0 points no
        // + shows.
        assertFalse(buttons(host, "Level UP").get(0).visible);
        assertTrue(buttons(host, "+").stream().noneMatch(button -> button.visible));
        assertTrue(buttons(host, "▼").get(0).visible);
        // The game does not pause: experience picked up reaches the open screen.
        run(host, "xp 30");
        assertTrue(buttons(host, "Level UP").get(0).visible);

        run(host, "op 2", "/rpgattributes points add Dev 1", "key k");
        // The buttons are read once, so later checks see these same objects change visibility as
        // the list scrolls.
        List<Button> plus = buttons(host, "+");
        assertTrue(plus.get(6).visible && !plus.get(7).visible);
        // Two clicks at 291,206, the ▼ button, still scroll by only one row: with 8 rows and 7
        // shown, the offset stops at 8 - 7 = 1.
        run(host, "mouse 291 206", "click", "click");
        assertTrue(!plus.get(0).visible && plus.get(1).visible && plus.get(7).visible);
        // Scrolling up by 3 from offset 1 stops at 0, and -1 moves back down to 1.
        run(host, "mouse 200 150", "scroll 3");
        assertTrue(plus.get(0).visible && !plus.get(7).visible);
        run(host, "scroll -1");
        assertTrue(!plus.get(0).visible && plus.get(7).visible);
        // At offset 1 the top row shows a1, so hovering at 160,100 draws a1's tooltip.
        assertTrue(drawn(host, 160, 100).containsAll(List.of("a1 Effects:", "- minecraft:generic.luck: +1.0 (ADD_VALUE) per pt")));
    }

    // 8. Level up
    @Test
    void levelUpTakesTheCostAndGrantsALevelAndPoints() throws Throwable {
        ExampleHost host = start();
        // The default level 1 costs 30, so 40 - 30 leaves 10, and level 2 shows its cost of 33.
        run(host, "xp 40", "key k", "mouse 213 47", "click");
        assertEquals(1, data(host.player).getModLevel());
        assertEquals(1, data(host.player).getAvailablePoints());
        assertEquals(10, host.player.totalExperience);
        assertTrue(drawn(host, 0, 0).containsAll(List.of("Level: 1 (XP: 10/33)", "Available Points: 1")));
        // Levels spent at an enchanting table are gone: 100 points down to vanilla level 4 hold 46.
        run(host, "xp 90", "enchant 3", "click");
        // xp 90 brought the total to 100, vanilla level 7; enchant 3 left level 4, and the click,
        // with the mouse still on Level UP, paid for level 2.
        assertEquals(2, data(host.player).getModLevel());
        assertEquals(46 - 33, host.player.totalExperience);
        // The 13 points left make vanilla level 1, since level 1 needs 7 points and level 2 needs
        // 16.
        assertEquals(1, host.player.experienceLevel);
    }

    // 9. Spend a point; a second point replaces the first modifier rather than stacking on it.
    @Test
    void plusSpendsAPointOnTheAttribute() throws Throwable {
        ExampleHost host = start();
        spend(host, 2, 0);
        assertEquals(2, data(host.player).getPoints("strength"));
        assertEquals(0, data(host.player).getAvailablePoints());
        // Strength is the first default row; attack damage is 2.0 with no points (see the reset
        // test), 2.5 with one and 3.0 with two, so each point is worth 0.5.
        assertEquals(3.0, value(host.player, "minecraft:generic.attack_damage"));
        assertTrue(drawn(host, 0, 0).containsAll(List.of("Strength: 2", "Available Points: 0")));
    }

    // 10. Attribute effects: the operation names, old and new in any case, an unknown one, an unknown attribute
    @Test
    void effectsApplyByOperationAndUnknownAttributesAreSkipped() throws Throwable {
        ExampleHost host = start("attributes.json", attributes(attribute("a", "minecraft:generic.max_health 2 ADD_VALUE"),
                attribute("b", "minecraft:generic.max_health 0.5 multiply_base"), attribute("c", "minecraft:generic.max_health 1 Add_Multiplied_Total"),
                attribute("d", "minecraft:generic.luck 1.5 no_such_operation"), attribute("e", "minecraft:generic.no_such_attribute 1 ADD_VALUE")));
        // Five points, one for each row's +, which sits at y = 102 + 18 × row.
        run(host, "op 2", "/rpgattributes points add Dev 5", "key k");
        for (int row = 0; row < 5; row++) {
            run(host, "mouse 141 " + (102 + 18 * row), "click");
        }
        // In vanilla order, 20 + 2 = 22, multiply_base adds 22 × 0.5 to make 33, and
        // Add_Multiplied_Total doubles that to 66, so the old and new names are both read in any
        // case.
        assertEquals((20 + 2) * 1.5 * 2, value(host.player, "minecraft:generic.max_health"));
        // Luck starts at 0, so only an addition gives 1.5 for d's unknown operation.
        assertEquals(1.5, value(host.player, "minecraft:generic.luck"));
        // e's effect names no registered attribute, yet its point is still recorded.
        assertEquals(1, data(host.player).getPoints("e"));
    }

    // 11. Reset own points
    @Test
    void resetReturnsTheAllocatedPointsAndRemovesTheEffects() throws Throwable {
        ExampleHost host = start();
        spend(host, 2, 0);
        assertEquals("Your attributes have been reset!", run(host, "/rpgattributes reset").strip());
        // Both strength points go back to the pool, and attack damage returns to its base of 2.0.
        assertEquals(2, data(host.player).getAvailablePoints());
        assertEquals(0, data(host.player).getPoints("strength"));
        assertEquals(2.0, value(host.player, "minecraft:generic.attack_damage"));
    }

    // 12. Reset a player's points
    @Test
    void onlyOperatorsResetAnotherPlayer() throws Throwable {
        ExampleHost host = start();
        spend(host, 1, 0);
        // At level 0, the player argument under reset is hidden, so the dispatcher finds no node
        // for Dev.
        assertEquals("Unknown or incomplete command", run(host, "op 0", "/rpgattributes reset Dev").strip());
        assertEquals(1, data(host.player).getPoints("strength"));
        assertEquals("Reset attributes for Dev", run(host, "op 2", "/rpgattributes reset Dev").strip());
        assertEquals(0, data(host.player).getPoints("strength"));
        assertEquals(1, data(host.player).getAvailablePoints());
    }

    // 13. Grant points
    @Test
    void pointsAddGrantsPointsToThePool() throws Throwable {
        ExampleHost host = start();
        assertEquals("Added 3 attribute points to Dev", run(host, "op 2", "/rpgattributes points add Dev 3").strip());
        assertEquals(3, data(host.player).getAvailablePoints());
    }

    // 14. Sync to the client
    @Test
    void theClientCopyIsReplacedByTheServers() throws Throwable {
        ExampleHost host = start();
        spend(host, 1, 0);
        // client is fetched once and checked after the reset, so these checks pass only if the
        // sync updates the object that the client player already holds.
        PlayerAttributes client = data(host.minecraft.player);
        assertEquals(1, client.getPoints("strength"));
        run(host, "/rpgattributes reset");
        assertTrue(client.getAllocatedPoints().isEmpty());
        assertEquals(1, client.getAvailablePoints());
    }

    // 15. Join and save
    @Test
    void levelsPointsAndAllocationsComeBackAfterRelogging() throws Throwable {
        ExampleHost host = start();
        spend(host, 1, 0);
        // The screen opened by spend is still up, so the click at 213,47 pays the default cost of
        // 30; relog then builds new players from the old one.
        run(host, "xp 40", "mouse 213 47", "click", "relog");
        assertEquals(1, data(host.player).getModLevel());
        assertEquals(1, data(host.player).getAvailablePoints());
        assertEquals(1, data(host.player).getPoints("strength"));
        // 2.5 shows that the one strength point's effect is applied again on the new player.
        assertEquals(2.5, value(host.player, "minecraft:generic.attack_damage"));
        assertEquals(1, data(host.minecraft.player).getPoints("strength"));
    }

    // 16. Death
    @Test
    void levelsPointsAndAllocationsCarryOverDeath() throws Throwable {
        ExampleHost host = start();
        spend(host, 1, 0);
        run(host, "xp 40", "mouse 213 47", "click", "die");
        // The player made by die starts with 0 experience, but the mod's level, points and effect
        // carry over.
        assertEquals(0, host.player.totalExperience);
        assertEquals(1, data(host.player).getModLevel());
        assertEquals(1, data(host.player).getAvailablePoints());
        assertEquals(2.5, value(host.player, "minecraft:generic.attack_damage"));
        assertEquals(1, data(host.minecraft.player).getPoints("strength"));
    }

    // The rules that the jobs rest on. Requests the screen would not send go to the server directly.
    @Test
    void noLevelUpWithTooLittleExperienceAndMaxPlayerLevelZeroIsNoCap() throws Throwable {
        ExampleHost host = start("common.toml", "[rules]\nmaxPlayerLevel = 0\n", "experience.json", levels(5));
        run(host, "xp 4");
        // ConvertXpPacket is sent directly, because the screen hides Level UP below the cost; 4 of
        // 5 is not enough, and the 4 stay.
        PacketDistributor.sendToServer(new ConvertXpPacket());
        assertEquals(0, data(host.player).getModLevel());
        assertEquals(4, host.player.totalExperience);
        // Level 60 is far past the one-entry table, so level 61 costs its last entry, 5, which 4 +
        // 1 now covers; maxPlayerLevel 0 therefore sets no cap.
        data(host.player).setModLevel(60);
        run(host, "xp 1");
        PacketDistributor.sendToServer(new ConvertXpPacket());
        assertEquals(61, data(host.player).getModLevel());
    }

    @Test
    void noPointIsSpentWithoutPointsOrOnAnUnconfiguredId() throws Throwable {
        ExampleHost host = start();
        PacketDistributor.sendToServer(new AllocatePointPacket("strength"));
        assertEquals(0, data(host.player).getPoints("strength"));
        run(host, "op 2", "/rpgattributes points add Dev 1");
        // Unlike e in the effects test, whose id is configured but names an unknown game
        // attribute, this id is not in attributes.json, so the point stays in the pool.
        PacketDistributor.sendToServer(new AllocatePointPacket("no_such_attribute"));
        assertEquals(1, data(host.player).getAvailablePoints());
        assertTrue(data(host.player).getAllocatedPoints().isEmpty());
    }

    @Test
    void commandsRefuseWhatTheyCannotDo() throws Throwable {
        ExampleHost host = start();
        // console runs with no player as the source, at level 4, so resetting one's own attributes
        // fails.
        assertEquals("Failed to reset attributes.", run(host, "console rpgattributes reset").strip());
        // A new host's permission level is 0, where the points branch is hidden.
        assertEquals("Unknown or incomplete command", run(host, "/rpgattributes points add Dev 1").strip());
        // The amount's minimum is 1, so 0 fails while the command is parsed.
        assertEquals("Integer must not be less than 1, found 0", run(host, "op 2", "/rpgattributes points add Dev 0").strip());
        // No player is named Nobody.
        assertEquals("Failed to add points.", run(host, "/rpgattributes points add Nobody 1").strip());
        assertEquals(0, data(host.player).getAvailablePoints());
    }

    @Test
    void levelsPastTheTableCostTheLastEntryAndAnEmptyTableCosts1000PerLevel() throws Throwable {
        // Level 3 is past a two-entry table, so it costs the last entry, 7.
        start("experience.json", levels(5, 7));
        assertEquals(7, ExperienceConfig.getRequiredExperienceForLevel(3));
        start("experience.json", "{\"levels\": []}");
        // An empty table costs 1000 times the level: 3000 for level 3.
        assertEquals(3000, ExperienceConfig.getRequiredExperienceForLevel(3));
    }

    @Test
    void anAttributesFileWithoutAttributesKeepsTheDefaults() throws Throwable {
        // The first start loads a one-attribute list, so the second proves that the defaults come
        // back rather than the previous list staying.
        start("attributes.json", attributes(attribute("vitality")));
        ExampleHost host = start("attributes.json", "{\"operatorsHelp\": \"\"}");
        run(host, "key k");
        // Five + buttons, one for each default attribute.
        assertEquals(5, buttons(host, "+").size());
        assertTrue(drawn(host, 0, 0).containsAll(List.of("Strength: 0", "Luck: 0")));
    }

    /** Starts the game with only these config files: a name, then its text. */
    private static ExampleHost start(String... files) throws Exception {
        // The folder is relative to the working directory; every file in it is deleted so that
        // only the given files exist.
        Files.createDirectories(CONFIG);
        try (Stream<Path> old = Files.list(CONFIG)) {
            for (Path file : old.toList()) {
                Files.delete(file);
            }
        }
        // The files must come in name and text pairs; an odd count throws at files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(CONFIG.resolve(files[i]), files[i + 1]);
        }
        return new ExampleHost();
    }

    /** What the action prints, to standard output or the log. */
    private static String printed(Executable action) throws Throwable {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and sending standard error to the same stream catch log lines too; the finally
        // puts both streams back even when the action throws.
        System.setOut(new PrintStream(printed, true));
        System.setErr(System.out);
        try {
            action.execute();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    private static String run(ExampleHost host, String... lines) throws Throwable {
        // One capture covers all the lines, and each host.line ends with a tick.
        return printed(() -> {
            for (String line : lines) {
                host.line(line);
            }
        });
    }

    /** An operator grants Dev the points, and Dev spends them with the + of that row. */
    private static void spend(ExampleHost host, int points, int row) throws Throwable {
        // key k opens the screen and the mouse rests on that row's + button; each click is a
        // separate line so that a tick follows each one.
        run(host, "op 2", "/rpgattributes points add Dev " + points, "key k", "mouse 141 " + (102 + 18 * row));
        for (int i = 0; i < points; i++) {
            run(host, "click");
        }
    }

    /** The text that the open screen draws, tooltips included, with the mouse there. */
    private static List<String> drawn(ExampleHost host, int mouseX, int mouseY) {
        List<String> text = new ArrayList<>();
        // A 427×240 image at scale 1; the overrides record each string and tooltip line instead of
        // drawing them.
        host.minecraft.screen.render(new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB), 1) {
            @Override
            public int drawString(Font font, String line, int x, int y, int color, boolean dropShadow) {
                text.add(line);
                return x;
            }

            @Override
            public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
                lines.forEach(line -> text.add(line.text()));
            }
        }, mouseX, mouseY, 0);
        return text;
    }

    private static List<Button> buttons(ExampleHost host, String label) {
        // Labels must match exactly; the list keeps the screen's child order, which the tests take
        // as row order.
        return host.minecraft.screen.children().stream().filter(button -> button.getMessage().getString().equals(label)).toList();
    }

    private static PlayerAttributes data(Player player) {
        return player.getData(PlayerAttributes.PLAYER_ATTRIBUTES);
    }

    private static double value(Player player, String attribute) {
        // get() throws if the id is not a registered attribute.
        return player.getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(attribute)).get()).getValue();
    }

    private static String levels(int... costs) {
        // Level i + 1 costs costs[i]; levels(5, 12) gives {"levels": [{"level": 1,
        // "requiredExperience": 5}, {"level": 2, "requiredExperience": 12}]}, and no costs gives
        // an empty list.
        return IntStream.range(0, costs.length).mapToObj(i -> "{\"level\": " + (i + 1) + ", \"requiredExperience\": " + costs[i] + "}")
                .collect(joining(", ", "{\"levels\": [", "]}"));
    }

    /** An attributes.json entry named after its id; each effect is "attribute amount operation". */
    private static String attribute(String id, String... effects) {
        // Each effect is split at single spaces into exactly three parts, and the amount goes in
        // unquoted as a JSON number; the single quotes become double quotes only in attributes, so
        // entries must pass through it.
        return "{'name': '" + id + "', 'id': '" + id + "', 'effects': [" + Arrays.stream(effects).map(effect -> effect.split(" "))
                .map(effect -> "{'attribute': '" + effect[0] + "', 'amount': " + effect[1] + ", 'operation': '" + effect[2] + "'}").collect(joining(", ")) + "]}";
    }

    private static String attributes(String... entries) {
        // Every ' becomes ", so names and ids must not contain apostrophes.
        return ("{'attributes': [" + String.join(", ", entries) + "]}").replace('\'', '"');
    }
}
