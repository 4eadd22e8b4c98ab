// Stand-in for the customised citypickerview module, which is not served here.
// A dialog with three linked spinners (province, city, district); 确定 reports the three names.
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.ProvinceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPicker {
    public interface OnCityItemClickListener {
        /** Province, city and district names, in that order ("" where a level is empty). */
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder builder;
    private final List<ProvinceModel> provinces;
    private OnCityItemClickListener listener;
    private AlertDialog dialog;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner districtSpinner;
    private int citiesFor;
    private int districtsFor;

    private CityPicker(Builder builder, List<ProvinceModel> provinces) {
        this.builder = builder;
        this.provinces = provinces != null ? provinces : Collections.<ProvinceModel>emptyList();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        provinceSpinner = addSpinner(row);
        citySpinner = addSpinner(row);
        districtSpinner = addSpinner(row);

        List<String> names = new ArrayList<>();
        for (ProvinceModel p : provinces) {
            names.add(p.getName());
        }
        provinceSpinner.setAdapter(adapter(names));
        provinceSpinner.setSelection(Math.max(0, names.indexOf(builder.province)));
        showCities(builder.city, builder.district);
        provinceSpinner.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != citiesFor) {
                    showCities(null, null);
                }
            }
        });
        citySpinner.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != districtsFor) {
                    showDistricts(null);
                }
            }
        });

        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(builder.titleTextColor);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);

        dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(row)
                .setNegativeButton("取消", (d, which) -> cancel())
                .setPositiveButton("确定", (d, which) -> confirm())
                .setOnCancelListener(d -> cancel())
                .create();
        dialog.getWindow().setDimAmount(Color.alpha(builder.backgroundPop) / 255f);
        dialog.setOnShowListener(d ->
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.confirmTextColor));
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void confirm() {
        ProvinceModel province = at(provinces, provinceSpinner);
        CityModel city = province == null ? null : at(province.getCityList(), citySpinner);
        DistrictModel district = city == null ? null : at(city.getDistinctList(), districtSpinner);
        if (listener != null) {
            listener.onSelected(
                    province == null ? "" : province.getName(),
                    city == null ? "" : city.getName(),
                    district == null ? "" : district.getName());
        }
    }

    private void showCities(String cityName, String districtName) {
        ProvinceModel province = at(provinces, provinceSpinner);
        List<String> names = new ArrayList<>();
        if (province != null && province.getCityList() != null) {
            for (CityModel c : province.getCityList()) {
                names.add(c.getName());
            }
        }
        citiesFor = provinceSpinner.getSelectedItemPosition();
        citySpinner.setAdapter(adapter(names));
        citySpinner.setSelection(Math.max(0, names.indexOf(cityName)));
        showDistricts(districtName);
    }

    private void showDistricts(String districtName) {
        ProvinceModel province = at(provinces, provinceSpinner);
        CityModel city = province == null ? null : at(province.getCityList(), citySpinner);
        List<String> names = new ArrayList<>();
        if (city != null && city.getDistinctList() != null) {
            for (DistrictModel d : city.getDistinctList()) {
                names.add(d.getName());
            }
        }
        districtsFor = citySpinner.getSelectedItemPosition();
        districtSpinner.setAdapter(adapter(names));
        districtSpinner.setSelection(Math.max(0, names.indexOf(districtName)));
    }

    private static <T> T at(List<T> list, Spinner spinner) {
        int i = spinner.getSelectedItemPosition();
        return list == null || i < 0 || i >= list.size() ? null : list.get(i);
    }

    private Spinner addSpinner(LinearLayout row) {
        Spinner spinner = new Spinner(builder.context, Spinner.MODE_DIALOG);
        row.addView(spinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return spinner;
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        return new ArrayAdapter<String>(builder.context, android.R.layout.simple_spinner_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return style(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return style(super.getDropDownView(position, convertView, parent));
            }
        };
    }

    private View style(View view) {
        TextView text = (TextView) view;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        text.setTextColor(builder.textColor);
        int pad = dp(builder.itemPadding);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density);
    }

    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private int titleTextColor = Color.BLACK;
        private int confirmTextColor = Color.BLACK;
        private int backgroundPop = 0xA1000000;
        private int itemPadding = 5;
        // Wheel settings of the library's picker; the spinners here have no use for them.
        private int visibleItems = 5;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private String province;
        private String city;
        private String district;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = Color.parseColor(color);
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public CityPicker build(List<ProvinceModel> provinces) {
            return new CityPicker(this, provinces);
        }
    }
}
