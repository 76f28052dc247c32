/*
 * Block entity that emits particles while its block's POWERED state is true, using settings
 * modelled on the particle command. setSettings stores the type string, delay, count, speed,
 * offset and spread. saveAdditional and loadAdditional persist these settings, and getUpdateTag
 * with getUpdatePacket carry them to clients. The ticker from clientTicker calls tick, which calls
 * spawnParticles. That either spawns a bare particle type or parses a brace block for dust, item,
 * block-like or dust transition particles, and every path ends in spawnLikeCommand.
 */
package net.dalnofen.tdwcm.block.entity.particle_block;

import java.util.Objects;
import java.util.Random;

import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.minecraft.ResourceLocationException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class ParticleBlockEntity extends BlockEntity {
    public ParticleBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PARTICLE_BLOCK_ENTITY.get(), pos, blockState);
    }

    // Settings
    private String particleType = "minecraft:";
    /**
     * relativePos is the offset from the block centre; delta is the per-axis spread used as the
     * Gaussian scale for placement.
     */
    private Vec3 relativePos = Vec3.ZERO;
    private Vec3 delta = Vec3.ZERO;
    /**
     * A delay of zero or less gives a burst on every powered tick.
     */
    private int delay = 0;
    private int count = 0;
    private float speed = 0;

    // Getters
    public String getParticleType() { return particleType; }
    public Vec3 getRelativePos() { return relativePos; }
    public Vec3 getDelta() { return delta; }
    public int getDelay() { return delay; }
    public int getCount() { return count; }
    public float getSpeed() { return speed; }

    public void setSettings(String particleType, int delay, int count, float speed, Vec3 relativePos, Vec3 delta) {
        this.particleType = particleType;
        this.delay = delay;
        this.count = count;
        this.speed = speed;
        this.relativePos = relativePos;
        this.delta = delta;
        // setChanged only marks the entity dirty; clients get the values through the update tag
        // and packet below.
        setChanged();
    }

    public void spawnParticles() {
        if (Objects.isNull(particleType)) return;

        // Particles are centred on the block middle plus the offset, e.g. a block at (10,64,-3)
        // with offset (0,1,0) gives (10.5,65.5,-2.5).
        double x = worldPosition.getX() + 0.5 + relativePos.x;
        double y = worldPosition.getY() + 0.5 + relativePos.y;
        double z = worldPosition.getZ() + 0.5 + relativePos.z;

        Level level = getLevel();
        if (level == null) return;

        try {
            String cleanParticleType = particleType.trim();
            // A string holding both braces, such as dust{color:[1,0,0],scale:2}, goes to the
            // parameter parser; anything else is treated as a bare id.
            if (cleanParticleType.contains("{") && cleanParticleType.contains("}")) {
                spawnParticleWithParameters(cleanParticleType, level, x, y, z);
            } else {
                spawnSimpleParticle(x, y, z);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a bad setting does not escape the tick.
            e.printStackTrace();
        }
    }

    private void spawnParticleWithParameters(String particleString, Level level, double x, double y, double z) {
        try {
            int braceIndex = particleString.indexOf("{");
            if (braceIndex == -1) return;

            String particleTypeStr = particleString.substring(0, braceIndex).trim();
            // A missing namespace defaults to minecraft, so dust becomes minecraft:dust.
            if (!particleTypeStr.contains(":")) particleTypeStr = "minecraft:" + particleTypeStr;

            int closeBrace = particleString.indexOf("}", braceIndex);
            if (closeBrace == -1) return;
            // Only the text between the first { and the next } is used; anything after that is
            // dropped.
            String params = particleString.substring(braceIndex + 1, closeBrace).trim();

            ResourceLocation particleId = ResourceLocation.parse(particleTypeStr);
            ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.get(particleId);

            if (type == null) return;

            if (type == ParticleTypes.DUST) {
                spawnDustParticleJson(params, level, x, y, z);
            } else if (type == ParticleTypes.ITEM) {
                spawnItemParticleJson(params, level, x, y, z);
            } else if (type == ParticleTypes.BLOCK || type == ParticleTypes.FALLING_DUST || type == ParticleTypes.BLOCK_MARKER) {
                spawnBlockParticleJson(params, level, x, y, z, type);
            } else if (type == ParticleTypes.DUST_COLOR_TRANSITION) {
                spawnDustColorTransitionParticleJson(params, level, x, y, z);
            } else {
                // Types without a parameter parser replace the stored setting with the bare id in
                // memory, so later ticks take the simple path and the parameters are gone.
                this.particleType = particleTypeStr;
                spawnSimpleParticle(x, y, z);
            }

        } catch (ResourceLocationException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of count particles gets a Gaussian offset scaled by delta on each axis and a Gaussian
     * velocity scaled by speed. With delta zero all particles start at one point; with speed zero
     * none of them move; with count zero nothing spawns.
     */
    private void spawnLikeCommand(ParticleOptions particle, Level level, double x, double y, double z) {
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            double px = x + (random.nextGaussian() * delta.x);
            double py = y + (random.nextGaussian() * delta.y);
            double pz = z + (random.nextGaussian() * delta.z);
            double vx = random.nextGaussian() * speed;
            double vy = random.nextGaussian() * speed;
            double vz = random.nextGaussian() * speed;

            level.addParticle(particle, px, py, pz, vx, vy, vz);
        }
    }

    public void spawnSimpleParticle(double x, double y, double z) {
        String typeStr = particleType.trim();
        if(!typeStr.contains(":")) typeStr = "minecraft:" + typeStr;

        ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(typeStr));

        // Only parameterless types are themselves options, so a type that needs data, such as dust
        // written without braces, spawns nothing here.
        if (type instanceof ParticleOptions options) {
            spawnLikeCommand(options, level, x, y, z);
        }
    }

    private void spawnDustParticleJson(String params, Level level, double x, double y, double z) {
        // Anything missing stays at white and scale 1. A parse error partway through keeps the
        // components already read and leaves the rest at 1.
        float r = 1, g = 1, b = 1, scale = 1;
        try {
            if (params.contains("color:[")) {
                // The list runs from after color:[ to the first ] in the string, so
                // color:[1,0.5,0],scale:2 gives 1, 0.5 and 0.
                String[] rgb = params.substring(params.indexOf("color:[") + 7, params.indexOf("]")).split(",");
                r = Float.parseFloat(rgb[0]);
                g = Float.parseFloat(rgb[1]);
                b = Float.parseFloat(rgb[2]);
            }
            if (params.contains("scale:")) {
                // The value ends at the next comma or brace, so scale:2 yields 2.0.
                scale = Float.parseFloat(params.substring(params.indexOf("scale:") + 6).split("[,}]")[0]);
            }
        } catch (Exception ignored) {}

        spawnLikeCommand(new DustParticleOptions(new Vector3f(r, g, b), scale), level, x, y, z);
    }

    private void spawnItemParticleJson(String params, Level level, double x, double y, double z) {
        // Diamond is used when there is no id, it cannot be parsed or it names no item.
        Item item = Items.DIAMOND;
        try {
            String id = extractIdFromJson(params, "id");
            if (id != null) {
                ResourceLocation key = ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id);
                // Only an id present in the item registry replaces the diamond.
                if (BuiltInRegistries.ITEM.containsKey(key)) item = BuiltInRegistries.ITEM.get(key);
            }
        } catch (Exception ignored) {}

        spawnLikeCommand(new ItemParticleOption(ParticleTypes.ITEM, item.getDefaultInstance()), level, x, y, z);
    }

    private void spawnBlockParticleJson(String params, Level level, double x, double y, double z, ParticleType<?> type) {
        Block block = Blocks.STONE;
        try {
            String id = extractIdFromJson(params, "id");
            if (id != null) {
                // Unlike the item path, the lookup result is used as returned, with no containsKey
                // check.
                block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id));
            }
        } catch (Exception ignored) {}

        // The cast holds because only the block, falling dust and block marker types reach this
        // method, and all of them take BlockParticleOption.
        @SuppressWarnings("unchecked")
        BlockParticleOption option = new BlockParticleOption((ParticleType<BlockParticleOption>)type, block.defaultBlockState());
        spawnLikeCommand(option, level, x, y, z);
    }

    private void spawnDustColorTransitionParticleJson(String params, Level level, double x, double y, double z) {
        Vector3f from = new Vector3f(1, 0, 0); // Красный
        Vector3f to = new Vector3f(0, 0, 1);   // Синий
        float scale = 1.0f;
        try {
            if (params.contains("from_color:[")) {
                // 12 and 10 are the lengths of from_color:[ and to_color:[, so each substring
                // starts at the first number and ends at the next ] after it.
                int fromStart = params.indexOf("from_color:[") + 12;
                String[] c = params.substring(fromStart, params.indexOf("]", fromStart)).split(",");
                from = new Vector3f(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]));
            }
            if (params.contains("to_color:[")) {
                int toStart = params.indexOf("to_color:[") + 10;
                String[] c = params.substring(toStart, params.indexOf("]", toStart)).split(",");
                to = new Vector3f(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]));
            }
            if (params.contains("scale:")) {
                // As with dust, the scale value ends at the next comma or brace.
                scale = Float.parseFloat(params.substring(params.indexOf("scale:") + 6).split("[,}]")[0]);
            }
        } catch (Exception ignored) {}

        spawnLikeCommand(new DustColorTransitionOptions(from, to, scale), level, x, y, z);
    }

    private String extractIdFromJson(String json, String key) {
        try {
            if (json.contains(key + ":")) {
                // The value starts right after the key and its colon and stops at the first comma,
                // space or closing brace, or at the end; id:'stone',x yields stone once the quotes
                // are stripped.
                int start = json.indexOf(key + ":") + key.length() + 1;
                int end = json.length();
                for (int i = start; i < json.length(); i++) {
                    char c = json.charAt(i);
                    if (c == ',' || c == ' ' || c == '}') {
                        end = i;
                        break;
                    }
                }
                String id = json.substring(start, end).trim();
                return id.replace("\"", "").replace("'", "");
            }
        } catch (Exception ignored) {}
        // Null means the key was absent, and callers then keep their defaults.
        return null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("ParticleType", particleType);
        tag.putInt("Delay", delay);
        tag.putInt("Count", count);
        tag.putFloat("Speed", speed);
        // Null vectors are skipped, which leaves those keys absent.
        if(relativePos != null) { tag.putDouble("RelX", relativePos.x); tag.putDouble("RelY", relativePos.y); tag.putDouble("RelZ", relativePos.z); }
        if(delta != null) { tag.putDouble("DeltaX", delta.x); tag.putDouble("DeltaY", delta.y); tag.putDouble("DeltaZ", delta.z); }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        particleType = tag.getString("ParticleType");
        delay = tag.getInt("Delay");
        count = tag.getInt("Count");
        speed = tag.getFloat("Speed");
        // Missing keys read as zero, and a missing type reads as an empty string, so partial tags
        // still load.
        relativePos = new Vec3(tag.getDouble("RelX"), tag.getDouble("RelY"), tag.getDouble("RelZ"));
        delta = new Vec3(tag.getDouble("DeltaX"), tag.getDouble("DeltaY"), tag.getDouble("DeltaZ"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    public static <T extends BlockEntity> BlockEntityTicker<T> clientTicker() {
        // Forwards only to ParticleBlockEntity instances and ignores any other block entity.
        return (level, pos, state, be) -> { if (be instanceof ParticleBlockEntity particleBE) particleBE.tick(); };
    }

    /**
     * Counts ticks since the last burst; it is not saved, and it is not reset while the block is
     * unpowered.
     */
    private int tickCounter = 0;
    public void tick() {
        if (!getBlockState().getValue(ParticleBlock.POWERED)) return;
        if (delay <= 0) { spawnParticles(); return; }
        tickCounter++;
        // With delay 3 the counter reaches 3 on the third powered tick, spawns and resets, giving
        // one burst every three ticks.
        if (tickCounter >= delay) { spawnParticles(); tickCounter = 0; }
    }
}
