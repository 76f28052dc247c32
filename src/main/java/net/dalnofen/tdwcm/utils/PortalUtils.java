/*
 * Creates, configures, pairs and removes Immersive Portals entities. Each spawn variant creates an
 * entity of its own type on the server level and sets its type-specific fields. It then hands the
 * entity to the shared spawnImPortal, which sets the geometry and spawns it. makePortalBiFaced
 * builds a back-facing twin, and deleteImPortal removes a portal together with its linked twin.
 */
package net.dalnofen.tdwcm.utils;

import java.util.Objects;

import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.custom.portal.TardisDoorPortal;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisUUIDManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.Validate;

import qouteall.imm_ptl.core.McHelper;
import qouteall.imm_ptl.core.portal.Portal;
import qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage;

public class PortalUtils {
    /**
     * Helper function to merge NBT into an entity while keeping its own id and UUID
     */
    public static void updateEntityFullNbt(Entity entity, CompoundTag nbt){
        // Dropping id and UUID first keeps the merge from overwriting the entity's identity; this
        // changes the caller's tag.
        nbt.remove("id");
        nbt.remove("UUID");


        CompoundTag result = new CompoundTag();
        result = entity.saveWithoutId(result);
        // Keys in nbt override the entity's saved values, and load then applies the merged state.
        result.merge(nbt);
        entity.load(result);
    }
    public static void spawnImPortal(RunnablePortal portal, Vec3 pos, Vec2 rot, Vec3 posDest, Vec2 rotDest, Double width0, Double height0, Level level, ResourceKey<Level> destDimKey) {
        Vec3 destCoord = posDest;
        Vec3 origin = pos;
        Vec2 rotation = rot;
        Vec2 rotationDest = rotDest;
        double width = width0;
        double height = height0;
        double scale = 1D;
        CompoundTag nbt = new CompoundTag();


        // A null portal, for example from a failed type.create, throws NullPointerException here
        // before any setter runs.
        Validate.notNull(portal);
        portal.setOriginPos(origin);
        portal.setDestination(destCoord);
        portal.setDestinationDimension(destDimKey);

        portal.setInteractable(false);
        portal.setRot(rotation);
        portal.setRotDest(rotationDest);
        portal.setWidth(width);
        portal.setHeight(height);
        portal.setThickness(0);
        portal.setScaleTransformation(scale);
        portal.disableDefaultAnimation();

        // With an empty tag, this saves and reloads the portal's own state before it enters the
        // world.
        updateEntityFullNbt(portal, nbt);
        McHelper.spawnServerEntity(portal);
    }

    /**
     * Builds a twin at the same origin and destination, turned 180 degrees in yaw on both sides so
     * that it faces the other way. The twin shares portalA's runnable, and portalA records it as
     * its linked portal.
     */
    public static RunnablePortal makePortalBiFaced(RunnablePortal portalA) {

        // Portal 1'den verileri al
        Vec3 pos = portalA.getOriginPos();
        Vec3 posDest = portalA.getDestPos();
        Vec2 rot = portalA.getRot();
        Vec2 rotDest = portalA.getRotDest();
        double width = portalA.getWidth();
        double height = portalA.getHeight();
        Level level = portalA.level();
        Level levelDest = portalA.getDestinationWorld();

        // Rotation değişimlerini uygula (180 derece)
        Vec2 rotated = new Vec2(rot.x + 180, rot.y);
        // Example: rot (90, 10) becomes (270, 10); yaw is not wrapped, so 200 becomes 380.
        Vec2 rotatedDest = new Vec2(rotDest.x + 180, rotDest.y);

        // Yeni portal spawn et
        RunnablePortal portalB = PortalUtils.spawnImPortal(pos, rotated, posDest, rotatedDest, width, height, level, levelDest);
        portalB.setRunnable(portalA.getRunnable());

        // Portalları birbirlerine link et
        portalA.setLinkedPortal(portalB);
        return portalB;
    }

