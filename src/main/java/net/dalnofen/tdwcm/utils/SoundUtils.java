package net.dalnofen.tdwcm.utils;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class SoundUtils {

    /**
     * Plays a sound locally on the client as a UI sound.
     * The coordinates are not used.
     * It DOES NOT stop the previous sound!
     */
    @OnlyIn(Dist.CLIENT)
    public static void playSoundClient(double x, double y, double z, SoundEvent soundEvent, float volume, float pitch){
        // forUI takes pitch before volume, so the arguments are passed in that order. UI sounds
        // are not positional, which is why the coordinates go unused.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(soundEvent, pitch, volume));
    }

    /**
     * Plays a sound locally on the client as a UI sound.
     * It DOES NOT stop the previous sound!
     * Uses default coord : Player
     */
    public static void playSoundClient(SoundEvent soundEvent, float volume, float pitch){
        // Runs on the client and relies on EntityUtils.getPlayer returning the local player.
        Player player = EntityUtils.getPlayer();
        playSoundClient(player.getX(), player.getY(), player.getZ(), soundEvent, volume, pitch);
    }

    /**
     * Sends a sound packet at the player's position to that player only.
     * Does nothing on the client side.
     *
     * @param soundSource e.g. SoundSource.MASTER
     */
    public static void playSoundPlayer(Player player, SoundEvent soundEvent, SoundSource soundSource, float volume, float pitch){
        if(player.level().isClientSide()){
            return;
        }

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        // The cast holds because the client-side case returned above.
        ServerLevel serverLevel = (ServerLevel)player.level();
        Holder<SoundEvent> holder = Holder.direct(soundEvent);

        // A fresh random seed per packet lets sounds with variants pick a variant on the client.
        ClientboundSoundPacket packet = new ClientboundSoundPacket(holder, soundSource, x, y, z, volume, pitch, serverLevel.getRandom().nextLong());
        // The cast assumes every server-side Player is a ServerPlayer.
        NetworkUtils.sendDataToClient((ServerPlayer) player, packet);
    }

    /**
     * Plays a sound on server at the player's position, heard by nearby players
     * <p> Use this only for short sounds e.g. button click (0-10 seconds)
     *
     * @param soundSource e.g. SoundSource.PLAYERS
     */
    public static void playSoundOnServer(Player player, SoundEvent soundEvent, float volume, float pitch, SoundSource soundSource){
        assert player != null;
        Level level = player.level();

        if(!level.isClientSide()){
            playSoundOnCoord(level, player.getX(), player.getY(), player.getZ(), soundEvent, volume, pitch, soundSource);
        }
    }

    /**
     * Plays a sound on server at the given coordinates, heard by nearby players
     * <p> Specify sound source
     * <p> Use this only for short sounds e.g. button click (0-10 seconds)
     *
     * @param soundSource e.g. SoundSource.PLAYERS
     */
    public static void playSoundOnCoord(Level level, double x, double y, double z, SoundEvent soundEvent, float volume, float pitch, SoundSource soundSource){
        if(!level.isClientSide()){
            // A null player means the sound is broadcast to everyone nearby, including the player
            // at this spot.
            level.playSound(null,x, y, z, soundEvent, soundSource, volume, pitch);
        }
    }

    /**
     * Plays a sound on server at the given block position, using SoundSource.BLOCKS
     * <p> Use this only for short sounds e.g. button click (0-10 seconds)
     */
    public static void playSoundOnCoord(Level level, BlockPos pos, SoundEvent soundEvent, float volume, float pitch){
        // Block corner coordinates are used, not the block's centre.
        playSoundOnCoord(level, pos.getX(), pos.getY(), pos.getZ(), soundEvent, volume, pitch, SoundSource.BLOCKS);
    }

}
