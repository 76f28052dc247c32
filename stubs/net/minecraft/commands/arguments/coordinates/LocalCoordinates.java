// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.LocalCoordinates: plain replacement written for this mod, see README.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

// "^left ^up ^forward" from the source's position along its facing.
public record LocalCoordinates(double left, double up, double forwards) implements Coordinates {
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec2 rot = source.getRotation();
        double yaw = Math.toRadians(rot.y), pitch = Math.toRadians(rot.x);
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        double ux = -Math.sin(yaw) * Math.sin(pitch), uy = Math.cos(pitch), uz = Math.cos(yaw) * Math.sin(pitch);
        double lx = Math.cos(yaw), lz = Math.sin(yaw);
        // The origin is the source's plain position, unlike Minecraft, which applies the source's
        // anchor so ^ coordinates can start from the eyes instead of the feet.
        Vec3 p = source.getPosition();
        return new Vec3(p.x + fx * forwards + ux * up + lx * left, p.y + fy * forwards + uy * up, p.z + fz * forwards + uz * up + lz * left);
    }

    @Override
    public Vec2 getRotation(CommandSourceStack source) {
        return Vec2.ZERO;
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double left = read(reader, start);
        WorldCoordinates.next(reader, start, 3);
        double up = read(reader, start);
        WorldCoordinates.next(reader, start, 3);
        return new LocalCoordinates(left, up, read(reader, start));
    }

    private static double read(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) throw reader.error("Expected a coordinate");
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw reader.error("Cannot mix world & local coordinates (everything must either use ^ or not)");
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0;
    }
}
