/*
 * Holds the process-wide on/off switch, which starts enabled, along with a diagnostic flag for
 * suppressed vanilla drops and a per-thread flag that the break hooks use to mark a break in
 * progress.
 */
package de.zenrinia.blockrandomizer;

public final class RandomizerState {

    private static volatile boolean enabled = true;
    private static volatile boolean vanillaSuppressionSeen;
    private static final ThreadLocal<Boolean> PLAYER_BREAK_ACTIVE =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    private RandomizerState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * start and stop return whether the switch actually changed, and the command uses this to
     * choose its reply.
     */
    public static boolean start() {
        boolean changed = !enabled;
        enabled = true;
        return changed;
    }

    public static boolean stop() {
        boolean changed = enabled;
        enabled = false;
        // Clears the break flag only for the calling thread.
        endPlayerBreak();
        return changed;
    }

    public static void beginPlayerBreak() {
        PLAYER_BREAK_ACTIVE.set(Boolean.TRUE);
    }

    public static void endPlayerBreak() {
        // remove resets this thread to the initial FALSE value.
        PLAYER_BREAK_ACTIVE.remove();
    }

    public static boolean isPlayerBreakActive() {
        return Boolean.TRUE.equals(PLAYER_BREAK_ACTIVE.get());
    }

    public static void markVanillaSuppressionSeen() {
        vanillaSuppressionSeen = true;
    }

    public static boolean wasVanillaSuppressionSeen() {
        return vanillaSuppressionSeen;
    }
}
