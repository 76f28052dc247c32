/*
 * Builds a 50-block-wide redstone arrangement in the overworld and saves it with the mod's
 * command, which splits it into two piece files. It reads the first piece's NBT to check its size
 * and that the observer is stored as the mod's inert block. Both pieces are then copied to the
 * folder the zone loader reads, and the structure is loaded as a TARDIS plexus. Finally the test
 * checks that the real blocks come back at matching offsets, both unrotated and after a
 * quarter-turn placement.
 */
package net.dalnofen.tdwcm.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.structures.huge_structures.HugeStructureResource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

class HugeStructureTest {

    @Test
    void savedPiecesPlaceAsZoneWithRealRedstone() throws Exception {
        Level overworld = TestHost.server().overworld();
        TestHost.onMain(() -> {
            // Flag 2 sends the change to clients without neighbour updates, so the powered
            // observer does not fire the piston before the save.
            overworld.setBlock(new BlockPos(5000, 64, 5000), Blocks.OBSERVER.defaultBlockState()
                    .setValue(ObserverBlock.FACING, Direction.EAST).setValue(ObserverBlock.POWERED, true), 2);
            // The piston sits 49 east of the observer, so the saved box spans 5000 to 5049, 50
            // blocks. With a first piece 48 wide, the piston and the stone above it fall in the
            // second piece.
            overworld.setBlock(new BlockPos(5049, 64, 5000), Blocks.PISTON.defaultBlockState()
                    .setValue(PistonBaseBlock.FACING, Direction.UP), 2);
            overworld.setBlock(new BlockPos(5048, 65, 5000), Blocks.STONE.defaultBlockState(), 2);
        });
        List<String> shown = TestHost.run("/tdwcm structure save 5000 64 5000 5049 65 5000 tdwcm:cherry_caves/cherry_caves");
        assertTrue(shown.contains("[chat] Saved 2 structure pieces: tdwcm:cherry_caves/cherry_caves_x0y0z0, tdwcm:cherry_caves/cherry_caves_x1y0z0"), shown.toString());

        Path saved = TestHost.WORLD.resolve("generated/structures/tdwcm/cherry_caves");
        CompoundTag first = NbtIo.readCompressed(saved.resolve("cherry_caves_x0y0z0.nbt"), NbtAccounter.unlimitedHeap());
        // Tag type 3 is int, and index 0 of size is the x length: 48 blocks in the first piece.
        assertEquals(48, first.getList("size", 3).getInt(0));
        assertTrue(first.toString().contains("tdwcm:inert_observer"));
        assertFalse(first.toString().contains("minecraft:observer"));

        // the zone reads its pieces as a data pack would ship them
        Path pack = Files.createDirectories(TestHost.WORLD.resolve("generated/tdwcm/structures/cherry_caves"));
        for (String piece : List.of("cherry_caves_x0y0z0.nbt", "cherry_caves_x1y0z0.nbt")) {
            Files.copy(saved.resolve(piece), pack.resolve(piece));
        }
        int id = TestHost.newTardis(TestHost.player());
        // Loading the plexus is what places the saved pieces into the interior dimension.
        TestHost.onMain(() -> TardisPlexusManager.setPlexusLoaded(id, PlexusRegister.CHERRY_CAVES));

        Level interior = TardisDimensionManager.getTardisInteriorDimension();
        // For id 1 the origin is (10400, 200, 10000).
        BlockPos origin = new BlockPos(400 + id * 10000, 200, id * 10000);
        BlockState observer = interior.getBlockState(origin);
        assertTrue(observer.is(Blocks.OBSERVER), observer.toString());
        assertEquals(Direction.EAST, observer.getValue(ObserverBlock.FACING));
        // The observer comes back as a real observer but unpowered, although it was saved while
        // powered.
        assertFalse(observer.getValue(ObserverBlock.POWERED));
        BlockState piston = interior.getBlockState(origin.offset(49, 0, 0));
        assertTrue(piston.is(Blocks.PISTON), piston.toString());
        assertEquals(Direction.UP, piston.getValue(PistonBaseBlock.FACING));
        assertTrue(interior.getBlockState(origin.offset(48, 1, 0)).is(Blocks.STONE));

        // turned a quarter clockwise, the pieces stay joined (x becomes z) and the redstone of each is restored
        ServerLevel level = (ServerLevel) overworld;
        BlockPos turned = new BlockPos(6000, 64, 6000);
        TestHost.onMain(() -> new HugeStructureResource("tdwcm:cherry_caves/cherry_caves", true)
                .place(level, turned, new StructurePlaceSettings().setRotation(Rotation.CLOCKWISE_90)));
        assertTrue(level.getBlockState(turned).is(Blocks.OBSERVER));
        // Turning clockwise 90 maps (x, z) to (-z, x), so the piston's offset (49, 0, 0) becomes
        // (0, 0, 49), and the stone's (48, 1, 0) becomes (0, 1, 48).
        assertTrue(level.getBlockState(turned.offset(0, 0, 49)).is(Blocks.PISTON), level.getBlockState(turned.offset(0, 0, 49)).toString());
        assertTrue(level.getBlockState(turned.offset(0, 1, 48)).is(Blocks.STONE));
    }
}
