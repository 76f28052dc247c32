/*
 * Runs on the client for every camera-angle computation and adds shake offsets read from the local
 * player's persistent data. Pitch, yaw and roll each get the float stored under their data_shake_
 * key added. A missing key reads as 0 from CompoundTag.getFloat, which leaves that angle
 * unchanged.
 */
package net.dalnofen.tdwcm.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(Dist.CLIENT)
public class ClientCamera
{
    @SubscribeEvent
    public static void computeCameraAngles(ViewportEvent.ComputeCameraAngles event)
    {
        LocalPlayer player = Minecraft.getInstance().player;
        CompoundTag data_cam = player.getPersistentData();
        Float[] camData = new Float[]{ data_cam.getFloat("data_shake_pitch"), data_cam.getFloat("data_shake_yaw"), data_cam.getFloat("data_shake_roll") };

        event.setPitch(event.getPitch() + camData[0]);
        event.setYaw(event.getYaw() + camData[1]);
        event.setRoll(event.getRoll() + camData[2]);
    }
}
