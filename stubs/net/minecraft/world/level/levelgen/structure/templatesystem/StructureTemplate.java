// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: plain replacement written for this mod, see README.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    /**
     * withEntities is not read and only blocks are captured; Minecraft's fillFromWorld also
     * records entities when it is true.
     */
    public void fillFromWorld(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        blocks.clear();
        this.size = size;
        for (int x = 0; x < size.getX(); x++) {
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    BlockPos at = pos.offset(x, y, z);
                    BlockState state = level.getBlockState(at);
                    if (toIgnore != null && state.is(toIgnore)) {
                        continue;
                    }
                    BlockEntity be = level.getBlockEntity(at);
                    blocks.add(new BlockInfo(new BlockPos(x, y, z), state, be == null ? null : be.saveWithId(null)));
                }
            }
        }
    }

    public Vec3i getSize() {
        return size;
    }

    // Turned about the pivot (no mirror is ever set here); block states are placed as they are.
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int dx = pos.getX() - pivot.getX();
        int dz = pos.getZ() - pivot.getZ();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(pivot.getX() - dz, pos.getY(), pivot.getZ() + dx);
            case CLOCKWISE_180 -> new BlockPos(pivot.getX() - dx, pos.getY(), pivot.getZ() - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(pivot.getX() + dz, pos.getY(), pivot.getZ() - dx);
            default -> pos;
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos far = new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        return BoundingBox.fromCorners(place(BlockPos.ZERO, settings, pos), place(far, settings, pos));
    }

    private static BlockPos place(BlockPos local, StructurePlaceSettings settings, BlockPos pos) {
        return pos.offset(transform(local, settings.getMirror(), settings.getRotation(), BlockPos.ZERO));
    }

    public boolean placeInWorld(LevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, Random random, int flags) {
        for (BlockInfo info : blocks) {
            // pivot and random are not read, and no processors run and no entities are placed
            // here, unlike Minecraft's placeInWorld.
            BlockPos at = place(info.pos, settings, pos);
            if (level.setBlock(at, info.state, flags) && info.nbt != null) {
                BlockEntity be = level.getBlockEntity(at);
                if (be != null) {
                    be.loadWithComponents(info.nbt, null);
                }
            }
        }
        return !blocks.isEmpty();
    }

    public CompoundTag save(CompoundTag tag) {
        Map<BlockState, Integer> ids = new HashMap<>();
        ListTag palette = new ListTag();
        ListTag blockList = new ListTag();
        for (BlockInfo info : blocks) {
            Integer id = ids.get(info.state);
            if (id == null) {
                id = ids.size();
                ids.put(info.state, id);
                palette.add(writeState(info.state));
            }
            CompoundTag entry = new CompoundTag();
            entry.put("pos", intList(info.pos.getX(), info.pos.getY(), info.pos.getZ()));
            entry.putInt("state", id);
            if (info.nbt != null) {
                entry.put("nbt", info.nbt);
            }
            blockList.add(entry);
        }
        tag.put("blocks", blockList);
        tag.put("palette", palette);
        tag.put("entities", new ListTag());
        tag.put("size", intList(size.getX(), size.getY(), size.getZ()));
        // DataVersion is a fixed number in this stub, where Minecraft writes the running game's
        // data version.
        tag.putInt("DataVersion", 3955);
        return tag;
    }

    /**
     * blockLookup is not read; block names resolve through the global block registry, where
     * Minecraft's load looks them up through this argument.
     */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", 3);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        // Only the first of several palettes is kept; Minecraft's class keeps them all and picks
        // one when placing.
        ListTag palette = tag.contains("palettes", 9) ? tag.getList("palettes", 9).getList(0) : tag.getList("palette", 10);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            states.add(readState(palette.getCompound(i)));
        }
        // An entities list in the tag is not read, so loading and then saving leaves it empty.
        ListTag blockList = tag.getList("blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.getCompound(i);
            ListTag p = entry.getList("pos", 3);
            BlockState state = states.get(entry.getInt("state"));
            blocks.add(new BlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), state, entry.contains("nbt") ? entry.getCompound("nbt") : null));
        }
    }

    private static ListTag intList(int... values) {
        ListTag list = new ListTag();
        for (int v : values) {
            list.add(IntTag.valueOf(v));
        }
        return list;
    }

    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.getValues().forEach((p, v) -> props.putString(p.getName(), BlockState.valueName(p, v)));
            tag.put("Properties", props);
        }
        return tag;
    }

    private static BlockState readState(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("Name")));
        BlockState state = (block == null ? Blocks.AIR : block).defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String name : props.getAllKeys()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
            if (property != null) {
                state = withValue(state, property, props.getString(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    private record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
