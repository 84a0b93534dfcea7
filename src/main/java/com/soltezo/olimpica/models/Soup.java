/*
 * Holds a soup's id, active flag, name, time limit and rows as a raw JSONArray, exposed through
 * getters only.
 */
package com.soltezo.olimpica.models;

import org.json.JSONArray;

public class Soup
{
	private String objectId;
	private boolean active;
	private String name;
	private int timeLimit;
	private JSONArray rows;


	public Soup(String objectId, boolean active, String name, int timeLimit, JSONArray rows)
	{
		this.objectId = objectId;
		this.active = active;
		this.name = name;
		this.timeLimit = timeLimit;
		this.rows = rows;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public boolean isActive()
	{
		return active;
	}

	public String getName()
	{
		return name;
	}

	public int getTimeLimit()
	{
		return timeLimit;
	}

	/**
	 * Returns the stored JSONArray itself, so a caller that modifies it changes this Soup's rows.
	 */
	public JSONArray getRows()
	{
		return rows;
	}
}
