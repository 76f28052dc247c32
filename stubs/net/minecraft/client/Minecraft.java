// Stand-in for Minecraft's net.minecraft.client.Minecraft: plain replacement written for this mod, see README.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;

// The client half of the single JVM: it shows the level of the ServerPlayer that its LocalPlayer follows.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public volatile LocalPlayer player;
    public volatile ClientLevel level;
    public volatile Screen screen;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ModelManager modelManager = new ModelManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager() {
    };
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Setting the same screen again skips its removed() call here, which Minecraft makes on every
     * change, and a null screen stays null, where Minecraft may open the title or death screen
     * instead.
     */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null && newScreen != old) {
            old.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * Tasks always wait in the queue for the next clientTick, even when called on the client
     * thread, where Minecraft usually runs them at once.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Stand-in: one client tick (queued tasks, the LocalPlayer following its ServerPlayer, screen, client block-entity tickers, sounds).
    public void clientTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        LocalPlayer localPlayer = player;
        if (localPlayer != null) {
            ServerLevel shown = (ServerLevel) localPlayer.getFollowed().level();
            if (level == null || !level.shows(shown)) {
                level = new ClientLevel(shown);
            }
            localPlayer.follow(level);
        }
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tickBlockEntities();
        }
        soundManager.tick();
    }

    // Stand-in: one frame of the open screen (widgets run their render code, nothing is drawn).
    public void renderScreen(int mouseX, int mouseY, float partialTick) {
        Screen current = screen;
        if (current != null) {
            current.render(new GuiGraphics(this, renderBuffers.bufferSource()), mouseX, mouseY, partialTick);
        }
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
