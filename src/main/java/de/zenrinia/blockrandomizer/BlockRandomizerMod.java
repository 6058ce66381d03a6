/*
 * Wires the randomizer into the server. On initialization it loads the seed through
 * RandomizerEngine, hooks the three player block-break events and registers the /blockrandomizer
 * command tree. The BEFORE hook is where drops are replaced: when the randomizer is enabled and
 * the block has a mapped target, MultiBlockSupport removes the block without its normal drops,
 * RandomizerEngine spawns the mapped item, and the break is cancelled. RandomizerState holds the
 * on/off switch and the per-thread break flag that the hooks and commands share, while the status
 * command reads diagnostic flags set along this path.
 */
package de.zenrinia.blockrandomizer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class BlockRandomizerMod implements ModInitializer {

    public static final String MOD_ID = "blockrandomizer";

    @Override
    public void onInitialize() {
        RandomizerEngine.initialize();
        // Clears any leftover per-thread break flag first, so the AFTER hook on this thread does
        // nothing unless the flag is set again in between. Returning true lets the break proceed
        // normally, while returning false cancels it.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            RandomizerState.endPlayerBreak();
            if (!RandomizerState.isEnabled()) {
                return true;
            }

            RandomizerEngine.markHookSeen();
            // Applies only when method_68878 is false for the player and the block maps to a
            // random target. If breakWithoutDrops reports failure, control falls through to return
            // true, so the normal break and its own drops go ahead instead.
            if (!player.method_68878() && RandomizerEngine.hasRandomDrop(state)) {
                RandomizerState.markVanillaSuppressionSeen();
                if (MultiBlockSupport.breakWithoutDrops(world, player, pos, state)) {
                    RandomizerEngine.spawnRandomDrop(state, world, pos);
                    // The block has already been removed by this point, so cancelling keeps the
                    // game from breaking it again and dropping its usual items.
                    return false;
                }
            }
            return true;
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Acts only when this thread's break flag is set, and clears the flag before spawning,
            // so a single break gets at most one random drop from this hook.
            if (!RandomizerState.isPlayerBreakActive()) {
                return;
            }

            RandomizerState.endPlayerBreak();
            if (!RandomizerState.isEnabled() || player.method_68878()) {
                return;
            }

            RandomizerEngine.spawnRandomDrop(state, world, pos);
        });
        // A cancelled break clears the flag so it cannot carry over into the next break on this
        // thread.
        PlayerBlockBreakEvents.CANCELED.register((world, player, pos, state, blockEntity) ->
                RandomizerState.endPlayerBreak());

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registerCommands(dispatcher));

        System.out.println("[Block Randomizer] Fabric 1.21.11 v1.6.2 initialized; randomizer enabled.");
    }

    /**
     * Builds /blockrandomizer, where status is also run by the bare root, and start, stop and
     * reset are hidden from sources that fail hasModeratorPermission. Each executor returns 1 as
     * its Brigadier result.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("blockrandomizer");
        root.executes(context -> sendStatus(context.getSource()));
        root.then(class_2170.method_9247("status")
                .executes(context -> sendStatus(context.getSource())));
        root.then(class_2170.method_9247("start")
                .requires(BlockRandomizerMod::hasModeratorPermission)
                .executes(context -> {
                    boolean changed = RandomizerState.start();
                    context.getSource().method_45068(class_2561.method_30163(changed
                            ? "Block Randomizer gestartet. Ab jetzt werden Block-Drops randomisiert."
                            : "Block Randomizer ist bereits gestartet."));
                    return 1;
                }));
        root.then(class_2170.method_9247("stop")
                .requires(BlockRandomizerMod::hasModeratorPermission)
                .executes(context -> {
                    boolean changed = RandomizerState.stop();
                    context.getSource().method_45068(class_2561.method_30163(changed
                            ? "Block Randomizer gestoppt. Vanilla-Drops sind wieder aktiv."
                            : "Block Randomizer ist bereits gestoppt."));
                    return 1;
                }));
        root.then(class_2170.method_9247("reset")
                .requires(BlockRandomizerMod::hasModeratorPermission)
                .executes(context -> {
                    // Picks a seed that differs from the current one and drops the cached mapping,
                    // so the next break rebuilds every target.
                    long seed = RandomizerEngine.reroll();
                    context.getSource().method_45068(class_2561.method_30163(
                            "Block Randomizer neu gewuerfelt. Seed: " + seed));
                    return 1;
                }));
        dispatcher.register(root);
    }

    private static boolean hasModeratorPermission(class_2168 source) {
        return class_2170.field_31838.method_75022(source.method_75037());
    }

    /**
     * Reports the switch and the number of canonical eligible blocks, which builds that list on
     * first call. It also reports three flags: whether the BEFORE hook ran while enabled, whether
     * a vanilla drop was suppressed, and whether a random drop was spawned.
     */
    private static int sendStatus(class_2168 source) {
        String active = RandomizerState.isEnabled() ? "GESTARTET" : "GESTOPPT";
        String event = RandomizerEngine.wasHookSeen() ? "JA" : "NEIN";
        String vanilla = RandomizerState.wasVanillaSuppressionSeen() ? "JA" : "NEIN";
        String random = RandomizerEngine.wasHookSuccessful() ? "JA" : "NEIN";
        source.method_45068(class_2561.method_30163("Block Randomizer: " + active + " | "
                + RandomizerEngine.getEligibleBlockCount() + " Block-Drops | Break-Event: "
                + event + " | Vanilla-Drop blockiert: " + vanilla + " | Random-Drop: "
                + random));
        return 1;
    }
}
