/*
 * Collects the sound events of one piece with its display name and credit strings, and builds a
 * fresh DynamicMusic on each get, one looping instance per added event in the order added.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.music;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.sound.dynamic_sound.sounds.DynamicSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class DynamicMusicSource {
    private List<Supplier<SoundEvent>> album = new ArrayList<>();
    private final float volume;

    private final String name;
    private final String credits;
    private final String author;

    /**
     * The boxed volume is unboxed here, so a null value throws.
     */
    public DynamicMusicSource(Float volume, String name, String credits, String author) {
        this.volume = volume;
        this.name = name;
        this.credits = credits;
        this.author = author;
    }

    public String getName() {
        return this.name;
    }

    public String getCredits() {
        return this.credits;
    }

    public String getAuthor() {
        return this.author;
    }

    public DynamicMusic get(){
        return this.getAlbum();
    }

    public DynamicMusicSource add(Supplier<SoundEvent> music){
        this.album.add(music);
        return this;
    }

    protected DynamicMusic getAlbum() {
        // No events means no music; DynamicPlaylistManager.play returns early on this null.
        if (this.album.isEmpty()) return null;
        List<DynamicSoundInstance> list = new ArrayList<>();
        for (Supplier<SoundEvent> music : this.album){
            // Suppliers are resolved only now, each time music is built.
            list.add(this.getMusic(music.get()));
        }
        return new DynamicMusic(list, this.volume);
    }

    protected DynamicSoundInstance getMusic(SoundEvent music) {
        // Instances start at volume 1f; DynamicMusic.play then sets every layer's real level.
        DynamicSoundInstance dynamicSoundInstance = new DynamicSoundInstance(music, SoundSource.MASTER, 1f);
        dynamicSoundInstance.setLoop(true);
        return dynamicSoundInstance;
    }
}
