// Stand-in for Minecraft 1.21.11's TallPlantBlock.
package net.minecraft;

public class class_2320 extends class_2248 {

    public class_2320(String id) {
        super(id, null, class_2741.field_12533);
    }
}
