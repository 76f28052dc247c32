// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: plain replacement written for this mod, see README.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * Takes its UUID and name from the game profile and its permission level from a field. Messages
 * are appended to shown instead of being sent to a client. Block reach is 4.5, or 5 in creative,
 * measured from eye height.
 */
public abstract class Player extends LivingEntity {
    // Stand-in: what the player is shown ("[chat] ..." / "[hotbar] ..."); the host prints and clears it.
    public final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    private final GameProfile gameProfile;
    private volatile int permissionLevel;
    protected volatile GameType gameMode = GameType.SURVIVAL;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.uuid = gameProfile.getId();
        this.gameProfile = gameProfile;
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void sendSystemMessage(Component component) {
        shown.add("[chat] " + component.getString());
    }

    public void displayClientMessage(Component component, boolean actionBar) {
        shown.add((actionBar ? "[hotbar] " : "[chat] ") + component.getString());
    }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = (isCreative() ? 5.0 : 4.5) + distance;
        double eyeY = getY() + 1.62;
        double dx = Math.max(Math.max(pos.getX() - getX(), 0), getX() - (pos.getX() + 1));
        double dy = Math.max(Math.max(pos.getY() - eyeY, 0), eyeY - (pos.getY() + 1));
        double dz = Math.max(Math.max(pos.getZ() - getZ(), 0), getZ() - (pos.getZ() + 1));
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
