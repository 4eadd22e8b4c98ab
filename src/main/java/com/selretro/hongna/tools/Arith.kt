/*
 * Each operation builds its BigDecimals from the double's decimal string, so add(0.1, 0.2) yields
 * 0.3 rather than 0.30000000000000004, then turns the result back into a Double.
 */
package com.selretro.hongna.tools

import java.math.BigDecimal

/**
 * Exact decimal arithmetic on doubles, through BigDecimal.
 */
object Arith {

    fun add(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).add(BigDecimal(v2.toString())).toDouble()

    fun sub(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    fun mul(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()

    fun mul(v1: Double, v2: Int): Double = mul(v1, v2.toDouble())
}
