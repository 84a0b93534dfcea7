package com.soltezo.olimpica.models;

import java.util.ArrayList;

import okhttp3.internal.http2.Header;

/**
 * Event object carrying service state; each constructor fills only some fields, so getters for the
 * rest return null.
 */
public class MessageEvent
{
	private ArrayList<Header> headers;
	private ArrayList<Track> tracks;// enviado desde el servicio de reproduccion al locutor
	private Track track; // objeto track asociado al estado del servicio
	private AudioAd audioAd;
	private String action; // acción de la notificación ACTION_PLAY / ACTION_PAUSE
	private int type; //tipo de estado del servicio STATE_PLAY / STATE_PAUSE

	public int getType() {
		return type;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Leaves track, tracks and audioAd null.
	 */
	public MessageEvent(int type, String action) {
		this.type = type;
		this.action = action;
	}

	public MessageEvent(int type, String action, ArrayList<Track> tracks) {
		this.type = type;
		this.tracks = tracks;
		this.action = action;
	}

	/**
	 * Leaves action null, so callers reading getAction on this event must handle null.
	 */
	public MessageEvent(int type, Track track) {
		this.type = type;
		this.track = track;
	}

	public MessageEvent(int type, AudioAd audioAd) {
		this.type = type;
		this.audioAd = audioAd;
	}

	public Track getTrack() {
		return track;
	}
	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public AudioAd getAudioAd() {
		return audioAd;
	}

	public void setAudioAd(AudioAd audioAd) {
		this.audioAd = audioAd;
	}

	/**
	 * Nothing in this class assigns headers, so this always returns null.
	 */
	public ArrayList<Header> getHeaders() {
		return headers;
	}
}
