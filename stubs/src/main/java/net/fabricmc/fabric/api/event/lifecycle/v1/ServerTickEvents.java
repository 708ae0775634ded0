// Stand-in for Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>(all -> world -> all.forEach(l -> l.onEndTick(world)));

    private ServerTickEvents() {}

    public interface EndWorldTick {
        void onEndTick(ServerLevel world);
    }
}
