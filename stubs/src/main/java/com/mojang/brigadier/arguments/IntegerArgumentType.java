// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    private IntegerArgumentType() {}

    public static ArgumentType<Integer> integer() { return integer(Integer.MIN_VALUE, Integer.MAX_VALUE); }

    public static ArgumentType<Integer> integer(int min, int max) {
        return words -> {
            int value = words.nextInt();
            // One message covers both bounds, while Brigadier reports a value below min and a
            // value above max as two different errors.
            if (value < min || value > max) throw new CommandSyntaxException(() -> "Integer must be between " + min + " and " + max + ", found " + value);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }
}
