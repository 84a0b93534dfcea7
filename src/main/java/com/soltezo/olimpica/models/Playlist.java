/*
 * Holds a playlist's id, name, numeric city id and image, and lets Android move it between
 * components by Java serialization or as a Parcel.
 */
package com.soltezo.olimpica.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Playlist implements Serializable, Parcelable
{
	private String objectId;
	private String name;
	private int cityId;
	private String image;

	public Playlist(String objectId, String name, int cityId, String image)
	{
		this.objectId = objectId;
		this.name = name;
		this.cityId = cityId;
		this.image = image;
	}

	/**
	 * Reads string, string, int, string in that order, mirroring writeToParcel; because cityId is
	 * read with readInt, moving it in either method alone would shift every later value.
	 */
	protected Playlist(Parcel in)
	{
		objectId = in.readString();
		name = in.readString();
		cityId = in.readInt();
		image = in.readString();
	}

	/**
	 * Android uses this to rebuild Playlists and arrays of them from a Parcel.
	 */
	public static final Creator<Playlist> CREATOR = new Creator<Playlist>()
	{
		@Override
		public Playlist createFromParcel(Parcel in)
		{
			return new Playlist(in);
		}

		@Override
		public Playlist[] newArray(int size)
		{
			return new Playlist[size];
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

	public int getCityId()
	{
		return cityId;
	}

	public String getImage()
	{
		return image;
	}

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
		dest.writeInt(cityId);
		dest.writeString(image);
	}
}
