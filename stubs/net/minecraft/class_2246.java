// Stand-in for Minecraft 1.21.11's Blocks.
package net.minecraft;

public final class class_2246 {

    /** AIR, which has a plain item and no block item. */
    public static final class_2248 field_10124 = new class_2248("air", new class_1792("air"));

    private class_2246() {
    }
}
