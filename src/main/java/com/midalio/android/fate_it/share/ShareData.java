package com.midalio.android.fate_it.share;

import java.io.Serializable;

/**
 * Serializable so it can be passed to WeiBoShareAct as an Intent extra. No field is checked, so
 * any of them may be null.
 */
public class ShareData implements Serializable {

	/**
	 * Stored under WeiBoShareID or WeiXinShareID before sending. The Weibo response hands it to
	 * Dlg_Share_Act.unlockByShare on success.
	 */
	private String shareId; // shareId|用来验证分享
	private String title; // title|分享标题.
	private String description; // description|描述.
	private String imageUrl; // imageUrl|图片地址
	private String targetUrl; // targetUrl|点击图片或者标题要跳转到的页面路径
	
	/**
	 * imagePath is stored as imageUrl. It is sent as an image URL to QQ and QZone and loaded as
	 * the WeChat thumbnail.
	 */
	public ShareData(String shareId, String title, String description, String imagePath, String targetUrl){
		setShareId(shareId);
		setTitle(title);
		setDescription(description);
		setImageUrl(imagePath);
		setTargetUrl(targetUrl);
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the targetUrl
	 */
	public String getTargetUrl() {
		return targetUrl;
	}

	/**
	 * @param targetUrl
	 *            the targetUrl to set
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * @return the shareId
	 */
	public String getShareId() {
		return shareId;
	}

	/**
	 * @param shareId
	 *            the shareId to set
	 */
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
}
