/*
 * Holds a podcast's id, name, image and city id behind getters; it implements only Serializable
 * and has no Parcel form.
 */
package com.soltezo.olimpica.models;

import java.io.Serializable;

public class Podcast implements Serializable
{
	private String objectId;
	private String name;
	private String image;
	private int cityId;

	public Podcast(String objectId, String name, String image, int cityId)
	{
		this.objectId = objectId;
		this.name = name;
		this.image = image;
		this.cityId = cityId;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public String getName()
	{
		return name;
	}

	public String getImage()
	{
		return image;
	}

	public int getCityId()
	{
		return cityId;
	}
}
