package com.soltezo.olimpica.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseFile;

import java.io.Serializable;

/**
 * Track model; natural order is by index, not name.
 */
public class Track implements Serializable, Parcelable, Comparable<Track>
{
	private String objectId;// id de la pista
	private String name; //nombre de la pista
	private String artistName; // nombre de la artista
	private String duration; // duración de la pista
	private String image;// imagen de la pista
	private boolean typeAudio;// indica si es audio HLS o normal
	private String audio;// si el audio no es HLS
	private ParseFile parseFile;
	private int index;

	public Track(String objectId, String name, String artistName, String duration, String image, boolean typeAudio, String audio, int index) {
		this.objectId = objectId;
		this.name = name;
		this.artistName = artistName;
		this.duration = duration;
		this.image = image;
		this.typeAudio = typeAudio;
		this.audio = audio;
		this.index = index;
	}

	/**
	 * parseFile is not parceled, so a Track rebuilt from a Parcel has a null parseFile.
	 */
	protected Track(Parcel in)
	{
		objectId = in.readString();
		name = in.readString();
		artistName = in.readString();
		duration = in.readString();
		image = in.readString();
		// Boolean travels as a byte; any nonzero byte reads back as true.
		typeAudio = in.readByte() != 0;
		audio = in.readString();
		index = in.readInt();
	}

	public static final Creator<Track> CREATOR = new Creator<Track>()
	{
		@Override
		public Track createFromParcel(Parcel in)
		{
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size)
		{
			return new Track[size];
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

	public String getArtistName()
	{
		return artistName;
	}

	public String getDuration()
	{
		return duration;
	}

	public String getImage()
	{
		return image;
	}

	public boolean isTypeAudio()
	{
		return typeAudio;
	}

	public String getAudio()
	{
		return audio;
	}

	public int getIndex() {
		return index;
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
		dest.writeString(artistName);
		dest.writeString(duration);
		dest.writeString(image);
		// Writes 1 or 0 to match the readByte check in the Parcel constructor; must stay between
		// image and audio.
		dest.writeByte((byte) (typeAudio ? 1 : 0));
		dest.writeString(audio);
		dest.writeInt(index);
	}


	/**
	 * Integer.compare avoids the overflow that subtracting indices could cause.
	 */
	@Override
	public int compareTo(Track t) {
		return Integer.compare(getIndex(), t.getIndex());
	}
}
