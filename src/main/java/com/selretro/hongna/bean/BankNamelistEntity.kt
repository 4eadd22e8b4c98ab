/*
 * Holds a response whose data is a list of id and bank_name pairs.
 */
package com.selretro.hongna.bean

class BankNamelistEntity :BaseResult(){

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var bank_name: String? = null
    }
}
