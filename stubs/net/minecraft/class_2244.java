// Stand-in for Minecraft 1.21.11's BedBlock.
package net.minecraft;

public class class_2244 extends class_2383 {

    /** PART: a property is the enum type of its values. */
    public static final Class<class_2742> field_9967 = class_2742.class;

    public class_2244(String id) {
        super(id, field_11177, field_9967);
    }
}
