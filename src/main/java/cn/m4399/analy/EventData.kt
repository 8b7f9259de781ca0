package cn.m4399.analy

import org.json.JSONObject

/**
 * An event's fields, parsed from JSON; nested objects become nested EventData and JSON null
 * stays a present key holding null.
 */
internal class EventData {
    val fields = LinkedHashMap<String, Any?>()

    fun parse(json: String) = parse(JSONObject(json))

    private fun parse(json: JSONObject): EventData {
        for (key in json.keys()) {
            fields[key] = when (val value = json.get(key)) {
                JSONObject.NULL -> null
                is JSONObject -> EventData().parse(value)
                else -> value
            }
        }
        return this
    }

    fun code(): Long = (fields["code"] as Number).toLong()
}

internal fun interface FilterCallback {
    fun onCallback(error: Exception?, success: Boolean)
}

internal class FieldException(message: String) : Exception(message)

internal interface Rule {
    fun fieldPath(): String
    fun check(value: Any?): Boolean
}

/** Passes when the field's value, as text, equals the expected text. */
internal class EqualsRule(private val path: String, private val expected: String?) : Rule {
    override fun fieldPath() = path
    override fun check(value: Any?) = value?.toString() == expected
}

internal class RuleSet(val rules: List<Rule>)
