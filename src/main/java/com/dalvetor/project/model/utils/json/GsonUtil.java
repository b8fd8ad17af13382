package com.dalvetor.project.model.utils.json;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing the server's JSON.
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }
}
