/*
 * Data holder for an achievement record that Gson fills from JSON. The "describe" key lands in
 * description, and gainDate is converted by LongDateAdapter instead of Gson's default Date
 * handling. It has only getters, setters and a toString that prints every field, so no value is
 * checked or derived here.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.utils.json.LongDateAdapter;

import java.util.Date;

public class AchievementInfo {

    private String id;
    private String name;
    private int condition;//条件
    /**
     * The JSON key comes from the annotation, so renaming this field keeps the key "describe",
     * while editing the annotation changes what is read.
     */
    @SerializedName("describe")
    private String description;
    /**
     * Kept as a plain int beside condition; nothing in this class compares the two or derives one
     * from the other.
     */
    private int conclude;//完成
    /**
     * Read and written through LongDateAdapter, so the wire format is whatever that adapter
     * handles rather than Gson's default date string; it stays null when the key is absent.
     */
    @JsonAdapter(LongDateAdapter.class)
    private Date gainDate;
    /**
     * Three separate image path strings are stored side by side, and nothing in this class chooses
     * between them.
     */
    private String imgPath;
    private String imgPathAsh;
    private String imgPathBright;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getConclude() {
        return conclude;
    }

    public void setConclude(int conclude) {
        this.conclude = conclude;
    }

    public Date getGainDate() {
        return gainDate;
    }

    public void setGainDate(Date gainDate) {
        this.gainDate = gainDate;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPathAsh() {
        return imgPathAsh;
    }

    public void setImgPathAsh(String imgPathAsh) {
        this.imgPathAsh = imgPathAsh;
    }

    public String getImgPathBright() {
        return imgPathBright;
    }

    public void setImgPathBright(String imgPathBright) {
        this.imgPathBright = imgPathBright;
    }

    /**
     * Prints every field, including null ones, and the Date through its own toString.
     */
    @Override
    public String toString() {
        return "AchievementInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", condition=" + condition +
                ", description='" + description + '\'' +
                ", conclude=" + conclude +
                ", gainDate=" + gainDate +
                ", imgPath='" + imgPath + '\'' +
                ", imgPathAsh='" + imgPathAsh + '\'' +
                ", imgPathBright='" + imgPathBright + '\'' +
                '}';
    }
}
