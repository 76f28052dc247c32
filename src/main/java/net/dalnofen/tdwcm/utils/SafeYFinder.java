package net.dalnofen.tdwcm.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class SafeYFinder {
    
    /**
     * Belirtilen koordinatlarda güvenli bir Y seviyesi bulur.
     * Hava içindeyse aşağı doğru iner, katı bir bloğun içindeyse yukarı doğru çıkar.
     * 
     * @param level Dünya
     * @param x X koordinatı
     * @param z Z koordinatı
     * @param startY Başlangıç Y seviyesi
     * @return Güvenli Y seviyesi, bulunamazsa -1
     */
    public static int findSafeY(Level level, int x, int z, int startY) {
        // Y seviyesini dünya sınırları içinde kontrol et
        Integer minBuild = level.getMinBuildHeight();
        Integer maxBuild = level.getMaxBuildHeight();
        
        // startY is clamped into the world's build range before any block is read.
        if (minBuild > startY) startY = minBuild;
        if (maxBuild < startY) startY = maxBuild;
        
        // Eğer havadaysa aşağı doğru git
        if (isInAir(level, x, startY, z)) {
            // From air, scans down for the first solid ground and returns the Y above it.
            return findGroundBelow(level, x, z, startY);
        }
        
        // Eğer katı bir bloğun içindeyse yukarı doğru git
        if (isInSolid(level, x, startY, z)) {
            return findAirAbove(level, x, z, startY);
        }
        
        // Eğer su/lava içindeyse de güvenli değil, aşağı doğru git
        if (isInLiquid(level, x, startY, z)) {
            // Liquid is treated like air: search downward for ground below it.
            return findGroundBelow(level, x, z, startY);
        }
        
        // Başlangıç noktası zaten güvenli
        return startY;
    }
    
    /**
     * Belirtilen koordinatlarda güvenli bir Y seviyesi bulur (çatıdan başlar)
     */
    public static int findSafeY(Level level, int x, int z) {
        Integer maxY = level.getMaxBuildHeight();
        // Starting at max build height means the result is normally the topmost ground.
        return findSafeY(level, x, z, maxY);
    }
    
    /**
     * Belirtilen konumun hava içinde olup olmadığını kontrol eder
     */
    private static boolean isInAir(Level level, int x, int y, int z) {
        // Ends of the range outside the world count as not air, so scans stop there.
        if (y < level.getMinBuildHeight() || y > level.getMaxBuildHeight()) {
            return false;
        }
        
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        
        // Hava olmalı, su veya lava olmamalı
        return state.isAir() && !state.getFluidState().is(Fluids.WATER) && !state.getFluidState().is(Fluids.LAVA);
    }
    
    /**
     * Belirtilen konumun katı bir blok içinde olup olmadığını kontrol eder
     */
    private static boolean isInSolid(Level level, int x, int y, int z) {
        if (y < level.getMinBuildHeight() || y > level.getMaxBuildHeight()) {
            return false;
        }
        
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        
        return state.isSolid();
    }
    
    /**
     * Belirtilen konumun su veya lava içinde olup olmadığını kontrol eder
     */
    private static boolean isInLiquid(Level level, int x, int y, int z) {
        if (y < level.getMinBuildHeight() || y > level.getMaxBuildHeight()) {
            return false;
        }
        
        BlockPos pos = new BlockPos(x, y, z);
        FluidState fluidState = level.getFluidState(pos);
        
        return fluidState.is(Fluids.WATER) || fluidState.is(Fluids.LAVA) || 
               fluidState.is(Fluids.FLOWING_WATER) || fluidState.is(Fluids.FLOWING_LAVA);
    }
    
    /**
     * Aşağı doğru giderek güvenli zemin bulur
     */
    private static int findGroundBelow(Level level, int x, int z, int startY) {
        // Starts one below startY, so startY itself is never taken as ground.
        for (int y = startY - 1; y >= level.getMinBuildHeight(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);
            
            // Sıvı içermeyen katı bir blok bulundu
            if (isSolidGround(state) && !isInLiquid(level, x, y, z)) {
                return y + 1; // Zeminin bir üstü güvenli
            }
        }
        // -1 may also be a real Y in worlds whose build range goes below zero, so callers cannot
        // tell the two apart.
        return -1; // Güvenli zemin bulunamadı
    }
    
    /**
     * Yukarı doğru giderek güvenli hava alanı bulur
     */
    private static int findAirAbove(Level level, int x, int z, int startY) {
        for (int y = startY + 1; y <= level.getMaxBuildHeight(); y++) {
            if (isInAir(level, x, y, z)) {
                // Güvenli hava bulundu, şimdi biraz aşağıda zemin ara
                return findGroundBelow(level, x, z, y);
            }
        }
        return -1; // Güvenli hava bulunamadı
    }
    
    /**
     * Bloğun güvenli zemin olup olmadığını kontrol eder
     */
    private static boolean isSolidGround(BlockState state) {
        // Waterlogged solids are rejected so the spawn is not placed on water-filled blocks.
        return state.isSolid() && !state.isAir() && 
               !state.getFluidState().is(Fluids.WATER) && 
               !state.getFluidState().is(Fluids.LAVA);
    }
    
    /**
     * Güvenli spawn noktası bulur - oyuncu için 2 blok yüksekliğinde güvenli alan
     */
    public static int findSafeSpawnY(Level level, int x, int z, int startY) {
        int safeY = findSafeY(level, x, z, startY);
        if (safeY == -1) return -1;
        
        // Oyuncu için 2 blok yüksekliği kontrol et
        BlockPos feetPos = new BlockPos(x, safeY, z);
        BlockPos headPos = new BlockPos(x, safeY + 1, z);
        
        // Needs air at feet and head and no fluid at feet.
        if (level.getBlockState(feetPos).isAir() && 
            level.getBlockState(headPos).isAir() &&
            !isInLiquid(level, x, safeY, z)) {
            return safeY;
        }
        
        // Eğer güvenli değilse, bir blok aşağıdan tekrar dene, unless this search climbed: from
        // solid ground it climbs back to the same spot, so nothing lower is left to find.
        return safeY <= startY ? findSafeSpawnY(level, x, z, safeY - 1) : -1;
    }
}
