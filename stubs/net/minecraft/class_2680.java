// Stand-in for Minecraft 1.21.11's BlockState.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {

    private final class_2248 block;
    private final Map<Class<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<Class<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * A missing property gives null here; the game throws IllegalArgumentException.
     */
    public Comparable<?> method_11654(Class<?> property) {
        return values.get(property);
    }

    public boolean method_28498(Class<?> property) {
        return values.containsKey(property);
    }

    /** The block's registered state that differs from this one in that property's value. */
    public class_2680 with(Class<?> property, Comparable<?> value) {
        Map<Class<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        return block.states.stream().filter(state -> state.values.equals(wanted)).findFirst().orElseThrow();
    }
}
