/*
 * Reports whether this build is a public release from a constant flag, which both overloads return
 * unchanged.
 */
package net.dalnofen.tdwcm.utils;

import java.util.Objects;

import net.minecraft.world.entity.player.Player;

public class DevUtils {
    private static final boolean PUBLIC_RELEASE = false;

    public static boolean isPublicRelease(Player player){
        if (!Objects.isNull(player)) {
        }

        return PUBLIC_RELEASE;
    }

    public static boolean isPublicRelease(){
        return isPublicRelease(null);
    }
}
