/*
 * Holds app-wide constants and a singleton whose pool runs background Runnables.
 */
package com.selretro.hongna.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * APP管理
 */
class AppManager {
    private var machineId: String = ""


    private var cachedThreadPool: ExecutorService? = null

    /**
     * 在线程池中执行任务
     */
    fun applyCachedThreadPool(runnable: Runnable) {
        // The cached pool is created on the first call and reused afterwards; it starts threads on
        // demand and reuses idle ones.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool()
        }
        cachedThreadPool?.execute(runnable)
    }


    companion object {
        /**
         * api地址
         */
        const val BASE_URL = "https://backend.example"
        const val BASE_URL_IMAGE = "https://backend.example"


        /**
         * Created once, on first access, under a lock.
         */
        val instances: AppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppManager()
        }


        const val APP_SAVE_PATH = "/download/"

        const val MAX_SELECT_PIC_NUM = 4
    }
}
