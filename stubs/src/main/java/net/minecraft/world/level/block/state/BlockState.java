// Stand-in for Minecraft's BlockState: a block and its property values; air alone can be replaced.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    public Block getBlock() { return block; }

    /**
     * A missing property gives null here; the game throws, as its setValue also does.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) values.get(property); }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        var changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean canBeReplaced() { return isAir(); }
}
