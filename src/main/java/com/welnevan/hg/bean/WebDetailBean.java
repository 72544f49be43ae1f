/*
 * One web detail page: goods id, title, surplus time, page address, a separate share address,
 * image and source text, plus flags for favourite state and hiding favourite and share.
 * Serializable with a fixed serialVersionUID.
 */
package com.welnevan.hg.bean;

import com.welnevan.hg.model.BaseModel;

import java.io.Serializable;

public class WebDetailBean extends BaseModel implements Serializable{


	private static final long serialVersionUID = -4632075268769150078L;
	public String gid;
	public String title;
	public String surplus_time;
	public String href;
	/** 分享时用这个地址 */
	public String ShareHref;
	public String img_url;
	public String from_text;
	public boolean isFav;
	public boolean isHideFavAndShare;
}
