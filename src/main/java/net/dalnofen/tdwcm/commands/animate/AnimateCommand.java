/*
 * Defines the operator-only /animate command with an entity branch and a block branch, each ending
 * in an animation name string that may be quoted or bare. The executors read the parsed arguments
 * and pass them to AnimateProcedure, which does the actual triggering.
 */
package net.dalnofen.tdwcm.commands.animate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;

public class AnimateCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 4 is the highest operator level, so command blocks and lower-level
        // operators can run neither branch.
        dispatcher.register(Commands.literal("animate").requires((source) -> source.hasPermission(4))
                .then(Commands.literal("entity")
                        .then(Commands.argument("entity", EntityArgument.entities())
                                .then(Commands.argument("animation", StringArgumentType.string())
                                        .executes(AnimateCommand::AnimateEntityExecution))))
                .then(Commands.literal("block")
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .then(Commands.argument("animation", StringArgumentType.string())
                                        .executes(AnimateCommand::AnimateBlockExecution))))
        );
    }

    private static int AnimateEntityExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Returns 1 whatever the selector matched, because entities that cannot be animated are
        // skipped silently further down.
        AnimateProcedure.AnimateEntity(EntityArgument.getEntities(context, "entity"), StringArgumentType.getString(context, "animation"));
        return 1;
    }

    private static int AnimateBlockExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getLoadedBlockPos fails the command with a syntax error when the position is unloaded or
        // outside the world, before the level is queried.
        var pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        var animation = StringArgumentType.getString(context, "animation");
        var blockEntity = context.getSource().getLevel().getBlockEntity(pos);
        // Asserts only run when the JVM is started with -ea; otherwise a missing block entity
        // reaches AnimateBlockEntity, which does nothing for null.
        assert blockEntity != null;
        AnimateProcedure.AnimateBlockEntity(blockEntity, animation);
        return 1;
    }
}
