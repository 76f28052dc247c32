/*
 * Registers a newly spawned TARDIS exterior in the JSON save data and sets up the state kept for
 * each TARDIS id. tardisOnSpawnReg takes its id from the "tardis_count" counter and refuses ids
 * past a world-border limit. It then tags the entity, appends a record for exterior and interior
 * to the "tardis" array, raises the counter, and hands the id to the destination, music, filter,
 * lighting, plexus and owner managers. The plexus step, setTardisDoorPlexusLoaded, also moves the
 * interior door to a fixed spot shifted for each id.
 */
package net.dalnofen.tdwcm.entity.custom.tardis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dalnofen.tdwcm.block.register.PlexusRegister;
import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.commands.tardis.TardisDoorMove;
import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDestinationManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFilterManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisLightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlexusManager;
import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.minecraft.core.Position;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisOnSpawn {
    private static final double POS_DOOR_OFFSET = 1.0009999999999994;
    /**
     * Door position before absolutePosition shifts it by TARDIS id, which gives each TARDIS the
     * same relative door spot.
     */
    private static final Vec3 POS = new Vec3(15.001, 10.0, 32.0);
    private static final Vec2 ROTATION_VEC = new Vec2(0f, -90f);

    @SuppressWarnings("deprecation")
    public static void tardisOnSpawnReg(LivingEntity living, Player owner) {

        String strTardisCount = "tardis_count";

        // The counter is used directly as this TARDIS's id and is raised only after its record is
        // written.
        int tardis_id = JsonDataManager.getJsonInt(strTardisCount);
        // On the first spawn an empty record goes in ahead, so ids start at 1: the counter goes
        // from 0 to 1, id 1 is recorded, then the counter becomes 2.
        if (tardis_id == 0) {
            JsonDataManager.setJsonInt(strTardisCount, JsonDataManager.getJsonInt(strTardisCount) + 1);

            tardis_id = 1;
            Map<String, Object> tardis_prot = new HashMap<>();

            JsonDataManager.addToJsonObjectArray("tardis", tardis_prot);
        }

        // Ids are capped by world border size. For example, a border of 60,000,000 allows ids
        // below 6000. A refused TARDIS is removed before any of its record is written.
        if (tardis_id >= living.level().getWorldBorder().getSize() / 10000.0) {
            living.discard();
            throw new RuntimeException("too many tardis !");
        }

        Position tardis_pos = living.position();

        // Rotation is zeroed before it is read below, so the stored "rot" and the first
        // destination rotation are always 0, 0.
        living.setXRot(0);
        living.setYRot(0);
        ArrayList<Double> tardis_pos_ar = new ArrayList<>(3);
        tardis_pos_ar.add(tardis_pos.x());
        tardis_pos_ar.add(tardis_pos.y());
        tardis_pos_ar.add(tardis_pos.z());

        ArrayList<Double> tardis_int_pos_ar = new ArrayList<>(3);
        tardis_int_pos_ar.add(0d);
        tardis_int_pos_ar.add(0d);
        tardis_int_pos_ar.add(0d);

        ArrayList<Float> tardis_rot_ar = new ArrayList<>(2);
        tardis_rot_ar.add(living.getXRot());
        tardis_rot_ar.add(living.getYRot());

        ArrayList<Float> tardis_in_rot_ar = new ArrayList<>(2);
        tardis_in_rot_ar.add(0f);
        tardis_in_rot_ar.add(0f);

        String uuid_ex = living.getUUID().toString();
        String uuid_in = UUID.randomUUID().toString();

        living.getPersistentData().putInt("data_tardis_id", tardis_id);

        Level level = living.level();
        String levelDim = ChunkUtils.levelKeyToString(level.dimension());

        Map<String, Object> tardis_current = new HashMap<>();
        tardis_current.put("uuid_exterior", uuid_ex);
        tardis_current.put("id", tardis_id);
        tardis_current.put("pos", tardis_pos_ar);
        tardis_current.put("dimension", levelDim);
        tardis_current.put("door_state", false);
        tardis_current.put("uuid_interior", uuid_in);
        tardis_current.put("pos_interior", tardis_int_pos_ar);
        tardis_current.put("rot", tardis_rot_ar);
        tardis_current.put("rot_interior", tardis_in_rot_ar);
        tardis_current.put("cameleon", "default");
        tardis_current.put("locked", false);
        tardis_current.put("in_flight", false);
        // Starts at maxTransition, the value at which TardisPartsExterior.getDematValue reports 1.
        tardis_current.put("demat_tick", TardisDematManager.maxTransition);
        tardis_current.put("instant_remat", false);
        JsonDataManager.addToJsonObjectArray("tardis", tardis_current);
        // The counter now stands one above the id just written, ready for the next spawn.
        JsonDataManager.setJsonInt("tardis_count", JsonDataManager.getJsonInt("tardis_count") + 1);

        // The first destination is the spot where the TARDIS stands now.
        TardisDestinationManager.setTardisDestination(tardis_id, tardis_pos, level,
                new Vec2(tardis_rot_ar.get(0), tardis_rot_ar.get(1)));

        TardisMusicManager.setTardisMusicAmbient(tardis_id);

        TardisFilterManager.setTardisFilterAmbient(tardis_id);

        TardisLightingManager.setTardisLightingAmbient(tardis_id);

        setTardisDoorPlexusLoaded(tardis_id, PlexusRegister.ZONE_HICKORY);

        TardisOwnerManager.setTardisOwner(owner, tardis_id);

    }

    /**
     * Records the door zone for the id and marks it loaded, then moves the interior door to POS
     * made absolute for that id, facing ROTATION_VEC.
     */
    public static void setTardisDoorPlexusLoaded(int tardisId, PlexusZone zone) {
        TardisPlexusManager.setTardisDoorPlexusZone(tardisId, zone);
        TardisPlexusManager.setPlexusLoaded(tardisId, zone);

        Vec3 pos = TardisPlexusManager.absolutePosition(POS, tardisId);

        TardisDoorMove.tardisDoorMove(tardisId, pos.x, pos.y, pos.z, ROTATION_VEC);
    }

}
