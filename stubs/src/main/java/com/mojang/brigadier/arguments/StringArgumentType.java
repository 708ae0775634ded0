// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.Scanner;

public final class StringArgumentType {
    private StringArgumentType() {}

    /**
     * Takes any run of non-blank characters, such as minecraft:stone, while Brigadier's word stops
     * at any character other than letters, digits and _-.+.
     */
    public static ArgumentType<String> word() { return Scanner::next; }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
}
