// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: plain replacement written for this mod, see README.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/**
 * Unlike Brigadier's exception, this one has no exception type and no table of built-in
 * exceptions.
 */
public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Stack traces are always off here; Brigadier turns them on unless its
        // ENABLE_COMMAND_STACK_TRACES flag is cleared.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() {
        return message;
    }

    // The last 10 characters before the cursor, as Brigadier shows them.
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int cut = Math.min(input.length(), cursor);
        return (cut > 10 ? "..." : "") + input.substring(Math.max(0, cut - 10), cut) + "<--[HERE]";
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
