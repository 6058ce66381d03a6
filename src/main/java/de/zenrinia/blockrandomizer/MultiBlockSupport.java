/*
 * Removes a broken block, plus the other half of a two-part block, without the normal item drop,
 * so the caller can spawn a replacement. Beds are detected as class_2244, and their partner is
 * found from the part and facing properties. class_2320 blocks with a field_12533 half are set
 * straight to air, while any other block with that half property has its matching partner
 * destroyed through method_30093. The boolean result tells the BEFORE hook whether removal worked
 * and a random drop should replace the normal one.
 */
package de.zenrinia.blockrandomizer;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;

public final class MultiBlockSupport {

    private static final int MAX_UPDATE_DEPTH = 512;
    // Block update flags used when clearing both halves of a tall plant.
    private static final int TALL_PLANT_CLEAR_FLAGS = 50;

    private MultiBlockSupport() {
    }

    /**
     * Removes a block and the other half of a two-part block without allowing Vanilla to spawn its
     * regular item drop. The randomized item is spawned afterwards via {@link RandomizerEngine}.
     */
    public static boolean breakWithoutDrops(class_1937 world, class_1657 player, class_2338 pos, class_2680 state) {
        if (world == null || player == null || pos == null || state == null) {
            return false;
        }

        class_2248 block = state.method_26204();
        if (block == null) {
            return false;
        }

        if (block instanceof class_2244) {
            Comparable<?> part = state.method_11654(class_2244.field_9967);
            Comparable<?> facing = state.method_11654(class_2383.field_11177);
            if (part instanceof class_2742 bedPart && facing instanceof class_2350 direction) {
                // For part field_12557 the partner lies one step along the facing direction,
                // otherwise one step the opposite way; for example, facing d with the other part
                // checks pos.method_10093(d.method_10153()).
                class_2350 companionDirection = bedPart == class_2742.field_12557 ? direction : direction.method_10153();
                removeMatchingCompanion(world, player, pos.method_10093(companionDirection), block);
            }
        } else if (block instanceof class_2320 && state.method_28498(class_2741.field_12533)) {
            Comparable<?> half = state.method_11654(class_2741.field_12533);
            if (half instanceof class_2756 doubleHalf) {
                // A field_12607 half looks for its partner at pos.method_10084(), and any other
                // half looks at pos.method_10074().
                class_2338 companionPos = doubleHalf == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
                class_2680 companionState = world.method_8320(companionPos);
                class_2680 air = class_2246.field_10124.method_9564();
                // The partner is cleared only if it still holds the same block, so an unrelated
                // block at that position is left alone.
                if (companionState != null && companionState.method_26204() == block) {
                    world.method_8652(companionPos, air, TALL_PLANT_CLEAR_FLAGS);
                }
                world.method_8652(pos, air, TALL_PLANT_CLEAR_FLAGS);
                class_2680 current = world.method_8320(pos);
                // This branch never calls method_30093. Success means the position no longer holds
                // the original block, or reads null.
                return current == null || current.method_26204() != block;
            }
        } else if (state.method_28498(class_2741.field_12533)) {
            Comparable<?> half = state.method_11654(class_2741.field_12533);
            if (half instanceof class_2756 doubleHalf) {
                removeMatchingCompanion(world, player,
                        doubleHalf == class_2756.field_12607 ? pos.method_10084() : pos.method_10074(), block);
            }
        }

        // Reached for beds, for the generic half case and for all other blocks. If removing the
        // partner already took this block out, nothing is left here and the method reports success
        // without breaking a second time.
        class_2680 current = world.method_8320(pos);
        if (current != null && current.method_26204() == block) {
            return world.method_30093(pos, false, player, MAX_UPDATE_DEPTH);
        }

        return true;
    }

    /**
     * Destroys the block at pos only when it is the same block as the one being broken, using the
     * same false flag and depth as the main block.
     */
    private static void removeMatchingCompanion(class_1937 world, class_1657 player, class_2338 pos, class_2248 block) {
        if (pos == null) {
            return;
        }

        class_2680 state = world.method_8320(pos);
        if (state != null && state.method_26204() == block) {
            world.method_30093(pos, false, player, MAX_UPDATE_DEPTH);
        }
    }
}
