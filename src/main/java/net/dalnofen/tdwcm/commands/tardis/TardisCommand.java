/*
 * Registers the /tardis command tree with Brigadier and maps each subcommand to a private handler.
 * Each handler reads the parsed arguments and passes them to a manager class or to TardisNew,
 * TardisMove, TardisDoorMove or TardisChangeChameleon. Every subcommand except new sits under "id
 * <id>", where id is an integer of at least 1. Only the two chameleon handlers can return 0, after
 * sending a failure message; every other handler returns 1 and passes its parsed values on without
 * looking them up.
 */
package net.dalnofen.tdwcm.commands.tardis;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.dalnofen.tdwcm.entity.register.TardisChameleon;
import net.dalnofen.tdwcm.entity.register.TardisChameleonRegister;
import net.dalnofen.tdwcm.rendering.filter.FilterUtils;
import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDestinationManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFilterManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFlightManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisLightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisTravelManager;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.RotationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisCommand {
    
    /**
     * The whole tree is built in one dispatcher.register call, and requires(hasPermission(4)) sits
     * on the root literal, so every branch inherits that permission level.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Example paths: "tardis new <player>", "tardis id 3 chameleon <name> [variant]", "tardis
        // id 3 destination <dimension> <pos> <rot>" and "tardis id 3 move exterior <pos> <rot>
        // <dimension>". Destination takes the dimension first, while move exterior takes it last.
        // Move interior takes no dimension, because TardisDoorMove uses the stored interior
        // dimension.
        dispatcher.register(
            Commands.literal("tardis")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(4))
                .then(
                    Commands.literal("new")
                        .then(
                            Commands.argument("owner", EntityArgument.player())
                                .executes(TardisCommand::newExecution)
                        )
                )
                .then(
                    Commands.literal("id")
                        .then(
                            Commands.argument("id", IntegerArgumentType.integer(1))
                                .then(
                                    Commands.literal("chameleon")
                                        .then(
                                            Commands.argument("name", StringArgumentType.word())
                                                .suggests((context, builder) -> {
                                                    // Name suggestions are every key of
                                                    // TardisChameleonRegister.CHAMELEONS, the same map
                                                    // the chameleon handlers look names up in, so any
                                                    // suggested name passes their first check.
                                                    for (String key : TardisChameleonRegister.CHAMELEONS.keySet()) {
                                                        builder.suggest(key);
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(TardisCommand::chameleonExecution)
                                                .then(
                                                    Commands.argument("variant", StringArgumentType.word())
                                                        .suggests((context, builder) -> {
                                                            // The variant suggester reads the name already
                                                            // typed. For an unknown name, or a chameleon without
                                                            // variants, it suggests nothing. The parser still
                                                            // accepts any word here, and
                                                            // chameleonVariantExecution rejects it later.
                                                            String name = StringArgumentType.getString(context, "name");
                                                            TardisChameleon exterior = TardisChameleonRegister.CHAMELEONS.get(name);
                                                            if (exterior != null && exterior.hasVariants()) {
                                                                for (String variant : exterior.getVariants()) {
                                                                    builder.suggest(variant);
                                                                }
                                                            }
                                                            return builder.buildFuture();
                                                        })
                                                        .executes(TardisCommand::chameleonVariantExecution)
                                                )
                                        )
                                )
                                .then(
                                    Commands.literal("destination")
                                        .then(
                                            Commands.argument("dimension", DimensionArgument.dimension())
                                                .then(
                                                    Commands.argument("location", Vec3Argument.vec3())
                                                        .then(
                                                            Commands.argument("rotation", RotationArgument.rotation())
                                                                .executes(TardisCommand::destinationExecution)
                                                        )
                                                )
                                        )
                                )
                                .then(
                                    Commands.literal("dematerialize")
                                        .then(
                                            Commands.argument("demat/remat", BoolArgumentType.bool())
                                                .executes(TardisCommand::dematerializeExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("door")
                                        .then(
                                            Commands.argument("set_door_open", BoolArgumentType.bool())
                                                .executes(TardisCommand::doorExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("flight")
                                        .then(
                                            Commands.argument("set_flight_mode", BoolArgumentType.bool())
                                                .executes(TardisCommand::flightExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("music")
                                        .then(
                                            Commands.argument("music_name", StringArgumentType.greedyString())
                                                .suggests((ctx, builder) -> {
                                                    // add "ambient" first
                                                    builder.suggest("ambient");
                                                    // add all registered music names
                                                    RegisteredDynamicMusic.getAllMusics().values()
                                                            .forEach(m -> builder.suggest(m.getName()));
                                                    // Suggestions are hints only; musicExecution passes
                                                    // the rest of the line, spaces included, through
                                                    // unchecked.
                                                    return builder.buildFuture();
                                                })
                                                .executes(TardisCommand::musicExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("filter")
                                        .then(
                                            Commands.argument("filter_name", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    // add "none" first
                                                    builder.suggest("none");
                                                    // add "ambient" second
                                                    builder.suggest("ambient");
                                                    // add registered filters
                                                    RegisteredFilters.getAllFilters().values()
                                                            .forEach(f -> builder.suggest(f.getName()));
                                                    // The filter argument is a single word, unlike the
                                                    // greedy music argument, so a filter name cannot
                                                    // contain spaces. The words "none" and "ambient" are
                                                    // handled specially in filterExecution.
                                                    return builder.buildFuture();
                                                })
                                                .executes(TardisCommand::filterExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("lighting")
                                        .then(
                                            Commands.argument("value", FloatArgumentType.floatArg(-1.0F, 1.0F))
                                                .executes(TardisCommand::lightingExecution)
                                        )
                                )
                                .then(
                                    Commands.literal("move")
                                        .then(
                                            Commands.literal("interior")
                                                .then(
                                                    Commands.argument("location", Vec3Argument.vec3())
                                                        .then(
                                                            Commands.argument("rotation", RotationArgument.rotation())
                                                                .executes(TardisCommand::moveDoorExecution)
                                                        )
                                                )
                                        )
                                        .then(
                                            Commands.literal("exterior")
                                                .then(
                                                    Commands.argument("location", Vec3Argument.vec3())
                                                        .then(
                                                            Commands.argument("rotation", RotationArgument.rotation())
                                                                .then(
                                                                    Commands.argument("dimension", DimensionArgument.dimension())
                                                                        .executes(TardisCommand::moveExecution)
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                )
        );
    }
    /**
     * Three checks run in order, each with its own failure message. For example, a known chameleon
     * without variants gets "This chameleon has no variants." instead of "Unknown variant".
     * changeChameleonVariant checks the name and variant again itself, so these checks mainly add
     * a message visible to the command source.
     */
    private static int chameleonVariantExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        String name = StringArgumentType.getString(context, "name");
        String variant = StringArgumentType.getString(context, "variant");
        TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(name);
        if (chameleon == null) {
            context.getSource().sendFailure(Component.literal("Unknown chameleon: " + name));
            return 0;
        }
        if (!chameleon.hasVariants()) {
            context.getSource().sendFailure(Component.literal("This chameleon has no variants."));
            return 0;
        }
        if (!chameleon.hasVariant(variant)) {
            context.getSource().sendFailure(Component.literal("Unknown variant: " + variant));
            return 0;
        }
        TardisChangeChameleon.changeChameleonVariant(id, name, variant);
        return 1;
    }
    /**
     * An unknown name is reported as a failure before anything is saved.
     */
    private static int chameleonExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The id is passed on as given. Whether a TARDIS with that id exists is not checked here,
        // only whether the name is registered.
        Integer id = IntegerArgumentType.getInteger(context, "id");
        String name = StringArgumentType.getString(context, "name");
        TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(name);
        if (chameleon == null) {
            context.getSource().sendFailure(Component.literal("Unknown chameleon: " + name));
            return 0;
        }
        TardisChangeChameleon.changeChameleon(id, name);
        return 1;
    }
    /**
     * Vec3Argument and RotationArgument resolve relative values such as "~" against the command
     * source, so "~ ~ ~ ~ ~" targets the caller's own position and facing. TardisMove may still
     * replace y with a safe height.
     */
    private static int moveExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        Vec3 pos = Vec3Argument.getVec3(context, "location");
        Vec2 rot = RotationArgument.getRotation(context, "rotation").getRotation(context.getSource());
        Level dim = DimensionArgument.getDimension(context, "dimension");
        TardisMove.tardisMove(id, pos.x(), pos.y(), pos.z(), rot, dim);
        return 1;
    }
    /**
     * No dimension is read for the interior; TardisDoorMove places it in the dimension held by
     * TardisDimensionManager. The coordinates reach it unchanged, with no safe-height search.
     */
    private static int moveDoorExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        Vec3 pos = Vec3Argument.getVec3(context, "location");
        Vec2 rot = RotationArgument.getRotation(context, "rotation").getRotation(context.getSource());
        TardisDoorMove.tardisDoorMove(id, pos.x(), pos.y(), pos.z(), rot);
        return 1;
    }
    private static int newExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Player owner = EntityArgument.getPlayer(context, "owner");
        // Like the key, the new TARDIS is landed where it stands so that its visible parts are summoned.
        int id = TardisEntityManager.getTardisId(TardisNew.tardisNew(owner));
        // The demat tick is reset to 0 before rematerializing. The landing uses the owner's
        // position, a zero rotation and the owner's level, so the result does not depend on where
        // the command source stands.
        TardisDematManager.setTardisDematTick(id, 0);
        TardisTravelManager.tardisRematTo(id, owner.position(), Vec2.ZERO, owner.level());
        return 1;
    }
    /**
     * Passes false as the third argument to setTardisDoorOpen, whereas TardisMove and
     * TardisDoorMove pass true when they close the door before moving parts.
     */
    private static int doorExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        Boolean bool = BoolArgumentType.getBool(context, "set_door_open");
        TardisDoorManager.setTardisDoorOpen(id, bool, false);
        return 1;
    }
    /**
     * Only the flight flag is set here. TardisMove clears the same flag whenever it moves the
     * exterior, so a later move exterior undoes a true set here.
     */
    private static int flightExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        Boolean bool = BoolArgumentType.getBool(context, "set_flight_mode");
        TardisFlightManager.setTardisInFlight(id, bool);
        return 1;
    }
    /**
     * The single boolean named "demat/remat" goes straight to tardisDemat, which chooses between
     * the two directions from it.
     */
    private static int dematerializeExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(context, "id");
        boolean bool = BoolArgumentType.getBool(context, "demat/remat");
        TardisDematManager.tardisDemat(id, bool);
        return 1;
    }
    /**
     * Only the destination is stored: position, dimension and rotation, in the order
     * setTardisDestination expects. Nothing is moved until another action uses the stored
     * destination.
     */
    private static int destinationExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Integer id = IntegerArgumentType.getInteger(context, "id");
        Vec3 pos = Vec3Argument.getVec3(context, "location");
        Vec2 rot = RotationArgument.getRotation(context, "rotation").getRotation(context.getSource());
        Level dim = DimensionArgument.getDimension(context, "dimension");
        TardisDestinationManager.setTardisDestination(id, pos, dim, rot);
        return 1;
    }
    /**
     * The greedy argument takes the rest of the line. The match with "ambient" is exact and
     * case-sensitive, so "Ambient" or "ambient loop" is passed to setTardisMusic as a music name.
     */
    private static int musicExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(context, "id");
        String name = StringArgumentType.getString(context, "music_name");

        if (name.equals("ambient")) {
            TardisMusicManager.setTardisMusicAmbient(id);
        } else {
            TardisMusicManager.setTardisMusic(id, name);
        }
        return 1;
    }
    /**
     * Both word matches are exact and case-sensitive; for example, "None" is passed to
     * setTardisFilter as a filter name rather than as the marker.
     */
    private static int filterExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(context, "id");
        String name = StringArgumentType.getString(context, "filter_name");
        // "ambient" is reserved as in musicExecution, and "none" stores the no-filter marker;
        // every other word goes to setTardisFilter.
        if (name.equals("ambient")) {
            TardisFilterManager.setTardisFilterAmbient(id);
        } else if (name.equals("none")) {
            TardisFilterManager.setTardisFilter(id, FilterUtils.none);
        } else {
            TardisFilterManager.setTardisFilter(id, name);
        }
        return 1;
    }
    private static int lightingExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int id = IntegerArgumentType.getInteger(context, "id");
        // Brigadier has already limited value to the range -1.0 to 1.0, so an input such as 1.5 is
        // rejected at parse time and never reaches setTardisLighting.
        float value = FloatArgumentType.getFloat(context, "value");
        TardisLightingManager.setTardisLighting(id, value);
        return 1;
    }
}
