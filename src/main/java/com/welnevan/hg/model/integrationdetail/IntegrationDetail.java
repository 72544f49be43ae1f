/*
 * Adds one nesting level around Detail, so BaseIntegrationDetail.getData().getDetail_data()
 * reaches the product record, and any unset step along that path yields null.
 */
package com.welnevan.hg.model.integrationdetail;

import java.io.Serializable;

public class IntegrationDetail implements Serializable {

	private Detail detail_data;

	public Detail getDetail_data() {
		return detail_data;
	}

	public void setDetail_data(Detail detail_data) {
		this.detail_data = detail_data;
	}
}
