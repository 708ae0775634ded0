/*
 * Builds the /splinecart tree with Brigadier and routes each branch to one of three handlers.
 * supports stores a mode for the calling player. build interpolates block positions between two
 * points and hands them to TrackBuilder.buildChain. connect asks TrackBuilder to link two ties
 * that already stand. Each handler's int is the command's result: 0 on failure, and on success the
 * link count for build or 1 for the others.
 */
package io.github.sylavo.splinecart.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.sylavo.splinecart.SmoothingPreferences;
import io.github.sylavo.splinecart.SupportMode;
import io.github.sylavo.splinecart.SupportPreferences;
import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;
import io.github.sylavo.splinecart.util.TrackBuilder;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

import static com.mojang.brigadier.arguments.BoolArgumentType.bool;
import static com.mojang.brigadier.arguments.BoolArgumentType.getBool;
import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;
import static net.minecraft.commands.arguments.coordinates.BlockPosArgument.blockPos;
import static net.minecraft.commands.arguments.coordinates.BlockPosArgument.getBlockPos;

/**
 * {@code /splinecart supports|build|connect}. Build and connect use the player's support mode and
 * smoothing; without a player (the server console), the preferences' defaults.
 */
public final class SplinecartCommand {
    private SplinecartCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Optional arguments nest, so banked can only follow an explicit segment count, capped at
        // 1 to 128. Leaving segments out passes null, which build turns into TrackBuilder's
        // default count.
        dispatcher.register(literal("splinecart")
            .then(literal("supports").then(argument("mode", word()).suggests(SupportMode::suggest).executes(SplinecartCommand::supports)))
            .then(literal("build").then(argument("from", blockPos()).then(argument("to", blockPos())
                .then(argument("type", word()).suggests(TrackTypeArgument::suggest)
                    .executes(ctx -> build(ctx, null, false))
                    .then(argument("segments", integer(1, 128))
                        .executes(ctx -> build(ctx, getInteger(ctx, "segments"), false))
                        .then(argument("banked", bool()).executes(ctx -> build(ctx, getInteger(ctx, "segments"), getBool(ctx, "banked")))))))))
            .then(literal("connect").then(argument("from", blockPos()).then(argument("to", blockPos())
                .then(argument("type", word()).suggests(TrackTypeArgument::suggest)
                    .executes(ctx -> connect(ctx, false))
                    .then(argument("banked", bool()).executes(ctx -> connect(ctx, getBool(ctx, "banked")))))))));
    }

    /**
     * getPlayerOrException throws from a source with no player, so this branch needs a player. An
     * unknown mode word throws while parsing, as the test with "plastic" shows. The reply names
     * the mode in lower case.
     */
    private static int supports(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        var mode = SupportPreferences.set(ctx.getSource().getPlayerOrException(), SupportMode.get(ctx, "mode"));
        ctx.getSource().sendSuccess(() -> Component.translatable("commands.splinecart.supports", mode.name().toLowerCase(Locale.ROOT)), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int build(CommandContext<CommandSourceStack> ctx, @Nullable Integer segments, boolean banked) throws CommandSyntaxException {
        var source = ctx.getSource();
        var from = getBlockPos(ctx, "from");
        var to = getBlockPos(ctx, "to");
        var type = TrackTypeArgument.get(ctx, "type");
        // With segments omitted the count comes from the two ends. The test's build from x 0 to x
        // 3 at the same height links 3 ties this way.
        var positions = TrackBuilder.interpolateLine(from, to, segments != null ? segments : TrackBuilder.defaultSegmentCount(from, to));
        // getPlayer may be null, and SmoothingPreferences.get turns null into smoothing on.
        var player = source.getPlayer();
        int linked = TrackBuilder.buildChain(source.getLevel(), positions, type, SupportPreferences.get(player), banked, SmoothingPreferences.get(player));
        // Where a tie could not be placed, buildChain returns its index, and no tie stands there.
        if (TrackTiesBlockEntity.of(source.getLevel(), positions.get(linked)) == null) {
            // The failure names the position of the tie that could not be placed. Returning 0
            // makes the command count as failed.
            source.sendFailure(Component.translatable("commands.splinecart.build.failed", positions.get(linked).toShortString()));
            return 0;
        }
        // On success, linked is both the message's number and the command's result; tests compare
        // run() with it.
        source.sendSuccess(() -> Component.translatable("commands.splinecart.build", linked), false);
        return linked;
    }

    private static int connect(CommandContext<CommandSourceStack> ctx, boolean banked) throws CommandSyntaxException {
        var source = ctx.getSource();
        var player = source.getPlayer();
        // A false return sends the failure. In the test, connecting to a block where no tie stands
        // yields 0.
        if (!TrackBuilder.connect(source.getLevel(), getBlockPos(ctx, "from"), getBlockPos(ctx, "to"), TrackTypeArgument.get(ctx, "type"),
                SupportPreferences.get(player), banked, SmoothingPreferences.get(player))) {
            source.sendFailure(Component.translatable("commands.splinecart.connect.failed"));
            return 0;
        }
        // A single successful link returns 1, whatever the banked flag.
        source.sendSuccess(() -> Component.translatable("commands.splinecart.connect"), false);
        return Command.SINGLE_SUCCESS;
    }
}
