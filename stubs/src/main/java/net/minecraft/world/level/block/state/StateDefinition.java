// Stand-in for Minecraft's StateDefinition: a block's properties, each at its first value.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Keeps each property's first value only, building no full state table.
 */
public class StateDefinition<O, S> {
    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder<O, S> add(Property<?>... properties) {
            for (var property : properties) values.put(property, property.getPossibleValues().getFirst());
            return this;
        }

        public Map<Property<?>, Comparable<?>> getValues() { return values; }
    }
}
