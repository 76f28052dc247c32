// Stand-in for Brigadier's com.mojang.brigadier.arguments.BoolArgumentType: plain replacement written for this mod, see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier's bool type, this one offers no suggestions or examples and only parses.
 */
public class BoolArgumentType implements ArgumentType<Boolean> {
    private static final BoolArgumentType BOOL = new BoolArgumentType();

    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return BOOL;
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        return reader.readBoolean();
    }
}
