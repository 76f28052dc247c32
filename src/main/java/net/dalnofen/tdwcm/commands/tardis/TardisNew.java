/*
 * Creates an invisible TardisDefault entity at the owner's position in the owner's level, adds it
 * to the world, and registers it for the owner through TardisOnSpawn. It then reloads its extra
 * save data from its persistent data and returns it.
 */
package net.dalnofen.tdwcm.commands.tardis;

import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisOnSpawn;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TardisNew {

    public static TardisDefault tardisNew(Player owner) {
        EntityType<TardisDefault> type = ModEntities.TARDISDEFAULT.get();

        Level level = owner.level();
        TardisDefault tardis = new TardisDefault(type, level);

        tardis.setInvisible(true);

        tardis.setPos(owner.position());

        level.addFreshEntity(tardis);

        TardisOnSpawn.tardisOnSpawnReg(tardis, owner);

        // This read comes after tardisOnSpawnReg, so any values that call writes into the
        // persistent data are loaded into the entity.
        tardis.readAdditionalSaveData(tardis.getPersistentData());

        return tardis;
    }
}
