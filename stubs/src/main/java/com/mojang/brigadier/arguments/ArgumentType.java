// Stand-in for Brigadier's ArgumentType: reads its value from the next words.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Scanner;

public interface ArgumentType<T> {
    T parse(Scanner words) throws CommandSyntaxException;
}
