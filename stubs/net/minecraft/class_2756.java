// Stand-in for Minecraft 1.21.11's DoubleBlockHalf.
package net.minecraft;

public enum class_2756 {
    /** LOWER */
    field_12607,
    /** UPPER */
    field_12609
}
