// Stand-in for Minecraft 1.21.11's PlayerEntity.
package net.minecraft;

public class class_1657 {

    public boolean creative;

    public boolean method_68878() {
        return creative;
    }
}
