package net.dalnofen.tdwcm.block.custom.deco;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Decorative piston, sticky or not, with no piston behaviour; it keeps the vanilla facing and
 * extended properties so that a huge structure can turn it back into a real piston.
 */
public class InertPistonBlock extends Block {
    /**
     * These are vanilla's piston properties, so the states map one to one onto a real piston.
     */
    public static final DirectionProperty FACING = DirectionalBlock.FACING;
    public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;

    public InertPistonBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // The default is a retracted piston facing north.
        this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(EXTENDED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING, EXTENDED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // Facing is set opposite to the look direction so the piston points back toward the player.
        return this.defaultBlockState().setValue(FACING, pContext.getNearestLookingDirection().getOpposite()).setValue(EXTENDED, false);
    }
}
