// Stand-in for the customised citypickerview module, which is not served.
package com.lljjcoder.citypickerview.model;

public class DistrictModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
