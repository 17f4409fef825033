/*
 * Abstract base for route strategies that plug into RSRouteStrategy: each subclass decides,
 * against a CollisionMap, whether a step, move or blocked test succeeds from a tile in a given
 * direction, and shares public flag and route-coordinate fields.
 */
package unnamed;

import net.runelite.rs.api.RSRouteStrategy;

public abstract class PathStrategy implements RSRouteStrategy {
    public int blockedFlags;
    public int clipFlags;
    public int routeX;
    public int routeY;
    public static final int MAX_ROUTE_STEPS = 41;

    protected PathStrategy() {
    }

    public abstract boolean checkStep(int x, int y, int direction, CollisionMap collision, int flags);

    public abstract boolean checkMove(int x, int y, int direction, CollisionMap collision);

    public abstract boolean checkBlocked(int x, int y, int direction, CollisionMap collision);
}
