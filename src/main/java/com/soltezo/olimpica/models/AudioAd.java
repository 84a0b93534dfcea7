/*
 * Holds an audio ad's id, name and audio string behind getters only, and lets Android pass it
 * between components either by Java serialization or as a Parcel rebuilt through CREATOR.
 */
package com.soltezo.olimpica.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioAd implements Serializable, Parcelable
{
	private String objectId;
	private String name;
	private String audio;

	public AudioAd(String objectId, String name, String audio)
	{
		this.objectId = objectId;
		this.name = name;
		this.audio = audio;
	}

	/**
	 * Reads the three strings in the same order writeToParcel writes them; reordering one side
	 * alone would put values into the wrong fields.
	 */
	protected AudioAd(Parcel in)
	{
		objectId = in.readString();
		name = in.readString();
		audio = in.readString();
	}

	public static final Creator<AudioAd> CREATOR = new Creator<AudioAd>()
	{
		@Override
		public AudioAd createFromParcel(Parcel in)
		{
			return new AudioAd(in);
		}

		@Override
		public AudioAd[] newArray(int size)
		{
			return new AudioAd[size];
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

	public String getAudio()
	{
		return audio;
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
		dest.writeString(audio);
	}
}
