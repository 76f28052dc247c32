/*
 * An Immersive Portals portal that can carry an entity callback, which runs on the server after
 * each teleport through it. It also stores in persistent data a linked portal's UUID and the body
 * and destination rotations it was given. The callback is a plain field that is not written to
 * save data, so subclasses rebuild it on load. Rotations are applied to the portal and also stored
 * as two-float lists so they can be read back.
 */
package net.dalnofen.tdwcm.entity.custom.portal;

import java.util.Objects;
import java.util.UUID;

import net.dalnofen.tdwcm.utils.PortalUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import qouteall.imm_ptl.core.portal.Portal;
import qouteall.q_misc_util.my_util.DQuaternion;

public class RunnablePortal extends Portal {
    public static final EntityType<RunnablePortal> ENTITY_TYPE = Portal.createPortalEntityType(RunnablePortal::new);

    private EntityRunnable run = null;

    private final String linkedPortalName = "linked_portal";
    private final String rotData = "vec2_rot";
    private final String rotDestData = "vec2_rot_dest";

    private CompoundTag getData(){
        return getPersistentData();
    }

    public void remove(){
        PortalUtils.deleteImPortal(this);
    }

    public void setLinkedPortal(RunnablePortal portal){
        if (Objects.isNull(portal)) {return;}
        getData().putString(this.linkedPortalName, portal.getStringUUID());
    }

    public RunnablePortal getLinkedPortal(){
        // Must run on the server, since the level is cast to ServerLevel. getEntity returns null
        // when no entity with that UUID is loaded in this level.
        UUID uuid = UUID.fromString(getData().getString(this.linkedPortalName));
        ServerLevel level = (ServerLevel) this.level();
        return (RunnablePortal) level.getEntity(uuid);
    }

    public boolean isLinked(){
        return getData().getString(this.linkedPortalName) != "";
    }

    public RunnablePortal(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    public EntityRunnable getRunnable(){
        return this.run;
    }

    public void setRunnable(EntityRunnable run){
        this.run = run;
    }

    public void setRot(Vec2 rot){setRot(rot,false);}
    public void setRotDest(Vec2 rot){setRot(rot,true);}

    public Vec2 getRot(){return getRot(false);}
    public Vec2 getRotDest(){return getRot(true);}

    // Overrides
    @Override
    public void onEntityTeleportedOnServer(Entity entity) {
        super.onEntityTeleportedOnServer(entity);
        if(getRunnable() != null){
            getRunnable().run(entity);
        }
    }

    // Private Functions

    private void setRot(Vec2 rot, boolean isDest){
        String dataName;
        if (isDest) {
            // The destination rotation is computed relative to the current body orientation, so
            // setRot must be called before setRotDest.
            this.rotateImPortalDest(this, rot);
            dataName = this.rotDestData;
        }
        else {
            this.rotateImPortalBody(this, rot);
            dataName = this.rotData;
        }

        getData().put(dataName,newFloatList(rot.x,rot.y));
    }

    private Vec2 getRot(boolean isDest){
        String dataName;
        if (isDest) dataName = this.rotDestData;
        else dataName = this.rotData;

        // Type 5 is the NBT float tag. If nothing was stored, the list is empty and both floats
        // read as 0, giving Vec2(0, 0).
        ListTag retrievedList = getData().getList(dataName,5);
        return new Vec2(retrievedList.getFloat(0),retrievedList.getFloat(1));
    }

    private void rotateImPortalBody(Portal portal, Vec2 rot){
        DQuaternion orientationRotation = DQuaternion.fromEulerAngle(new Vec3(rot.y, rot.x, 0));
        portal.setOrientationRotation(orientationRotation);
    }

    private void rotateImPortalDest(Portal portal, Vec2 rot){
        DQuaternion originalRotation = portal.getOrientationRotation();

        // The destination turns 180 degrees on the rot.x angle. Multiplying by the conjugate of
        // the body orientation turns this absolute orientation into a rotation relative to the
        // body.
        DQuaternion orientationRotation = DQuaternion.fromEulerAngle(new Vec3(rot.y, rot.x + 180, 0));
        DQuaternion relativeRotation = orientationRotation.hamiltonProduct(originalRotation.getConjugated());
        portal.setRotationTransformation(relativeRotation);
    }
}
