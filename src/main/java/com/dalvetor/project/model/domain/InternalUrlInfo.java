/*
 * Plain holder for the parts of a parsed internal link, keeping the unparsed link beside them; it
 * does no parsing itself.
 */
package com.dalvetor.project.model.domain;

/**
 * 解析后的内链 dalvetor://?type=N&srcId=&url=
 */
public class InternalUrlInfo {

    private int type;// 内链类型
    private String srcId;
    private String url;
    /**
     * Kept separately, so the full link is still available after parsing.
     */
    private String originalUrl;// 解析前的完整链接

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
