// Stand-in for the customised citypickerview module, which is not served.
package com.lljjcoder.citypickerview.model;

import java.util.List;

public class ProvinceModel {
    private String id;
    private String name;
    private List<CityModel> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
