/*
 * Checks the server lifecycle as the test host runs it. A stop cancels each TARDIS's scheduled
 * tasks and writes the JSON store to tdwcm_data.json, and a start resumes any transition that was
 * cut off. It also checks that the store keeps long values, stays a whole file when two threads
 * save at once, and starts empty when the file is empty or torn. Saved files are parsed with Gson
 * straight from the world folder and compared with the live maps. Every stop is paired with a
 * start in finally, so later tests find a running server.
 */
package net.dalnofen.tdwcm.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.savedData.DataManager;
import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDataManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.utils.ScheduleUtils;

class ServerLifecycleTest {

    @Test
    void restartCancelsTasksKeepsStoreAndResumesTransition() throws Exception {
        // One TARDIS is sent to dematerialize, and waiting until its transition state exceeds -25
        // ensures it is mid-transition when the server stops.
        TestHost.resetPlayer();
        int id = TestHost.newTardis(TestHost.player());
        int landing = TestHost.newTardis(TestHost.player());
        TestHost.run("/tardis id " + id + " dematerialize false");
        TestHost.await("dematerializing", 5, () -> TardisDematManager.tardisTransitionState(id) > -25);
        // as a stop in the first step of a landing leaves it
        TestHost.onMain(() -> {
            // The second TARDIS's demat tick is set to the minimum transition value and it is put
            // back in the transitioning set.
            TardisDematManager.setTardisDematTick(landing, TardisDematManager.minTransition);
            TardisDematManager.addTardisFromTransitioning(landing);
        });

        JsonObject saved;
        try {
            // After the stop no scheduler folder may remain for the TARDIS, and it is checked
            // again after 300 ms so that a task firing late cannot bring the folder back.
            TestHost.host().stopServer();
            assertFalse(ScheduleUtils.hasFolder("tardis_" + id));
            Thread.sleep(300);
            assertFalse(ScheduleUtils.hasFolder("tardis_" + id));
            // Read while the server is stopped, so this is the store exactly as the stop wrote it.
            saved = JsonParser.parseString(Files.readString(TestHost.WORLD.resolve("tdwcm_data.json"))).getAsJsonObject();
        } finally {
            // a new JVM would read the store from disk
            DataManager.clearInstance();
            // Restarting in finally keeps the host usable for later tests even when an assertion
            // above fails.
            TestHost.host().startServer(TestHost.WORLD);
        }
        // A negative demat_tick in the saved entry shows the transition was interrupted, not
        // finished.
        int tick = saved.getAsJsonArray("tardis").get(id).getAsJsonObject().get("demat_tick").getAsInt();
        assertTrue(tick < 0, "interrupted mid-transition: " + tick);
        assertTrue(saved.getAsJsonArray("tardis_transitioning").toString().contains(String.valueOf(id)));
        // The reloaded map must carry exactly the key set that was saved.
        assertEquals(saved.getAsJsonArray("tardis").get(id).getAsJsonObject().keySet(), TardisDataManager.getTardisMap(id).keySet());
        // The stopped landing is saved with demat_tick 0, yet it must still finish landing after
        // restart.
        assertEquals(0, saved.getAsJsonArray("tardis").get(landing).getAsJsonObject().get("demat_tick").getAsInt());

        // Both TARDISes must become present and leave the transitioning set after restart; the
        // landing one must also keep its saved position.
        TestHost.await("transition resumed and landed", 20, () -> TardisDematManager.isPresent(id)
                && !TardisDematManager.getTransitioningTardis().contains(id));
        TestHost.await("stopped landing finished", 20, () -> TardisDematManager.isPresent(landing)
                && !TardisDematManager.getTransitioningTardis().contains(landing));
        assertEquals(saved.getAsJsonArray("tardis").get(landing).getAsJsonObject().get("pos"),
                TestHost.onMain(() -> new Gson().toJsonTree(TardisDataManager.getTardisMap(landing).get("pos"))));
    }

    @Test
    void storeKeepsLongsWritesWholeFilesAndStartsOnABrokenOne() throws Exception {
        // Called only to make sure a server is running before the store is used.
        TestHost.host();
        // a whole number beyond the int range reads back as the same Long
        List<Map<String, Object>> numbers = List.of(Map.of("big", 5000000000L, "small", 7));
        // Holds 5000000000, beyond the int range, next to a small int; equality after reading back
        // shows neither number changed type.
        TestHost.onMain(() -> JsonDataManager.setJsonObjectArray("test_numbers", numbers));
        assertEquals(numbers, TestHost.onMain(() -> JsonDataManager.getJsonObjectArray("test_numbers")));

        // a timer thread and the main thread saving at once leave one whole file
        TestHost.onMain(() -> List.of("test_timer", "test_main").forEach(key -> JsonDataManager.setJsonString(key, "")));
        // Each round uses different string lengths, so every round's file differs from the
        // previous one.
        for (int round = 0; round < 10; round++) {
            String a = "a".repeat(3000 + round), b = "b".repeat(100 + round);
            // The barrier releases both threads together, so the two saves run as close to the
            // same moment as possible.
            CyclicBarrier together = new CyclicBarrier(2);
            Thread timer = new Thread(() -> {
                await(together);
                JsonDataManager.setJsonString("test_timer", a);
            });
            timer.start();
            TestHost.onMain(() -> {
                await(together);
                JsonDataManager.setJsonString("test_main", b);
            });
            timer.join();
            JsonObject saved = JsonParser.parseString(Files.readString(TestHost.WORLD.resolve("tdwcm_data.json"))).getAsJsonObject();
            // Joining the two saved values equals a + b only when the file holds both latest
            // writes, whole.
            assertEquals(a + b, saved.get("test_timer").getAsString() + saved.get("test_main").getAsString());
        }

        // an empty or torn file, as an interrupted write leaves it, starts an empty store
        for (String content : List.of("", "{\"tardis\": [")) {
            // A fresh temporary world per case, so the torn file never replaces the real test
            // world's store.
            Path world = Files.createTempDirectory("tdwcm-torn");
            Files.writeString(world.resolve("tdwcm_data.json"), content);
            TestHost.host().stopServer();
            try {
                TestHost.host().startServer(world);
                // A tardis_count of 0 shows the store started empty instead of failing to load.
                assertEquals(0, TestHost.onMain(() -> JsonDataManager.getJsonInt("tardis_count")));
                TestHost.host().stopServer();
            } finally {
                // Always returns to the real test world, even if the torn-file start throws.
                TestHost.host().startServer(TestHost.WORLD);
            }
        }
    }

    /**
     * Wraps the barrier's checked exceptions so it can run inside Runnable lambdas.
     */
    private static void await(CyclicBarrier barrier) {
        try {
            barrier.await();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
