// Stand-in for Brigadier's BoolArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.Scanner;

/**
 * Accepts true or false in any letter case through Scanner, while Brigadier's bool takes only
 * lowercase true and false.
 */
public final class BoolArgumentType {
    private BoolArgumentType() {}

    public static ArgumentType<Boolean> bool() { return Scanner::nextBoolean; }
    public static boolean getBool(CommandContext<?> context, String name) { return context.getArgument(name, Boolean.class); }
}
