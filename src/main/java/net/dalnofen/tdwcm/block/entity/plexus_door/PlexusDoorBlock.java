/*
 * A door block that, on the server, opens a portal to a linked destination door and opens that
 * door as well; closing it removes the portal and closes the linked door. setOpen is the single
 * entry point, reached from a hand click in useWithoutItem and from the block entity's auto-close.
 * It checks the opener, has the block entity resolve the destination, updates its own state, and
 * then calls createPortalDoor. That method spawns or removes the portal and calls setOpen on the
 * destination door. The block entity holds all link and portal state, and the server-side ticker
 * counts down its timer.
 */
package net.dalnofen.tdwcm.block.entity.plexus_door;

import java.util.Objects;

import javax.annotation.Nullable;

import net.dalnofen.tdwcm.block.BlockTypes;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.utils.BlockEntityUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class PlexusDoorBlock extends DoorBlock implements EntityBlock {

    public PlexusDoorBlock(BlockBehaviour.Properties properties) {
        super(BlockTypes.PLEXUS, properties);
    }
    /**
     * Checked in useWithoutItem for canOpenByHand; it holds the same set type that the constructor
     * passes to the parent.
     */
    private final BlockSetType type = BlockTypes.PLEXUS;

    /**
     * Builds both ends of the portal at the centre of the doorway. The source yaw is the block's
     * facing turned 180 degrees, so a NORTH door gives 180 + 180 = 360. The destination keeps its
     * stored facing.
     */
    private void createPortal(Direction blockFacing, BlockPos lowerPos, Direction destinationFacing, Vec3 destinationPos, PlexusDoorEntity doorEntity, Level level){
        // With no destination facing there is no portal, but the door itself still opens.
        if(Objects.isNull(destinationFacing)) {
            return;
        }
        float xRot0 = blockFacing.toYRot() + 180;
        float yRot0 = 0;
        Vec3 pos0 = lowerPos.getBottomCenter();
        Vec2 rot0 = new Vec2(xRot0, yRot0);
        float xRotDest = destinationFacing.toYRot();
        float yRotDest = 0;
        Vec3 posDest = destinationPos;
        Vec2 rotDest = new Vec2(xRotDest, yRotDest);
        double width = 1;
        double height = 2;

        // Offset positions to be in center of door
        pos0 = NumberUtils.add(pos0, new Vec3(0,height * 0.5, 0));
        // Height is 2, so both ends are raised by 1, half way up a two-block door.
        posDest = NumberUtils.add(posDest,  new Vec3(0, height * 0.5, 0));

        // Snap the portal slightly into the frame
        Vec3 frameVec3 = new Vec3(0,0,0.49999);
        // The near-half-block offset is passed through rotateVec3 with the source rotation and,
        // for the destination, with that rotation turned a further 180 degrees.
        pos0 = NumberUtils.add(pos0, NumberUtils.rotateVec3(frameVec3, rot0));
        posDest = NumberUtils.add(posDest, NumberUtils.rotateVec3(frameVec3, rotDest.add(new Vec2(180f,0f))));

        Level dimDest = level; // Destination is in same dimension

        doorEntity.createPortal(pos0, rot0, posDest, rotDest, width, height, level, dimDest);
    }

    /**
     * Returning early when the state already matches also ends the chain of calls between linked
     * doors. When the destination door calls back into this one, this door is already in the new
     * state and nothing repeats.
     */
    @Override
    public void setOpen(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (level.isClientSide() || open == this.isOpen(state)) {
            return;
        }
        PlexusDoorEntity doorEntity = getDoorEntity(state, level, pos);

        // Only a Player can open the door, because the player's TARDIS id picks the zone and
        // destination. Any other opener, including the null entity passed by the block entity, is
        // rejected without a state change. Closing has no such check.
        if(open){ // Opening the door, check validity
            if (!(entity instanceof Player player)) {
                return; // Exit silently if not player
            }

            int tardisId = TardisPlayerManager.getPlayerTardisId(player);
            // The zone is looked up in the register only while unset. safeLoad then fills in the
            // destination position and facing.
            if(doorEntity.getZone() == null) doorEntity.autoDetectFromRegister(tardisId);
            doorEntity.safeLoad(tardisId);
        }
        // The state changes before the portal work so that the destination door's reciprocal
        // setOpen finds this door already open or closed.
        super.setOpen(entity, level, state, pos, open);

        // The portal is always built from the lower half, because its facing and bottom centre are
        // used.
        BlockPos lowerPos = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        BlockState lowerState = level.getBlockState(lowerPos);

        createPortalDoor(entity, open, lowerState, lowerPos, level, doorEntity);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if(!this.type.canOpenByHand()) {
            return InteractionResult.PASS;
        } else {
            boolean isDoorOpen = this.isOpen(state);
            this.setOpen(player, level, state, pos, !isDoorOpen); // Call setOpen, which will block invalid opening
            // Success is reported even when setOpen turned the change down.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
    }

    /**
     * When opening, it creates the portal; when closing, it removes it. Either way it then moves
     * the linked door to the same state.
     */
    private void createPortalDoor(Entity player, boolean willBeOpen, BlockState lowerState, BlockPos lowerPos, Level level, PlexusDoorEntity doorEntity) {
        Vec3 destinationPos = doorEntity.getDestinationPos();
        Direction blockFacing = lowerState.getValue(DoorBlock.FACING);
        Direction destinationFacing = doorEntity.getDestinationFacing();

        if (willBeOpen) {
            createPortal(blockFacing, lowerPos, destinationFacing, destinationPos, doorEntity, level);
        }
        else {
            doorEntity.removePortal();
        }

        openDestinationDoor(player, level, willBeOpen, doorEntity);
    }

    /**
     * The stored destination is centred on a block, so BlockPos.containing maps it back to that
     * block. For example, (10.5, 64.0, -3.5) gives (10, 64, -4).
     */
    private void openDestinationDoor(Entity player, Level level, boolean willBeOpen, PlexusDoorEntity doorEntity) {
        Vec3 destinationPos = doorEntity.getDestinationPos();
        if (Objects.isNull(destinationPos)) {
            return;
        }
        BlockPos destPos = BlockPos.containing(destinationPos);

        PlexusDoorBlock destDoorBlock = getDestBlock(destPos, level);
        if(Objects.isNull(destDoorBlock)) {
            return;
        }

        BlockState destBlockState = level.getBlockState(destPos);
        destDoorBlock.setOpen(player, level, destBlockState, destPos, willBeOpen);
    }

    /**
     * Returns a door only when the position has a PlexusDoorEntity and its block is a
     * PlexusDoorBlock; otherwise it returns null.
     */
    private PlexusDoorBlock getDestBlock(BlockPos destPos, Level level) {
        BlockState stateDest = level.getBlockState(destPos);
        PlexusDoorEntity doorDestEntity = getDoorEntity(stateDest, level, destPos);
        if (Objects.isNull(doorDestEntity)) {
            return null;
        }

        if (stateDest.getBlock() instanceof PlexusDoorBlock doorDest0) {
            return doorDest0;
        }
        return null;
    }

    private PlexusDoorEntity getDoorEntity(BlockState state, Level level, BlockPos pos){
        if (BlockEntityUtils.getBlockEntity(state, level, pos) instanceof PlexusDoorEntity doorEntity) {
            return doorEntity;
        }
        return null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new PlexusDoorEntity(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs only on the server and drives the block entity's auto-close countdown.
        return !level.isClientSide ? (level1, pos, state1, be) -> {
            if (be instanceof PlexusDoorEntity doorEntity) {
                doorEntity.tick();
            }
        } : null;
    }
}
