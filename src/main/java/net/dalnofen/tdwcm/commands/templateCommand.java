/*
 * Registers an operator-only animate literal whose handlers heal rather than animate. Given only
 * an amount, it heals the executing player by that amount; given an entity selector after the
 * amount, it heals every living entity matched instead.
 */
package net.dalnofen.tdwcm.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class templateCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("animate").requires(commandSourceStack -> commandSourceStack.hasPermission(4))
                .then(Commands.argument("amount", IntegerArgumentType.integer(1, 100))
                        .executes(templateCommand::AnimateExecution)
                        .then(Commands.argument("types", EntityArgument.entities())
                                .executes(templateCommand::AnimateExecutionOthers))));

    }

    private static int AnimateExecutionOthers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var amount = IntegerArgumentType.getInteger(context, "amount");
        var types = EntityArgument.getEntities(context, "types");
        types.forEach(i ->
        {
            // Matches that are not living are skipped; heal raises each living entity's health by
            // amount, capped at its maximum health.
            if (i instanceof LivingEntity livingEntity)livingEntity.heal(amount);
        });
        return 1;
    }

    private static int AnimateExecution(CommandContext<CommandSourceStack> context) {
        var amount = IntegerArgumentType.getInteger(context, "amount");
        // When the source has no player, as with the server console, requireNonNull throws a
        // NullPointerException with a fixed message instead of returning a command error.
        ServerPlayer player = Objects.requireNonNull(context.getSource().getPlayer(), "Bon, c'est pas un joeur");
        player.heal(amount);
        return 1;
    }
}
