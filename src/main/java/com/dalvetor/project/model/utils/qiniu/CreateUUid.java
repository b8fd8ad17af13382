package com.dalvetor.project.model.utils.qiniu;

import java.util.UUID;

public class CreateUUid {

    /** A random UUID as 32 hex digits without dashes, for upload file names. */
    public static String creatUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
