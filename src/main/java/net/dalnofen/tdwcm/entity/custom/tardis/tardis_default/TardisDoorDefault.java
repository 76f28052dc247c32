/*
 * An interior TARDIS part entity with no state or behaviour of its own; its constructor passes the
 * entity type and level straight to TardisPartsInterior.
 */
package net.dalnofen.tdwcm.entity.custom.tardis.tardis_default;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsInterior;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TardisDoorDefault extends TardisPartsInterior
{
    public TardisDoorDefault(EntityType<? extends TardisPartsInterior> entityType, Level level)
    {
        super(entityType, level);
    }
}
