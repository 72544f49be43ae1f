/*
 * Final step of the location picker: it lists the district names passed in from CityActivity under
 * a title made of the province and city names. initUtils reads the "country_list" string array and
 * the "privince" and "city" strings. initView finds the views, and initData then sets the title
 * and attaches the adapter, which binds rows from the array by position.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevan.hg.R;

/**
 * 
 * 选择区县的界面
 * 
 */
public class CountryActivity extends BaseActivity {

    private ListView countryListView;

    private TextView messageTextView;

    /**
     * Filled from the array CityActivity looked up for the tapped city; its length is the row
     * count, and row n shows countryData[n].
     */
    private String[] countryData;
    private String cityString;
    private String provinceString;

    @Override
    protected int getContentViewResourceId() {
        // Reuses the same layout as CityActivity, so the same list and title ids are looked up.
        return R.layout.act_province;
    }

    @Override
    protected void initUtils() {
        countryData = getIntent().getStringArrayExtra("country_list");
        provinceString = getIntent().getStringExtra("privince");
        cityString = getIntent().getStringExtra("city");
    }

    @Override
    protected void initView() {
        countryListView = (ListView) findViewById(R.id.listview_province);
        messageTextView = (TextView) findViewById(R.id.text_province_list_title);

        initData();
    }

    private void initData() {
        messageTextView.setVisibility(View.VISIBLE);
        // Joins the two names with one space; for example, province A and city B give "A B", and a
        // missing extra appears as the text null.
        messageTextView.setText(provinceString + " " + cityString);
        countryListView.setAdapter(new CityAdapter());
    }

    @Override
    protected void initListener() {
    }

    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return countryData.length;
        }

        @Override
        public Object getItem(int position) {
            return countryData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so only new rows inflate
            // the layout and look up the text view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(getBaseContext(), R.layout.province_item, null);
                holder.city_item_text = (TextView) convertView.findViewById(R.id.text_province_item);
                convertView.setTag(holder);
            }
            holder.city_item_text.setText(countryData[position]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView city_item_text;
        }
    }
}
