/*
 * Collects entity and player helpers for both sides. The server pushes an entity's position and
 * rotation to every client, and the client handler applies them. Lookups find entities by network
 * id or UUID and players by range. A "PlayerPersisted" compound inside each player's persistent
 * data stores booleans and ints. Other methods send chat or hotbar text and teleport entities.
 * Server-only methods fetch the running server through ServerLifecycleHooks.
 */
package net.dalnofen.tdwcm.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.dalnofen.tdwcm.networking.EntityRotationSyncMessage;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class EntityUtils {

    // Put all server-view code here

    public static void instantPosRotationServerToClient(Entity entity){
        // The entity must be a LivingEntity, or this cast throws ClassCastException.
        LivingEntity livingEntity = (LivingEntity) entity;
        Float yrot = livingEntity.getYRot();

        // The body yaw is set to the current yaw on the server before sending, so server and
        // clients end with the same facing.
        setBodyYrot(entity, yrot);

        EntityRotationSyncMessage packet = new EntityRotationSyncMessage(entity.getId(), livingEntity.getX(), livingEntity.getY(), livingEntity.getZ(), livingEntity.getXRot(), yrot);
        // Every connected player gets the packet, whatever dimension they are in.
        List<ServerPlayer> players = getAllPlayers();
        if (players.isEmpty()) { return; }
        players.forEach(target -> NetworkUtils.sendDataToClient(target, packet));
    }



    // Put all view code here

    @OnlyIn(Dist.CLIENT)
    public static void instantPosRotationClient(final IPayloadContext context, EntityRotationSyncMessage data){
        Level level = Minecraft.getInstance().level;
        // No world is loaded on the client, so there is nothing to update.
        if (level == null) { return; }

        // The id is the network entity id taken from entity.getId() on the server; an entity this
        // client doesn't track gives null and the packet is dropped.
        Entity entity = getEntityFromId((ClientLevel) level, data.id());
        if (entity == null) {return;}

        Float xrot = data.xrot();
        Float yrot = data.yrot();
        entity.setPos(data.x(), data.y(), data.z());
        entity.setYRot(yrot);
        entity.setXRot(xrot);
        // Mirrors the server-side step, so the client body yaw matches the received yaw.
        setBodyYrot(entity, yrot);
    }

    // Put all anything implying both sides here

    @OnlyIn(Dist.CLIENT)
    public static Entity getEntityFromId(ClientLevel level, Integer id){
        return level.getEntity(id);
    }

    /**
     * Searches each loaded dimension in turn and returns the first match, or null when no level
     * holds that UUID.
     */
    public static Entity getEntityFromUUID(UUID id){
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        assert server != null;

        for (ServerLevel level : server.getAllLevels()){
            Entity target = level.getEntity(id);
            if (target != null) {return target;}
        }
        return null;
    }

    public static List<ServerPlayer> getAllPlayers(){ // Only works on the server
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        assert server != null;
        // The server's player list covers players in all dimensions.
        return server.getPlayerList().getPlayers();
    }

    @OnlyIn(Dist.CLIENT)
    public static Player getPlayer(){
        return Minecraft.getInstance().player;
    }


    /**
     * Filters by the exact Level instance and by squared distance, with no square root: with range
     * 4 the bound is 16, so a player 3 blocks away on x and 4 on z (squared distance 25) is left
     * out.
     */
    public static List<Player> getPlayersInRange(Position pos, Level level, double range){
        List<Player> playersInRange = new ArrayList<>();

        // Get all players from the server
        List<ServerPlayer> allPlayers = EntityUtils.getAllPlayers();

        for (Player player : allPlayers) {
            // Ensures that the player is in the corresponding dimension
            if (player.level() == level) {
                double distance = player.distanceToSqr(pos.x(), pos.y(), pos.z());

                if (distance <= range * range) {
                    playersInRange.add(player);
                }
            }
        }

        return playersInRange;
    }

    /**
     * Creates the "PlayerPersisted" compound if absent and returns that same tag, so puts made
     * through it are stored on the player.
     */
    public static CompoundTag persistentDataUnchanging(Player player){
        CompoundTag persistentData = player.getPersistentData();

        if(!persistentData.contains("PlayerPersisted")) {
            persistentData.put("PlayerPersisted", new CompoundTag());
        }

        return persistentData.getCompound("PlayerPersisted");
    }

    /**
     * A missing key reads as false here, and persistentGetInt reads a missing key as 0, as
     * CompoundTag does.
     */
    public static boolean persistentGetBoolean(Player player, String key){
        return persistentDataUnchanging(player).getBoolean(key);
    }

    public static void persistentSetBoolean(Player player, String key, boolean bool){
        persistentDataUnchanging(player).putBoolean(key, bool);
    }

    public static int persistentGetInt(Player player, String key){
        return persistentDataUnchanging(player).getInt(key);
    }

    public static void persistentSetInt(Player player, String key, int integer){
        persistentDataUnchanging(player).putInt(key, integer);
    }

    public static void copyUnchangingPersistentData(Player from, Player to) {
        // When the source has no such compound, getCompound gives an empty tag, so the target's
        // entry is replaced by an empty one.
        CompoundTag original = from.getPersistentData().getCompound("PlayerPersisted");
        // Copying keeps later changes to either player's data from reaching the other.
        CompoundTag clone = original.copy();

        to.getPersistentData().put("PlayerPersisted", clone);
    }

    /**
     * With overlay true the text shows above the hotbar; with false it goes to chat.
     */
    public static void setMessage(Player player, MutableComponent component, boolean overlay){
        player.displayClientMessage(component, overlay);
    }

    /**
     * The message is a translation key; the Litteral variants show the text as given.
     */
    public static void setHotbarMessage(Player player, String message){
        setMessage(player, Component.translatable(message), true);
    }

    public static void setHotbarMessageLitteral(Player player, String message){
        setMessage(player, Component.literal(message), true);
    }

    public static void setChatMessageClient(Player player, String message){
        setMessage(player, Component.translatable(message), false);
    }

    public static void setChatMessageClientLitteral(Player player, String message){
        setMessage(player, Component.literal(message), false);
    }

    /**
     * Unlike the Client variants, these use sendSystemMessage instead of displayClientMessage.
     */
    public static void setChatMessageServer(Player player, String message){
        player.sendSystemMessage(Component.translatable(message));
    }

    public static void setChatMessageServerLitteral(Player player, String message){
        player.sendSystemMessage(Component.literal(message));
    }

    public static void setBodyYrot(Entity entity){
        setBodyYrot(entity, entity.getYRot());
    }

    public static void setBodyYrot(Entity entity, Float Yrot){
        entity.setYBodyRot(Yrot);
    }


    public static void teleportEntity(Entity entity, double x, double y, double z, Level level){
        teleportEntity(entity, x, y, z, level, entity.getYRot(), entity.getXRot());
    }

    public static void teleportEntity(Entity entity, double x, double y, double z, Level level, float yRot, float xRot){
        // The level must be a ServerLevel, so this runs only on the server; the empty flag set
        // makes x, y, z and both rotations absolute rather than relative.
        entity.teleportTo((ServerLevel) level, x, y, z, Set.of(), yRot, xRot);
    }
}
