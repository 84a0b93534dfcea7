/*
 * Describes a radio stream with id, city, name, audio URL, dial and image, passed between Android
 * components by Java serialization or as a Parcel, and sorted by name through compareTo.
 */
package com.soltezo.olimpica.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Stream implements Serializable, Parcelable, Comparable<Stream>
{
	private String objectId;
	private int cityId;// identificador de la ciudad
	private String name;// nombre de la emisora
	private String url;// url del stream de audio
	private String dial;// posición en el dial
	private String image;// url de la imagen en parse file

	public Stream(String objectId, int cityId, String name, String url, String dial, String image)
	{
		this.objectId = objectId;
		this.cityId = cityId;
		this.name = name;
		this.url = url;
		this.dial = dial;
		this.image = image;
	}

	/**
	 * Builds a Stream without objectId, which stays null; writeToParcel still writes that null and
	 * the Parcel constructor reads it back as null.
	 */
	public Stream(int cityId, String name, String url, String dial, String image)
	{
		this.cityId = cityId;
		this.name = name;
		this.url = url;
		this.dial = dial;
		this.image = image;
	}

	/**
	 * Reads a string, an int, then four strings, matching writeToParcel field by field; both
	 * methods must change together.
	 */
	protected Stream(Parcel in)
	{
		objectId = in.readString();
		cityId = in.readInt();
		name = in.readString();
		url = in.readString();
		dial = in.readString();
		image = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(objectId);
		dest.writeInt(cityId);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(dial);
		dest.writeString(image);
	}

	public static final Creator<Stream> CREATOR = new Creator<Stream>()
	{
		@Override
		public Stream createFromParcel(Parcel in)
		{
			return new Stream(in);
		}

		@Override
		public Stream[] newArray(int size)
		{
			return new Stream[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public int getCityId()
	{
		return cityId;
	}

	public String getName()
	{
		return name;
	}

	public String getUrl()
	{
		return url;
	}

	public String getDial()
	{
		return dial;
	}

	public String getImage()
	{
		return image;
	}

	/**
	 * Orders streams by name with String.compareTo, which is case-sensitive, so "Zeta" sorts
	 * before "alpha"; a null name on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(Stream s)
	{
		return getName().compareTo(s.getName());
	}
}
