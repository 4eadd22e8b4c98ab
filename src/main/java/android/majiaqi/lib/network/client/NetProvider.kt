/*
 * A single error hook; as XClient's commonProvider, returning true marks the NetError as handled.
 */
package android.majiaqi.lib.network.client

interface NetProvider {
    fun handleError(error: NetError): Boolean
}
