/*
 * Result wrapper that adds a list of VersionResultBean entries to BaseResultBean.
 */
package com.welnevan.hg.bean.version;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class VersionBean extends BaseResultBean {

	public List<VersionResultBean> parameters;

}
