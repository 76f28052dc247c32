/*
 * An exterior TARDIS part entity with no state or behaviour of its own; its constructor passes the
 * entity type and level straight to TardisPartsExterior.
 */
package net.dalnofen.tdwcm.entity.custom.tardis.tardis_default;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class TardisDefault extends TardisPartsExterior
{
    public TardisDefault(EntityType<? extends TardisPartsExterior> entityType, Level level)
    {
        super(entityType, level);
    }
}
