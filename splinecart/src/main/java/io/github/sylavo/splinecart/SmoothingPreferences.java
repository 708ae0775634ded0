package io.github.sylavo.splinecart;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers per player whether new ties are smoothed. Smoothing is on by default, so only the
 * players who turned it off are held.
 */
public final class SmoothingPreferences {
    private static final Set<UUID> DISABLED = ConcurrentHashMap.newKeySet();

    private SmoothingPreferences() {
    }

    public static boolean get(@Nullable Player player) {
        return player == null || !DISABLED.contains(player.getUUID());
    }

    /** Flips the player's preference and returns the new state. */
    public static boolean toggle(ServerPlayer player) {
        if (DISABLED.remove(player.getUUID())) {
            return true;
        }
        DISABLED.add(player.getUUID());
        return false;
    }
}
