// Stand-in for Minecraft's BlockPosArgument: three whole numbers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public final class BlockPosArgument {
    private BlockPosArgument() {}

    /**
     * Reads three plain integers, while Minecraft's argument also takes relative ~ and local ^
     * coordinates.
     */
    public static ArgumentType<BlockPos> blockPos() { return words -> new BlockPos(words.nextInt(), words.nextInt(), words.nextInt()); }
    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, BlockPos.class); }
}
