/*
 * Registers the mod's content and hooks. Two tie blocks, each with an item of the same id, are
 * created as static fields when the class loads, together with one block entity type shared by
 * both and the track follower entity type. onInitialize then adds the /splinecart command and two
 * server hooks. One hook passes every minecart to VanillaRailHandoff at the end of each world
 * tick. The other clears the player's support mode when that player disconnects.
 */
package io.github.sylavo.splinecart;

import io.github.sylavo.splinecart.block.TrackTiesBlock;
import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;
import io.github.sylavo.splinecart.command.SplinecartCommand;
import io.github.sylavo.splinecart.entity.TrackFollowerEntity;
import io.github.sylavo.splinecart.item.TrackTiesItem;
import io.github.sylavo.splinecart.util.VanillaRailHandoff;

import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's initializer: the tie blocks and their items, the tie block entity, the track follower,
 * the /splinecart command and the hooks.
 */
public class Splinecart implements ModInitializer {
    public static final String MOD_ID = "splinecart";

    public static final TrackTiesBlock WOOD_TRACK_TIES = registerTies("wood_track_ties");
    public static final TrackTiesBlock STEEL_TRACK_TIES = registerTies("steel_track_ties");
    /**
     * The block entity type's valid-block set names both tie blocks, so this field must come after
     * them; static initializers run in textual order.
     */
    public static final BlockEntityType<TrackTiesBlockEntity> TRACK_TIES_BLOCK_ENTITY = Registry.register(
        BuiltInRegistries.BLOCK_ENTITY_TYPE, id("track_ties"),
        new BlockEntityType<>(TrackTiesBlockEntity::new, Set.of(WOOD_TRACK_TIES, STEEL_TRACK_TIES)));
    public static final EntityType<TrackFollowerEntity> TRACK_FOLLOWER = Registry.register(
        BuiltInRegistries.ENTITY_TYPE, id("track_follower"),
        EntityType.Builder.of(TrackFollowerEntity::new, MobCategory.MISC).build(id("track_follower")));

    /**
     * Block and item share one id, so "wood_track_ties" registers both as
     * "splinecart:wood_track_ties".
     */
    private static TrackTiesBlock registerTies(String name) {
        var block = Registry.register(BuiltInRegistries.BLOCK, id(name), new TrackTiesBlock(BlockBehaviour.Properties.of()));
        Registry.register(BuiltInRegistries.ITEM, id(name), new TrackTiesItem(block, new Item.Properties()));
        return block;
    }

    /**
     * Joins namespace and path with a colon, the form the registries and the entity builder take
     * here.
     */
    private static String id(String path) {
        return MOD_ID + ":" + path;
    }

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> SplinecartCommand.register(dispatcher));
        // Runs once per world after that world's tick, walking every loaded entity rather than a
        // tracked list of carts.
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            for (var entity : world.getAllEntities()) {
                if (entity instanceof AbstractMinecart cart) {
                    // Within one pass a cart gets tick first and only then transferToSpline, both
                    // on the same tick.
                    VanillaRailHandoff.tick(cart);
                    VanillaRailHandoff.transferToSpline(cart);
                }
            }
        });
        // Only the support mode is dropped here; the test shows SupportPreferences.get falling
        // back to AUTO once this has run.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> SupportPreferences.clear(handler.player));
    }
}
