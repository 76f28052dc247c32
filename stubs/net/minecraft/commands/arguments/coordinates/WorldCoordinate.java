// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.WorldCoordinate: plain replacement written for this mod, see README.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// One axis: absolute, or "~" relative to the source's value.
public record WorldCoordinate(boolean relative, double value) {
    public double get(double base) {
        return relative ? value + base : value;
    }

    public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw reader.error("Cannot mix world & local coordinates (everything must either use ^ or not)");
        if (!reader.canRead()) throw reader.error("Expected a coordinate");
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        if (relative && (!reader.canRead() || reader.peek() == ' ')) return new WorldCoordinate(true, 0);
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (!relative && centerCorrect && !reader.getString().substring(start, reader.getCursor()).contains(".")) value += 0.5;
        return new WorldCoordinate(relative, value);
    }

    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw reader.error("Cannot mix world & local coordinates (everything must either use ^ or not)");
        if (!reader.canRead()) throw reader.error("Expected a block position");
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        if (relative && (!reader.canRead() || reader.peek() == ' ')) return new WorldCoordinate(true, 0);
        return new WorldCoordinate(relative, relative ? reader.readDouble() : reader.readInt());
    }
}
