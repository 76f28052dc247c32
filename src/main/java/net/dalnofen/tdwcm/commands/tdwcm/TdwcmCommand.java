/*
 * Builds the /tdwcm command tree and runs its leaves. The root requires permission 4, so every
 * branch under it does too. Each path, from key through plexus set, edit and scan to structure
 * save and info, ends in one executor. Zone and facing arguments are plain words, completed from
 * the plexus register and the horizontal directions. getZone and getFacing then check them, report
 * a failure and give null so the executor can return 0. The executors hand the work to TardisKey,
 * TardisPlexus and HugeStructure and return either a count or 1 as the command result.
 */
package net.dalnofen.tdwcm.commands.tdwcm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.commands.tardis.TardisPlexus;
import net.dalnofen.tdwcm.structures.huge_structures.HugeStructure;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Registers the admin-only "/tdwcm" command tree: binding a key, placing and linking plexus doors,
 * and saving huge structures.
 */
public class TdwcmCommand {

    /**
     * Argument names here must match the names the executors read, such as "destination_facing" in
     * plexusSetExecution. A mismatch only shows when the command runs, as a failure to find the
     * argument.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext buildContext) {
        // Permission level 4, as for the other root commands of the mod.
        dispatcher.register(
            Commands.literal("tdwcm")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(4))
                .then(
                    Commands.literal("key")
                        .then(
                            Commands.argument("player", EntityArgument.player())
                                .then(
                                    Commands.argument("id", IntegerArgumentType.integer(1))
                                        .executes(TdwcmCommand::keyExecution)
                                )
                        )
                )
                .then(
                    Commands.literal("plexus")
                        .then(
                            Commands.literal("set")
                                .then(
                                    Commands.argument("zone", StringArgumentType.word())
                                        .suggests(TdwcmCommand::suggestZones)
                                        .then(
                                            Commands.argument("location", Vec3Argument.vec3())
                                                .then(
                                                    Commands.argument("facing", StringArgumentType.word())
                                                        .suggests(TdwcmCommand::suggestFacings)
                                                        .then(
                                                            Commands.argument("destination", Vec3Argument.vec3())
                                                                .then(
                                                                    Commands.argument("destination_facing", StringArgumentType.word())
                                                                        .suggests(TdwcmCommand::suggestFacings)
                                                                        .executes(TdwcmCommand::plexusSetExecution)
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                        .then(
                            Commands.literal("edit")
                                .then(
                                    Commands.argument("zone", StringArgumentType.word())
                                        .suggests(TdwcmCommand::suggestZones)
                                        .then(
                                            Commands.argument("pos", BlockPosArgument.blockPos())
                                                .then(
                                                    Commands.argument("destination_id", IntegerArgumentType.integer(0))
                                                        .executes(TdwcmCommand::plexusEditExecution)
                                                )
                                        )
                                )
                        )
                        .then(
                            Commands.literal("scan")
                                .then(
                                    Commands.argument("zone", StringArgumentType.word())
                                        .suggests(TdwcmCommand::suggestZones)
                                        .then(
                                            Commands.argument("from", BlockPosArgument.blockPos())
                                                .then(
                                                    Commands.argument("to", BlockPosArgument.blockPos())
                                                        .executes(TdwcmCommand::plexusScanExecution)
                                                )
                                        )
                                )
                        )
                )
                .then(
                    Commands.literal("structure")
                        .then(
                            Commands.literal("save")
                                .then(
                                    Commands.argument("from", BlockPosArgument.blockPos())
                                        .then(
                                            Commands.argument("to", BlockPosArgument.blockPos())
                                                .then(
                                                    Commands.argument("name", StringArgumentType.greedyString())
                                                        .executes(TdwcmCommand::structureSaveExecution)
                                                )
                                        )
                                )
                        )
                        .then(
                            Commands.literal("info")
                                .then(
                                    Commands.argument("from", BlockPosArgument.blockPos())
                                        .then(
                                            Commands.argument("to", BlockPosArgument.blockPos())
                                                .executes(TdwcmCommand::structureInfoExecution)
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Offers every key of the register's zone map, not filtered by the text typed so far.
     */
    private static CompletableFuture<Suggestions> suggestZones(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        PlexusRegister.getAllZones().keySet().forEach(builder::suggest);
        return builder.buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestFacings(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Skips UP and DOWN, leaving north, south, west and east in Direction's own order.
        for (Direction direction : Direction.values()) {
            if (direction.getAxis() != Direction.Axis.Y) {
                builder.suggest(direction.getName());
            }
        }
        return builder.buildFuture();
    }

    /**
     * Reports a failure and returns null for a name that is not a registered zone.
     */
    private static PlexusZone getZone(CommandContext<CommandSourceStack> context) {
        String name = StringArgumentType.getString(context, "zone");
        // Null for a name that matches no zone, which the caller turns into a return of 0.
        PlexusZone zone = PlexusZone.fromName(name);
        if (zone == null) {
            context.getSource().sendFailure(Component.literal("Unknown plexus zone: " + name));
        }
        return zone;
    }

    /**
     * Doors only stand on the four horizontal sides; anything else reports a failure and gives
     * null.
     */
    private static Direction getFacing(CommandContext<CommandSourceStack> context, String argument) {
        String name = StringArgumentType.getString(context, argument);
        // byName is null for an unknown name, while "up" and "down" parse but fall on the Y axis
        // and are rejected the same way.
        Direction direction = Direction.byName(name);
        if (direction == null || direction.getAxis() == Direction.Axis.Y) {
            context.getSource().sendFailure(Component.literal("Unknown facing: " + name));
            return null;
        }
        return direction;
    }

    /**
     * The id argument is at least 1 by its integer(1) bound; the result is always 1, whatever
     * TardisKey reports.
     */
    private static int keyExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        TardisKey.tardisKey(context.getSource(), EntityArgument.getPlayer(context, "player"), IntegerArgumentType.getInteger(context, "id"));
        return 1;
    }

