/*
 * Tests the mod end to end through one MinecraftServer made for the whole class. Its dispatcher,
 * command source, player and level back every helper. All tests share that level and that player,
 * so blocks and preferences one test leaves behind stay for the next. Tests that change a player
 * preference set it back before they finish. Checks are made through command results, completions,
 * each tie's saved data as text, block states, and the pose maths with hand-worked numbers.
 */
package io.github.sylavo.splinecart;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.sylavo.splinecart.block.TrackTiesBlock;
import io.github.sylavo.splinecart.block.TrackTiesBlockEntity;
import io.github.sylavo.splinecart.command.TrackTypeArgument;
import io.github.sylavo.splinecart.entity.TrackFollowerEntity;
import io.github.sylavo.splinecart.item.TrackTiesItem;
import io.github.sylavo.splinecart.util.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3d;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import static io.github.sylavo.splinecart.block.TrackTiesBlock.FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.RAIL_SHAPE;
import static org.junit.jupiter.api.Assertions.*;

class SplinecartTest {
    /** The start: the stand-in server initializes the mod that fabric.mod.json names. */
    static final MinecraftServer SERVER = start();
    static final ServerLevel LEVEL = SERVER.level;

    /**
     * A static field initializer cannot throw checked exceptions, so any failure is rethrown
     * unchecked and stops the class from loading.
     */
    static MinecraftServer start() {
        try {
            return new MinecraftServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the handler's int, so tests can assert on 0, a link count or 1. A parse error throws
     * CommandSyntaxException instead.
     */
    static int run(String command) throws CommandSyntaxException {
        return SERVER.dispatcher.execute(command, SERVER.source);
    }

    /**
     * join blocks until Brigadier's suggestion future completes.
     */
    static List<String> complete(String command) {
        return SERVER.dispatcher.getCompletionSuggestions(command, SERVER.source).join().getList();
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    /**
     * Needs a tie at pos, because of returns null where none stands.
     */
    static String saved(BlockPos pos) {
        return TrackTiesBlockEntity.of(LEVEL, pos).saveWithoutMetadata().toString();
    }

    /**
     * z is fixed at 0.5, the centre of the z = 0 row where the riding tests build their track.
     */
    static Minecart cart(double x, double y, Vec3 velocity) {
        var cart = EntityType.MINECART.create(LEVEL);
        cart.setPos(x, y, 0.5);
        cart.setDeltaMovement(velocity);
        LEVEL.addFreshEntity(cart);
        return cart;
    }

    /**
     * Each component must lie within 1e-9 of the expected value.
     */
    static void assertNear(Vector3d expected, Vector3d actual) {
        assertTrue(actual.equals(expected, 1e-9), actual::toString);
    }

    @Test
    void startRegistersTheItemsAndCommands() {
        assertInstanceOf(TrackTiesItem.class, BuiltInRegistries.ITEM.getValue("splinecart:steel_track_ties"));
        // Completions come back in the order the literals are added in register.
        assertEquals(List.of("supports", "build", "connect"), complete("splinecart "));
    }

    @Test
    void inspectWritesBothPipelines() throws Exception {
        // Inspect.main writes a text file into the working directory, and the test reads that file
        // back.
        Inspect.main(new String[0]);
        var text = Files.readString(Path.of("fog_parameters_info.txt"));
        assertTrue(text.contains("entity_cutout\n") && text.contains("entity_cutout_z_offset\n"), text);
    }

    @Test
    void supportsCommandRemembersTheModeUntilThePlayerLeaves() throws Exception {
        // The assertion shows that the word given here sets WOOD.
        run("splinecart supports Drewno");
        assertEquals(SupportMode.WOOD, SupportPreferences.get(SERVER.player));
        // Firing DISCONNECT runs the handler registered in onInitialize, so the mode is cleared
        // and get falls back to AUTO.
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(SERVER.player), SERVER);
        assertEquals(SupportMode.AUTO, SupportPreferences.get(SERVER.player));
    }

    @Test
    void namesParseInAnyCaseUnknownOnesFailAndSuggestionsMatchThePrefix() throws Exception {
        // These pairs show that parsing ignores case and accepts the words given here.
        assertEquals(SupportMode.METAL, SupportMode.parse("ZELAZO"));
        assertEquals(TrackType.CHAIN_DRIVE, TrackTypeArgument.parse("Chain"));
        assertThrows(CommandSyntaxException.class, () -> run("splinecart supports plastic"));
        assertThrows(CommandSyntaxException.class, () -> run("splinecart build 0 0 0 1 0 0 rails"));
        assertEquals(List.of("metal"), complete("splinecart supports me"));
        // Suggestions keep enum order and match the typed prefix without regard to case, so "CH"
        // still offers chain_drive.
        assertEquals(List.of("none", "wood", "metal", "auto"), complete("splinecart supports "));
        assertEquals(List.of("chain_drive"), complete("splinecart build 0 0 0 1 0 0 CH"));
    }

    @Test
    void buildCommandLinksTiesWithThePlayersSupportModeAndStopsAtAnOccupiedBlock() throws Exception {
        // The shared player keeps this mode until it is set back to AUTO two lines below.
        SupportPreferences.set(SERVER.player, SupportMode.METAL);
        assertEquals(3, run("splinecart build 0 100 0 3 100 0 magnetic"));
        SupportPreferences.set(SERVER.player, SupportMode.AUTO);
        // With METAL supports, the last tie is the steel kind.
        assertSame(Splinecart.STEEL_TRACK_TIES, LEVEL.getBlockState(pos(3, 100, 0)).getBlock());
        assertEquals("{banking=false, next=[1, 100, 0], smoothing=true, supports=METAL, type=MAGNETIC}", saved(pos(0, 100, 0)));
        assertEquals(1, run("splinecart build 0 80 0 1 81 1 default"));

        // Stone at x 2 blocks the tie at index 2 of the five positions from x 0 to x 4, so
        // buildChain returns 2.
        LEVEL.setBlock(pos(2, 90, 0), Blocks.STONE.defaultBlockState(), 3);
        var line = TrackBuilder.interpolateLine(pos(0, 90, 0), pos(4, 90, 0), 4);
        assertEquals(2, TrackBuilder.buildChain(LEVEL, line, TrackType.DEFAULT, SupportMode.AUTO));
        // The command returns 0 because no tie stands at the index buildChain returned.
        assertEquals(0, run("splinecart build 0 91 0 4 90 0 default"));
    }

    @Test
    void connectTurnsBothTiesTowardEachOtherAndLinksTheFirst() throws Exception {
        TrackBuilder.placeTie(LEVEL, pos(0, 95, 0), null);
        TrackBuilder.placeTie(LEVEL, pos(0, 95, 4), null);
        // "chain" is taken as CHAIN_DRIVE, and true is saved as banking=true.
        assertEquals(1, run("splinecart connect 0 95 0 0 95 4 chain true"));
        // North is toward negative z, so the far tie now faces the tie at z 0.
        assertEquals(Direction.NORTH, LEVEL.getBlockState(pos(0, 95, 4)).getValue(FACING));
        assertEquals("{banking=true, next=[0, 95, 4], smoothing=true, supports=AUTO, type=CHAIN_DRIVE}", saved(pos(0, 95, 0)));
        // No tie stands at 0 96 4, so the connect fails.
        assertEquals(0, run("splinecart connect 0 95 0 0 96 4 default"));
    }

    @Test
    void lineOfTiesStandsUprightEachFacingTheNextAndIsSaved() {
        var line = TrackBuilder.interpolateLine(pos(0, 64, 0), pos(6, 64, 3), 6);
        // Six segments give seven positions and six links; the trailing true turns smoothing on.
        assertEquals(6, TrackBuilder.buildChain(LEVEL, line, TrackType.CHAIN_DRIVE, SupportMode.WOOD, true));
        for (int i = 0; i < 7; i++) {
            var state = LEVEL.getBlockState(line.get(i));
            var basis = TrackTiesBlock.getPose(line.get(i), state.getValue(FACING), state.getValue(TrackTiesBlock.POINTING)).basis();
            var toward = line.get(i < 6 ? i + 1 : i - 1);
            // m11 is the y of column 1, the up axis, so 1 means the tie stands upright.
            assertEquals(1, basis.m11, 1e-9);
            // m20 and m22 are forward's x and z. Each tie must point toward its next, and the last
            // tie is checked against the tie before it.
            assertTrue(basis.m20 * (toward.getX() - line.get(i).getX()) + basis.m22 * (toward.getZ() - line.get(i).getZ()) > 0);
            // Only the first six ties have a next, so the last tie's saved text lacks it and the
            // check expects false.
            assertEquals(i < 6, saved(line.get(i)).contains("next=[" + toward.toShortString() + "], smoothing=true, supports=WOOD, type=CHAIN_DRIVE"));
        }
        // Loads the first tie's saved data into a fresh entity and expects identical saved text,
        // so the save and load round trip loses nothing.
        var loaded = new TrackTiesBlockEntity(line.get(0), LEVEL.getBlockState(line.get(0)));
        loaded.loadWithComponents(TrackTiesBlockEntity.of(LEVEL, line.get(0)).saveWithoutMetadata().toInput());
        assertEquals(saved(line.get(0)), loaded.saveWithoutMetadata().toString());
    }

    @Test
    void placementCurveAndEndForEndRules() {
        var origin = pos(0, 0, 0);
        // With the target at the tie's own centre, the tie stands facing UP.
        assertEquals(Direction.UP, TrackPlacement.stateFor(origin, Vec3.atCenterOf(origin)).getValue(FACING));

        var start = TrackTiesBlock.getPose(origin, Direction.SOUTH, 0);
        var end = TrackTiesBlock.getPose(pos(2, 0, 2), Direction.EAST, 0);
        var position = new Vector3d();
        var heading = new Vector3d();
        // At t = 0 the derivative is the start tangent. That is SOUTH's forward (0, 0, 1) scaled
        // by the centres' distance, √(2² + 2²) = √8.
        start.interpolateTranslation(end, 0, position, heading);
        assertNear(new Vector3d(0.5, 0.5, 0.5), position);
        assertNear(new Vector3d(0, 0, Math.sqrt(8)), heading);
        // At t = 1 the curve reaches the end's centre.
        start.interpolate(end, 1, position, new Matrix3d(), heading);
        assertNear(new Vector3d(2.5, 0.5, 2.5), position);

        // The line from the east-facing tie to the west-facing tie is (3, 0, 1). The first tie's
        // smoothing flag shapes both ends.
        LEVEL.setBlock(pos(0, 80, 0), Splinecart.WOOD_TRACK_TIES.defaultBlockState().setValue(FACING, Direction.EAST), 3);
        LEVEL.setBlock(pos(3, 80, 1), Splinecart.WOOD_TRACK_TIES.defaultBlockState().setValue(FACING, Direction.WEST), 3);
        var first = TrackTiesBlockEntity.of(LEVEL, pos(0, 80, 0));
        var last = TrackTiesBlockEntity.of(LEVEL, pos(3, 80, 1));
        first.setSmoothing(false);
        // Smoothing off: the end's WEST forward (-1, 0, 0) dotted with (3, 0, 1) gives -3, so it
        // is negated to (1, 0, 0).
        assertNear(new Vector3d(1, 0, 0), first.segmentTo(last).end().basis().getColumn(2, new Vector3d()));
        first.setSmoothing(true);
        // Smoothing on: forward becomes the line itself, normalized.
        assertNear(new Vector3d(3, 0, 1).normalize(), first.segmentTo(last).end().basis().getColumn(2, new Vector3d()));
    }

    @Test
    void tieItemPlacesAwayFromThePlayerAndSneakingTogglesSmoothing() {
        // Yaw 270 faces east, and the tie goes one block east, facing EAST.
        SERVER.run("tp 0.5 120 0.5 270 0");
        SERVER.run("use splinecart:wood_track_ties");
        assertEquals(Direction.EAST, LEVEL.getBlockState(pos(1, 120, 0)).getValue(FACING));
        // Looking down at pitch 60 puts the tie below the player. Its facing comes from the
        // horizontal direction, south for yaw 0.
        SERVER.run("tp 0.5 120 0.5 0 60");
        SERVER.run("use splinecart:wood_track_ties");
        assertEquals(Direction.SOUTH, LEVEL.getBlockState(pos(0, 119, 0)).getValue(FACING));
        SERVER.run("tp 0.5 120 0.5 0 -60");
        SERVER.run("use splinecart:wood_track_ties");
        assertInstanceOf(TrackTiesBlock.class, LEVEL.getBlockState(pos(0, 122, 0)).getBlock());
        // The second use toggles smoothing back on, so later tests see the shared player's
        // default.
        SERVER.run("use splinecart:wood_track_ties true");
        assertFalse(SmoothingPreferences.get(SERVER.player));
        SERVER.run("use splinecart:wood_track_ties true");
        assertTrue(SmoothingPreferences.get(SERVER.player));
    }

    @Test
    void slowCartRidesAChainDriveLineAtLiftSpeedOntoTheRailPastTheEnd() throws Exception {
        run("splinecart build 0 130 0 6 130 0 chain_drive");
        run("setblock 7 130 0 rail");
        // Starting at 0.01, the cart is first clamped to MIN_SPEED 0.02 and then raised to
        // LIFT_SPEED 0.15 on chain drive.
        var cart = cart(0.5, 130.5, new Vec3(0.01, 0, 0));
        // One tick lets the END_WORLD_TICK hook seat the cart on a follower.
        SERVER.tick();
        assertInstanceOf(TrackFollowerEntity.class, cart.getVehicle());
        // Six blocks at 0.15 a tick take about 40 ticks, so 41 more carry the cart past the last
        // tie.
        for (int i = 0; i < 41; i++) SERVER.tick();
        assertNull(cart.getVehicle());
        assertEquals(RailShape.EAST_WEST, LEVEL.getBlockState(pos(7, 130, 0)).getValue(RAIL_SHAPE));
        // The cart keeps the lift speed of 0.15 heading east after the handoff.
        assertEquals("(6.500, 130.100, 0.500) (0.150, 0.000, 0.000)", cart.position() + " " + cart.getDeltaMovement());
        assertTrue(VanillaRailHandoff.isLeaving(cart));
    }

    @Test
    void handoffTurnsRailsOnlyWhereNeighboursAllowAndWaitsEightTicks() {
        LEVEL.setBlock(pos(10, 150, 0), Blocks.RAIL.defaultBlockState(), 3);
        LEVEL.setBlock(pos(10, 150, -1), Blocks.RAIL.defaultBlockState(), 3);
        var cart = cart(9.5, 150.5, Vec3.ZERO);
        // With a rail to the north, the rail at x 10 turns NORTH_SOUTH. The velocity keeps only
        // its z part, 0.1.
        assertTrue(VanillaRailHandoff.transferToRail(cart, new Vec3(0.3, 0.1, 0.1)));
        assertEquals(RailShape.NORTH_SOUTH, LEVEL.getBlockState(pos(10, 150, 0)).getValue(RAIL_SHAPE));
        assertEquals("(0.000, 0.000, 0.100)", cart.getDeltaMovement().toString());
        // isLeaving stays true for seven ticks and clears on the eighth.
        for (int i = 0; i < 7; i++) VanillaRailHandoff.tick(cart);
        assertTrue(VanillaRailHandoff.isLeaving(cart));
        VanillaRailHandoff.tick(cart);
        assertFalse(VanillaRailHandoff.isLeaving(cart));
    }

    @Test
    void bankingRollsIntoTheTurnWithinItsLimitAndLiftsLevelTrack() {
        var start = TrackTiesBlock.getPose(pos(0, 0, 0), Direction.SOUTH, 0);
        var end = TrackTiesBlock.getPose(pos(2, 0, 2), Direction.EAST, 0);
        var right = TrackBanking.bankAngle(start, end, 0.5);
        // This turn gives a negative angle, and its mirror image gives the same size with the
        // opposite sign.
        assertTrue(right < 0);
        assertEquals(-right, TrackBanking.bankAngle(start, TrackTiesBlock.getPose(pos(-2, 0, 2), Direction.WEST, 0), 0.5), 1e-9);
        // A tie one block ahead facing back gives 28 degrees, the limit the test name refers to.
        assertEquals(Math.toRadians(28), -TrackBanking.bankAngle(start, TrackTiesBlock.getPose(pos(1, 0, 0), Direction.NORTH, 0), 0.5), 1e-9);
        var plain = new Vector3d();
        var banked = new Vector3d();
        var basis = new Matrix3d();
        TrackBanking.interpolate(start, end, false, 0.5, plain, basis, new Vector3d());
        TrackBanking.interpolate(start, end, true, 0.5, banked, basis, new Vector3d());
        // Banking lifts the mid point by 0.5·|sin(angle)| and tilts up so that its y is
        // cos(angle).
        assertEquals(plain.y + 0.5 * Math.abs(Math.sin(right)), banked.y, 1e-9);
        assertEquals(Math.cos(right), basis.m11, 1e-9);
    }
}
