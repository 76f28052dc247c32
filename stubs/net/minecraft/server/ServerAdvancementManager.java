// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: plain replacement written for this mod, see README.
package net.minecraft.server;

import java.util.Collection;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements;

    /**
     * A fixed copy that never changes, since nothing here reloads it as Minecraft does on a data
     * reload.
     */
    public ServerAdvancementManager(Map<ResourceLocation, AdvancementHolder> advancements) {
        this.advancements = Map.copyOf(advancements);
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements.values();
    }
}
