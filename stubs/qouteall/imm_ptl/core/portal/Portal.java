// Stand-in for Immersive Portals's qouteall.imm_ptl.core.portal.Portal: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.portal;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import qouteall.q_misc_util.my_util.DQuaternion;

public class Portal extends Entity {
    private Vec3 destination = Vec3.ZERO;
    private ResourceKey<Level> dimensionTo = Level.OVERWORLD;
    private DQuaternion orientation = DQuaternion.identity;
    private DQuaternion rotation = DQuaternion.identity;
    private double width = 1;
    private double height = 1;
    private double thickness;
    private double scaling = 1;
    private boolean interactable = true;
    public boolean teleportable = true;

    public Portal(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    public static <T extends Portal> EntityType<T> createPortalEntityType(EntityType.EntityFactory<T> constructor) {
        return EntityType.Builder.of(constructor, MobCategory.MISC).sized(0, 0).build("portal");
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public Vec3 getOriginPos() {
        return position();
    }

    public void setOriginPos(Vec3 origin) {
        setPos(origin.x, origin.y, origin.z);
    }

    public Vec3 getDestPos() {
        return destination;
    }

    public void setDestination(Vec3 destination) {
        this.destination = destination;
    }

    public ResourceKey<Level> getDestDim() {
        return dimensionTo;
    }

    public void setDestinationDimension(ResourceKey<Level> dimension) {
        this.dimensionTo = dimension;
    }

    public Level getDestinationWorld() {
        return getServer().getLevel(dimensionTo);
    }

    public DQuaternion getOrientationRotation() {
        return orientation;
    }

    public void setOrientationRotation(DQuaternion orientation) {
        this.orientation = orientation;
    }

    public DQuaternion getRotation() {
        return rotation;
    }

    public void setRotationTransformation(DQuaternion rotation) {
        this.rotation = rotation == null ? DQuaternion.identity : rotation;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
    }

    public void setScaleTransformation(double scaling) {
        this.scaling = scaling;
    }

    public void setInteractable(boolean interactable) {
        this.interactable = interactable;
    }

    // The client shares the server's entities here, so there is no update to send.
    public void reloadPortal() {
    }

    // The opening animation is not played here.
    public void disableDefaultAnimation() {
    }

    public Vec3 transformPoint(Vec3 pos) {
        return destination.add(rotation.rotate(pos.subtract(getOriginPos())).scale(scaling));
    }

    public void onEntityTeleportedOnServer(Entity entity) {
    }

    // Stand-in for an entity walking through: moves it to the transformed point in the destination level, then calls the hook.
    public boolean carry(Entity entity) {
        ServerLevel to = getServer().getLevel(dimensionTo);
        if (!teleportable || isRemoved() || to == null) {
            return false;
        }
        Vec3 pos = transformPoint(entity.position());
        Vec3 look = rotation.rotate(DQuaternion.fromEulerAngle(new Vec3(entity.getXRot(), entity.getYRot(), 0)).rotate(new Vec3(0, 0, 1)));
        // Yaw as Minecraft measures it: a look of (0, 0, 1) gives 0 and (-1, 0, 0) gives 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-look.x, look.z));
        // Rounding can push -look.y just past ±1, where Math.asin gives NaN, so it is clamped
        // first.
        float pitch = (float) Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -look.y))));
        entity.teleportTo(to, pos.x, pos.y, pos.z, Set.of(), yaw, pitch);
        onEntityTeleportedOnServer(entity);
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A tag without dimensionTo leaves every field at its default.
        if (!tag.contains("dimensionTo")) {
            return;
        }
        destination = new Vec3(tag.getDouble("destinationX"), tag.getDouble("destinationY"), tag.getDouble("destinationZ"));
        dimensionTo = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimensionTo")));
        setOrientationRotation(readQuaternion(tag.getCompound("orientation")));
        rotation = readQuaternion(tag.getCompound("rotation"));
        width = tag.getDouble("width");
        height = tag.getDouble("height");
        thickness = tag.getDouble("thickness");
        scaling = tag.getDouble("scale");
        interactable = tag.getBoolean("interactable");
        teleportable = tag.getBoolean("teleportable");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("destinationX", destination.x);
        tag.putDouble("destinationY", destination.y);
        tag.putDouble("destinationZ", destination.z);
        tag.putString("dimensionTo", dimensionTo.location().toString());
        tag.put("orientation", writeQuaternion(orientation));
        tag.put("rotation", writeQuaternion(rotation));
        tag.putDouble("width", width);
        tag.putDouble("height", height);
        tag.putDouble("thickness", thickness);
        tag.putDouble("scale", scaling);
        tag.putBoolean("interactable", interactable);
        tag.putBoolean("teleportable", teleportable);
    }

    private static CompoundTag writeQuaternion(DQuaternion q) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", q.x);
        tag.putDouble("y", q.y);
        tag.putDouble("z", q.z);
        tag.putDouble("w", q.w);
        return tag;
    }

    private static DQuaternion readQuaternion(CompoundTag tag) {
        return new DQuaternion(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"), tag.getDouble("w"));
    }
}
