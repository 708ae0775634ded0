// Stand-in for the Minecraft dedicated server: starts the mods that fabric.mod.json names, holds one
// level and one player, and runs as that player the commands read from standard input (see README).
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.util.Collections;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.*;
import net.minecraft.commands.arguments.coordinates.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import static com.mojang.brigadier.arguments.BoolArgumentType.*;
import static com.mojang.brigadier.arguments.IntegerArgumentType.*;
import static com.mojang.brigadier.arguments.StringArgumentType.*;
import static net.minecraft.commands.Commands.*;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    public final CommandSourceStack source = new CommandSourceStack(level, player);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() throws Exception {
        var loader = MinecraftServer.class.getClassLoader();
        // The English lang file of each fabric.mod.json on the class path, if present, loads
        // before that mod's main entrypoints are built and initialized.
        for (var url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (var json = new InputStreamReader(url.openStream())) {
                var mod = JsonParser.parseReader(json).getAsJsonObject();
                var lang = loader.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) Language.load(lang);
                for (var main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) loader.loadClass(main.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        registerCommands();
        // Mod callbacks run after the built-in commands, so a mod literal with the same name as
        // one of them replaces it.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.DEDICATED);
    }

    public static void main(String[] args) throws Exception {
        var server = new MinecraftServer();
        var input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.isBlank()) server.run(line.strip());
        }
        // End of input fires the disconnect event once, for the one player.
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(server.player), server);
        System.out.println("The player left the game");
    }

    public void run(String line) {
        System.out.println("> " + line);
        // Drops one leading ? and then one /, so ?/tp 1 2 asks for completions of tp 1 2.
        var command = line.replaceFirst("^\\??/?", "");
        try {
            if (line.startsWith("?")) {
                System.out.println(dispatcher.getCompletionSuggestions(command, source).join().getList());
            } else {
                dispatcher.execute(command, source);
            }
        } catch (CommandSyntaxException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /** One tick: each entity, then the end-of-world-tick events. */
    public void tick() {
        // Nothing else of Minecraft's level tick runs.
        level.getAllEntities().forEach(entity -> entity.tick());
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
    }

    private void registerCommands() {
        dispatcher.register(literal("setblock").then(argument("pos", BlockPosArgument.blockPos()).then(argument("block", word()).executes(ctx -> {
            var block = BuiltInRegistries.BLOCK.getValue(id(getString(ctx, "block")));
            if (block == null) throw new CommandSyntaxException(() -> "Unknown block");
            level.setBlock(BlockPosArgument.getBlockPos(ctx, "pos"), block.defaultBlockState(), Block.UPDATE_ALL);
            return reply(ctx, "Changed the block");
        }))));
        dispatcher.register(literal("summon").then(literal("minecart").then(argument("pos", Vec3Argument.vec3())
            .executes(ctx -> summon(ctx, Vec3.ZERO))
            .then(argument("velocity", Vec3Argument.vec3()).executes(ctx -> summon(ctx, Vec3Argument.getVec3(ctx, "velocity")))))));
        dispatcher.register(literal("tp").then(argument("pos", Vec3Argument.vec3())
            .executes(ctx -> teleport(ctx, player.getYRot(), player.getXRot()))
            .then(argument("yaw", integer()).then(argument("pitch", integer(-90, 90))
                .executes(ctx -> teleport(ctx, getInteger(ctx, "yaw"), getInteger(ctx, "pitch")))))));
        dispatcher.register(literal("use").then(argument("item", word())
            .executes(ctx -> use(ctx, false))
            .then(argument("sneaking", bool()).executes(ctx -> use(ctx, getBool(ctx, "sneaking"))))));
        dispatcher.register(literal("tick").then(literal("step").then(argument("ticks", integer(1, 100000)).executes(ctx -> {
            // All the requested ticks run before any minecart is reported.
            for (int i = getInteger(ctx, "ticks"); i > 0; i--) tick();
            for (var entity : level.getAllEntities()) {
                if (entity instanceof AbstractMinecart cart) {
                    reply(ctx, cart + " at " + cart.position() + " moving " + cart.getDeltaMovement() + " riding " + cart.getVehicle());
                }
            }
            return 1;
        }))));
        dispatcher.register(literal("data").then(literal("get").then(literal("block").then(argument("pos", BlockPosArgument.blockPos()).executes(ctx -> {
            var state = level.getBlockState(BlockPosArgument.getBlockPos(ctx, "pos"));
            var blockEntity = level.getBlockEntity(BlockPosArgument.getBlockPos(ctx, "pos"));
            return reply(ctx, BuiltInRegistries.BLOCK.getKey(state.getBlock()) + state.values() + (blockEntity == null ? "" : " " + blockEntity.saveWithoutMetadata()));
        })))));
    }

    private int summon(CommandContext<CommandSourceStack> ctx, Vec3 velocity) {
        var cart = EntityType.MINECART.create(level);
        var pos = Vec3Argument.getVec3(ctx, "pos");
        cart.setPos(pos.x, pos.y, pos.z);
        cart.setDeltaMovement(velocity);
        level.addFreshEntity(cart);
        return reply(ctx, "Summoned " + cart);
    }

    private int teleport(CommandContext<CommandSourceStack> ctx, float yaw, float pitch) {
        var pos = Vec3Argument.getVec3(ctx, "pos");
        player.setPos(pos.x, pos.y, pos.z);
        player.setYRot(yaw);
        player.setXRot(pitch);
        return reply(ctx, "Teleported, facing " + player.getDirection());
    }

    private int use(CommandContext<CommandSourceStack> ctx, boolean sneaking) throws CommandSyntaxException {
        var item = BuiltInRegistries.ITEM.getValue(id(getString(ctx, "item")));
        if (item == null) throw new CommandSyntaxException(() -> "Unknown item");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.setShiftKeyDown(sneaking);
        return reply(ctx, item.use(level, player, InteractionHand.MAIN_HAND).toString());
    }

    private static String id(String name) { return name.contains(":") ? name : "minecraft:" + name; }

    private static int reply(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }
}
