/*
 * A redstone-driven particle emitter block. Placement and neighbour changes keep the POWERED state
 * equal to whether any neighbour gives a signal. Each placed block gets a ParticleBlockEntity,
 * which only the client ticks. A use on the block, whatever item is held, opens the emitter screen
 * on the client and succeeds on both sides.
 */
package net.dalnofen.tdwcm.block.entity.particle_block;

import com.mojang.serialization.MapCodec;

import net.dalnofen.tdwcm.screen.particle_emitter.ParticleEmitterGui;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Particle emitter: POWERED follows the redstone signal, and its block entity emits particles on
 * the client while it is powered. Using it opens the emitter settings screen.
 */
public class ParticleBlock extends BaseEntityBlock {
    /**
     * Codec built from the block properties alone, returned by codec() below.
     */
    public static final MapCodec<ParticleBlock> CODEC = simpleCodec(ParticleBlock::new);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public ParticleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placed already powered when a neighbour of the new position gives a signal, so it does
        // not wait for a neighbour change to start emitting.
        return defaultBlockState().setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        // Writes only on a real change: a lever switched on turns false into true, while an
        // unchanged signal leaves the state alone. UPDATE_ALL sends the new state to clients,
        // where the ticker reads it.
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered), UPDATE_ALL);
        }
    }

    /**
     * The screen opens only on the client; SUCCESS on both sides consumes the click.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide()) {
            ParticleEmitterGui.openGui(pos);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to be
        // drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new ParticleBlockEntity(blockPos, blockState);
    }

    /**
     * Particles are only seen on the client, so only the client ticks the emitter.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The server gets no ticker, so the block entity is never ticked there.
        return level.isClientSide() ? ParticleBlockEntity.clientTicker() : null;
    }
}
