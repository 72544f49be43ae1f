/*
 * Loads province and city data from a bundled asset. It reads the whole file into memory, decodes
 * it as UTF-8 and parses it with fastjson into ProvinceModel objects. Callers always get a
 * non-null list in which every province has a non-null city list.
 */
package com.welnevan.hg.utils.wheel;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welnevan.hg.bean.wheel.CityModel;
import com.welnevan.hg.bean.wheel.ProvinceModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据，来自 assets/province_city.json：[{"name":省, "cityList":[{"name":市}, …]}, …]。
 */
public class CityUtils {

	private static final String TAG = "CityUtils";
	private static final String ASSET_NAME = "province_city.json";

	/**
	 * 按文件顺序返回所有省份及其城市；文件缺失或格式错误时返回空列表（不返回 null）。
	 */
	public List<ProvinceModel> GetProvinceData(Context context) {
		List<ProvinceModel> provinces = null;
		InputStream in = null;
		// A missing asset makes open throw, which the catch below handles like any parse failure.
		try {
			in = context.getAssets().open(ASSET_NAME);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// All bytes are collected before decoding, so multi-byte UTF-8 characters split across
			// 4096-byte reads stay intact.
			provinces = JSON.parseArray(out.toString("UTF-8"), ProvinceModel.class);
		} catch (Exception e) {
			Log.e(TAG, "读取省市数据失败", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 关闭失败不影响已读到的数据
				}
			}
		}
		// A failed read or a null parse result both become an empty list.
		if (provinces == null) {
			provinces = new ArrayList<ProvinceModel>();
		}
		// 没有城市的省份给一个空列表，调用方直接取 size
		for (ProvinceModel province : provinces) {
			if (province.getCityList() == null) {
				province.setCityList(new ArrayList<CityModel>());
			}
		}
		return provinces;
	}
}
