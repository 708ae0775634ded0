/*
 * Handles using the tie item in the air. A sneaking use flips the player's smoothing preference on
 * the server and reports the new value with an overlay message and a pitched sound. Any other use
 * picks a target cell and face from the player's view angles, then builds a synthetic block hit at
 * that cell and runs it through the normal BlockItem placement path, so the usual placement rules
 * still apply.
 */
package io.github.sylavo.splinecart.item;

import io.github.sylavo.splinecart.SmoothingPreferences;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Item for track tie blocks. Using it while sneaking toggles the player's
 * smoothing preference; using it in the air places a tie below, above or in
 * front of the player depending on where they are looking.
 */
public class TrackTiesItem extends BlockItem {
    public TrackTiesItem(Block block, Item.Properties settings) {
        super(block, settings);
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        // Players who may not build get PASS, so nothing is toggled or placed.
        if (!player.mayBuild()) return InteractionResult.PASS;

        if (player.isShiftKeyDown()) {
            // The toggle, message and sound run only on the server; the client takes the same
            // branch and still returns SUCCESS.
            if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                var enabled = SmoothingPreferences.toggle(serverPlayer);
                player.sendOverlayMessage(Component.translatable(
                    enabled ? "msg.splinecart.smoothing_preference_enabled"
                            : "msg.splinecart.smoothing_preference_disabled"
                ));
                // A null player makes the sound audible to everyone nearby, including the user;
                // the pitch is 1.5 when enabled and 0.8 when disabled.
                world.playSound(null, player.blockPosition(), SoundEvents.DISPENSER_DISPENSE,
                    SoundSource.PLAYERS, 0.8f, enabled ? 1.5f : 0.8f);
            }
            return InteractionResult.SUCCESS;
        }

        float pitch = player.getXRot();
        Direction horizontal = player.getDirection();

        BlockPos placePos;
        Direction face;
        // Minecraft pitch is positive when looking down, so 60 degrees targets the cell under the
        // feet with an UP face, and -60 targets the cell above the head.
        if (pitch > 45f) {
            placePos = player.blockPosition().below();
            face = Direction.UP;
        } else if (pitch < -45f) {
            // blockPosition is the feet cell, so two up clears a standing player's head.
            placePos = player.blockPosition().above(2);
            face = Direction.DOWN;
        } else {
            placePos = player.blockPosition().relative(horizontal);
            // The hit face points back toward the player, as if the tie were clicked onto from
            // where they stand.
            face = horizontal.getOpposite();
        }

        // An occupied, non-replaceable target gives PASS instead of trying to place.
        if (!world.getBlockState(placePos).canBeReplaced()) {
            return InteractionResult.PASS;
        }

        var placeHit = new BlockHitResult(Vec3.atCenterOf(placePos), face, placePos, true);
        var ctx = new BlockPlaceContext(player, hand, player.getItemInHand(hand), placeHit);
        return place(ctx);
    }
}
