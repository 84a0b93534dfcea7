/*
 * Holds a contest's id, name, description, habeasData and image strings behind getters only, and
 * lets Android move it between components by Java serialization or as a Parcel.
 */
package com.soltezo.olimpica.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Contest implements Serializable, Parcelable
{
	private String objectId;
	private String name;
	private String description;
	private String habeasData;
	private String image;

	public Contest(String objectId, String name, String description, String habeasData, String image)
	{
		this.objectId = objectId;
		this.name = name;
		this.description = description;
		this.habeasData = habeasData;
		this.image = image;
	}

	/**
	 * Rebuilds a Contest from a Parcel written by writeToParcel, reading the five strings in the
	 * same order; a field added to one method must be added at the same position in the other.
	 */
	protected Contest(Parcel in)
	{
		objectId = in.readString();
		name = in.readString();
		description = in.readString();
		habeasData = in.readString();
		image = in.readString();
	}

	public static final Creator<Contest> CREATOR = new Creator<Contest>()
	{
		@Override
		public Contest createFromParcel(Parcel in)
		{
			return new Contest(in);
		}

		@Override
		public Contest[] newArray(int size)
		{
			return new Contest[size];
		}
	};

	public String getObjectId()
	{
		return objectId;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public String getHabeasData()
	{
		return habeasData;
	}

	public String getImage()
	{
		return image;
	}

	/**
	 * Returns 0 because no field is a file descriptor or other special object.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(objectId);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(habeasData);
		dest.writeString(image);
	}
}
