// Stand-in for Minecraft's Vec3Argument: three numbers.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public final class Vec3Argument {
    private Vec3Argument() {}

    /**
     * Takes the numbers as typed, while Minecraft's vec3 centers whole x and z: 1 2 3 gives 1.5,
     * 2, 3.5.
     */
    public static ArgumentType<Vec3> vec3() { return words -> new Vec3(words.nextDouble(), words.nextDouble(), words.nextDouble()); }
    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, Vec3.class); }
}
