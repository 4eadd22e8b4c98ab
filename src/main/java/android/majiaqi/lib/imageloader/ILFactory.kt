/*
 * Exposes one shared image loader, a GlideLoader built lazily on first access.
 */
package android.majiaqi.lib.imageloader

import kotlin.LazyThreadSafetyMode

object ILFactory {
    val loader: ILoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GlideLoader() }
}
