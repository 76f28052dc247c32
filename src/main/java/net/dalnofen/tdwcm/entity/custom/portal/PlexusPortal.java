/*
 * A runnable portal that keeps a zone name in the entity's persistent data. When it is loaded on
 * the server, it looks that zone up and installs a hook that sends each player passing through
 * into it. Non-player entities pass through without the hook acting.
 */
package net.dalnofen.tdwcm.entity.custom.portal;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import qouteall.imm_ptl.core.portal.Portal;

public class PlexusPortal extends RunnablePortal {
    public static final EntityType<PlexusPortal> ENTITY_TYPE = Portal.createPortalEntityType(PlexusPortal::new);

    /**
     * Used as the persistent-data key, not as a value.
     */
    private final String zone_name = "plexus_zone";

    public PlexusPortal(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    private CompoundTag getTag(){
        return getPersistentData();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compoundTag) {
        super.readAdditionalSaveData(compoundTag);
        if (!this.level().isClientSide()) {
            // The hook is a plain field that is not saved, so it is rebuilt here from the stored
            // zone name after every load.
            setPlexusRunnable();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compoundTag) {
        super.addAdditionalSaveData(compoundTag);
    }

    public void setZoneName(String name){
        getTag().putString(this.zone_name,name);
    }

    public String getZoneName(){
        return getTag().getString(this.zone_name);
    }

    public PlexusZone getZone(){
        return PlexusZone.fromName(getZoneName());
    }

    private void setPlexusRunnable(){
        PlexusZone zone = getZone();

        if (zone == null) {
            return;
        }

        setRunnable((Entity entity) -> {
            if(entity instanceof Player player){
                PlexusZone.enterPlexusZone(player,zone);
            }
        });
    }
}
