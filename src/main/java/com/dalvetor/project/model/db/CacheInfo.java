/*
 * A plain holder for one cached server answer: a row id, the raw response text and the integer
 * slot it belongs to, as written and read by CacheInfoDao.
 */
package com.dalvetor.project.model.db;

/**
 * Entity mapped to table "CACHE_INFO": a cached server answer (response) under a cache type.
 */
public class CacheInfo {

    /**
     * Boxed types let each field be null; a null id marks a row not yet inserted, which then gets
     * its id from SQLite.
     */
    private Long id;
    private String response;
    private Integer type;

    public CacheInfo() {
    }

    public CacheInfo(Long id, String response, Integer type) {
        this.id = id;
        this.response = response;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
