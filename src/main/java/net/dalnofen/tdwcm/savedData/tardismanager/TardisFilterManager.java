package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.rendering.filter.FilterUtils;
import net.dalnofen.tdwcm.rendering.filter.RegisteredFilters;
import net.dalnofen.tdwcm.rendering.filter.ScreenFilter;
import net.minecraft.world.entity.player.Player;

public class TardisFilterManager {

    private static final String keyFilter = "filter";
    /**
     * Sentinel names beginning with "#" mark the no-filter and ambient modes rather than a
     * registered filter.
     */
    private static final String none = "#none";
    public static final String ambientMode = "#ambient";


    // Set the filter of the TARDIS to a specific filter object
    public static void setTardisFilter(int id, ScreenFilter filter) {
        // A null filter is stored as "#none".
        String filterName = none;
        if(!Objects.isNull(filter)){
            filterName = filter.getName();
        }
        setTardisFilter(id, filterName);
    }
    // Set the filter of the TARDIS by name and update the players inside
    public static void setTardisFilter(int id, String filterName) {
        // Saves first so setFilterPlayers reads the new value.
        TardisDataManager.setJsonObjContent("tardis", id, keyFilter, filterName);
        setFilterPlayers(id);
    }
    //private method, better to work with string directly
    private static String getTardisFilterString(int id) {

        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);

        Object filterObj = tardisObject.get(keyFilter);

        // A missing entry is treated as "#none".
        return filterObj != null ? (String) filterObj : none;
    }
    //public method, to get the filter of the TARDIS converted to a ScreenFilter object
    //if the filter is one of the special ones ('#none' or '#ambient'), it returns null
    public static ScreenFilter getTardisFilter(int id) {
        String filterName = getTardisFilterString(id);

        if(filterName.equals(none) || filterName.equals(ambientMode)){
            return null;
        }

        return RegisteredFilters.fromName(filterName);
    }
    // reset to nothing
    public static void clearTardisFilter(int id) {
        setTardisFilter(id, (ScreenFilter) null);
    }
    // Dynamic calibration of the tardis with the environnement
    public static void setTardisFilterAmbient(int id) {
        setTardisFilter(id,ambientMode);
    }

    public static boolean isTardisFilterNone(int id){
        return getTardisFilterString(id).equals(none);
    }
    public static boolean isTardisFilterAmbient(int id){
        return getTardisFilterString(id).equals(ambientMode);
    }

    private static void setFilterPlayers(int id) {

        List<Player> list = TardisPlayerManager.getAllPlayersInTardis(id);

        if(list.isEmpty()){
            return;
        }

        for(Player player : list){
            updateFilterPlayer(id, player);
        }
    }

    /**
     * Ambient mode takes the filter of the player's plexus zone, and falls back to "#none" when
     * there is no zone or the zone has no filter.
     */
    public static void updateFilterPlayer(int id, Player player){
        if(isTardisFilterNone(id)){ FilterUtils.setFilterToPlayer(player, none); }
        else if(isTardisFilterAmbient(id)){
            PlexusZone zone = PlexusZone.getPlayerPlexusZone(player);
            if(Objects.isNull(zone)){FilterUtils.setFilterToPlayer(player, none); return;}
            ScreenFilter filter = zone.getFilter();
            if(Objects.isNull(filter)){FilterUtils.setFilterToPlayer(player, none); return;}
            FilterUtils.setFilterToPlayer(player, filter.getName(), true);
        }
        else{
            FilterUtils.setFilterToPlayer(player, getTardisFilterString(id));
        }
    }
}
