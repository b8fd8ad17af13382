/*
 * Builds a three-wheel picker in onCreate. It parses the whole address asset into a JSONArray and
 * gives each wheel its own AddressAdapter. Selections cascade through fillCities and fillAreas,
 * which read the nested arrays at the wheels' current indices. Wheel positions index straight into
 * the JSON arrays, so the name lists must stay aligned with them. Missing or malformed parts
 * become empty lists and empty names rather than errors.
 */
package com.dalvetor.project.widget.dk;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.widget.dk.wheel.widget.adapters.WheelViewAdapter;
import com.dalvetor.project.widget.dk.wheel.widget.views.OnWheelChangedListener;
import com.dalvetor.project.widget.dk.wheel.widget.views.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for picking an address with three wheels: province, city and area. The places come
 * from assets/address.json (provinces, each with its cities, each with its areas). Turning a wheel
 * refills the wheels to its right from their first entry; "确定" hands the three names to the
 * listener and closes.
 */
public class ChangeAddressDialog extends Dialog {

    private static final String ADDRESS_FILE = "address.json";
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Starts as an empty array so it is never null; onCreate replaces it with the parsed data.
     */
    private JSONArray mProvinces = new JSONArray();
    private final AddressAdapter mProvinceAdapter = new AddressAdapter();
    private final AddressAdapter mCityAdapter = new AddressAdapter();
    private final AddressAdapter mAreaAdapter = new AddressAdapter();
    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private WheelView mAreaWheel;
    private OnAddressCListener mAddressListener;

    public ChangeAddressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_address);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape show; bottom gravity with full
            // width and wrap-content height pins the dialog along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mProvinceWheel = findViewById(R.id.wv_address_province);
        mCityWheel = findViewById(R.id.wv_address_city);
        mAreaWheel = findViewById(R.id.wv_address_area);
        mProvinceWheel.setVisibleItems(VISIBLE_ITEMS);
        mCityWheel.setVisibleItems(VISIBLE_ITEMS);
        mAreaWheel.setVisibleItems(VISIBLE_ITEMS);
        mProvinceWheel.setViewAdapter(mProvinceAdapter);
        mCityWheel.setViewAdapter(mCityAdapter);
        mAreaWheel.setViewAdapter(mAreaAdapter);

        mProvinces = loadProvinces();
        mProvinceAdapter.setNames(namesOf(mProvinces));
        // Runs before the change listeners are added, so the initial fill happens by direct calls
        // only.
        fillCities();

        mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillCities();
            }
        });
        mCityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillAreas();
            }
        });

        findViewById(R.id.btn_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_address_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressListener != null) {
                    // Names come from the adapters at the wheels' current positions; with no data
                    // each one is "" (see getName).
                    mAddressListener.onClick(mProvinceAdapter.getName(mProvinceWheel.getCurrentItem()),
                            mCityAdapter.getName(mCityWheel.getCurrentItem()),
                            mAreaAdapter.getName(mAreaWheel.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    /**
     * Can be set at any time before the confirm click, since the field is read only then.
     */
    public void setAddresskListener(OnAddressCListener listener) {
        mAddressListener = listener;
    }

    private void fillCities() {
        // The province position picks the cities: a wheel at 2 reads the "city" array of entry 2,
        // and an out-of-range index yields an empty list.
        JSONArray cities = childArray(mProvinces, mProvinceWheel.getCurrentItem(), "city");
        mCityAdapter.setNames(namesOf(cities));
        // The city wheel is reset before fillAreas, because fillAreas reads the city wheel's
        // current position.
        mCityWheel.setCurrentItem(0);
        // Called directly so the areas follow the new province without depending on the city
        // wheel's listener.
        fillAreas();
    }

    private void fillAreas() {
        // The cities are looked up again from the province wheel rather than cached, so this also
        // works when only the city listener calls it.
        JSONArray cities = childArray(mProvinces, mProvinceWheel.getCurrentItem(), "city");
        JSONArray areas = childArray(cities, mCityWheel.getCurrentItem(), "area");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            // Areas are plain strings in the file, unlike provinces and cities, which are objects
            // carrying a name.
            names.add(areas.optString(i));
        }
        mAreaAdapter.setNames(names);
        mAreaWheel.setCurrentItem(0);
    }

    private JSONArray loadProvinces() {
        // try-with-resources closes the asset stream on every path; the file is read fully in
        // 4096-byte chunks and decoded as UTF-8.
        try (InputStream in = getContext().getAssets().open(ADDRESS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // A missing or malformed file gives an empty array, so all three wheels come up empty
            // instead of the dialog failing.
            return new JSONArray();
        }
    }

    private static JSONArray childArray(JSONArray parents, int index, String key) {
        // optJSONObject yields null for an index out of range or an entry that is not an object,
        // and optJSONArray does the same for a missing key; both cases become an empty array.
        JSONObject parent = parents.optJSONObject(index);
        JSONArray children = parent == null ? null : parent.optJSONArray(key);
        return children == null ? new JSONArray() : children;
    }

    private static List<String> namesOf(JSONArray places) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            // A non-object entry still adds "" so list positions keep matching JSON indices;
            // optString gives "" when the name is missing.
            names.add(place == null ? "" : place.optString("name"));
        }
        return names;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * One line of text per place name.
     */
    private static class AddressAdapter implements WheelViewAdapter {

        private final DataSetObservable mObservable = new DataSetObservable();
        private final List<String> mNames = new ArrayList<>();

        /**
         * Copies the list and notifies the registered observers, so a wheel watching this adapter
         * redraws.
         */
        void setNames(List<String> names) {
            mNames.clear();
            mNames.addAll(names);
            mObservable.notifyChanged();
        }

        String getName(int index) {
            // An out-of-range index returns "", for example index 0 on an empty area list.
            return index >= 0 && index < mNames.size() ? mNames.get(index) : "";
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            TextView text = cachedView instanceof TextView ? (TextView) cachedView : newItemView(parent.getContext());
            text.setText(getName(index));
            return text;
        }

        private TextView newItemView(Context context) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(ContextCompat.getColor(context, R.color.wheel_item_text));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.wheel_item_padding);
            text.setPadding(padding, padding, padding, padding);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return text;
        }

        @Override
        public int getItemsCount() {
            return mNames.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
