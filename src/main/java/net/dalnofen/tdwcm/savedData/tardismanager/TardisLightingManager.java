/*
 * Stores a lighting level for each TARDIS under the lighting key and applies it to the players
 * inside. The value -1 marks ambient mode, where each player instead gets the lighting of the
 * plexus zone they stand in. Reading converts older string values to floats and writes them back.
 * Every write pushes the result to all players in that TARDIS.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.utils.LightingUtils;
import net.minecraft.world.entity.player.Player;

public class TardisLightingManager {
    
    private static final String keyLighting = "lighting";
    private static final float AMBIENT_MODE_VALUE = -1;


    public static void setTardisLighting(int id, float lightingValue) {

        TardisDataManager.setJsonObjContent("tardis", id, keyLighting, lightingValue);
        setLightingPlayer(id);
    }
    //private method, reads the stored value and converts older string values to a float
    private static Float getTardisLightingFloat (int id){
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        Object lightingObj = tardisObject.get(keyLighting);
        // A missing value is treated as ambient and saved as such, which also updates the players
        // inside.
        if(Objects.isNull(lightingObj)){setTardisLightingAmbient(id); return AMBIENT_MODE_VALUE;}

        if(lightingObj instanceof String){
            String ambientChecker = (String) lightingObj;
            if(ambientChecker.equals("#dynamic")){
                setTardisLightingAmbient(id);
                return AMBIENT_MODE_VALUE;
            }
            // Any other string must parse as a float: "0.5" is stored back as 0.5f. A non-numeric
            // string makes parseFloat throw NumberFormatException.
            float value = Float.parseFloat(ambientChecker);
            setTardisLighting(id, value);
            return value;
        }
        if(lightingObj instanceof Number) {
            return ((Number) lightingObj).floatValue();
        }

        return AMBIENT_MODE_VALUE;
    }
    //public method, to get the lighting of the tardis, null if ambient or value never set before so == ambient
    public static Float getTardisLighting(int id) {
        Float lighting = getTardisLightingFloat(id);
        // Ambient maps to null here, so a stored 0.3f returns 0.3f but -1 returns null.
        return lighting == AMBIENT_MODE_VALUE ? null : lighting;
    }
    // Dynamic calibration of the tardis with the environnement
    public static void setTardisLightingAmbient(int id) {
        setTardisLighting(id,AMBIENT_MODE_VALUE);
    }
    public static boolean isTardisLightingAmbient(int id){
        return getTardisLightingFloat(id) == AMBIENT_MODE_VALUE;
    }

    private static void setLightingPlayer(int id) {

        List<Player> list = TardisPlayerManager.getAllPlayersInTardis(id);
        if(list.isEmpty()){
            return;
        }
        for(Player player : list){
            updateLightingPlayer(id, player);
        }
    }

    public static void updateLightingPlayer(int id, Player player){
        if(isTardisLightingAmbient(id)){
            PlexusZone zone = PlexusZone.getPlayerPlexusZone(player);
            // With no zone, the player gets 0 and the false flag, the same as a fixed value. A
            // zone's lighting is passed with true.
            if(Objects.isNull(zone)){LightingUtils.setLightingToPlayer(player, 0, false); return;}
            float lighting = zone.getLighting();
            LightingUtils.setLightingToPlayer(player, lighting, true);
        }
        else{
            Float lighting = getTardisLighting(id);
            if(Objects.isNull(lighting)){lighting = 0.0f;}
            LightingUtils.setLightingToPlayer(player, lighting, false);
        }
    }
}
