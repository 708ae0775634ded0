// Stand-in for Minecraft's Component: a literal text, or a translation key and its arguments,
// translated through the loaded language files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import net.minecraft.locale.Language;

public final class Component implements Message {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, null); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    @Override
    public String getString() { return args == null ? text : String.format(Language.getOrDefault(text), args); }
}
