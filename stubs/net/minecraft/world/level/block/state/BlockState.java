// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final Comparable<?>[] values;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, Comparable<?>[] values) {
        this.owner = owner;
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() {
        return owner;
    }

    private int index(Property<?> property, String action) {
        int i = definition.indexOf(property);
        if (i < 0) {
            throw new IllegalArgumentException("Cannot " + action + " property " + property + " as it does not exist in " + owner);
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return (T) values[index(property, "get")];
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        int i = index(property, "set");
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        }
        if (values[i].equals(value)) {
            return this;
        }
        Comparable<?>[] copy = values.clone();
        copy[i] = value;
        return definition.state(copy);
    }

    public boolean hasProperty(Property<?> property) {
        return definition.indexOf(property) >= 0;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put(definition.getProperties().get(i), values[i]);
        }
        return map;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(Holder<Block> holder) {
        return owner == holder.value();
    }

    public boolean isAir() {
        return owner.properties.isAir;
    }

    public boolean isSolid() {
        // Solidity here depends only on the air and collision flags, so a thin block with
        // collision counts as solid, while Minecraft also looks at the size of the collision
        // shape.
        return !isAir() && owner.properties.hasCollision;
    }

    public boolean canBeReplaced() {
        return owner.properties.replaceable;
    }

    public FluidState getFluidState() {
        // Every state here reports an empty fluid, while Minecraft asks the block, so a
        // waterlogged or liquid state holds fluid there.
        return Fluids.EMPTY.defaultFluidState();
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public boolean isSignalSource() {
        return owner.isSignalSource(this);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override
    public String toString() {
        if (values.length == 0) {
            return owner.toString();
        }
        return owner + getValues().entrySet().stream().map(e -> e.getKey().getName() + "=" + valueName(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
