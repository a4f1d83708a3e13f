/*
 * Tests resolveCustomIntentExtras, which turns raw key/type/value extras into typed ResolvedExtra
 * values. A valid set resolves in the order given, and null resolves to an empty list. Any rule
 * broken by any entry rejects the whole set with null, not just the bad entry. Plain JUnit, with
 * no Android runtime.
 */
package org.prilelix.managedsettings.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CustomIntentExtrasTest {
    /**
     * Takes nullable parts, so the rejection cases can build entries with a missing key, type or
     * value.
     */
    private fun extra(key: String?, type: String?, value: String?) = CustomIntentExtra(key, type, value)

    @Test
    fun typedSetResolvesInDeliveryOrder() {
        val resolved = resolveCustomIntentExtras(
            listOf(
                extra("s", "string", "hello"),
                extra("i", "int", "-42"),
                extra("l", "long", "9000000000"),
                extra("b", "boolean", "false"),
            )
        )
        // Each type maps to its own ExtraValue; 9000000000 is above Int.MAX_VALUE, so it resolves
        // only as a long.
        assertEquals(
            listOf(
                ResolvedExtra("s", ExtraValue.Text("hello")),
                ResolvedExtra("i", ExtraValue.IntegerValue(-42)),
                ResolvedExtra("l", ExtraValue.LongValue(9_000_000_000)),
                ResolvedExtra("b", ExtraValue.BooleanValue(false)),
            ),
            resolved
        )
        assertEquals(emptyList<ResolvedExtra>(), resolveCustomIntentExtras(null))
    }

    @Test
    fun eachRuleRejectsTheWholeSet() {
        val good = extra("ok", "string", "v")
        // big is VALUE_BYTES ASCII characters, one byte each, so it sits exactly at the limit, and
        // big + "x" is one byte over.
        val big = "x".repeat(CustomIntentExtraLimits.VALUE_BYTES)
        // "é" takes two bytes in UTF-8, so 3000 of them make 6000 bytes from 3000 characters. Four
        // values at VALUE_BYTES each pass singly but overflow the total. " 12" fails on its
        // leading space, and 2147483648 is one past Int.MAX_VALUE.
        val rejected = mapOf(
            "too many" to List(CustomIntentExtraLimits.COUNT + 1) { extra("k$it", "string", "v") },
            "null entry" to listOf(good, null),
            "null key" to listOf(extra(null, "string", "v")),
            "null type" to listOf(extra("k", null, "v")),
            "null value" to listOf(extra("k", "string", null)),
            "blank key" to listOf(extra(" ", "string", "v")),
            "long key" to listOf(extra("k".repeat(CustomIntentExtraLimits.KEY_CHARACTERS + 1), "string", "v")),
            "duplicate key" to listOf(good, good),
            "value over limit" to listOf(extra("k", "string", big + "x")),
            "value bytes over limit" to listOf(extra("k", "string", "é".repeat(3000))),
            "total over limit" to List(4) { extra("k$it", "string", big) },
            "unsupported type" to listOf(extra("k", "double", "1.5")),
            "int not decimal" to listOf(extra("k", "int", " 12")),
            "int overflow" to listOf(extra("k", "int", "2147483648")),
            "long not decimal" to listOf(extra("k", "long", "1e3")),
            "boolean not lowercase" to listOf(extra("k", "boolean", "True")),
        )
        // The rule name is the assertion message, so a failure names the case that resolved when
        // it should have been rejected.
        rejected.forEach { (rule, extras) -> assertNull(rule, resolveCustomIntentExtras(extras)) }
    }
}
