/*
 * Club summary that Gson fills from JSON, renaming "attention", "icon", "chatUserNum", "intro" and
 * "bgImg", and that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor write and read the same eleven fields in the same order. CREATOR is the hook
 * the platform uses to rebuild single instances and arrays from a Parcel.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubBaseInfo implements Parcelable {
	String id;
	String name;
	@SerializedName("attention")
	boolean isFocus;
	@SerializedName("icon")
	String logo;
	int updateCount;
	@SerializedName("chatUserNum")
	int chatsCount;
	@SerializedName("intro")
	private String description;

	@SerializedName("bgImg")
	private String bgImage;

	private String preferencesUrl;
	private boolean preferences;

	private int memberCount;

	public ClubBaseInfo(){
		super();
	}

	public ClubBaseInfo(String name, boolean isFocus, String logo, int updateCount) {
		super();
		this.name = name;
		this.isFocus = isFocus;
		this.logo = logo;
		this.updateCount = updateCount;
		// Math.random() lies in [0, 1), so the cast yields 0 to 9999; for example 0.12345 * 10000
		// = 1234.5 truncates to 1234. Only this constructor fills the count this way; the no-arg
		// one leaves it 0.
		chatsCount = (int) (Math.random() * 10000);
	}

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

	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getChatsCount() {
		return chatsCount;
	}

	public void setChatsCount(int chatsCount) {
		this.chatsCount = chatsCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getPreferencesUrl() {
		return preferencesUrl;
	}

	public void setPreferencesUrl(String preferencesUrl) {
		this.preferencesUrl = preferencesUrl;
	}

	public boolean isPreferences() {
		return preferences;
	}

	public void setPreferences(boolean preferences) {
		this.preferences = preferences;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel values carry no names, so this order is the format; any change must be mirrored in
	 * the Parcel constructor, or every later field is read into the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		// Booleans travel as one byte, 1 for true and 0 for false, and are read back as byte != 0.
		dest.writeByte(this.isFocus ? (byte) 1 : (byte) 0);
		dest.writeString(this.logo);
		dest.writeInt(this.updateCount);
		dest.writeInt(this.chatsCount);
		dest.writeString(this.description);
		dest.writeString(this.bgImage);
		dest.writeString(this.preferencesUrl);
		dest.writeByte(this.preferences ? (byte) 1 : (byte) 0);
		dest.writeInt(this.memberCount);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote; a new field must be added at the same
	 * position in both methods.
	 */
	protected ClubBaseInfo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.isFocus = in.readByte() != 0;
		this.logo = in.readString();
		this.updateCount = in.readInt();
		this.chatsCount = in.readInt();
		this.description = in.readString();
		this.bgImage = in.readString();
		this.preferencesUrl = in.readString();
		this.preferences = in.readByte() != 0;
		this.memberCount = in.readInt();
	}

	/**
	 * The Parcelable contract requires this static field; the platform looks it up to rebuild
	 * instances and typed arrays.
	 */
	public static final Creator<ClubBaseInfo> CREATOR = new Creator<ClubBaseInfo>() {
		@Override
		public ClubBaseInfo createFromParcel(Parcel source) {
			return new ClubBaseInfo(source);
		}

		@Override
		public ClubBaseInfo[] newArray(int size) {
			return new ClubBaseInfo[size];
		}
	};
}
