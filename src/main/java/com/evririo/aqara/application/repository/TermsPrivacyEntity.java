/*
 * Carries one record as a Parcelable so Android components can pass it between them: text content,
 * title, identifiers, version, two integer flags and a long confirm time. writeToParcel and the
 * Parcel constructor move all nine fields in one fixed order. CREATOR is the hook the platform
 * uses to rebuild an instance from a parcel.
 */
package com.evririo.aqara.application.repository;

import android.os.Parcel;
import android.os.Parcelable;

public class TermsPrivacyEntity implements Parcelable {

	/**
	 * Wraps the string fields in quotes and prints null ones as null, for logging.
	 */
	@Override
	public String toString() {
		return "TermsPrivacyEntity{" +
				"confirmTime=" + confirmTime +
				", content='" + content + '\'' +
				", essential=" + essential +
				", isAgree=" + isAgree +
				", termId='" + termId + '\'' +
				", termType='" + termType + '\'' +
				", title='" + title + '\'' +
				", updateMessage='" + updateMessage + '\'' +
				", version='" + version + '\'' +
				'}';
	}

	public long    confirmTime;
	public String  content;
	public int     essential;
	public int     isAgree;
	public String  termId;
	public String  termType;
	public String  title;
	public String  updateMessage;
	public String  version;

	public long getConfirmTime() {
		return confirmTime;
	}

	public String getContent() {
		return content;
	}

	public int getEssential() {
		return essential;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public String getTermId() {
		return termId;
	}

	public String getTermType() {
		return termType;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public String getVersion() {
		return version;
	}

	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEssential(int essential) {
		this.essential = essential;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public TermsPrivacyEntity() {
	}

	@Override
	public int describeContents() {
		// Zero because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * This order is the parcel layout, and the Parcel constructor reads the same nine values in
	 * the same sequence. Adding, removing or reordering a field must be done in both places, or
	 * every later field is read from the wrong position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.confirmTime);
		dest.writeString(this.content);
		dest.writeInt(this.essential);
		dest.writeInt(this.isAgree);
		dest.writeString(this.termId);
		dest.writeString(this.termType);
		dest.writeString(this.title);
		dest.writeString(this.updateMessage);
		dest.writeString(this.version);
	}

	public TermsPrivacyEntity(Parcel in) {
		this.confirmTime = in.readLong();
		this.content = in.readString();
		this.essential = in.readInt();
		this.isAgree = in.readInt();
		this.termId = in.readString();
		this.termType = in.readString();
		this.title = in.readString();
		this.updateMessage = in.readString();
		this.version = in.readString();
	}

	/**
	 * Parcelable requires this exact name. createFromParcel delegates to the Parcel constructor,
	 * and newArray returns an array whose slots are all null.
	 */
	public static final Creator<TermsPrivacyEntity> CREATOR = new Creator<TermsPrivacyEntity>() {
		@Override
		public TermsPrivacyEntity createFromParcel(Parcel source) {
			return new TermsPrivacyEntity(source);
		}

		@Override
		public TermsPrivacyEntity[] newArray(int size) {
			return new TermsPrivacyEntity[size];
		}
	};
}
