// Stand-in for Minecraft's net.minecraft.server.players.GameProfileCache: plain replacement written for this mod, see README.
package net.minecraft.server.players;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    /**
     * Memory only; Minecraft also saves usercache.json.
     */
    private final Map<UUID, GameProfile> byId = new ConcurrentHashMap<>();

    public void add(GameProfile profile) {
        byId.put(profile.getId(), profile);
    }

    public Optional<GameProfile> get(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }
}
