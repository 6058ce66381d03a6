// Stand-in for Minecraft 1.21.11's Direction:
// the horizontal ones, clockwise.
package net.minecraft;

public enum class_2350 {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int offsetX;
    final int offsetZ;

    class_2350(int offsetX, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
    }

    public class_2350 method_10153() {
        return values()[(ordinal() + 2) % 4];
    }
}
