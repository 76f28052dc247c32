/*
 * Defines the operator-only /despawn <entity> command. The selector may match many entities, and
 * all of them go to DespawnProcedure, which decides which ones are removed; the command reports 1
 * however many were.
 */
package net.dalnofen.tdwcm.commands.despawn;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;

public class DespawnCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("despawn")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(4))
                .then(Commands.argument("entity", EntityArgument.entities())
                        .executes(DespawnCommand::DespawnExecution)));
    }

    private static int DespawnExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getEntities fails the command when the selector matches nothing, so the procedure is
        // never given an empty collection from this path.
        var entity = EntityArgument.getEntities(context, "entity");
        DespawnProcedure.DespawnEntity(entity);
        return 1;
    }
}
