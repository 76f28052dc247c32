/*
 * Stores a TARDIS's security settings and checks players against them. Key use and isomorphic
 * control each hold one of OWNER, COMPANIONS or EVERYONE, resolved by switchPermission; admins
 * pass both checks, and a refused player gets a hotbar message. isInTardisLimit checks a position
 * against a square around the TARDIS's center.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Map;

import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class TardisSecurityManager {
    /**
     * The three permission levels accepted by switchPermission; any other stored string denies
     * everyone but admins.
     */
    public static final String OWNER = "owner", COMPANIONS = "companions", EVERYONE = "everyone";
    private static final String KEY_ONLY = "key_only", ISOMORPHIC = "isomorphic", KEY_PERMISSIONS = "key_permissions";

    private static Map<String, Object> getMap(int tardisId) {
        return TardisDataManager.getTardisMap(tardisId);
    }

    private static void set(int tardisId, String key, Object value) {
        TardisDataManager.setJsonObjContent("tardis", tardisId, key, value);
    }

    /**
     * A missing or non-Boolean value reads as false.
     */
    private static boolean getBool(int tardisId, String key) {
        Object value = getMap(tardisId).get(key);
        return value instanceof Boolean b && b;
    }

    private static String getString(int tardisId, String key) {
        Object value = getMap(tardisId).get(key);
        // A missing or non-String value falls back to OWNER, so an unset permission means owner
        // only.
        return value instanceof String s ? s : OWNER;
    }

    public static boolean isKeyOnly(int tardisId) { return getBool(tardisId, KEY_ONLY); }

    public static void setKeyOnly(int tardisId, boolean value) {
        set(tardisId, KEY_ONLY, value);
    }

    public static String getIsomorphic(int tardisId) {
        return getString(tardisId, ISOMORPHIC);
    }

    public static void setIsomorphic(int tardisId, String permission) {
        set(tardisId, ISOMORPHIC, permission);
    }
    /**
     * Admins pass without the saved setting being read; only a refusal sends the message.
     */
    public static boolean isIsomorphic(int tardisId, Player player) {
        if (isPlayerAdmin(player)) return true;
        String isoPerm = getIsomorphic(tardisId);
        boolean result = switchPermission(isoPerm, tardisId, player);
        if (!result) sendPermissionMessage(player);
        return result;
    }

    public static String getKeyPermissions(int tardisId) {
        return getString(tardisId, KEY_PERMISSIONS);
    }

    public static void setKeyPermissions(int tardisId, String permission) {
        set(tardisId, KEY_PERMISSIONS, permission);
    }
    private static boolean isPlayerAdmin(Player player) {
        return player.hasPermissions(2) || player.hasPermissions(3);
    }

    public static boolean canUseKey(int tardisId, Player player) {
        if (isPlayerAdmin(player)) return true;
        String keyPerm = getKeyPermissions(tardisId);
        boolean result = switchPermission(keyPerm, tardisId, player);
        if (!result) sendPermissionMessage(player);
        return result;
    }

    /**
     * Stored strings must match these constants exactly; unknown values fall to default and return
     * false.
     */
    private static boolean switchPermission(String perm, int tardisId, Player player) {
        return switch (perm) {
            case OWNER -> TardisOwnerManager.isTardisOwner(player, tardisId);
            case COMPANIONS -> TardisCompanionManager.isCompanion(tardisId, player);
            case EVERYONE -> true;
            default -> false;
        };
    }

    private static void sendPermissionMessage(Player player) {
        EntityUtils.setHotbarMessageLitteral(player, MiscUtils.getTranslation("hotbar.tdwcm.permissions"));
    }

    /**
     * Only X and Z are tested, so height never affects the result.
     */
    public static boolean isInTardisLimit(int id, Vec3 pos) {
        return isInAxisInLimit(id, pos.x) && isInAxisInLimit(id, pos.z);
    }

    private static boolean isInAxisInLimit(int id, double posAxis) {
        // The cast truncates toward zero and both bounds are strict. With center 10000 the axis
        // must satisfy 5000 < pos < 15000: 14999.9 becomes 14999 and passes, while 15000.2 becomes
        // 15000 and fails.
        int pos = (int) posAxis;
        int perimeter = 5000;
        int center = TardisPlexusManager.getTardisCenterPos(id);
        return (center - perimeter < pos) && (pos < center + perimeter);
    }
}
