/*
 * Keeps one door's link and portal state and saves it to NBT: the zone, the destination door id,
 * position and facing, the portal's UUID and an auto-close countdown. When a player opens the
 * door, the block first calls autoDetectFromRegister if no zone is set, then safeLoad to resolve
 * the destination, then createPortal. createPortal spawns the portal, records its UUID and starts
 * the timer. tick counts the timer down and closes the door through the block's setOpen, which in
 * turn calls removePortal. Only the UUID survives a save, so the live portal is looked up again
 * from it; an empty string means there is no portal.
 */
package net.dalnofen.tdwcm.block.entity.plexus_door;

import java.util.Objects;
import java.util.UUID;

import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.utils.PortalUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class PlexusDoorEntity extends BlockEntity {
    /**
     * Cached reference to the portal; it is refreshed from portalUUID before removal, because it
     * is not saved.
     */
    private PlexusPortal portal;
    /**
     * An empty string marks that no portal exists, and hasPortal tests exactly that.
     */
    private String portalUUID = "";
    private PlexusZone zone;
    private Vec3 destinationPos;
    private Direction destinationFacing;
    /**
     * NBT key under which the portal UUID is saved.
     */
    private final String portalStringUUID = "plexus_portal";
    private final BlockPos blockPos; // The block position of this Block Entity
    
    /**
     * Set by safeLoad and saved; nothing here clears it.
     */
    private boolean isLoaded = false;
    
    // Persisted fields (saved to NBT)
    private int destDoorId = 0;
    private int closeTimer = 0; // Countdown in ticks
    /**
     * One hundred ticks, which is about five seconds at 20 ticks per second.
     */
    private static final int AUTO_CLOSE_TIME = 100; // 5 seconds (20 ticks per second)

    public PlexusDoorEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PLEXUS_DOOR_ENTITY.get(), pos, blockState);
        this.blockPos = pos;
    }

    /**
     * Becomes null when the stored UUID no longer resolves to a live portal.
     */
    private void refreshPortal(){
        this.portal = getPortal();
    }

    // Getters and setters
    public Vec3 getDestinationPos() {
        return this.destinationPos;
    }

    public void setDestinationPos(Vec3 destinationPos) {
        // Stored centred on its block, which openDestinationDoor relies on to find the block
        // again.
        this.destinationPos = centerVec3(destinationPos);
        setChanged(); // Mark chunk as dirty for saving
    }

    public int getDestinationId() {
        return this.destDoorId;
    }

    public void setDestinationId(int id) {
        this.destDoorId = id;
        setChanged();
    }

    /**
     * Gives the centre of the block containing the coordinate, including negatives: -3.2 floors to
     * -4, giving -3.5.
     */
    private static double roundCoords(double coord){
        return Math.floor(coord) + 0.5;
    }

    /**
     * X and Z are centred but Y is only floored, so the position is the bottom of the block. For
     * example, (10.9, 64.7, -3.2) becomes (10.5, 64.0, -3.5).
     */
    private static Vec3 centerVec3(Vec3 pos){
        // Doors should be in centre of blocks for consistency.
        return new Vec3(roundCoords(pos.x()), Math.floor(pos.y()), roundCoords(pos.z()));
    }

    public Direction getDestinationFacing() {
        return this.destinationFacing;
    }

    public void setDestinationFacing(Direction destinationFacing) {
        this.destinationFacing = destinationFacing;
        setChanged();
    }

    public PlexusZone getZone() {
        return this.zone;
    }

    public void setZone(PlexusZone zone) {
        this.zone = zone;
        setChanged();
    }

    /**
     * Any old portal is removed first, which also resets the timer. So an early return for a null
     * zone or a failed spawn leaves no portal and no countdown.
     */
    public void createPortal(Vec3 pos, Vec2 rot, Vec3 posDest, Vec2 rotDest, double width, double height, Level level, Level destDim){
        try {
            removePortal(); // Entities require removal first

            if (Objects.isNull(this.zone)) {
                System.err.println("Cannot create plexus portal: zone is null");
                return;
            }

            // Spawn the portal with zone name
            this.portal = PortalUtils.spawnImPortalPlexus(this.zone.getName(), pos, rot, posDest, rotDest, width, height, level, destDim);

            // Check if portal spawned successfully
            if (Objects.isNull(this.portal)) {
                System.err.println("Failed to spawn plexus portal for zone: " + this.zone.getName());
                return;
            }

            // Everything good, make portal bidirectional
            PortalUtils.makePortalBiFaced(portal);
            // Records the new portal's UUID so it can still be found and removed after a save.
            setLinkedPortal(this.portal);
            
            // Start the auto-close timer
            this.closeTimer = AUTO_CLOSE_TIME;
            
        } catch (Exception e) {
            // On any exception the partly created portal is removed and the state reset.
            System.err.println("Error creating plexus portal: " + e.getMessage());
            e.printStackTrace();
            // Clean up on failure
            removePortal();
        }
    }

    /**
     * A null portal is ignored, so the previous UUID stays in place.
     */
    public void setLinkedPortal(PlexusPortal portal) {
        if(Objects.isNull(portal)){return;}
        this.portal = portal;
        this.portalUUID = portal.getStringUUID();
        setChanged();
    }

    /**
     * The destination fields and zone are written only when set. The portal key is always written,
     * as an empty string when there is none.
     */
    @Override
    protected void saveAdditional(CompoundTag compoundTag, HolderLookup.Provider provider) {
        super.saveAdditional(compoundTag, provider);
        compoundTag.putBoolean("IsLoaded", this.isLoaded);
        compoundTag.putInt("DestDoorId", this.destDoorId);
        compoundTag.putInt("CloseTimer", this.closeTimer);

        if(this.destinationPos != null) {
            compoundTag.putDouble("DestinationX", this.destinationPos.x);
            compoundTag.putDouble("DestinationY", this.destinationPos.y);
            compoundTag.putDouble("DestinationZ", this.destinationPos.z);
        }

        if(this.destinationFacing != null){
            compoundTag.putString("DestinationFacing", this.destinationFacing.getName());
        }
        if(this.zone != null){
            compoundTag.putString("Zone", this.zone.getName());
        }
        if(this.portalUUID != null){
            compoundTag.putString(portalStringUUID, this.portalUUID);
        }
        else{
            compoundTag.putString(portalStringUUID, "");
        }
    }

    /**
     * Keys missing from the tag leave their fields unchanged. The destination Y and Z are read
     * whenever X is present.
     */
    @Override
    protected void loadAdditional(CompoundTag compoundTag, HolderLookup.Provider provider) {
        super.loadAdditional(compoundTag, provider);

        this.isLoaded = compoundTag.getBoolean("IsLoaded");

        if(compoundTag.contains("DestDoorId")){
            this.destDoorId = compoundTag.getInt("DestDoorId");
        }
        if(compoundTag.contains("CloseTimer")){
            this.closeTimer = compoundTag.getInt("CloseTimer");
        }

        if(compoundTag.contains("DestinationX")){
            this.destinationPos = new Vec3(
                compoundTag.getDouble("DestinationX"),
                compoundTag.getDouble("DestinationY"),
                compoundTag.getDouble("DestinationZ")
            );
        }
        if(compoundTag.contains("DestinationFacing")){
            this.destinationFacing = Direction.byName(compoundTag.getString("DestinationFacing"));
        }
        if(compoundTag.contains("Zone")){
            this.zone = PlexusZone.fromName(compoundTag.getString("Zone"));
        }
        if(compoundTag.contains(portalStringUUID)){
            this.portalUUID = compoundTag.getString(portalStringUUID);
        }
    }

    /**
     * Resolves the portal from its UUID, only on a server level. If the entity is missing, of
     * another type or removed, or if the UUID cannot be parsed, the UUID is cleared so that later
     * calls return null at once.
     */
    public PlexusPortal getPortal() {
        if(!hasPortal()){return null;}

        if (this.level instanceof ServerLevel serverLevel) {
            try {
                Entity entity = serverLevel.getEntity(UUID.fromString(portalUUID));

                if (!(entity instanceof PlexusPortal plexusPortal) || entity.isRemoved()) {
                    removePortalUUID();
                    return null;
                }

                return plexusPortal;
            } catch (Exception e) {
                System.err.println("Error getting plexus portal: " + e.getMessage());
                removePortalUUID();
                return null;
            }
        }

        return null;
    }

    /**
     * The finally block clears the reference and UUID and zeroes the timer even when removal
     * throws. This stops tick from closing the door again.
     */
    public void removePortal(){
        try {
            refreshPortal();
            if(portal != null && !portal.isRemoved()) {
                portal.remove();
            }
        } catch (Exception e) {
            System.err.println("Error removing plexus portal: " + e.getMessage());
        } finally {
            portal = null;
            removePortalUUID();
            this.closeTimer = 0;
            setChanged();
        }
    }

    private void removePortalUUID() {
        this.portalUUID = "";
    }

    private boolean hasPortal(){
        return !Objects.equals(this.portalUUID, "");
    }

    /**
     * Scans every zone's doors for one whose position for this TARDIS id lies in this block. The
     * first match ends the search. If that door has no registered destination, the zone stays null
     * and safeLoad will warn.
     */
    public void autoDetectFromRegister(int tardisId) {
        // Iterate through ALL zones in register to find which one contains this door position
        for (PlexusZone candidateZone : PlexusRegister.getAllZones().values()) {
            for (int i = 0; i < candidateZone.getDoorCount(); i++) {
                PlexusZone.DoorData absoluteDoor = candidateZone.getDoor(i, tardisId);
                
                // Convert Vec3 to BlockPos for reliable comparison
                BlockPos doorBlockPos = BlockPos.containing(absoluteDoor.doorPos());
                
                // Check if this blockPos matches this door entity's position
                if (doorBlockPos.equals(this.blockPos)) {
                    // Found it! This door entity belongs to candidateZone
                    PlexusZone.DoorData rawDoor = candidateZone.getRawDoor(i);
                    if (rawDoor.hasRegisteredDestination()) {
                        setZone(rawDoor.getRegisteredDestZone());
                        setDestinationId(rawDoor.registeredDestDoorId());
                    }
                    return; // Done
                }
            }
        }
    }

    /**
     * Looks up door number destDoorId in the zone, positioned for this TARDIS id, and stores its
     * position and facing. It then registers the zone as loaded for that TARDIS if it was not
     * already.
     */
    public void safeLoad(int tardisId){
        if (Objects.isNull(this.zone)) {
            System.err.println("Warning: zone is null in safeLoad, cannot get door");
            return;
        }

        PlexusZone.DoorData Door = this.zone.getDoor(this.destDoorId, tardisId);
        setDestinationPos(Door.doorPos());
        setDestinationFacing(Door.FACING());

        this.isLoaded = true;

        if(!TardisPlexusManager.isPlexusLoaded(zone.getName(), tardisId)){
            TardisPlexusManager.setPlexusLoaded(tardisId, this.zone);
        }
    }

    private void safeClose(){
    }

    public boolean isLoaded() {
        return this.isLoaded;
    }
    
    /**
     * Passes a null entity to setOpen, so this can close the door but not open it, since setOpen
     * rejects opening without a player.
     */
    public void openBlockDoor(boolean willBeOpen){
        BlockState blockState = getBlockState();
        PlexusDoorBlock block = (PlexusDoorBlock)blockState.getBlock();
        assert level != null;
        block.setOpen(null, level, blockState, blockPos, willBeOpen);
    }
    
    /**
     * Counts down only while the door is open and the timer is positive. Starting at 100, the door
     * closes on the hundredth server tick.
     */
    public void tick() {
        // Handle auto-close timer
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        
        BlockState state = this.getBlockState();
        // Closing the door through setOpen removes the portal and zeroes the timer, so a door
        // closed by other means does not count down.
        if (state.getValue(DoorBlock.OPEN) && this.closeTimer > 0) {
            this.closeTimer--;
            
            // Only set to closed when it transitions to zero
            if (this.closeTimer == 0) {
                openBlockDoor(false);
            }
        }
    }
}
