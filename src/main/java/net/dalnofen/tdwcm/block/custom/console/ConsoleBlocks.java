/*
 * Base block for consoles that stores a horizontal facing and three offset properties pointing at
 * a linked console block. Subclasses return true from isPanel to become invisible, collision-free
 * panels with a half-height outline. When a panel is removed on the server, the stored offsets are
 * decoded and the block at that position is destroyed without drops. Offsets are written only
 * through updateRelativePosition, and right-clicks call openGui on the client.
 */
package net.dalnofen.tdwcm.block.custom.console;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class ConsoleBlocks extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final IntegerProperty REL_X = makeInt("x"), REL_Y = makeInt("y"), REL_Z = makeInt("z");
    /**
     * This is the upper bound of each offset property, so stored values run from 0 to 16 and
     * signed offsets from -8 to 8.
     */
    private static final int MAX_REL = 16;

    public ConsoleBlocks(Properties properties) {
        super(properties);
        // The offsets start at a stored 0, which decodes to (-8, -8, -8) until
        // updateRelativePosition writes real values.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(REL_X, 0).setValue(REL_Y, 0).setValue(REL_Z, 0));
    }

    protected void openGui() {}

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> definition) {
        // The constructor's default state can set these four properties only because they are
        // registered here.
        definition.add(FACING, REL_X, REL_Y, REL_Z);
        super.createBlockStateDefinition(definition);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the client calls openGui, but both sides return SUCCESS, so the held item's own use
        // is not tried.
        if (level.isClientSide()) {
            openGui();
        }
        return ItemInteractionResult.SUCCESS;
    }
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the facing follows the placer, and the offsets keep their default values.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }
    private static IntegerProperty makeInt(String name) { return IntegerProperty.create(name, 0, MAX_REL); }

    protected boolean isPanel() { return false; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (isPanel()) {
            return Block.box(0, 0, 0, 16, 8, 16);
        }
        return super.getShape(state, level, pos, context);
    }
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        if (isPanel()) {
            return RenderShape.INVISIBLE;
        }
        return super.getRenderShape(state);
    }
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        if (isPanel()) { return Shapes.empty(); }
        return super.getCollisionShape(state, world, pos, context);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The state.is check skips plain state changes, such as updateRelativePosition rewriting
        // offsets, so only a real block swap or removal tears down the console.
        if (!level.isClientSide() && isPanel() && !state.is(newState.getBlock())) {
            destroyConsole(level, pos, state);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }
    private void destroyConsole(LevelAccessor level, BlockPos pos, BlockState state) {
        BlockPos console = getConsolePos(pos, state);
        // Passing false means the console block is broken without dropping items.
        level.destroyBlock(console, false);
    }
    private BlockPos getConsolePos(BlockPos pos, BlockState state) {
        int deltaX = getRelativePos(REL_X, state), deltaY = getRelativePos(REL_Y, state), deltaZ = getRelativePos(REL_Z, state);
        return pos.offset(deltaX, deltaY, deltaZ);
    }
    // Relative offsets are stored shifted by half the property range so negative values fit
    private int getRelativePos(IntegerProperty property, BlockState state) {
        // This subtracts 8 (16 - 16 / 2) and so undoes setCoordProperty, for example a stored 5
        // gives -3.
        return state.getValue(property) - (MAX_REL - MAX_REL /  2);
    }
    private int setCoordProperty(int value) {
        // This adds 8, so offsets from -8 to 8 land in 0 to 16, and any value outside that range
        // makes setValue throw.
        value = (value + MAX_REL / 2);
        return value;
    }
    /**
     * For example, x = -3, y = 1, z = 0 are stored as 5, 9, 8, and getConsolePos later returns
     * pos.offset(-3, 1, 0). UPDATE_ALL notifies neighbours and clients.
     */
    public void updateRelativePosition(Level level, BlockPos pos, int x, int y, int z) {
        BlockState state = level.getBlockState(pos);
        BlockState newState = state.setValue(REL_X, setCoordProperty(x)).setValue(REL_Y, setCoordProperty(y)).setValue(REL_Z, setCoordProperty(z));
        level.setBlock(pos, newState, UPDATE_ALL);
    }
}
