/*
 * Plain holder for the server's latest version; it is serializable and stored in the version_info
 * table with vername as key, and toString lists all four fields.
 */
package com.dalvetor.project.model.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 服务端的最新版本，也存在 VersionInfoTable 中（以版本名为主键）
 */
@Table(name = "version_info")
public class VersionInfo implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private String vername;// 版本名，如 3.2.0
    /**
     * Defaults to 0 when no value is given, the plain-version case.
     */
    private int type;// 0 普通版本，1 有新版本提示，2 强制升级页
    /**
     * Also 0 by default, meaning no prompt.
     */
    private int update;// 升级方式，0 不提示
    private String downloadUrl;

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "VersionInfo{" + "vername='" + vername + '\'' + ", type=" + type + ", update=" + update
                + ", downloadUrl='" + downloadUrl + '\'' + '}';
    }
}
