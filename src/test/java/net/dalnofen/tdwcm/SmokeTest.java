package net.dalnofen.tdwcm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void unknownCommandShowsBrigadiersError() {
        assertTrue(TestHost.run("/foo").get(0).contains("Unknown or incomplete command"));
    }
}
