/*
 * Tracks which TARDIS a player is inside through an int under "tardis_id" in the player's
 * persistent data, with 0 meaning none, and keeps that player's client in sync over the network.
 * Passing a portal routes to either enter or exit. Entering stores the id, enters the door's
 * plexus zone and pushes music, filter and lighting settings. Exiting leaves the zone and clears
 * the id. The class also finds players in or around a TARDIS, kicks or teleports them, runs a
 * client tick that asks the server to move a player who is outside the TARDIS limits, and holds a
 * client-side moving flag.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.player.PlayerDematFlagMessage;
import net.dalnofen.tdwcm.networking.player.PlayerTardisIdSyncMessage;
import net.dalnofen.tdwcm.networking.player.TeleportToInteriorDoorMessage;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.minecraft.core.Position;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TardisPlayerManager {
    private static final String storeTardisId = "tardis_id";

    /**
     * A true inside means the entity was in the TARDIS, so crossing the portal counts as leaving;
     * non-player entities are ignored.
     */
    public static void entityPassTardisPortal(int id, Entity entity, Boolean inside){
        if (entity instanceof Player player) {
            if (inside) {
                playerTardisExit(player);
            }
            else {
                playerTardisEnter(id, player);
            }
        }
    }

    public static void playerTardisEnter(int id, Player player){
        playerTardisEnter(id, player, TardisPlexusManager.getTardisDoorPlexusZone(id));
    }

    public static void playerTardisEnter(int id, Player player, PlexusZone zone){
        // The id is stored first, so the sync and demat messages go out and the player already
        // counts as inside during the steps below.
        setPlayerTardisId(player, id);

        PlexusZone.enterPlexusZone(player, zone);

        // Only settings that are not in ambient mode are pushed here; nothing is sent for an
        // ambient setting.
        if (!TardisMusicManager.isTardisMusicAmbient(id))
            TardisMusicManager.updateMusicPlayer(id, player);

        if (!TardisFilterManager.isTardisFilterAmbient(id))
            TardisFilterManager.updateFilterPlayer(id, player);

        if (!TardisLightingManager.isTardisLightingAmbient(id))
            TardisLightingManager.updateLightingPlayer(id, player);
        
    }

    public static void playerTardisExit(Player player){
        if (isPlayerInTardis(player)) {
            PlexusZone.exitPlexusZone(player);

            removePlayerTardisId(player);
        }
    }

    public static void setPlayerTardisId(Player player, int id) {
        EntityUtils.persistentDataUnchanging(player).putInt(storeTardisId, id);
        // Sends the demat flag for the new id; when the id is 0, that overload returns without
        // sending.
        sendPlayerDematFlag(player);
        if (player instanceof ServerPlayer s)
            NetworkUtils.sendDataToClient(s, new PlayerTardisIdSyncMessage(id));
    }

    public static int getPlayerTardisId(Player player) {
        // getInt returns 0 for a missing key, so a player who never entered counts as not in any
        // TARDIS.
        return EntityUtils.persistentDataUnchanging(player).getInt(storeTardisId);
    }

    public static void removePlayerTardisId(Player player) {
        // The false flag is sent explicitly before clearing, because setPlayerTardisId sends
        // nothing once the id is 0.
        sendPlayerDematFlag(player, false);
        setPlayerTardisId(player, 0);
    }

    public static boolean isPlayerInTardis(Player player) {
        // Because 0 means "none", a TARDIS with id 0 could never be tracked as occupied.
        return getPlayerTardisId(player) != 0;
    }

    public static boolean isPlayerInTardis(Player player, int id) {
        return isPlayerInTardis(player) && getPlayerTardisId(player) == id;
    }

    public static List<Player> getAllPlayersInTardis(int id) {
        // Scans every online server player, so the cost grows with the number of players online.
        List<ServerPlayer> playerList = EntityUtils.getAllPlayers();
        List<Player> players = new ArrayList<>();
        for (Player player : playerList) {
            if (isPlayerInTardis(player, id)) {
                players.add(player);
            }
        }
        return players;
    }

    public static List<Player> getAllPlayersAroundTardis(int id, double range) {
        Position pos = TardisPositionManager.getTardisPos(id);
        Level level = TardisDimensionManager.getTardisDimension(id);
        return EntityUtils.getPlayersInRange(pos, level, range);
    }

    public static void kickPlayerFromTardis(Player player, int tardisId) {
        if (Objects.isNull(player))
            return;

        // The player is first taken out of the TARDIS and then placed at its exterior position in
        // that TARDIS's dimension.
        if (TardisPlayerManager.isPlayerInTardis(player, tardisId)) {
            TardisPlayerManager.playerTardisExit(player);
            Position tardisPos = TardisPositionManager.getTardisPos(tardisId);
            EntityUtils.teleportEntity(player, tardisPos.x(), tardisPos.y(), tardisPos.z(), TardisDimensionManager.getTardisDimension(tardisId));
        }
    }

    // Teleports the player to the interior door of the TARDIS
    public static void teleportPlayerToInteriorDoor(int tardisID, Player player){
        Position pos = TardisPositionManager.getTardisDoorPos(tardisID);
        // The door position is used in the shared TARDIS interior dimension, not in the TARDIS's
        // exterior dimension.
        EntityUtils.teleportEntity(player, pos.x(), pos.y(), pos.z(), DimensionRegister.TARDIS_INTERIOR.getLevel());
    }

    public static void inTardisTickClient(){
        Player player = EntityUtils.getPlayer();
        if (Objects.isNull(player)) {
            return;
        }
        if (!isPlayerInTardis(player)) {
            return;
        }
        int id = getPlayerTardisId(player);
        // Creative and spectator players are never pulled back.
        if (!(player.isCreative() || player.isSpectator()) ) {
            //send request for player to be teleported
            //allows TardisSecurityManager to check isInLimit on server
            if(!TardisSecurityManager.isInTardisLimit(id, player.position())) {
                NetworkUtils.sendDataToServer(new TeleportToInteriorDoorMessage());
            }
        }
    }

    public static void sendPlayerDematFlag(int id, boolean isMoving){
        List<Player> players = getAllPlayersInTardis(id);
        if (players.isEmpty())
            return;

        for (Player player : players) {
            sendPlayerDematFlag(player, isMoving);
        }
    }
    public static void sendPlayerDematFlag(Player player){

        int id = getPlayerTardisId(player);
        if (id == 0)
            return;

        // The flag means the TARDIS is moving, which is true while it is not present.
        sendPlayerDematFlag(player, !TardisDematManager.isPresent(id));
    }
    public static void sendPlayerDematFlag(Player player, boolean isMoving){
        // Only a server-side player gets the message; on the client this call does nothing.
        if (player instanceof ServerPlayer s)
            NetworkUtils.sendDataToClient(s, new PlayerDematFlagMessage(isMoving));
    }

    /**
     * A single static value for the whole process, holding the local client's moving state.
     */
    private static boolean isMovingClient = false;

    public static void setMovingClient(boolean isMoving) {
        isMovingClient = isMoving;
    }
    public static boolean isMovingClient(){
        return isMovingClient;
    }
}
