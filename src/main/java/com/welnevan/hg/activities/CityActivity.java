/*
 * Shows the cities of one province as a list and opens CountryActivity for the city the user taps,
 * using data passed in through the launching Intent. initUtils reads the province name, the city
 * name array, and a list whose first element is taken as a map from city name to district names.
 * initView finds the list and title views, then initData shows the province as the title and
 * attaches CityAdapter. Each row's click listener looks up that city's districts in the map and
 * forwards them, with the city and province, under the same extra keys CountryActivity reads.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevan.hg.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 选择城市的界面
 * 
 */
public class CityActivity extends BaseActivity {

    private ListView cityListView;

    private TextView messageTextView;

    /**
     * City names in display order: row n shows city[n], and the array length is the row count.
     */
    private String[] city;
    private String provinceString;
    private ArrayList<CharSequence> cityArrayList;
    private Map<String, String[]> mDistrictDatasMap;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_province;
    }

    @Override
    protected void initUtils() {
        provinceString = getIntent().getStringExtra("privince");
        city = getIntent().getStringArrayExtra("city_list");
        cityArrayList = getIntent().getCharSequenceArrayListExtra("country_list");
        // Only element 0 of the extra is used, and its keys must match the entries of city for the
        // click lookup to find a district array. When a key is not found, get returns null and
        // null is forwarded.
        mDistrictDatasMap  = (Map<String, String[]>)cityArrayList.get(0);
    }

    @Override
    protected void initView() {
        cityListView = (ListView) findViewById(R.id.listview_province);
        messageTextView = (TextView) findViewById(R.id.text_province_list_title);
        messageTextView.setVisibility(View.VISIBLE);

        // initData reads provinceString and city, so initUtils must already have filled them when
        // this runs.
        initData();
    }

    private void initData() {
        messageTextView.setText(provinceString);
        cityListView.setAdapter(new CityAdapter());
    }

    @Override
    protected void initListener() {
    }

    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return city.length;
        }

        @Override
        public Object getItem(int position) {
            return city[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // A new row is inflated with a null parent and tagged with its holder, so a
                // recycled row can skip the findViewById lookup.
                convertView = View.inflate(getBaseContext(), R.layout.province_item, null);
                holder.city_item_text = (TextView) convertView.findViewById(R.id.text_province_item);
                convertView.setTag(holder);
            }
            holder.city_item_text.setText(city[position]);
            // A fresh listener is set on every bind, recycled row or not, so the captured position
            // always matches the row's current text.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CityActivity.this, CountryActivity.class);
                    intent.putExtra("city", city[position]);
                    intent.putExtra("privince", provinceString);
                    intent.putExtra("country_list", mDistrictDatasMap.get(city[position]));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView city_item_text;
        }
    }
}
