// Stand-in for Minecraft's net.minecraft.world.level.Level: plain replacement written for this mod, see README.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final Random random = new Random();
    private final ResourceKey<Level> dimension;
    private final Storage storage;
    private final Map<BlockEntity, Ticking> tickers = new ConcurrentHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.storage = new Storage(this);
    }

    protected Level(Level shareStorageWith, boolean isClientSide) {
        this.dimension = shareStorageWith.dimension;
        this.isClientSide = isClientSide;
        this.storage = shareStorageWith.storage;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public Random getRandom() {
        return random;
    }

    public GameRules getGameRules() {
        MinecraftServer server = storage.owner.getServer();
        return server != null ? server.getGameRules() : storage.gameRules;
    }

    public WorldBorder getWorldBorder() {
        return storage.worldBorder;
    }

    @Override
    public int getMinBuildHeight() {
        // Fixed for every dimension here; Minecraft reads the build range from the dimension type,
        // so the Nether and End differ.
        return -64;
    }

    @Override
    public int getMaxBuildHeight() {
        return 320;
    }

    /**
     * Any position inside build height counts as loaded here; Minecraft also requires its chunk to
     * be loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = storage.blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = state.isAir() ? storage.blocks.remove(key) : storage.blocks.put(key, state);
        if (old == null) {
            old = Blocks.AIR.defaultBlockState();
        }
        if (old == state) {
            return false;
        }
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            old.onRemove(this, key, state, moving);
        } else if (!state.is(old.getBlock())) {
            removeBlockEntity(key);
        }
        if (!getBlockState(key).is(state.getBlock())) {
            return false;
        }
        if (!isClientSide) {
            state.onPlace(this, key, old, moving);
        }
        BlockEntity be = storage.blockEntities.get(key);
        if (be != null && (!state.hasBlockEntity() || !be.getType().isValid(state))) {
            removeBlockEntity(key);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.hasBlockEntity()) {
            getBlockEntity(key);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && !isClientSide) {
            updateNeighborsAt(key, old.getBlock());
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, block, pos, false);
        }
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and the block always becomes air; Minecraft drops the loot when
        // asked, plays the break effect and leaves any fluid the block held.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Any neighbor that is a signal source counts, without asking what signal it sends this way;
     * Minecraft requires a signal above zero from some side.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).isSignalSource()) {
                return true;
            }
        }
        return false;
    }

    // Created on first request, as Minecraft does; the block entity always belongs to the server level.
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = storage.blockEntities.get(pos);
        if (be != null) {
            return be;
        }
        BlockState state = getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock block)) {
            return null;
        }
        return storage.blockEntities.computeIfAbsent(pos.immutable(), p -> {
            BlockEntity created = block.newBlockEntity(p, state);
            if (created != null) {
                created.setLevel(storage.owner);
            }
            return created;
        });
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = storage.blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /**
     * Does nothing here; Minecraft forwards the change to watching clients or to the renderer.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        tickers.keySet().removeIf(BlockEntity::isRemoved);
        for (BlockEntity be : storage.blockEntities.values()) {
            BlockState state = be.getBlockState();
            Ticking ticking = tickers.get(be);
            if (ticking == null || ticking.state != state) {
                ticking = new Ticking(state, state.getTicker(this, be.getType()));
                tickers.put(be, ticking);
            }
            if (ticking.ticker != null && !be.isRemoved()) {
                ((BlockEntityTicker) ticking.ticker).tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /**
     * Always returns true, and an entity with the same id replaces the stored one; Minecraft's
     * server level refuses an entity whose UUID is already present and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        storage.entities.put(entity.getId(), entity);
        return true;
    }

    public void forgetEntity(Entity entity) {
        storage.entities.remove(entity.getId(), entity);
    }

    public Entity getEntity(int id) {
        return storage.entities.get(id);
    }

    public Collection<Entity> allEntities() {
        return Collections.unmodifiableCollection(storage.entities.values());
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : storage.entities.values()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : storage.entities.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        storage.particles.add(particle);
        if (storage.particles.size() > 1000) storage.particles.remove(0);
    }

    /** Stand-in: the last particles added to this world (server level and client views), in order; nothing is drawn. */
    public List<ParticleOptions> addedParticles() {
        return storage.particles;
    }

    private record Ticking(BlockState state, BlockEntityTicker<?> ticker) {
    }

    // The world contents, shared by a server level and the client views of it.
    private static final class Storage {
        final Level owner;
        final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
        final Map<Integer, Entity> entities = new ConcurrentSkipListMap<>();
        final WorldBorder worldBorder = new WorldBorder();
        final GameRules gameRules = new GameRules();
        final List<ParticleOptions> particles = Collections.synchronizedList(new ArrayList<>());

        Storage(Level owner) {
            this.owner = owner;
        }
    }
}
