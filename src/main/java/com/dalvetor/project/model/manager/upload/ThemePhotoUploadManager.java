package com.dalvetor.project.model.manager.upload;

import com.dalvetor.project.model.utils.common.SDCardUtil;

/**
 * Photo uploads from the camera.
 */
public class ThemePhotoUploadManager {

    /** Where a camera photo is written before it is uploaded; each capture replaces the last. */
    public static final String FILE_PATH = SDCardUtil.getDalveTorTempPath() + "theme_photo_upload.jpg";
}
