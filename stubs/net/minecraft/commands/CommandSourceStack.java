// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: plain replacement written for this mod, see README.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Here sendSuccess ignores allowLogging and always calls the supplier, and sendFailure adds no red
 * style; Minecraft's also tells operators of logged successes, skips silent sources and colours
 * failures red.
 */
public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final MinecraftServer server;

    // Stand-in constructor; the entity may be null (console) and is a LocalPlayer for client commands.
    public CommandSourceStack(Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, int permission, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new SimpleCommandExceptionType(Component.literal("A player is required to run this command here")).create();
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vec2 getRotation() {
        return rotation;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (entity instanceof Player player) player.sendSystemMessage(message);
        else System.out.println(message.getString());
    }
}
