// Stand-in for Brigadier's com.mojang.brigadier.arguments.DoubleArgumentType: plain replacement written for this mod, see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier, only an unbounded doubleArg exists here, and it checks no range.
 */
public class DoubleArgumentType implements ArgumentType<Double> {
    private static final DoubleArgumentType ANY = new DoubleArgumentType();

    private DoubleArgumentType() {
    }

    public static DoubleArgumentType doubleArg() {
        return ANY;
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        return reader.readDouble();
    }
}
