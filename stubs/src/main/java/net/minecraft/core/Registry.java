// Stand-in for Minecraft's Registry: values by their ids.
package net.minecraft.core;

import java.util.*;

public class Registry<T> {
    private final Map<String, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        registry.entries.put(id, value);
        return value;
    }

    /** Null where nothing has the id. */
    public T getValue(String id) { return entries.get(id); }

    public String getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
