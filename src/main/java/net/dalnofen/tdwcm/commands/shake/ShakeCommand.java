/*
 * Defines the operator-only /shake command, which targets one or more players and either cancels
 * their camera shake or starts a new one. The set branch parses amplitude, frequency and noise as
 * doubles and the in, during and out phase lengths as integers. It then forwards these to
 * ShakeProcedure once per player, and ShakeProcedure packs them into a network message for that
 * player's client.
 */
package net.dalnofen.tdwcm.commands.shake;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class ShakeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // Neither the doubles nor the integers have bounds, so negative lengths or a zero
        // frequency reach ShakeProcedure unchanged; the client treats a zero frequency as a
        // cancel.
        dispatcher.register(Commands.literal("shake")
                .requires(commandSourceStack -> commandSourceStack.hasPermission(4))
                .then(
                        Commands.argument("owner", EntityArgument.players())
                                .then(Commands.literal("cancel")
                                        .executes(ShakeCommand::shakeCancelCommand)
                                )
                                .then(Commands.literal("set")
                                        .then(Commands.argument("amplitude", DoubleArgumentType.doubleArg())
                                                .then(Commands.argument("frequency", DoubleArgumentType.doubleArg())
                                                        .then(Commands.argument("noise", DoubleArgumentType.doubleArg())
                                                                .then(Commands.argument("in", IntegerArgumentType.integer())
                                                                        .then(Commands.argument("during", IntegerArgumentType.integer())
                                                                                .then(Commands.argument("out", IntegerArgumentType.integer())
                                                                                        .executes(ShakeCommand::shakeExecution))))))))));
    }

    private static int shakeExecution(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Only players can be selected here, and getPlayers fails the command when no player
        // matches.
        var players = EntityArgument.getPlayers(context, "owner").stream().toList();
        Double ampl = DoubleArgumentType.getDouble(context, "amplitude");
        Double freq = DoubleArgumentType.getDouble(context, "frequency");
        Double noise = DoubleArgumentType.getDouble(context, "noise");
        // The client adds in, during and out together to get the shake's total length in
        // shakeClientTick passes. It ramps the amplitude up over the first in passes and down over
        // the last out passes.
        Integer in = IntegerArgumentType.getInteger(context, "in");
        Integer during = IntegerArgumentType.getInteger(context, "during");
        Integer out = IntegerArgumentType.getInteger(context, "out");
        for (ServerPlayer player : players) {
            ShakeProcedure.shakeProcedure(player, ampl, freq, noise, in, during, out);
        }
        return 1;
    }

    /**
     * Cancelling sends an all-zero shake, which zeroes every queued shake on each selected
     * player's client.
     */
    private static int shakeCancelCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var players = EntityArgument.getPlayers(context, "owner").stream().toList();
        for (ServerPlayer player : players) {
            ShakeProcedure.shakeCancel(player);
        }
        return 1;
    }
}
