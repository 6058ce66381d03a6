// Stand-in for Minecraft 1.21.11's World:
// it keeps block states by position and the items dropped in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {

    /** An item entity: a stack dropped at a position. */
    public record Drop(class_2338 pos, class_1799 stack) {
    }

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<Drop> drops = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        boolean changed = method_8320(pos) != state;
        blocks.put(pos, state);
        return changed;
    }

    public boolean method_30093(class_2338 pos, boolean drop, class_1657 breaker, int maxUpdateDepth) {
        class_2680 state = method_8320(pos);
        if (state.method_26204() == class_2246.field_10124) {
            return false;
        }
        // Unlike Minecraft, no neighbor updates: a bed's or door's other half stays.
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (drop) {
            class_2248.method_9577(this, pos, new class_1799(state.method_26204().method_8389(), 1));
        }
        return true;
    }
}
