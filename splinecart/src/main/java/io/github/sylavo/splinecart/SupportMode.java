/*
 * Defines the four support styles and turns a command's string argument into one. get reads the
 * named string argument from the command context and passes it to parse, which lower-cases it and
 * maps several aliases per mode, throwing UNKNOWN otherwise. suggest offers completions for what
 * the player has typed.
 */
package io.github.sylavo.splinecart;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public enum SupportMode {
    NONE,
    WOOD,
    METAL,
    AUTO;

    /**
     * Only these canonical names are offered as completions; the other aliases still parse but
     * never appear in suggestions.
     */
    private static final List<String> SUGGESTIONS = List.of("none", "wood", "metal", "auto");

    public static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(Component.translatable("commands.splinecart.unknown_support_mode"));

    // Accepts English and Polish aliases, case-insensitively
    public static SupportMode parse(String name) throws CommandSyntaxException {
        // Locale.ROOT keeps lower-casing independent of the server's locale, so "WOOD" always
        // becomes "wood" and matches.
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "none", "bez", "bez_supportow", "no_supports" -> NONE;
            case "wood", "wooden", "drewniane", "drewno" -> WOOD;
            case "metal", "metalowe", "iron", "zelazo" -> METAL;
            case "auto" -> AUTO;
            default -> throw UNKNOWN.create();
        };
    }

    public static SupportMode get(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return parse(StringArgumentType.getString(ctx, name));
    }

    public static CompletableFuture<Suggestions> suggest(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        for (var mode : SUGGESTIONS) {
            // With "me" typed, only "metal" passes this prefix check; an empty remainder matches
            // all four.
            if (mode.startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(mode);
            }
        }
        return builder.buildFuture();
    }
}
