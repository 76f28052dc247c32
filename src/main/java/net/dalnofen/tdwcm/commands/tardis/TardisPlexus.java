package net.dalnofen.tdwcm.commands.tardis;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.entity.plexus_door.PlexusDoorEntity;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

public class TardisPlexus {
    // Set a plexus door at the given location Vec3 position and direction
    public static PlexusDoorEntity setPlexusDoor(ServerLevel level, Vec3 pos, Direction direction) {
        // BlockPos.containing floors each axis, so a position like (10.7, 64.0, -3.2) lands on
        // block (10, 64, -4), not a rounded one.
        BlockPos blockPos = BlockPos.containing(pos);
        BlockPos upperPos = blockPos.above();

        // Prepare lower part of the door
        BlockState lower = ModBlocks.PLEXUS_DOOR.get().defaultBlockState();
        // The property checks let this work on any door block state, and a missing property is
        // simply left at its default.
        if (lower.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            lower = lower.setValue(BlockStateProperties.HORIZONTAL_FACING, direction);
        }
        if (lower.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            lower = lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        }

        // Prepare upper part of the door
        BlockState upper = ModBlocks.PLEXUS_DOOR.get().defaultBlockState();
        if (upper.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            upper = upper.setValue(BlockStateProperties.HORIZONTAL_FACING, direction);
        }
        if (upper.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            upper = upper.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
        }

        // Set the lower part and the upper part
        level.setBlock(blockPos, lower, Block.UPDATE_ALL);
        level.setBlock(upperPos, upper, Block.UPDATE_ALL);

        // Return lower part entity (if it's a PlexusDoorEntity)
        BlockEntity be = level.getBlockEntity(blockPos);
        if (be instanceof PlexusDoorEntity doorEntity) {
            return doorEntity;
        }
        return null;
    }

    // Set a plexus door both on the location AND in the Tardis Plexus Zone
    // based on given location and destination Vec3 positions and facings
    public static void setPlexusDoors(PlexusZone zone, ServerLevel level, Vec3 locationPos, Direction locationFacing, Vec3 destinationPos, Direction destinationFacing) {
        // Place the door at the location and link it to the destination
        PlexusDoorEntity location = setPlexusDoor(level, locationPos, locationFacing);

        // setPlexusDoor can return null, and this method uses the result without checking it.
        location.setZone(zone);
        location.setDestinationFacing(destinationFacing);
        location.setDestinationPos(destinationPos);

        // Place the door at the destination and link it back to the location
        PlexusDoorEntity destination = setPlexusDoor(level, destinationPos, destinationFacing);

        destination.setZone(zone);
        destination.setDestinationPos(locationPos);
        destination.setDestinationFacing(locationFacing);
    }

    // Edit the existing plexus door's info on a given location
    public static boolean editTardisPlexus(PlexusZone zone, ServerLevel level, BlockPos pos, int destinationId) {
        // Only an existing door entity at exactly this position is edited. Any other block leaves
        // the world untouched and returns false.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof PlexusDoorEntity doorEntity) {
            doorEntity.setZone(zone);
            doorEntity.setDestinationId(destinationId);
            return true;
        }
        return false;
    }

    // Send the positions of every plexus door in the area, relative to the
    // given zone, and return how many were found.
    public static int scanRelativeCoords(BlockPos pos1, BlockPos pos2, Player player, PlexusZone zone, ServerLevel level) {
        // The corners may be given in any order. Min and max normalise them so the closed box
        // covers both corners inclusively.
        int minX = Math.min(pos1.getX(), pos2.getX());
        int minY = Math.min(pos1.getY(), pos2.getY());
        int minZ = Math.min(pos1.getZ(), pos2.getZ());

        int maxX = Math.max(pos1.getX(), pos2.getX());
        int maxY = Math.max(pos1.getY(), pos2.getY());
        int maxZ = Math.max(pos1.getZ(), pos2.getZ());

        int found = 0;

        // betweenClosed reuses one mutable BlockPos, so a position kept past an iteration must be
        // copied with immutable().
        for (BlockPos pos : BlockPos.betweenClosed(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockState state = level.getBlockState(pos);
            if (!state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
                continue;
            }
            // Counting only lower halves reports each two-block door once, not twice.
            if (state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER) {
                if (level.getBlockEntity(pos) instanceof PlexusDoorEntity) {
                    getRelativeCoords(pos.immutable(), player, zone, level);
                    found++;
                }
            }
        }

        return found;
    }

    // Get the relative position of a Plexus Door from its given zone.
    // The zone origin is taken from the player's TARDIS id.
    public static void getRelativeCoords(BlockPos blockPos, Player player, PlexusZone zone, ServerLevel level) {
        // The zone origin comes from the player running the command, not from the door. Doors in
        // another TARDIS are therefore measured against this player's origin.
        int tardisId = TardisPlayerManager.getPlayerTardisId(player);

        Vec3 zoneCoords = zone.getCoords(tardisId);

        // Example: a door at (105, 70, 200) with a zone origin of (100, 64, 190) reports (5.0,
        // 6.0, 10.0). The values print as doubles.
        Vec3 newpos = new Vec3(
                blockPos.getX() - zoneCoords.x,
                blockPos.getY() - zoneCoords.y,
                blockPos.getZ() - zoneCoords.z
        );

        BlockState state = level.getBlockState(blockPos);
        String facing = state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? state.getValue(BlockStateProperties.HORIZONTAL_FACING).getName().toUpperCase()
                : "N/A";

        // Clicking the message runs a /tp to the door's absolute world position, not the relative
        // one shown in the text.
        String tpCommand = "/tp " + blockPos.getX() + " " + blockPos.getY() + " " + blockPos.getZ();

        Component message = Component.literal(
                        "X: " + newpos.x + ", Y: " + newpos.y + ", Z: " + newpos.z +
                                " | Facing: " + facing
                )
                .withStyle(style -> style
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, tpCommand))
                        .withUnderlined(true)
                        .withColor(ChatFormatting.AQUA)
                );

        player.sendSystemMessage(message);
    }
}
