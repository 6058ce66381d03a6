// Stand-in for Minecraft 1.21.11's Properties.
package net.minecraft;

public final class class_2741 {

    /** DOUBLE_BLOCK_HALF: a property is the enum type of its values. */
    public static final Class<class_2756> field_12533 = class_2756.class;

    private class_2741() {
    }
}
