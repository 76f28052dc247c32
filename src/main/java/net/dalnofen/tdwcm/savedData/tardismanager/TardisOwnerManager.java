/*
 * Tracks which TARDIS ids a player owns, as an int array under "id_array" in the player's
 * persistent NBT data. Ownership is checked by a linear scan, and setTardisOwner adds an id only
 * after that check fails, so each id is stored once. There is also a helper that drops an owner
 * from a player list by comparing UUID strings.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.dalnofen.tdwcm.utils.EntityUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class TardisOwnerManager {

    static final String idArray = "id_array";

    public static boolean isTardisOwner(Player player, int tardisId) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);
        if (compoundTag.contains(idArray)) {
            int[] ids = compoundTag.getIntArray(idArray);
            for (int id : ids) {
                if (id == tardisId)
                    return true;
            }
        }
        return false;
    }

    public static void setTardisOwner(Player player, int tardisId) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);
        if (!isTardisOwner(player, tardisId)) {
            // CompoundTag.getIntArray returns an empty array when the key is absent, so the first
            // ownership yields a one-element array.
            int[] ids = compoundTag.getIntArray(idArray);
            // The array is grown by copying, e.g. [3, 7] plus id 9 becomes [3, 7, 9] and is
            // written back in place of the old one.
            int[] newIds = Arrays.copyOf(ids, ids.length + 1);
            newIds[ids.length] = tardisId;
            compoundTag.putIntArray(idArray, newIds);
        }
    }

    public static int getTardisCount(Player player) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);
        if (compoundTag.contains(idArray))
            return compoundTag.getIntArray(idArray).length;

        return 0;
    }

    public static int[] getTardisIds(Player player) {
        CompoundTag compoundTag = EntityUtils.persistentDataUnchanging(player);
        // Gives an empty array for a player who owns no TARDIS.
        return compoundTag.getIntArray(idArray);
    }

    // Returns the players of the list without the owner
    public static <T extends Player> List<T> filterOutOwner(List<T> players, Player owner) {
        String ownerUUID = owner.getStringUUID();
        // Matching on the UUID string removes every entry for the owner's account, even if it is a
        // different Player object; the result is a new list.
        return players.stream().filter(p -> !p.getStringUUID().equals(ownerUUID)).collect(Collectors.toList());
    }

}
