/*
 * Mutable holder for one article's id, source, time, title and content, filled through setters.
 * toString builds a one-line debug form from the getters.
 */
package com.evveza.myway.model;

public class Article {
	private String id;

	public String getId() {
		return id;
	}

	public void setSource(String source) {
		this.source = source;
	}

	private String source;
	private String time;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String title;

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:");
		sb.append(getId());
		sb.append(" time:");
		sb.append(getTime());
		sb.append(" title:");
		sb.append(getTitle());
		sb.append("  content:");
		sb.append(getContent());
		return sb.toString();
	}
}
