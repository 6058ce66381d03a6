// Stand-in for Minecraft 1.21.11's HorizontalFacingBlock.
package net.minecraft;

public class class_2383 extends class_2248 {

    /** FACING: a property is the enum type of its values. */
    public static final Class<class_2350> field_11177 = class_2350.class;

    public class_2383(String id, Class<?>... properties) {
        super(id, null, properties);
    }
}
