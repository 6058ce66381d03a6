// Stand-in for Minecraft 1.21.11's BedPart.
package net.minecraft;

public enum class_2742 {
    /** FOOT */
    field_12557,
    /** HEAD */
    field_12560
}
