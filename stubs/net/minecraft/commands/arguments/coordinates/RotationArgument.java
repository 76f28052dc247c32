// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.RotationArgument: plain replacement written for this mod, see README.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;

// "<yaw> <pitch>"; the result's rotation is Vec2(pitch, yaw) like an entity's.
public class RotationArgument implements ArgumentType<Coordinates> {
    public static RotationArgument rotation() {
        return new RotationArgument();
    }

    public static Coordinates getRotation(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class);
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate yaw = WorldCoordinate.parseDouble(reader, false);
        WorldCoordinates.next(reader, start, 2);
        WorldCoordinate pitch = WorldCoordinate.parseDouble(reader, false);
        return new WorldCoordinates(pitch, yaw, new WorldCoordinate(true, 0));
    }
}
