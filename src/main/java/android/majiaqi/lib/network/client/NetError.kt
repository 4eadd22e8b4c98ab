/*
 * An Exception that carries only a message; NetProvider.handleError receives it.
 */
package android.majiaqi.lib.network.client

class NetError(message: String) : Exception(message)
