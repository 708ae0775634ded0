/*
 * Turns a command's string argument into a TrackType and offers tab completions for it. get reads
 * the named string argument from a Brigadier context and passes it to parse. parse matches
 * case-insensitively, accepts aliases, and throws the translatable UNKNOWN error for anything
 * else. suggest has the shape of a Brigadier suggestion provider.
 */
package io.github.sylavo.splinecart.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.sylavo.splinecart.TrackType;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public final class TrackTypeArgument {
    /**
     * Only canonical names are suggested; aliases such as "chain" still parse but are never
     * offered.
     */
    private static final List<String> SUGGESTIONS = List.of("default", "chain_drive", "magnetic");

    public static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(
        Component.translatable("commands.splinecart.unknown_track_type")
    );

    private TrackTypeArgument() {
    }

    public static TrackType get(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return parse(StringArgumentType.getString(ctx, name));
    }

    public static TrackType parse(String name) throws CommandSyntaxException {
        // Locale.ROOT keeps lowercasing independent of the server's locale, so "MAGNETIC" maps to
        // MAGNETIC.
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "default", "track", "normal" -> TrackType.DEFAULT;
            case "chain_drive", "chain" -> TrackType.CHAIN_DRIVE;
            case "magnetic", "magnet" -> TrackType.MAGNETIC;
            default -> throw UNKNOWN.create();
        };
    }

    public static CompletableFuture<Suggestions> suggest(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        for (String track : SUGGESTIONS) {
            // Prefix match against the lowercased remaining input: typing "ch" suggests only
            // "chain_drive", while empty input suggests all three.
            if (track.startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(track);
            }
        }

        return builder.buildFuture();
    }
}
