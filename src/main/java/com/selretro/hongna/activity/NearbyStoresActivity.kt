/*
 * Lists nearby stores and shows one store's details. The list is fetched first without a position
 * and again once AMap reports a location. initData asks getIndexShop with empty coordinates, then
 * starts a single high-accuracy location request. A successful fix calls getIndexShop with
 * longitude and latitude, and that reply replaces the list. Tapping a row, or the navigation
 * button when no app handles a geo URI, loads getShopInfo into the llShopInfo panel, which tvClose
 * hides. The location client is released in onDestroy.
 */
package com.selretro.hongna.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.HomeAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.NearbyStoresEntity
import com.selretro.hongna.bean.ShopInfoEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.safe.EasyCore
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_nearby_stores.*

/**
 * 附近门店
 */
class NearbyStoresActivity : BaseAppActivity() {

    private val mHomeModel = HomeModel()
    private lateinit var mHomeAdapter: HomeAdapter
    // Kept so onDestroy can release it; it is null until positioning runs.
    private var mLocationClient: AMapLocationClient? = null

    override fun initView(): Int = R.layout.activity_nearby_stores

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        tvClose.setOnClickListener {
            llShopInfo.visibility = View.GONE
        }
        mHomeAdapter = HomeAdapter(mContext, arrayListOf(), R.layout.adapter_nearby_stores)
        mHomeAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Each tap fetches the details again; nothing is cached per store.
                getShopInfo(mHomeAdapter.getItem(position).id.toString())
            }
        })
        mHomeAdapter.setOnItemBtnClickListener(object : HomeAdapter.BtnClickListener {
            override fun onItemNavigationClick(view: View, position: Int) {
                val item = mHomeAdapter.getItem(position)
                // 交给地图应用导航，没有地图应用时显示门店信息
                try {
                    // Builds a geo URI with latitude first, then longitude, and the
                    // percent-encoded address as the query. A missing coordinate becomes 0; for
                    // example, a null latitude with longitude 116.3 gives geo:0,116.3.
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:${item.latitude ?: 0},${item.longitude ?: 0}?q=" + Uri.encode(item.address ?: ""))))
                } catch (e: ActivityNotFoundException) {
                    // Only the no-handler case is caught, and the store panel is shown instead.
                    getShopInfo(item.id.toString())
                }
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mHomeAdapter
    }

    override fun initData() {
        // 位置未知时经纬度为空，定位成功后按经纬度重新获取
        getIndexShop("", "")
        positioning()
    }

    fun getIndexShop(lng: String, lat: String) {
        showLoadingProgress("正在获取")
        // Arguments go longitude first, then latitude, matching the call in the location listener.
        mHomeModel.getIndexShop(lng, lat, object : BaseCallback<NearbyStoresEntity> {
            override fun onSuccess(result: NearbyStoresEntity) {
                cancelLoadingProgress()
                // Each reply replaces the whole list, and a null list clears it.
                mHomeAdapter.updateData(result.data ?: arrayListOf())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getShopInfo(shopId: String) {
        showLoadingProgress("正在获取")
        mHomeModel.getShopInfo(shopId, object : BaseCallback<ShopInfoEntity> {
            override fun onSuccess(result: ShopInfoEntity) {
                cancelLoadingProgress()
                // A reply without data returns early and leaves the panel as it was.
                val data = result.data ?: return
                tvShopTitle.text = data.title ?: ""
                // Missing fields print as empty text, so the labels and units stay. A null km
                // still shows the label and the 公里 unit with nothing between them.
                tvShopInfo.text = "地址：" + (data.address ?: "") +
                        "\n联系人：" + (data.linkman ?: "") + "  " + (data.tel ?: "") +
                        "\n距离：" + (data.km ?: "") + "公里" +
                        "\n人均消费：" + (data.per_capita ?: "") + "元" +
                        "\n店铺介绍：" + (data.stores_introduced ?: "")
                llShopInfo.visibility = View.VISIBLE
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 定位
     */
    fun positioning() {
        // Created with the application context rather than this activity.
        mLocationClient = AMapLocationClient(EasyCore.applicationContext)
        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                // Any error code or null result is ignored, so the list from the empty-coordinate
                // request stays.
                if (amapLocation != null && amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    getIndexShop(amapLocation.longitude.toString(), amapLocation.latitude.toString())
                }
            }
        })
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Asks for one fix only; onDestroy is the only place that releases the client.
        option.setOnceLocation(true)
        mLocationClient!!.setLocationOption(option)
        mLocationClient!!.startLocation()
    }

    override fun onDestroy() {
        // The safe call covers the case where positioning never ran. The client is released before
        // the activity's own teardown.
        mLocationClient?.onDestroy()
        super.onDestroy()
    }
}
