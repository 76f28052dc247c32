// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode: plain replacement written for this mod, see README.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = start + literal.length();
        // A mismatch throws the reader's own error here, where Brigadier throws its built-in
        // literalIncorrect syntax exception.
        if (!reader.getRemaining().startsWith(literal) || end < reader.getString().length() && reader.getString().charAt(end) != ' ')
            throw reader.error("Expected literal " + literal);
        reader.setCursor(end);
        context.withNode(this, start, end);
    }

}
