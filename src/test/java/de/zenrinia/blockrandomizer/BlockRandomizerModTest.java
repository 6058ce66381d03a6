/*
 * Tests the block randomizer by typing player lines into an example server and checking what it
 * prints. One server serves the whole class, so the randomizer's on/off state, the world and the
 * seed file under config/blockrandomizer carry over between tests; each test therefore first sets
 * level 1, survival mode and a started randomizer. Lines go through run to that server, or through
 * runServerProcess to a fresh JVM where a restart is needed, and dropped cuts either output down
 * to the names of the dropped items.
 */
package de.zenrinia.blockrandomizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.ExampleServer;

/** Drives the mod through the example server, which loads it from fabric.mod.json; runs in target/. */
class BlockRandomizerModTest {

    /**
     * Resolved against the working directory, or against a child process's folder, where the tests
     * expect the mod's seed file to lie.
     */
    private static final Path SEED = Path.of("config", "blockrandomizer", "seed.txt");
    private static final List<String> ELIGIBLE =
            List.of("stone", "dirt", "oak_planks", "torch", "red_bed", "tall_grass", "oak_door");
    private static ExampleServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = new ExampleServer();
    }

    @BeforeEach
    void survivalModeratorWithRandomizerStarted() {
        // This undoes any stop, creative mode or level change that an earlier test left on the
        // shared server.
        run("op 1", "gamemode survival", "/blockrandomizer start");
    }

    private static List<String> run(String... lines) {
        List<String> output = new ArrayList<>();
        for (String line : lines) {
            server.handle(line, output::add);
        }
        return output;
    }

    /** The lines that place and break each eligible block once, then a wall torch. */
    private static String[] breakEach() {
        List<String> lines = new ArrayList<>();
        List<String> blocks = new ArrayList<>(ELIGIBLE);
        blocks.add("wall_torch");
        for (int i = 0; i < blocks.size(); i++) {
            // Block i goes to x = 2i: the fifth, red_bed, is placed and broken at 8 64 0, and the
            // wall torch at 14 64 0; a north-facing bed's head or a double block's upper half
            // lands at z -1 or y 65, clear of every other block.
            lines.add("place " + blocks.get(i) + " " + 2 * i + " 64 0");
            lines.add("break " + 2 * i + " 64 0");
        }
        return lines.toArray(String[]::new);
    }

    /** The dropped items that the output names. */
    private static List<String> dropped(List<String> output) {
        // From "dropped 1 stone at 0 64 0" the third word, stone, is kept; lines of any other form
        // are skipped.
        return output.stream().filter(line -> line.startsWith("dropped 1 ")).map(line -> line.split(" ")[2]).toList();
    }

    /** Starts the example server in its own JVM in the folder and types the lines. */
    private static List<String> runServerProcess(Path folder, String... lines) throws Exception {
        // The child uses the same java binary and class path as this JVM, so it finds the mod and
        // fabric.mod.json just as the in-process server does.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ExampleServer.class.getName())
                .directory(folder.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing standard input ends the child's readLine loop, so it exits after the last line.
        try (OutputStream input = process.getOutputStream()) {
            input.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        List<String> output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        assertEquals(0, process.waitFor());
        return output;
    }

    @Test
    void startSavesANewSeedThatARestartReadsBack() throws Exception {
        // A fresh folder, so the first process starts without a seed file and the second reads the
        // one the first wrote.
        Path folder = Files.createTempDirectory(Path.of("."), "restart");

        List<String> first = dropped(runServerProcess(folder, breakEach()));
        long seed = Long.parseLong(Files.readString(folder.resolve(SEED)).trim());
        List<String> second = dropped(runServerProcess(folder, breakEach()));

        // The child gets no op, gamemode or start line; equal drop lists and an unchanged seed
        // file show that the restart mapped every block the same way.
        assertEquals(8, first.size());
        assertEquals(first, second);
        assertEquals(seed, Long.parseLong(Files.readString(folder.resolve(SEED)).trim()));
    }

    @Test
    void eachEligibleBlockDropsAnotherOneOnceAndAWallTorchCountsAsTheTorch() {
        List<String> drops = dropped(run(breakEach()));

        assertEquals(8, drops.size());
        // The first seven drops are a permutation of ELIGIBLE in which no block drops itself.
        assertEquals(new HashSet<>(ELIGIBLE), new HashSet<>(drops.subList(0, 7)));
        for (int i = 0; i < 7; i++) {
            assertNotEquals(ELIGIBLE.get(i), drops.get(i));
        }
        // Index 3 is torch, so the wall torch must drop whatever torch dropped.
        assertEquals(drops.get(ELIGIBLE.indexOf("torch")), drops.get(7));
    }

    @Test
    void breakingEitherHalfRemovesBothWithOneRandomDrop() {
        // Each case holds the place arguments, the half to break and the other half; a bed facing
        // east at 10 64 0 has its head at 11 64 0.
        String[][] cases = {
                {"red_bed 10 64 0 east", "10 64 0", "11 64 0"}, {"red_bed 10 64 0 east", "11 64 0", "10 64 0"},
                {"tall_grass 10 64 0", "10 64 0", "10 65 0"}, {"tall_grass 10 64 0", "10 65 0", "10 64 0"},
                {"oak_door 10 64 0", "10 64 0", "10 65 0"}, {"oak_door 10 64 0", "10 65 0", "10 64 0"}};
        for (String[] placed : cases) {
            List<String> output = run("place " + placed[0], "break " + placed[1], "look " + placed[1], "look " + placed[2]);

            // There is one drop at the broken half, then air for both halves, so the other half
            // vanished without a drop of its own.
            assertEquals(3, output.size(), String.join(" ", placed));
            assertTrue(output.get(0).matches("dropped 1 \\w+ at " + placed[1]), output.get(0));
            assertNotEquals(placed[0].split(" ")[0], dropped(output).get(0));
            assertEquals(List.of("air", "air"), output.subList(1, 3));
        }
    }

    @Test
    void vanillaDropsStayForRefusedBlocksCreativePlayersAndAStoppedRandomizer() {
        assertEquals(List.of("dropped 1 command_block at 20 64 0"), run("place command_block 20 64 0", "break 20 64 0"));
        assertEquals(List.of("air"), run("gamemode creative", "place stone 20 64 0", "break 20 64 0", "look 20 64 0"));
        // The stop reply comes first, so subList(1, 2) keeps only the drop.
        assertEquals(List.of("dropped 1 stone at 20 64 0"),
                run("gamemode survival", "/blockrandomizer stop", "place stone 20 64 0", "break 20 64 0").subList(1, 2));
    }

    @Test
    void anyoneGetsTheStatusLine() {
        List<String> output = run("op 0", "/blockrandomizer", "/blockrandomizer status", "op 1", "/blockrandomizer stop",
                "op 0", "/blockrandomizer status");

        assertEquals(4, output.size());
        assertTrue(output.get(0).startsWith("Block Randomizer: GESTARTET | 7 Block-Drops | Break-Event: "), output.get(0));
        assertEquals(output.get(0), output.get(1));
        assertTrue(output.get(3).startsWith("Block Randomizer: GESTOPPT | 7 Block-Drops"), output.get(3));
    }

    @Test
    void moderatorsStopAndStartAndEachAnswersWhenAlreadyInThatState() {
        assertEquals(List.of("Block Randomizer gestoppt. Vanilla-Drops sind wieder aktiv.",
                "Block Randomizer ist bereits gestoppt."), run("/blockrandomizer stop", "/blockrandomizer stop"));
        assertFalse(RandomizerState.isEnabled());
        assertEquals(List.of("Block Randomizer gestartet. Ab jetzt werden Block-Drops randomisiert.",
                "Block Randomizer ist bereits gestartet."), run("/blockrandomizer start", "/blockrandomizer start"));
        assertTrue(RandomizerState.isEnabled());
    }

    @Test
    void aPlayerOfLevelZeroCannotStartStopOrReset() throws Exception {
        String seed = Files.readString(SEED);
        List<String> output = run("op 0", "/blockrandomizer stop", "/blockrandomizer reset", "op 1",
                "/blockrandomizer stop", "op 0", "/blockrandomizer start");

        // At level 0 the start, stop and reset nodes are refused, so they are reported like
        // unknown commands.
        assertEquals(List.of("Unknown or incomplete command: /blockrandomizer stop",
                "Unknown or incomplete command: /blockrandomizer reset",
                "Block Randomizer gestoppt. Vanilla-Drops sind wieder aktiv.",
                "Unknown or incomplete command: /blockrandomizer start"), output);
        assertFalse(RandomizerState.isEnabled());
        assertEquals(seed, Files.readString(SEED));
    }

    @Test
    void resetSavesANewSeedAndMapsByIt() throws Exception {
        run(breakEach());
        String previous = Files.readString(SEED).trim();
        String reply = run("/blockrandomizer reset").get(0);
        String seed = reply.substring("Block Randomizer neu gewuerfelt. Seed: ".length());

        assertNotEquals(previous, seed);
        assertEquals(seed, Files.readString(SEED).trim());
        // A new process in the working directory reads the saved seed and must map each block as
        // the in-process server does.
        assertEquals(dropped(runServerProcess(Path.of("."), breakEach())), dropped(run(breakEach())));
    }
}
