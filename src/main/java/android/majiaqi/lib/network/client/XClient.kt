package android.majiaqi.lib.network.client

object XClient {
    /**
     * When set, it sees every error first; returning true means it was handled.
     */
    var commonProvider: NetProvider? = null
}
