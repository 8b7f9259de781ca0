/*
 * Decides whether an event satisfies every rule in a set. Each rule's dotted field path is
 * followed through nested EventData. If the path is missing or passes through a non-EventData
 * value, the resolved value is null. That value goes to the rule's check, and the first failing
 * rule makes the result false. An empty rule set gives true.
 */
package cn.m4399.analy

import java.util.regex.Pattern

internal object EventRuleMatcher {

    @JvmStatic
    fun matches(eventData: EventData, rules: RuleSet): Boolean {
        for (r in rules.rules) {
            // For example, "user.profile.age" splits into three keys.
            val fieldPath = Pattern.compile("\\.").split(r.fieldPath())
            val size = fieldPath.size
            var value: Any? = null
            var owner: EventData = eventData
            for (i in 0 until size) {
                val key = fieldPath[i]
                if (!owner.fields.containsKey(key)) {
                    // an incomplete path yields no value
                    value = null
                    break
                } else {
                    value = owner.fields[key]
                    if (value == null) {
                        // A key that is present but maps to null throws, unlike a missing key,
                        // which yields null.
                        throw FieldException("field value is null: $key")
                    }

                    // Only non-final segments must be EventData; the last value may be of any
                    // type.
                    if (i < fieldPath.size - 1) {
                        if (value is EventData) {
                            owner = value
                        } else {
                            value = null
                            break  // value in intermediate position does not support
                        }
                    }
                }
            }

            if (!r.check(value)) {
                return false
            }
        }

        return true
    }

}
