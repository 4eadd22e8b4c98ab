/*
 * An empty interface with no members; GlideLoader implements it.
 */
package android.majiaqi.lib.imageloader

interface ILoader
