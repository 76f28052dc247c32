// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: plain replacement written for this mod, see README.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

// Stand-in: progress is kept per advancement and saved to <world>/advancements/<uuid>.json on every change.
public class PlayerAdvancements {
    private final Path file;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new ConcurrentHashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (AdvancementHolder holder : manager.getAllAdvancements()) {
                JsonObject entry = json.getAsJsonObject(holder.id().toString());
                if (entry != null && entry.has("criteria")) {
                    entry.getAsJsonObject("criteria").keySet().forEach(getOrStartProgress(holder)::grantProgress);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().criteria()));
    }

    /**
     * Granting here only records and saves the criterion. Minecraft also hands out rewards, may
     * announce the advancement in chat and updates the client.
     */
    public boolean award(AdvancementHolder holder, String criterion) {
        boolean changed = getOrStartProgress(holder).grantProgress(criterion);
        if (changed) save();
        return changed;
    }

    public boolean revoke(AdvancementHolder holder, String criterion) {
        boolean changed = getOrStartProgress(holder).revokeProgress(criterion);
        if (changed) save();
        return changed;
    }

    private synchronized void save() {
        JsonObject json = new JsonObject();
        progress.forEach((holder, p) -> {
            JsonObject criteria = new JsonObject();
            // Each criterion is written with the value "done", whereas Minecraft stores the time
            // it was obtained. No DataVersion field is written either.
            p.getCompletedCriteria().forEach(c -> criteria.addProperty(c, "done"));
            JsonObject entry = new JsonObject();
            entry.add("criteria", criteria);
            entry.addProperty("done", p.isDone());
            json.add(holder.id().toString(), entry);
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
