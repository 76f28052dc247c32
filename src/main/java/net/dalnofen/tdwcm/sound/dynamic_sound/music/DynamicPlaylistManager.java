/*
 * Tracks one main piece and one GUI piece on the client. GUI mode mutes the main piece without
 * stopping it, so leaving GUI mode fades it back in while it kept looping; a main piece started
 * during GUI mode begins muted.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.music;

import java.util.Objects;

import net.dalnofen.tdwcm.screen.jukebox.JukeboxGui;

public class DynamicPlaylistManager {
    private DynamicMusic currentMusic = null;
    private DynamicMusicSource dynamicMusicSource = null;
    private DynamicMusic guiMusic = null;
    private boolean guiMusicMod = false;
    private boolean isAmbientOn = false;

    public void play(boolean transition, DynamicMusicSource source){
        DynamicMusic music = source.get();

        if (Objects.isNull(music)) return;

        // The old piece is stopped only after the new one is known to exist.
        if (this.isMusicPlaying()) this.stop(transition);

        music.play(transition, guiMusicMod);

        this.currentMusic = music;
        this.dynamicMusicSource = source;
        JukeboxGui.refresh();
    }

    public void stop(boolean transition){
        if (Objects.isNull(this.currentMusic)) return;

        this.currentMusic.stop(transition);

        this.currentMusic = null;
        this.dynamicMusicSource = null;
        JukeboxGui.refresh();
    }

    public void reset() {
        this.stop(false);
        // stopGuiMusic runs after stop, so its unmute step finds no main piece left.
        this.stopGuiMusic(false);
    }

    public DynamicMusic getCurrentMusic(){
        return this.currentMusic;
    }

    public void changePartition(int partition, int time){
        DynamicMusic music = this.currentMusic;
        // Partition changes go to the GUI piece while GUI mode is on, so that piece, or else the
        // main piece, must be set.
        if (this.guiMusicMod) music = this.guiMusic;
        music.changePartition(partition, time);
    }

    public boolean isMusicPlaying(){
        return this.currentMusic != null;
    }

    public DynamicMusicSource getDynamicMusicSource(){
        return this.dynamicMusicSource;
    }

    public boolean isAmbientOn(){
        return this.isAmbientOn;
    }

    public void setAmbientOn(boolean isAmbientOn) {
        this.isAmbientOn = isAmbientOn;
    }

    public void playGuiMusic(DynamicMusic music, boolean transition){
        if (this.guiMusic != null) this.guiMusic.stop(transition);
        if (this.currentMusic != null) this.currentMusic.setMute(transition, true);

        // GUI music always starts audible and without a fade-in.
        music.play(false, false);

        this.guiMusic = music;
        this.guiMusicMod = true;
    }

    public void stopGuiMusic(boolean transition){
        if (this.guiMusic != null){
            this.guiMusic.stop(transition);
            this.guiMusic = null;
        }

        if (this.currentMusic != null) this.currentMusic.setMute(transition, false);

        this.guiMusicMod = false;
    }
}
