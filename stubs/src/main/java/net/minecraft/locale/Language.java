// Stand-in for Minecraft's Language: the texts of the loaded language files by key.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {}

    @SuppressWarnings("unchecked")
    public static void load(InputStream json) { TEXTS.putAll(new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), Map.class)); }

    public static String getOrDefault(String key) { return TEXTS.getOrDefault(key, key); }
}
