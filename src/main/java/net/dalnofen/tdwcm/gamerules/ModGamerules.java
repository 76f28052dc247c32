/*
 * Registers an integer game rule when the class loads and reads any integer rule's value from a
 * given level's game rules.
 */
package net.dalnofen.tdwcm.gamerules;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ModGamerules {
    /**
     * Defaults to -1; TardisKeyItem treats any negative value as no limit.
     */
    public static final GameRules.Key<GameRules.IntegerValue> MAX_TARDIS_COUNT = GameRules.register("maxTardisPerPlayer",GameRules.Category.MISC, GameRules.IntegerValue.create(-1));

    public static void init(){
    }
    public static int getInt(Level level,GameRules.Key<GameRules.IntegerValue> rule) {
        return level.getGameRules().getInt(rule);
    }

}
