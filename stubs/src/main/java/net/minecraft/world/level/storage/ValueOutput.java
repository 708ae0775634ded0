// Stand-in for Minecraft's ValueOutput: saved values by name.
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.stream.IntStream;

/**
 * A map-backed class; Minecraft's ValueOutput is an interface.
 */
public class ValueOutput {
    private final Map<String, Object> values = new TreeMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putIntArray(String key, int[] value) { values.put(key, IntStream.of(value).boxed().toList()); }
    public ValueInput toInput() { return new ValueInput(values); }

    @Override
    public String toString() { return values.toString(); }
}
