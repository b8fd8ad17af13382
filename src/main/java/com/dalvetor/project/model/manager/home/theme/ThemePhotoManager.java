/*
 * Keeps one PhotoInteractor per theme id, created on first request and reused afterwards. Entries
 * are never removed, so each lives for the process.
 */
package com.dalvetor.project.model.manager.home.theme;

import com.dalvetor.project.model.interactors.PhotoInteractor;
import com.dalvetor.project.model.interactors.impl.PhotoIntertorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * One PhotoInteractor per photo topic, so the topic's screens share its lists and paging.
 */
public class ThemePhotoManager {

    private static final Map<String, PhotoInteractor> sInteractors = new HashMap<>();

    /**
     * Synchronized so two callers never create two interactors for the same id. A null themeId is
     * accepted as an ordinary HashMap key.
     */
    public static synchronized PhotoInteractor getPhotoInteractor(String themeId) {
        PhotoInteractor interactor = sInteractors.get(themeId);
        if (interactor == null) {
            interactor = new PhotoIntertorImpl(themeId);
            sInteractors.put(themeId, interactor);
        }
        return interactor;
    }
}
