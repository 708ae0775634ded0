// Stand-in for Minecraft's ValueInput: the values that a ValueOutput saved.
package net.minecraft.world.level.storage;

import java.util.*;

/**
 * A class over a ValueOutput's map, where Minecraft's ValueInput is an interface.
 */
public class ValueInput {
    private final Map<String, Object> values;

    ValueInput(Map<String, Object> values) { this.values = values; }

    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean v ? v : fallback; }
    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String v ? v : fallback; }

    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof List<?> v ? Optional.of(v.stream().mapToInt(Integer.class::cast).toArray()) : Optional.empty();
    }
}
