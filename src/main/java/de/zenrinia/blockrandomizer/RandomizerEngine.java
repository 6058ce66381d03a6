/*
 * Builds and serves a seeded one-to-one mapping from each eligible canonical block to a different
 * block, and spawns the mapped block's item when a block breaks. The seed is read lazily from
 * config/blockrandomizer/seed.txt, or generated and saved. The eligible list is gathered from
 * every registered block state, and the mapping is shuffled from that list with the seed. All
 * three are cached in volatile fields and built under LOCK with double-checked reads. reroll
 * replaces the seed and clears only the mapping, so the mapping is rebuilt on next use. Failures
 * inside the hook methods are caught, logged once and turned into false.
 */
package de.zenrinia.blockrandomizer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class RandomizerEngine {

    /**
     * One monitor guards seed loading, list and mapping building, and rerolls. Because
     * synchronized is reentrant, reroll can call getSeed while it holds the lock.
     */
    private static final Object LOCK = new Object();

    private static volatile List<class_2248> eligibleBlocks;
    private static volatile Map<class_2248, class_2248> mapping;
    private static volatile long loadedSeed;
    private static volatile boolean seedLoaded;
    private static volatile boolean reportedError;
    /**
     * Diagnostic flags read by the status command; the code here only ever sets them to true.
     */
    private static volatile boolean hookSeen;
    private static volatile boolean hookSuccessSeen;

    private RandomizerEngine() {
    }

    /**
     * Forces the seed to be read or created at startup so it appears in the log. The block list
     * and mapping are still built on first use.
     */
    public static void initialize() {
        long seed = getSeed();
        System.out.println("[Block Randomizer] v1.3.0 initialized; lazy block mapping enabled, seed=" + seed);
    }

    public static void markHookSeen() {
        hookSeen = true;
    }

    /**
     * Determines whether a Vanilla drop should be replaced. The caller must
     * explicitly suppress the original drop while this returns {@code true}.
     */
    public static boolean hasRandomDrop(class_2680 state) {
        // Any Throwable, including one raised while building the mapping, is logged once and
        // treated as having no random drop, so the caller lets the normal break happen.
        try {
            class_2248 source = canonicalSource(state.method_26204());
            return source != null && getMapping().containsKey(source);
        } catch (Throwable throwable) {
            reportOnce(throwable);
            return false;
        }
    }

    /**
     * Spawns one randomized item for the broken block at the given position.
     */
    public static boolean spawnRandomDrop(class_2680 state, class_1937 world, class_2338 pos) {
        try {
            // The broken state's block is first replaced by the block its item places, so every
            // block sharing that item uses the same mapping entry.
            class_2248 source = canonicalSource(state.method_26204());
            if (source == null) {
                return false;
            }

            class_2248 target = getMapping().get(source);
            if (target == null) {
                return false;
            }

            class_1792 targetItem = target.method_8389();
            // Always drops exactly one item of the target block, however many the normal drop
            // would have given.
            class_2248.method_9577(world, pos, new class_1799(targetItem, 1));
            if (!hookSuccessSeen) {
                hookSuccessSeen = true;
                System.out.println("[Block Randomizer] Drop hook active; randomized drop spawned successfully.");
            }
            return true;
        } catch (Throwable throwable) {
            reportOnce(throwable);
            return false;
        }
    }

    /**
     * Only the first failure is printed with its stack trace; later failures stay silent for the
     * life of the process.
     */
    private static void reportOnce(Throwable throwable) {
        if (!reportedError) {
            reportedError = true;
            System.err.println("[Block Randomizer] Could not create a randomized block drop.");
            throwable.printStackTrace();
        }
    }

    public static int getEligibleBlockCount() {
        return getEligibleBlocks().size();
    }

    public static boolean wasHookSeen() {
        return hookSeen;
    }

    public static boolean wasHookSuccessful() {
        return hookSuccessSeen;
    }

    public static long reroll() {
        synchronized (LOCK) {
            long previous = getSeed();
            long next;
            // Loops until the new seed differs from the current one, so a reset always changes the
            // seed.
            do {
                next = ThreadLocalRandom.current().nextLong();
            } while (next == previous);

            loadedSeed = next;
            // Setting seedLoaded stops getSeed from rereading the file. Clearing mapping forces a
            // rebuild with the new seed, while the eligible block list is kept. The in-memory seed
            // is used even if saving fails.
            seedLoaded = true;
            mapping = null;
            saveSeed(next);
            System.out.println("[Block Randomizer] Rerolled seed=" + next);
            return next;
        }
    }

    private static Map<class_2248, class_2248> getMapping() {
        // The seed is read before the cache check, so the first call also loads it.
        long seed = getSeed();
        Map<class_2248, class_2248> current = mapping;
        if (current != null) {
            return current;
        }

        synchronized (LOCK) {
            current = mapping;
            if (current != null) {
                return current;
            }

            List<class_2248> blocks = getEligibleBlocks();
            // With fewer than two blocks no block can map to a different one. An empty map is
            // returned without caching it, so lookups report no random drop and later calls try
            // again.
            if (blocks.size() < 2) {
                return Collections.emptyMap();
            }

            // Sattolo shuffle: produces a single cycle, so no block maps to itself.
            List<class_2248> shuffled = new ArrayList<>(blocks);
            Random random = new Random(seed);
            // Example with [A,B,C]: at i=2 the swap index is 0 or 1; with 0 the list becomes
            // [C,B,A]. At i=1 the index must be 0, giving [B,C,A]. So A maps to B, B to C, and C
            // to A.
            for (int i = shuffled.size() - 1; i > 0; i--) {
                Collections.swap(shuffled, i, random.nextInt(i));
            }

            IdentityHashMap<class_2248, class_2248> newMapping = new IdentityHashMap<>(blocks.size() * 2);
            Set<class_2248> usedTargets = Collections.newSetFromMap(new IdentityHashMap<>());
            for (int i = 0; i < blocks.size(); i++) {
                class_2248 source = blocks.get(i);
                class_2248 target = shuffled.get(i);
                // The blocks are distinct and the shuffle forms one cycle, so these checks cannot
                // fire. If one did, the exception would reach the calling hook method, which
                // reports it and returns false.
                if (source == target) {
                    throw new IllegalStateException("self mapping generated");
                }
                if (!usedTargets.add(target)) {
                    throw new IllegalStateException("duplicate target generated");
                }
                newMapping.put(source, target);
            }

            // The map is identity-keyed and read-only. Publishing it through the volatile field
            // lets other threads read it without taking the lock.
            Map<class_2248, class_2248> built = Collections.unmodifiableMap(newMapping);
            mapping = built;
            System.out.println("[Block Randomizer] Built randomized mapping for "
                    + blocks.size() + " canonical block-items.");
            return built;
        }
    }

    /**
     * Only a list of at least two blocks is cached, so a shorter result is rebuilt on every call.
     */
    private static List<class_2248> getEligibleBlocks() {
        List<class_2248> cached = eligibleBlocks;
        if (cached != null && cached.size() >= 2) {
            return cached;
        }

        synchronized (LOCK) {
            cached = eligibleBlocks;
            if (cached != null && cached.size() >= 2) {
                return cached;
            }

            Set<class_2248> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            ArrayList<class_2248> blocks = new ArrayList<>();
            // Walks every state in class_2248.field_10651, collapses each to its canonical block
            // and keeps first-seen order. That order, together with the seed, fixes the mapping,
            // so the same seed over the same list gives the same assignments.
            for (class_2680 state : class_2248.field_10651) {
                if (state == null) {
                    continue;
                }
                class_2248 source = canonicalSource(state.method_26204());
                if (source != null && seen.add(source)) {
                    blocks.add(source);
                }
            }

            List<class_2248> frozen = List.copyOf(blocks);
            if (frozen.size() >= 2) {
                eligibleBlocks = frozen;
            }
            return frozen;
        }
    }

    /**
     * Returns the block placed by this block's item, or null when the item is not a class_1747 or
     * the result is denied. For example, two blocks sharing one class_1747 both resolve to that
     * item's method_7711 block.
     */
    private static class_2248 canonicalSource(class_2248 block) {
        if (block == null) {
            return null;
        }

        class_1792 item = block.method_8389();
        if (!(item instanceof class_1747 blockItem)) {
            return null;
        }

        class_2248 canonical = blockItem.method_7711();
        if (!DropEligibility.isAllowed(canonical)) {
            return null;
        }
        return canonical;
    }

    /**
     * A missing file yields a random seed that is then saved. An unreadable or non-numeric file
     * yields a random seed that is only logged and kept in memory, and the file is left unchanged.
     * In every case seedLoaded is set, so the file is not read again.
     */
    private static long getSeed() {
        if (seedLoaded) {
            return loadedSeed;
        }

        synchronized (LOCK) {
            if (seedLoaded) {
                return loadedSeed;
            }

            Path file = seedFile();
            try {
                if (Files.isRegularFile(file)) {
                    String content = Files.readString(file, StandardCharsets.UTF_8).trim();
                    loadedSeed = Long.parseLong(content);
                } else {
                    loadedSeed = ThreadLocalRandom.current().nextLong();
                    saveSeed(loadedSeed);
                }
            } catch (Exception exception) {
                loadedSeed = ThreadLocalRandom.current().nextLong();
                System.err.println("[Block Randomizer] Could not read seed file: " + exception);
            }
            seedLoaded = true;
            return loadedSeed;
        }
    }

    private static Path seedFile() {
        // A relative path, resolved against the process working directory.
        return Path.of("config", BlockRandomizerMod.MOD_ID, "seed.txt");
    }

    private static void saveSeed(long seed) {
        Path file = seedFile();
        try {
            Files.createDirectories(file.getParent());
            // Writes a sibling temp file, then moves it over the target; with an atomic move,
            // readers see only the old or the new full content. If the atomic move throws, a plain
            // replacing move is used instead, and any remaining error is only logged.
            Path temporary = file.resolveSibling("seed.txt.tmp");
            Files.writeString(temporary, Long.toString(seed) + System.lineSeparator(), StandardCharsets.UTF_8);
            try {
                Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicFailure) {
                Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            System.err.println("[Block Randomizer] Could not save seed file: " + exception);
        }
    }
}
