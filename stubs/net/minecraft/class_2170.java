// Stand-in for Minecraft 1.21.11's CommandManager.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {

    /** A check that permissions reach a permission level. */
    public record PermissionCheck(int level) {
        public boolean method_75022(int permissions) {
            return permissions >= level;
        }
    }

    /** The moderators' check. */
    public static final PermissionCheck field_31838 = new PermissionCheck(1);

    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}
