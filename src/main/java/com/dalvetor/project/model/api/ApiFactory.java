/*
 * Returns one shared implementation for each API interface. A static table maps each interface to
 * its implementation class. getApi looks the interface up there and returns a cached instance if
 * one exists; otherwise it creates one by reflection and caches it.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.api.impl.ArticleApiImpl;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.api.impl.ClubApiImpl;
import com.dalvetor.project.model.api.impl.CommentApiImpl;
import com.dalvetor.project.model.api.impl.CommonApiImpl;
import com.dalvetor.project.model.api.impl.HomeApiImpl;
import com.dalvetor.project.model.api.impl.LiveApiImpl;
import com.dalvetor.project.model.api.impl.NewsGroupApiImpl;
import com.dalvetor.project.model.api.impl.PrizeApiImpl;
import com.dalvetor.project.model.api.impl.TopicApiImpl;
import com.dalvetor.project.model.api.impl.UserApiImpl;

import java.util.HashMap;
import java.util.Map;

public class ApiFactory {

    /**
     * The cache is keyed by implementation class rather than by interface, so TipOffApi and
     * ArticleApi, which both map to ArticleApiImpl, share one instance.
     */
    private static Map<Class<? extends HttpApi>,HttpApi> sApiList = new HashMap<>(5);
    private static Map<Class<? extends HttpApi>, Class<? extends BaseHttpApi>> sApiConfig = new HashMap<>(5);
    static {
        sApiConfig.put(LiveApi.class,LiveApiImpl.class);
        sApiConfig.put(ArticleApi.class,ArticleApiImpl.class);
        sApiConfig.put(CommentApi.class,CommentApiImpl.class);
        sApiConfig.put(TopicApi.class,TopicApiImpl.class);
        sApiConfig.put(HomeApi.class,HomeApiImpl.class);
        sApiConfig.put(UserApi.class,UserApiImpl.class);
        sApiConfig.put(TipOffApi.class,ArticleApiImpl.class);
        sApiConfig.put(PrizeApi.class,PrizeApiImpl.class);
        sApiConfig.put(CommonApi.class,CommonApiImpl.class);
        sApiConfig.put(ClubApi.class,ClubApiImpl.class);
        sApiConfig.put(NewsGroupApi.class,NewsGroupApiImpl.class);
    }

    public static <T extends HttpApi> T getApi(Class<T> apiClass) {
        Class<? extends HttpApi> implClass = sApiConfig.get(apiClass);
        if (implClass == null) {
            // An interface that is absent from sApiConfig fails at once with a RuntimeException.
            throw new RuntimeException("cannot find instance " +apiClass.getName()+ "！check api config!");
        }
        if (sApiList.containsKey(implClass)) {
            return (T) sApiList.get(implClass);
        }
        return (T) create(implClass);
    }

    private static <T extends HttpApi> T create(Class<T> apiClass) {
        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including one
            // thrown by the constructor, is rethrown as a RuntimeException with the same message
            // as a missing table entry.
            T api = apiClass.newInstance();
            sApiList.put(apiClass, api);
            return api;
        } catch (Exception e) {
            throw new RuntimeException("cannot find instance " +apiClass.getName()+ "！check api config!");
        }
    }
}
