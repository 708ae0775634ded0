/*
 * Remembers a support mode per player UUID in a static concurrent map shared by all callers. get
 * falls back to AUTO when the player is null or has no entry, so the map holds only the
 * non-default choices.
 */
package io.github.sylavo.splinecart;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class SupportPreferences {
    private static final Map<UUID, SupportMode> MODES = new ConcurrentHashMap<>();

    private SupportPreferences() {
    }

    public static SupportMode get(@Nullable Player player) {
        if (player == null) {
            return SupportMode.AUTO;
        }
        return MODES.getOrDefault(player.getUUID(), SupportMode.AUTO);
    }

    public static SupportMode set(ServerPlayer player, SupportMode mode) {
        // AUTO is the default, so it is not stored
        if (mode == SupportMode.AUTO) {
            MODES.remove(player.getUUID());
        } else {
            MODES.put(player.getUUID(), mode);
        }
        return mode;
    }

    /**
     * After clearing, get returns AUTO for this player.
     */
    public static void clear(ServerPlayer player) {
        MODES.remove(player.getUUID());
    }
}
