/*
 * Plain block that carries three piston-head style state properties: a facing in all six
 * directions, a piston type and a short flag. It has no behaviour beyond setting up and placing
 * that state. The default state and the placement state both fix the type and the short flag, so
 * at placement only the facing varies with the player.
 */
package net.dalnofen.tdwcm.block.custom.deco;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.PistonType;

public class InertPistonHeadBlock extends Block {
    public static final DirectionProperty FACING = DirectionalBlock.FACING;
    public static final EnumProperty<PistonType> TYPE = EnumProperty.create("type", PistonType.class);
    public static final BooleanProperty SHORT = BooleanProperty.create("short");

    public InertPistonHeadBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        this.registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TYPE, PistonType.DEFAULT).setValue(SHORT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING, TYPE, SHORT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // Facing is the opposite of the player's nearest look direction, so the head points back
        // at the placer; for example, looking straight down gives UP. Placement never yields a
        // sticky or short head.
        return this.defaultBlockState().setValue(FACING, pContext.getNearestLookingDirection().getOpposite()).setValue(TYPE, PistonType.DEFAULT).setValue(SHORT, false);
    }

}
