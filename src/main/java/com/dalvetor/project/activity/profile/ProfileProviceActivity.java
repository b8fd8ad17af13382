/*
 * Runs a two-level picker in one ListView and one adapter: initData parses the asset into
 * mProvinces and lists province names, a tap on a province swaps the adapter's contents for its
 * cities, and a tap on a city returns that city and finishes. mProvince is the single piece of
 * state that tells both the click handler and onBackPressed which level is on screen.
 */
package com.dalvetor.project.activity.profile;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.ReadAssetsUtils;
import com.dalvetor.project.ui.BaseToolbarActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker of the profile screen: a province first, then one of its cities from
 * assets/address.json. The chosen city goes back to the caller as the "city" extra with RESULT_OK.
 */
public class ProfileProviceActivity extends BaseToolbarActivity {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Starts as an empty array so the screen still shows an empty list when the asset fails to
     * parse.
     */
    private JSONArray mProvinces = new JSONArray();
    /**
     * The province being shown, or null while the province list is shown.
     */
    private JSONObject mProvince;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_profile_province;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.area_list_view);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows line up with mProvinces because showProvinces adds names in array order; e.g.
            // tapping row 2 opens mProvinces[2].
            if (mProvince == null) {
                showCities(mProvinces.optJSONObject(position));
            } else {
                Intent data = new Intent();
                // The returned value is the shown name, taken from the adapter rather than from
                // the JSON object.
                data.putExtra("city", mAdapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        try {
            mProvinces = new JSONArray(ReadAssetsUtils.readAssertResource(this, "address.json"));
        } catch (JSONException e) {
            LogUtil.e("ProfileProviceActivity", "address.json: " + e);
        }
        showProvinces();
    }

    private void showProvinces() {
        // Clearing mProvince first puts the click handler back in province mode.
        mProvince = null;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mProvinces.length(); i++) {
            // Each entry is read as an object with a "name", and showCities reads its "city" array
            // of objects with their own "name".
            names.add(mProvinces.optJSONObject(i).optString("name"));
        }
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    private void showCities(JSONObject province) {
        if (province == null) {
            return;
        }
        mProvince = province;
        // A province without a "city" array gives an empty list, so nothing can be picked until
        // back is pressed.
        JSONArray cities = province.optJSONArray("city");
        List<String> names = new ArrayList<>();
        for (int i = 0; cities != null && i < cities.length(); i++) {
            names.add(cities.optJSONObject(i).optString("name"));
        }
        mAdapter.clear();
        mAdapter.addAll(names);
        // Scrolls to the top, since the same ListView would otherwise keep its place from the
        // province list.
        mListView.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        // Back from the city list returns to the provinces.
        if (mProvince != null) {
            showProvinces();
            return;
        }
        super.onBackPressed();
    }
}
