// Stand-in for Minecraft 1.21.11's ServerCommandSource.
package net.minecraft;

import java.util.function.Consumer;

public class class_2168 {

    private final int permissionLevel;
    private final Consumer<String> messages;

    public class_2168(int permissionLevel, Consumer<String> messages) {
        this.permissionLevel = permissionLevel;
        this.messages = messages;
    }

    public void method_45068(class_2561 text) {
        messages.accept(text.string());
    }

    /** The source's permissions: here its permission level. */
    public int method_75037() {
        return permissionLevel;
    }
}
