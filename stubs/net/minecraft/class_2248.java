// Stand-in for Minecraft 1.21.11's Block.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 {

    /** Every block state the game registered, in registration order. */
    public static final List<class_2680> field_10651 = new ArrayList<>();

    public final String id;
    private final class_1792 item;
    final List<class_2680> states = new ArrayList<>();

    /**
     * Makes a block and registers one state for each combination of its properties' values.
     * A property is an enum type; a null item makes the block its own block item.
     */
    public class_2248(String id, class_1792 item, Class<?>... properties) {
        this.id = id;
        this.item = item != null ? item : new class_1747(this);
        List<Map<Class<?>, Comparable<?>>> combinations = List.of(Map.of());
        for (Class<?> property : properties) {
            List<Map<Class<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Class<?>, Comparable<?>> combination : combinations) {
                for (Object value : property.getEnumConstants()) {
                    Map<Class<?>, Comparable<?>> values = new LinkedHashMap<>(combination);
                    values.put(property, (Comparable<?>) value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<Class<?>, Comparable<?>> values : combinations) {
            states.add(new class_2680(this, values));
        }
        field_10651.addAll(states);
    }

    public String method_9539() {
        return "block.minecraft." + id;
    }

    public class_1792 method_8389() {
        return item;
    }

    public class_2680 method_9564() {
        return states.get(0);
    }

    /** Drops the stack as an item entity at the position. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Records every stack, even an empty one; Minecraft spawns no item entity for an empty
        // stack.
        world.drops.add(new class_1937.Drop(pos, stack));
    }
}
