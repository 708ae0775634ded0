// Stand-in for Minecraft's EntityType: makes entities of its type.
package net.minecraft.world.entity;

import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Minecart> MINECART = Builder.of(Minecart::new, MobCategory.MISC).build("minecraft:minecart");
    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) { this.factory = factory; }

    public T create(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public record Builder<T extends Entity>(EntityFactory<T> factory) {
        /**
         * The category is dropped in this stub; the game's Builder keeps it.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public EntityType<T> build(String id) { return new EntityType<>(factory); }
    }
}
