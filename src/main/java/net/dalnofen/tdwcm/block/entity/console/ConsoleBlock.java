/*
 * Multiblock console that needs a clear 3x3, three-high space around its own position, faces the
 * player who places it and drives an animated GeckoLib block entity. Placement is refused unless
 * the 26 surrounding positions are inside build height and replaceable. Once placed, onPlace sets
 * the prop blocks from newPos at offsets turned by rotateOffset, tells each ConsoleBlocks prop
 * where the console is, and schedules a spawn animation one tick later. onRemove clears those
 * props again, and one enlarged static shape serves as the outline, collision, occlusion and
 * interaction shape.
 */
package net.dalnofen.tdwcm.block.entity.console;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.custom.console.ConsoleBlocks;
import net.dalnofen.tdwcm.commands.animate.AnimateProcedure;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ConsoleBlock extends BaseEntityBlock {

    /**
     * Codec required by BaseEntityBlock; it rebuilds the block from its properties alone.
     */
    public static final MapCodec<ConsoleBlock> CODEC = simpleCodec(ConsoleBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    // The width (x, z) and height (y) of the structure
    // The block is placed at (0, 0, 0)
    private static final int STRUCTURE_WIDTH = 2;
    private static final int STRUCTURE_DEPTH = 2;
    /**
     * Number of layers, starting at the console's own layer, that hasEnoughSpace requires to be
     * clear.
     */
    private static final int STRUCTURE_HEIGHT = 3;


    /**
     * The model, texture, light texture and animation getters are copied into each new block
     * entity, so a subclass can swap assets by overriding them.
     */
    public String getModel() {
        return "geo/block/console/console.geo.json";
    }

    public String getTexture() {
        return "textures/block/console/console.png";
    }

    protected String getTextureLight() {
        return ResourceImage.GENERIC_BLACK.getPath();
    }

    public String getAnimation() {
        return "animations/block/console/console.animation.json";
    }

    /**
     * A map of block positions where to spawn props and
     * the block that should be spawned there.
     */
    private final Map<BlockPos, Block> newPos = Map.of(
            new BlockPos(0, 1, 1), ModBlocks.CONSOLE_TRANSLOCATOR.get(),
            new BlockPos(1, 1, 1), ModBlocks.CONSOLE_JUKEBOX.get(),
            new BlockPos(-1, 1, 0), ModBlocks.CONSOLE_WORLD_SELECTOR.get()
    );

    public ConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The entity is built without asset paths; they are filled in here from this block's
        // getters before it is returned.
        ConsoleBlockEntity entity = new ConsoleBlockEntity(blockPos, blockState);
        entity.model = getModel();
        entity.texture = getTexture();
        entity.lightTexture = getTextureLight();
        entity.animation = getAnimation();

        return entity;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Reruns the same space check used at placement, against the stored facing.
        return hasEnoughSpace(level, pos, state.getValue(FACING));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The console's front points back at the placer; returning null when space is short
        // cancels the placement.
        Direction facing = context.getHorizontalDirection().getOpposite();
        if (!hasEnoughSpace(context.getLevel(), context.getClickedPos(), facing)) {
            return null;
        }
        return this.defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public void onPlace(BlockState newState, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(newState, level, pos, oldState, isMoving);

        Direction facing = newState.getValue(FACING);

        // Trigger spawn animation
        triggerSpawnAnimation(level, pos);

        // Place companion blocks
        for (Map.Entry<BlockPos, Block> entry : newPos.entrySet()) {
            // Offsets in newPos are written for a north-facing console; for EAST, the translocator
            // offset (0, 1, 1) becomes (-1, 1, 0).
            BlockPos targetPos = pos.offset(rotateOffset(entry.getKey(), facing));
            // Each prop overwrites whatever is at its position and notifies neighbours and clients
            // through UPDATE_ALL.
            level.setBlock(targetPos, entry.getValue().defaultBlockState(), UPDATE_ALL);

            if (entry.getValue() instanceof ConsoleBlocks block) {
                // The three numbers are the step from the prop back to the console; facing NORTH,
                // the translocator at (0, 1, 1) gets (0, -1, -1).
                block.updateRelativePosition(level, targetPos,
                        pos.getX() - targetPos.getX(),
                        pos.getY() - targetPos.getY(),
                        pos.getZ() - targetPos.getZ());
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        Direction facing = state.getValue(FACING);

        for (Map.Entry<BlockPos, Block> entry : newPos.entrySet()) {
            BlockPos targetPos = pos.offset(rotateOffset(entry.getKey(), facing));
            // A prop is removed only if the same block is still at its rotated position, so
            // anything that has replaced it is left alone.
            if (level.getBlockState(targetPos).getBlock() == entry.getValue()) {
                level.removeBlock(targetPos, false);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        // Replays the spawn animation when the state now at pos differs from the state this call
        // was given.
        if (level.getBlockState(pos) != state) {
            triggerSpawnAnimation(level, pos);
        }
    }

    private void triggerSpawnAnimation(Level level, BlockPos pos) {
        // Sound and animation are started only on the server.
        if (level.isClientSide()) {
            return;
        }
        // The block entity is looked up now and captured by the scheduled action, which checks its
        // type when it runs.
        BlockEntity entity = level.getBlockEntity(pos);
        SoundUtils.playSoundOnCoord(level, pos, ModSounds.BLOCKS_CONSOLE_SPAWN.get(), 0.2f, 1f);

        // This supports multiple consoles in the same dimension
        String taskId = "console_spawn_" + pos.asLong();
        // The task ID embeds pos.asLong(), so each console position gets its own task in the
        // console group. The animation named spawn fires one tick later.
        ScheduleUtils.scheduleActionTick(
                "console",
                taskId,
                1,
                () -> {
                    if (entity instanceof ConsoleBlockEntity blockEntity) {
                        AnimateProcedure.AnimateBlockEntity(blockEntity, "spawn");
                    }
                },
                false
        );
    }

    // Create a VoxelShape that extends around the base and upward
    private static final VoxelShape EXTENDED_COLLISION = Shapes.or(
            // The main block position (0, 0, 0)
            Block.box(0, 0, 0, 16, 16, 16),

            // Surrounding positions at the base level (y=0)
            Block.box(-16, 0, 0, 0, 16, 16),   // Negative X
            Block.box(16, 0, 0, 32, 16, 16),   // Positive X
            Block.box(0, 0, -16, 16, 16, 0),   // Negative Z
            Block.box(0, 0, 16, 16, 16, 32),   // Positive Z

            // Four blocks above
            Block.box(0, 16, 0, 16, 16+64, 16)
    );

    /**
     * All four shape getters return the same shape, in 1/16-block units: the block's own cube, one
     * block out on each horizontal side at base level, and four blocks stacked above.
     */
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return EXTENDED_COLLISION;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return EXTENDED_COLLISION;
    }
    @Override
    public VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return EXTENDED_COLLISION;
    }

    @Override
    public VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return EXTENDED_COLLISION;
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        // Light blocking follows EXTENDED_COLLISION rather than a full cube.
        return true;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block is not drawn as a block model; the animated block entity renderer draws it.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Checks if the given space is large enough for the structure
     */
    private boolean hasEnoughSpace(LevelReader level, BlockPos basePos, Direction facing) {
        // Define the shape boundaries
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The loops cover x and z from -1 to 1 and y from 0 to STRUCTURE_HEIGHT - 1, a
                // 3x3x3 box of 27 positions; skipping the centre leaves 26 checks.
                for (int y = 0; y < STRUCTURE_HEIGHT; y++) {
                    // Skip the center position (which will be the main block)
                    if (x == 0 && y == 0 && z == 0) continue;

                    // Calculate the rotated position
                    BlockPos checkPos = basePos.offset(rotateOffset(new BlockPos(x, y, z), facing));

                    // Check if position is valid and unoccupied
                    if (level.isOutsideBuildHeight(checkPos) || !level.getBlockState(checkPos).canBeReplaced()) {
                        // A single position outside build height, or holding a block that cannot
                        // be replaced, fails the whole check.
                        return false; // if any of the positions is invalid or is not replaceable
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rotates a block position based on the direction of the main block
     */
    private static BlockPos rotateOffset(BlockPos offset, Direction facing) {
        // Turns a north-relative offset about the vertical axis and keeps y; any facing other than
        // SOUTH, EAST or WEST returns the offset unchanged. For example, (1, 1, 1) becomes (-1, 1,
        // -1) for SOUTH and (1, 1, -1) for WEST.
        return switch (facing) {
            case SOUTH -> new BlockPos(-offset.getX(), offset.getY(), -offset.getZ());  // 180 degrees
            case EAST -> new BlockPos(-offset.getZ(), offset.getY(), offset.getX());     // 90 degrees clockwise
            case WEST -> new BlockPos(offset.getZ(), offset.getY(), -offset.getX());     // 90 degrees counter-clockwise
            default -> offset;  // No rotation for NORTH
        };
    }
}
