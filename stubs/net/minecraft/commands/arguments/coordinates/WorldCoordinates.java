// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.WorldCoordinates: plain replacement written for this mod, see README.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 base = source.getPosition();
        return new Vec3(x.get(base.x), y.get(base.y), z.get(base.z));
    }

    // x is the pitch and y the yaw, like the source's rotation.
    @Override
    public Vec2 getRotation(CommandSourceStack source) {
        Vec2 base = source.getRotation();
        return new Vec2((float) x.get(base.x), (float) y.get(base.y));
    }

    public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseDouble(reader, centerCorrect);
        next(reader, start, 3);
        WorldCoordinate y = WorldCoordinate.parseDouble(reader, false);
        next(reader, start, 3);
        return new WorldCoordinates(x, y, WorldCoordinate.parseDouble(reader, centerCorrect));
    }

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseInt(reader);
        next(reader, start, 3);
        WorldCoordinate y = WorldCoordinate.parseInt(reader);
        next(reader, start, 3);
        return new WorldCoordinates(x, y, WorldCoordinate.parseInt(reader));
    }

    static void next(StringReader reader, int start, int count) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == ' ') {
            reader.skip();
            return;
        }
        reader.setCursor(start);
        throw reader.error("Incomplete (expected " + count + " coordinates)");
    }
}
