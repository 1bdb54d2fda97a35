/*
 * Holds one list entry's fields as plain strings, filled through setters and read through getters
 * with no checks or conversion.
 */
package com.velrono.lzj.cloudproduce.bean;

/**
 * An article or a technology of the lists.
 */
public class Article {
	/**
	 * Every field stays null until its setter runs, so any getter may return null.
	 */
	private String articleId;
	private String title;
	/**
	 * time and publishTime are kept as separate strings, and nothing here relates one to the
	 * other.
	 */
	private String time;
	private String publishTime;
	private String author;
	private String source;
	private String keywords;
	/**
	 * logo holds whatever string is set, and no URL is built from it here.
	 */
	private String logo;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
