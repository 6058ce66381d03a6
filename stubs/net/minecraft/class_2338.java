// Stand-in for Minecraft 1.21.11's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {

    public class_2338 method_10093(class_2350 direction) {
        // No y offset is added; the directions here are all horizontal.
        return new class_2338(x + direction.offsetX, y, z + direction.offsetZ);
    }

    public class_2338 method_10084() {
        return new class_2338(x, y + 1, z);
    }

    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
