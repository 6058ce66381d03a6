// Example server: a plain stand-in for the Minecraft 1.21.11 dedicated server with Fabric Loader,
// which are not rebuilt here. It makes the game's blocks, loads the mod from fabric.mod.json,
// fires the command registration and plays one player who types lines on standard input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public final class ExampleServer {

    private static final String USAGE = "Usage: /<command> | place <block> <x> <y> <z> [north|east|south|west]"
            + " | break|look <x> <y> <z> | gamemode survival|creative | op <level>";

    /** The game's blocks by id. */
    private static final Map<String, class_2248> BLOCKS = new LinkedHashMap<>();

    static {
        for (String id : List.of("stone", "dirt", "oak_planks", "torch")) {
            BLOCKS.put(id, new class_2248(id, null));
        }
        BLOCKS.put("wall_torch", new class_2248("wall_torch", BLOCKS.get("torch").method_8389()));
        BLOCKS.put("red_bed", new class_2244("red_bed"));
        BLOCKS.put("tall_grass", new class_2320("tall_grass"));
        BLOCKS.put("oak_door", new class_2248("oak_door", null, class_2741.field_12533));
        for (String id : List.of("command_block", "barrier")) {
            BLOCKS.put(id, new class_2248(id, null));
        }
        BLOCKS.put("air", class_2246.field_10124);
    }

    private final class_1937 world = new class_1937();
    private final class_1657 player = new class_1657();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int permissionLevel;

    /** Starts the server: loads the mods as Fabric Loader does, then builds the commands. */
    public ExampleServer() throws IOException, ReflectiveOperationException {
        // Only the main entrypoints of the one fabric.mod.json on the class path run here, each
        // made through its no-argument constructor; Fabric Loader reads every mod's file and also
        // takes other entrypoint forms.
        try (Reader json = new InputStreamReader(
                ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitialize();
            }
        }
        // Registry access and environment are null here, where Fabric API passes real objects.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        ExampleServer server = new ExampleServer();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            server.handle(line, System.out::println);
        }
    }

    /** Does what one line of the player's input asks and hands each line it prints to the output. */
    public void handle(String line, Consumer<String> output) {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new class_2168(permissionLevel, output));
            } catch (IllegalArgumentException unknown) {
                output.accept("Unknown or incomplete command: " + line);
            }
            return;
        }
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "place" -> place(BLOCKS.get(words[1]), position(words, 2),
                        words.length > 5 ? class_2350.valueOf(words[5].toUpperCase()) : class_2350.NORTH);
                case "break" -> {
                    int before = world.drops.size();
                    breakBlock(position(words, 1));
                    for (class_1937.Drop drop : world.drops.subList(before, world.drops.size())) {
                        output.accept("dropped " + drop.stack().count() + " " + drop.stack().item() + " at " + drop.pos());
                    }
                }
                case "look" -> output.accept(world.method_8320(position(words, 1)).method_26204().id);
                case "gamemode" -> player.creative = switch (words[1]) {
                    case "survival" -> false;
                    case "creative" -> true;
                    default -> throw new IllegalArgumentException(words[1]);
                };
                case "op" -> permissionLevel = Integer.parseInt(words[1]);
                default -> output.accept(USAGE);
            }
        } catch (RuntimeException wrongInput) {
            output.accept(USAGE);
        }
    }

    private static class_2338 position(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
                Integer.parseInt(words[from + 2]));
    }

    /** Sets the block as placing it does: a bed's head one step further in its facing, a double block's upper half above. */
    private void place(class_2248 block, class_2338 pos, class_2350 facing) {
        class_2680 state = block.method_9564();
        if (block instanceof class_2244) {
            class_2680 faced = state.with(class_2383.field_11177, facing);
            world.method_8652(pos, faced.with(class_2244.field_9967, class_2742.field_12557), 3);
            world.method_8652(pos.method_10093(facing), faced.with(class_2244.field_9967, class_2742.field_12560), 3);
        } else if (state.method_28498(class_2741.field_12533)) {
            world.method_8652(pos, state.with(class_2741.field_12533, class_2756.field_12607), 3);
            world.method_8652(pos.method_10084(), state.with(class_2741.field_12533, class_2756.field_12609), 3);
        } else {
            world.method_8652(pos, state, 3);
        }
    }

    /** The player breaks the block there as the server does, firing the break events around it. */
    private void breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // The block entity is always null here; the game passes the one at the position, if any.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, null)) {
            PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(world, player, pos, state, null);
            return;
        }
        // Only the block at the position is removed and, unless the player is creative, its own
        // item dropped; the game would also take the other half of a bed, door or tall plant and
        // drop what the loot table gives.
        world.method_30093(pos, !player.method_68878(), player, 512);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, null);
    }
}
