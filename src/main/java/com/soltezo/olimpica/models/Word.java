package com.soltezo.olimpica.models;

import org.json.JSONArray;

/**
 * Not Serializable or Parcelable; start and end are returned as the same JSONArray instances
 * passed in.
 */
public class Word
{
	private String objectID; // identificador de la palabra
	private String text; // texto de la palabra
	private JSONArray start; // coordenada de inicio
	private JSONArray end; // coordenada final

	public Word(String objectID, String text, JSONArray start, JSONArray end)
	{
		this.objectID = objectID;
		this.text = text;
		this.start = start;
		this.end = end;
	}


	public String getObjectID()
	{
		return objectID;
	}

	public String getText()
	{
		return text;
	}

	public JSONArray getStart()
	{
		return start;
	}

	public JSONArray getEnd()
	{
		return end;
	}
}
