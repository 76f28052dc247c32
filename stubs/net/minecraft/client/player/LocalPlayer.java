// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: plain replacement written for this mod, see README.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;

// Follows one ServerPlayer (same UUID and profile, own id and persistent data); its chat goes to that player's chat.
public class LocalPlayer extends Player {
    private final ServerPlayer followed;

    public LocalPlayer(ClientLevel level, ServerPlayer followed) {
        super(level, followed.blockPosition(), followed.getYRot(), followed.getGameProfile());
        this.followed = followed;
        follow(level);
    }

    // Stand-in: the ServerPlayer this client player mirrors.
    public ServerPlayer getFollowed() {
        return followed;
    }

    // Stand-in: takes the followed player's level view, position and rotation.
    public void follow(ClientLevel view) {
        if (level() != view) {
            setLevel(view);
        }
        setPos(followed.getX(), followed.getY(), followed.getZ());
        setYRot(followed.getYRot());
        setXRot(followed.getXRot());
    }

    // Stand-in: the source client commands run with (entity = this player, permission of the server player).
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), followed.serverLevel(), followed.getPermissionLevel(), followed.getServer());
    }

    @Override
    public boolean hasPermissions(int level) {
        return followed.hasPermissions(level);
    }

    @Override
    public void sendSystemMessage(Component message) {
        followed.sendSystemMessage(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        followed.displayClientMessage(message, actionBar);
    }

    @Override
    public boolean isSpectator() {
        return followed.isSpectator();
    }

    @Override
    public boolean isCreative() {
        return followed.isCreative();
    }
}
