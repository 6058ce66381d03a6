/*
 * Decides which canonical blocks may take part in the randomized mapping, as sources and as
 * targets, by comparing the block's method_9539 key against a fixed deny list.
 */
package de.zenrinia.blockrandomizer;

import net.minecraft.class_2248;

public final class DropEligibility {

    private DropEligibility() {
    }

    public static boolean isAllowed(class_2248 block) {
        if (block == null) {
            return false;
        }

        // Fails open: if the key cannot be read or is null, the block is allowed. Only a readable
        // key that matches one of the listed entries excludes a block, and a null block is the one
        // other case that is refused.
        String key;
        try {
            key = block.method_9539();
        } catch (Throwable ignored) {
            return true;
        }

        if (key == null) {
            return true;
        }

        return switch (key) {
            case "block.minecraft.structure_block",
                    "block.minecraft.structure_void",
                    "block.minecraft.jigsaw",
                    "block.minecraft.command_block",
                    "block.minecraft.chain_command_block",
                    "block.minecraft.repeating_command_block",
                    "block.minecraft.barrier",
                    "block.minecraft.light",
                    "block.minecraft.test_block",
                    "block.minecraft.test_instance_block" -> false;
            default -> true;
        };
    }
}
