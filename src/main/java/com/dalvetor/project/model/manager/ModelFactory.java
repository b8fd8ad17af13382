/*
 * Hands out one shared model object per model interface. The static block fills sModelConfig with
 * interface-to-class pairs when the class loads. getModel then checks sModels, and only on a miss
 * creates the implementation by reflection, stores it and calls init(). After static setup both
 * maps are touched only inside the synchronized getModel, so concurrent callers asking for the
 * same interface get the same object.
 */
package com.dalvetor.project.model.manager;

import com.dalvetor.project.model.interactors.AccountInteractor;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.interactors.BadgeInteractor;
import com.dalvetor.project.model.interactors.BaseModel;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.ExchangeInteractor;
import com.dalvetor.project.model.interactors.MasterInteractor;
import com.dalvetor.project.model.interactors.NewsGroupModel;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.interactors.ShareInteractor;
import com.dalvetor.project.model.interactors.TipOffModel;
import com.dalvetor.project.model.interactors.UploadInteractor;
import com.dalvetor.project.model.interactors.impl.AccountInteractorImpl;
import com.dalvetor.project.model.interactors.impl.ArticleManager;
import com.dalvetor.project.model.interactors.impl.AssistInteractorImpl;
import com.dalvetor.project.model.interactors.impl.BadgeInteractorImpl;
import com.dalvetor.project.model.interactors.impl.ClubInteractorImpl;
import com.dalvetor.project.model.interactors.impl.ExchangeInteractorImpl;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.interactors.impl.NewsGroupManager;
import com.dalvetor.project.model.interactors.impl.PrizeInteractorImpl;
import com.dalvetor.project.model.interactors.impl.ShareInteractorImpl;
import com.dalvetor.project.model.interactors.impl.TipOffManager;
import com.dalvetor.project.model.interactors.impl.UploadInteractorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each model interface to its implementation. Each implementation is created and init()ed
 * once, on first request, and the same instance is returned from then on.
 */
public class ModelFactory {

    /**
     * Key is the interface callers pass to getModel; value is the class that gets instantiated. An
     * interface without an entry here makes getModel throw.
     */
    private static final Map<Class<? extends BaseModel>, Class<? extends BaseModel>> sModelConfig = new HashMap<>();
    /**
     * Instances are never removed, so each lives as long as the process.
     */
    private static final Map<Class<? extends BaseModel>, BaseModel> sModels = new HashMap<>();

    static {
        // Each class listed needs an accessible no-argument constructor, because getModel creates
        // it with newInstance.
        sModelConfig.put(MasterInteractor.class, MasterManager.class);
        sModelConfig.put(AccountInteractor.class, AccountInteractorImpl.class);
        sModelConfig.put(ArticleModel.class, ArticleManager.class);
        sModelConfig.put(AssistInteractor.class, AssistInteractorImpl.class);
        sModelConfig.put(BadgeInteractor.class, BadgeInteractorImpl.class);
        sModelConfig.put(ClubInteractor.class, ClubInteractorImpl.class);
        sModelConfig.put(ExchangeInteractor.class, ExchangeInteractorImpl.class);
        sModelConfig.put(NewsGroupModel.class, NewsGroupManager.class);
        sModelConfig.put(PrizeInteractor.class, PrizeInteractorImpl.class);
        sModelConfig.put(ShareInteractor.class, ShareInteractorImpl.class);
        sModelConfig.put(TipOffModel.class, TipOffManager.class);
        sModelConfig.put(UploadInteractor.class, UploadInteractorImpl.class);
    }

    /**
     * Private constructor: the class is only used statically.
     */
    private ModelFactory() {
    }

    /**
     * Throws a RuntimeException for an interface that is not registered above. The instance is
     * stored before init() runs, so an init() that asks for its own model gets this instance.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends BaseModel> T getModel(Class<T> modelClass) {
        // Because the method is synchronized, this check and the creation below can never run
        // twice for one interface.
        BaseModel model = sModels.get(modelClass);
        if (model == null) {
            Class<? extends BaseModel> implClass = sModelConfig.get(modelClass);
            if (implClass == null) {
                throw new RuntimeException("cannot find model " + modelClass.getName() + "！check model config!");
            }
            try {
                // Any creation failure, including one thrown by the constructor, is rethrown with
                // the class name. sModels stays untouched, so a later call tries again.
                model = implClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create model " + implClass.getName(), e);
            }
            sModels.put(modelClass, model);
            // init() runs once. If it throws, the exception leaves getModel, but the stored
            // instance is still returned on later calls without another init().
            model.init();
        }
        // The cast holds as long as every config entry maps an interface to a class that
        // implements it; put() in the static block does not check this.
        return (T) model;
    }
}
