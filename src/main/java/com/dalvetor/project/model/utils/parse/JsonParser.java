package com.dalvetor.project.model.utils.parse;

import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.json.GsonUtil;
import com.google.gson.JsonParseException;

/**
 * 解析json
 */
public class JsonParser {

    /**
     * Null for null or empty text and for text that does not parse as clazz.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonUtil.getGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtil.e("JsonParser", "parseObject " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
    }
}
