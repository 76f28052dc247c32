/*
 * Horizontally facing block that, when used on the server with a TARDIS key inside the TARDIS
 * interior dimension, moves that key's TARDIS door to a frame built from these blocks. useItemOn
 * gates on canPlaceTardisDoor and finds a 2x2 frame, or else a 1x2 frame, through
 * BlockPatternUtils. It then checks both the frame centre and the shifted door point against
 * TardisSecurityManager, moves the door through TardisDoorMove and records the player's plexus
 * zone for the key's ID.
 */
package net.dalnofen.tdwcm.block.custom.tardis_door_block;

import java.util.Objects;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.commands.tardis.TardisDoorMove;
import net.dalnofen.tdwcm.item.ModItems;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.utils.BlockPatternUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredBlock;

public class TardisDoorBlock extends Block {

    /**
     * Handle to this block's own registry entry, against which the pattern checks compare
     * neighbouring blocks.
     */
    private static final DeferredBlock<Block> tardisDoorBlock = ModBlocks.TARDIS_DOOR_BLOCK;

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TardisDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // The door faces back toward the player who places it; a player facing north places a
        // south-facing block.
        return this.defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite());
    }

    /**
     * True only when pos, the block above it, its east neighbour and that neighbour's upper block
     * are all this door block.
     */
    public static boolean canPlace2x2(Level level, BlockPos pos, Direction dir) {
        BlockPos posAbove = pos.above();
        BlockPos posSide = pos.east();// change this to the one rotated by the original dir;
        BlockPos posSideAbove = posSide.above();
        return level.getBlockState(pos).is(tardisDoorBlock) && level.getBlockState(posAbove).is(tardisDoorBlock) && level.getBlockState(posSide).is(tardisDoorBlock) && level.getBlockState(posSideAbove).is(tardisDoorBlock);
    }

    public static boolean canPlace1x2(Level level, BlockPos pos) {
        BlockPos posAbove = pos.above();
        return level.getBlockState(pos).is(tardisDoorBlock) && level.getBlockState(posAbove).is(tardisDoorBlock);
    }

    /**
     * Packs a direction's yaw into y with x fixed at 0; for example, NORTH gives (0, 180) and WEST
     * gives (0, 90).
     */
    public static Vec2 getDirectionVector(Direction dir) {
        return new Vec2(0F, dir.toYRot());
    }

    /**
     * Requires a non-null key per TardisKeyItem, the TARDISKEY item itself, and the very TARDIS
     * interior level instance, compared with ==.
     */
    private static boolean canPlaceTardisDoor(ItemStack tardiskey, Level level, Player player) {
        return !TardisKeyItem.isTardisKeyNull(tardiskey) && tardiskey.is(ModItems.TARDISKEY.get()) && level == TardisDimensionManager.getTardisInteriorDimension();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Door relocation runs only on the server; on the client, or when the key checks fail,
        // control falls straight through to the parent.
        if (!level.isClientSide()) {
            ItemStack tardiskey = player.getItemInHand(hand);
            if (canPlaceTardisDoor(tardiskey, level, player)) {
                Direction direction = hit.getDirection();
                Vec2 facingVec = getDirectionVector(direction);
                // Swapped copy with the yaw in x, the form handed to NumberUtils.rotateVec3; the
                // unswapped facingVec goes to TardisDoorMove.
                Vec2 facingVecR = new Vec2(facingVec.y, facingVec.x);
                int id = TardisKeyItem.getTardisKeyID(tardiskey);

                // A null centre means no match, so the 2x2 frame is tried first and the 1x2 frame
                // only as a fallback.
                Vec3 preciseCenter = BlockPatternUtils.checkBlockPattern(level, pos, direction, 2, 2, tardisDoorBlock.get());
                if (Objects.isNull(preciseCenter)) {
                    preciseCenter = BlockPatternUtils.checkBlockPattern(level, pos, direction, 1, 2, tardisDoorBlock.get());
                }

                // Check if Block pattern is correct
                if (Objects.isNull(preciseCenter)) {
                    return ItemInteractionResult.FAIL;
                }

                // check if block is within TARDIS limit
                if (!TardisSecurityManager.isInTardisLimit(id, preciseCenter)) {
                    return ItemInteractionResult.FAIL;
                }


                // calculate offset for tardis coord
                Vec3 adjustDoor = new Vec3(0, -1, 1.501);
                // The fixed offset, one block down and 1.501 along z, is turned to the clicked
                // face's yaw before being added to the frame centre.
                adjustDoor = NumberUtils.rotateVec3(adjustDoor, facingVecR);
                preciseCenter = NumberUtils.add(preciseCenter, adjustDoor);

                // check if tardis coord is valid
                if (!TardisSecurityManager.isInTardisLimit(id, preciseCenter)) {
                    return ItemInteractionResult.FAIL;
                }

                TardisDoorMove.tardisDoorMove(id, preciseCenter.x, preciseCenter.y, preciseCenter.z, facingVec);
                // The door has already moved when this lookup runs, so a missing plexus zone
                // returns FAIL without undoing the move.
                PlexusZone plexusZone = PlexusZone.getPlayerPlexusZone(player);
                if (Objects.isNull(plexusZone)) {
                    return ItemInteractionResult.FAIL;
                }
                TardisPlexusManager.setTardisDoorPlexusZone(id, plexusZone);
            }
        }
        // A successful relocation also ends here, so its result is whatever the parent returns.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }
}
