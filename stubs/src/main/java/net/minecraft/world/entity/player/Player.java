// Stand-in for Minecraft's Player: may build, holds one item, and prints its overlay messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private ItemStack itemInHand;

    protected Player(Level level) { super(null, level); }

    /**
     * Always true here; the game's Player answers from its abilities.
     */
    public boolean mayBuild() { return true; }
    public ItemStack getItemInHand(InteractionHand hand) { return itemInHand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { itemInHand = stack; }
    public void sendOverlayMessage(Component message) { System.out.println("[overlay] " + message.getString()); }
}
