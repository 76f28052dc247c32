// Stand-in for Immersive Portals's qouteall.imm_ptl.core.ducks.IEChunkMap: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.ducks;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

public interface IEChunkMap {
    Int2ObjectMap<?> ip_getEntityTrackerMap();
}
