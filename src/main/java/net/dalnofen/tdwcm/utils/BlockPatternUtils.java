package net.dalnofen.tdwcm.utils;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockPatternUtils {

    /**
     * Version précise qui retourne le centre exact du pattern
     * @param level Le niveau du monde
     * @param startPos Position de départ
     * @param direction Direction du pattern
     * @param width Largeur du pattern
     * @param height Hauteur du pattern
     * @param targetBlock Bloc à rechercher
     * @return Centre précis du pattern ou null si aucun pattern trouvé
     */
    public static Vec3 checkBlockPattern(Level level, BlockPos startPos,
                                         Direction direction, int width, int height, Block targetBlock) {

        // Only the first matching rectangle is used. Returns null when no origin in the search box
        // yields a full width by height rectangle of targetBlock.
        Set<BlockPos> validPositions = findValidPattern(level, startPos, direction, width, height, targetBlock);

        if (validPositions.isEmpty()) {
            return null;
        }

        return calculatePreciseCenter(validPositions);
    }

    /**
     * Trouve les positions du premier pattern valide
     */
    private static Set<BlockPos> findValidPattern(Level level, BlockPos startPos,
                                                  Direction direction, int width, int height, Block targetBlock) {

        // Empty result means no pattern was found. Callers rely on isEmpty rather than null.
        Set<BlockPos> validPositions = new HashSet<>();

        // Si direction verticale (UP/DOWN), on utilise une direction horizontale par défaut
        Direction horizontalDir = direction.getAxis() == Direction.Axis.Y ? Direction.NORTH : direction;
        boolean isVertical = direction.getAxis() == Direction.Axis.Y;

        // Rayon de recherche selon la direction
        int xRange = isVertical ? width : (horizontalDir.getAxis() == Direction.Axis.X ? height : width);
        int yRange = isVertical ? width : height;
        int zRange = isVertical ? height : (horizontalDir.getAxis() == Direction.Axis.Z ? height : width);

        // Recherche dans un rayon autour de la position de départ
        for (int x = -xRange + 1; x < xRange; x++) {
            for (int y = -yRange + 1; y < yRange; y++) {
                for (int z = -zRange + 1; z < zRange; z++) {
                    BlockPos checkPos = startPos.offset(x, y, z);

                    // Each origin is checked independently, so overlapping candidates are read
                    // again. Cost grows with the box volume times width times height.
                    Set<BlockPos> pattern = checkPatternFromOrigin(level, checkPos,
                            direction, width, height, targetBlock);

                    if (pattern != null) {
                        validPositions.addAll(pattern);
                        // On s'arrête au premier pattern trouvé
                        return validPositions;
                    }
                }
            }
        }

        return validPositions;
    }

    /**
     * Vérifie si un pattern existe à partir d'un point spécifique
     */
    private static Set<BlockPos> checkPatternFromOrigin(Level level, BlockPos origin,
                                                        Direction direction, int width, int height, Block targetBlock) {

        Set<BlockPos> patternPositions = new HashSet<>();

        // Détermine les axes selon la direction
        Direction rightDir = getRightDirection(direction);

        // For UP and DOWN the rectangle lies flat, spanning EAST and NORTH. For horizontal
        // directions it stands upright, spanning the right side and UP.
        Direction upDir = direction.getAxis() == Direction.Axis.Y ?
                getPerpendicularHorizontal(direction) : Direction.UP;

        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                BlockPos checkPos = origin;

                // Construit la position pas à pas
                if (w > 0) checkPos = checkPos.relative(rightDir, w);
                if (h > 0) checkPos = checkPos.relative(upDir, h);

                BlockState state = level.getBlockState(checkPos);

                // Vérifie que le bloc est du type spécifié
                if (state.getBlock() != targetBlock) {
                    return null; // Pattern invalide
                }

                patternPositions.add(checkPos);
            }
        }

        // Only empty when width or height is zero or negative. In that case no origin ever
        // matches.
        return patternPositions.isEmpty() ? null : patternPositions;
    }

    /**
     * Retourne la direction à droite selon la direction du pattern
     */
    private static Direction getRightDirection(Direction direction) {
        // Right is a clockwise quarter turn seen from above, for example NORTH to EAST. Vertical
        // directions default to EAST so the flat rectangle has a fixed orientation.
        return switch (direction) {
            case NORTH -> Direction.EAST;
            case SOUTH -> Direction.WEST;
            case EAST -> Direction.SOUTH;
            case WEST -> Direction.NORTH;
            case UP, DOWN -> Direction.EAST;
        };
    }

    /**
     * Retourne une direction horizontale perpendiculaire
     */
    private static Direction getPerpendicularHorizontal(Direction direction) {
        return direction == Direction.UP || direction == Direction.DOWN ?
                Direction.NORTH : direction;
    }

    /**
     * Calcule le centre précis du pattern
     */
    private static Vec3 calculatePreciseCenter(Set<BlockPos> positions) {
        if (positions.isEmpty()) return null;

        double sumX = 0, sumY = 0, sumZ = 0;

        for (BlockPos pos : positions) {
            // Ajoute 0.5 pour obtenir le centre du bloc
            sumX += pos.getX() + 0.5;
            sumY += pos.getY() + 0.5;
            sumZ += pos.getZ() + 0.5;
        }

        int count = positions.size();
        return new Vec3(sumX / count, sumY / count, sumZ / count);
    }

    /**
     * Version avec offset personnalisé pour le centre des blocs
     */
    public static Vec3 checkBlockPatternWithOffset(Level level, BlockPos startPos,
                                                   Direction direction, int width, int height, Block targetBlock,
                                                   double blockCenterOffset) {

        Set<BlockPos> validPositions = findValidPattern(level, startPos, direction, width, height, targetBlock);

        if (validPositions.isEmpty()) {
            return null;
        }

        return calculatePreciseCenterWithOffset(validPositions, blockCenterOffset);
    }

    /**
     * Calcule le centre avec offset personnalisé
     */
    private static Vec3 calculatePreciseCenterWithOffset(Set<BlockPos> positions, double blockCenterOffset) {
        if (positions.isEmpty()) return null;

        double sumX = 0, sumY = 0, sumZ = 0;

        for (BlockPos pos : positions) {
            sumX += pos.getX() + blockCenterOffset;
            sumY += pos.getY() + blockCenterOffset;
            sumZ += pos.getZ() + blockCenterOffset;
        }

        int count = positions.size();
        return new Vec3(sumX / count, sumY / count, sumZ / count);
    }

    /**
     * Version qui retourne aussi les BlockPos individuels du pattern
     */
    public static Set<BlockPos> checkBlockPatternDetailed(Level level, BlockPos startPos,
                                                          Direction direction, int width, int height, Block targetBlock) {

        return findValidPattern(level, startPos, direction, width, height, targetBlock);
    }

    /**
     * Retourne le centre d'un bloc
     */
    public static Vec3 getBlockCenter(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }
}
