// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: plain replacement written for this mod, see README.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource GENERATED_DIR = new LevelResource("generated");
    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
