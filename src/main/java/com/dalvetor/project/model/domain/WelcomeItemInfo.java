/*
 * Holds one splash image address and its click link. Gson fills the two fields from url and href,
 * and the image address is the table key.
 */
package com.dalvetor.project.model.domain;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 启动页广告（/welcome/config 的 welcomes），也存在 WelcomInfoTable 中
 */
@Table(name = "welcome_info")
public class WelcomeItemInfo {

    /**
     * Two ads with the same image address share one key.
     */
    @Id
    @SerializedName("url")
    private String mUrl;// 启动图地址
    @SerializedName("href")
    private String mHerf;// 点击跳转的链接

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getHerf() {
        return mHerf;
    }

    public void setHerf(String herf) {
        this.mHerf = herf;
    }
}
