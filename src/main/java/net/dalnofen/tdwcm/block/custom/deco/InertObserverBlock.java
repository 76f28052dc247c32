package net.dalnofen.tdwcm.block.custom.deco;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Decorative observer with no observer behaviour; it keeps the vanilla facing so that a huge
 * structure can turn it back into a real observer.
 */
public class InertObserverBlock extends Block {
    /**
     * This reuses vanilla's FACING property, so the state has the same property name and values as
     * a vanilla observer.
     */
    public static final DirectionProperty FACING = DirectionalBlock.FACING;

    public InertObserverBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // South is the default facing; placement always overrides it.
        this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // The face looks the way the player looks, like a vanilla observer.
        return this.defaultBlockState().setValue(FACING, pContext.getNearestLookingDirection());
    }
}
