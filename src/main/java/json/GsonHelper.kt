package json

import com.google.gson.Gson

/**
 * Gson behind the JSON calls of the web bridges (used as `new GsonHelper()` from Java).
 */
class GsonHelper {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
