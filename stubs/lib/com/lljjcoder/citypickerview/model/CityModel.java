// Stand-in for the customised citypickerview module, which is not served.
package com.lljjcoder.citypickerview.model;

import java.util.List;

public class CityModel {
    private String id;
    private String name;
    private List<DistrictModel> distinctList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistinctList() {
        return distinctList;
    }
}