    private static int plexusSetExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // All three lookups run before the null check, so a bad zone and a bad facing each send
        // their own failure message.
        PlexusZone zone = getZone(context);
        Direction facing = getFacing(context, "facing");
        Direction destinationFacing = getFacing(context, "destination_facing");
        if (zone == null || facing == null || destinationFacing == null) {
            return 0;
        }
        ServerLevel level = context.getSource().getLevel();
        // Relative and local coordinates are resolved against the source's position and rotation.
        Vec3 location = Vec3Argument.getVec3(context, "location");
        Vec3 destination = Vec3Argument.getVec3(context, "destination");
        // Both two-block doors must fit in the world, or the first one would stay linked to nothing.
        for (Vec3 pos : List.of(location, destination)) {
            // Each point is floored to a block, and that block and the one above must be in the
            // world. For example, 10.5 64.2 -3.7 checks 10 64 -4 and 10 65 -4.
            if (!level.isInWorldBounds(BlockPos.containing(pos)) || !level.isInWorldBounds(BlockPos.containing(pos).above())) {
                context.getSource().sendFailure(Component.literal("Plexus door outside the world: " + pos));
                return 0;
            }
        }
        // Only reached when both door spots passed the bounds check.
        TardisPlexus.setPlexusDoors(zone, level, location, facing, destination, destinationFacing);
        return 1;
    }

    private static int plexusEditExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        PlexusZone zone = getZone(context);
        if (zone == null) {
            return 0;
        }
        // Fails with a command error if the position is not loaded or lies outside the world.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        // A false result means no plexus door was found at pos; destination_id is at least 0 by
        // its bound.
        if (!TardisPlexus.editTardisPlexus(zone, context.getSource().getLevel(), pos, IntegerArgumentType.getInteger(context, "destination_id"))) {
            context.getSource().sendFailure(Component.literal("No plexus door at " + pos.getX() + " " + pos.getY() + " " + pos.getZ()));
            return 0;
        }
        return 1;
    }

    /**
     * Each door found is listed to the player by scanRelativeCoords; the count follows.
     */
    private static int plexusScanExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        PlexusZone zone = getZone(context);
        if (zone == null) {
            return 0;
        }
        // getPlayerOrException makes the scan fail when run from a non-player source such as the
        // server console.
        int found = TardisPlexus.scanRelativeCoords(BlockPosArgument.getLoadedBlockPos(context, "from"), BlockPosArgument.getLoadedBlockPos(context, "to"),
                context.getSource().getPlayerOrException(), zone, context.getSource().getLevel());
        context.getSource().sendSuccess(() -> Component.literal("Plexus doors found: " + found), false);
        // The door count is the command result, so a scan that finds nothing returns 0.
        return found;
    }

    private static int structureSaveExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The name is a greedy string, so it takes the rest of the line, spaces included: "save 0
        // 0 0 10 10 10 my hall" gives "my hall".
        List<String> saved = HugeStructure.saveLargeStructure(context.getSource().getLevel(), BlockPosArgument.getLoadedBlockPos(context, "from"),
                BlockPosArgument.getLoadedBlockPos(context, "to"), StringArgumentType.getString(context, "name"));
        if (saved.isEmpty()) {
            context.getSource().sendFailure(Component.literal("No structure piece saved"));
            return 0;
        }
        // Lists every saved piece by name; false keeps the message from being broadcast to other
        // operators.
        context.getSource().sendSuccess(() -> Component.literal("Saved " + saved.size() + " structure pieces: " + String.join(", ", saved)), false);
        return saved.size();
    }

    private static int structureInfoExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Only the two corners are passed, so the info does not depend on the source's level.
        String info = HugeStructure.getStructureInfo(BlockPosArgument.getLoadedBlockPos(context, "from"), BlockPosArgument.getLoadedBlockPos(context, "to"));
        context.getSource().sendSuccess(() -> Component.literal(info), false);
        return 1;
    }
}
