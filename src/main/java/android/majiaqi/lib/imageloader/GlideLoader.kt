/*
 * Declares GlideLoader as an ILoader implementation with no members of its own.
 */
package android.majiaqi.lib.imageloader

class GlideLoader : ILoader