    /**
     * Same pairing for plexus portals, except the twin gets portalA's zone name instead of a
     * runnable.
     */
    public static PlexusPortal makePortalBiFaced(PlexusPortal portalA) {

        // Portal 1'den verileri al
        Vec3 pos = portalA.getOriginPos();
        Vec3 posDest = portalA.getDestPos();
        Vec2 rot = portalA.getRot();
        Vec2 rotDest = portalA.getRotDest();
        double width = portalA.getWidth();
        double height = portalA.getHeight();
        Level level = portalA.level();
        Level levelDest = portalA.getDestinationWorld();

        // Rotation değişimlerini uygula (180 derece)
        Vec2 rotated = new Vec2(rot.x + 180, rot.y);
        Vec2 rotatedDest = new Vec2(rotDest.x + 180, rotDest.y);

        // Yeni portal spawn et
        PlexusPortal portalB = PortalUtils.spawnImPortalPlexus(portalA.getZoneName(), pos, rotated, posDest, rotatedDest, width, height, level, levelDest);

        // Portalları birbirlerine link et
        portalA.setLinkedPortal(portalB);

        return portalB;
    }

    public static RunnablePortal spawnImPortal(Vec3 pos, Vec2 rot, Vec3 posDest, Vec2 rotDest, Double width0, Double height0, Level level, Level destDim) {
        EntityType<RunnablePortal> type = RunnablePortal.ENTITY_TYPE;
        // The level is cast to ServerLevel, so a client level throws ClassCastException here.
        ServerLevel world = (ServerLevel) level;
        RunnablePortal portal = type.create(world);
        PortalUtils.spawnImPortal(portal, pos, rot, posDest, rotDest, width0, height0, level, destDim.dimension());
        return portal;
    }

    public static TardisDoorPortal spawnImPortalTardisDoor(int id, boolean isInterior, Vec3 pos, Vec2 rot, Vec3 posDest, Vec2 rotDest, Double width0, Double height0, Level level, Level destDim) {
        EntityType<TardisDoorPortal> type = TardisDoorPortal.ENTITY_TYPE;
        ServerLevel world = (ServerLevel) level;
        TardisDoorPortal portal = type.create(world);
        assert portal != null;
        portal.setTardisId(id);
        portal.setTardisInterior(isInterior);
        // The UUID exists once the entity is created, so it can be recorded before spawning;
        // isInterior selects the interior or the exterior slot for this id.
        if (isInterior) TardisUUIDManager.setTardisInteriorPortalUUID(id, portal.getStringUUID());
        else TardisUUIDManager.setTardisExteriorPortalUUID(id, portal.getStringUUID());
        spawnImPortal(portal, pos, rot, posDest, rotDest, width0, height0, level, destDim.dimension());
        return portal;
    }

    public static PlexusPortal spawnImPortalPlexus(String zoneName, Vec3 pos, Vec2 rot, Vec3 posDest, Vec2 rotDest, Double width0, Double height0, Level level, Level destDim) {
        EntityType<PlexusPortal> type = PlexusPortal.ENTITY_TYPE;
        ServerLevel world = (ServerLevel) level;
        PlexusPortal portal = type.create(world);
        assert portal != null;
        portal.setZoneName(zoneName);
        spawnImPortal(portal, pos, rot, posDest, rotDest, width0, height0, level, destDim.dimension());
        return portal;
    }

    public static void deleteImPortal(Portal portal){
        // Null or already removed portals are skipped, so a second call on the same portal does
        // nothing.
        if(portal == null || portal.isRemoved()) return; // Portal zaten silinmişse tekrar silme

        // Drops the origin 600 blocks, then removes the portal from its dimension's global portal
        // storage.
        try {
            // Portal'ı uzak bir konuma taşı
            portal.setOriginPos(portal.getOriginPos().add(0, -600, 0));

            // GlobalPortalStorage'dan kaldır
            GlobalPortalStorage.get((ServerLevel) portal.level()).removePortal(portal);
        } catch (Exception e) {
            // Failures, including a failed ServerLevel cast, are only logged, and the caller gets
            // no signal.
            System.err.println("[TDWCM] Error during portal deletion: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public static void deleteImPortal(RunnablePortal portal){
        if(Objects.isNull(portal)) return;
        // Deletes the linked twin first, then this portal.
        if(portal.isLinked()) {
            RunnablePortal linked = portal.getLinkedPortal();
            // The casts select the Portal overload; without them, the call would resolve back to
            // this method.
            if(linked != null) deleteImPortal((Portal)linked);
        }
        deleteImPortal((Portal)portal);

    }
}
