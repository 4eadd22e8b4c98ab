// Stand-in for the customised citypickerview module, which is not served.
package com.lljjcoder.citypickerview.model;

import java.util.List;

public class JsonArea {
    private String code;
    private String message;
    private List<ProvinceModel> dataList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ProvinceModel> getDataList() {
        return dataList;
    }
}
