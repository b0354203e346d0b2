/*
 * Stand-in for the messaging and tracking SDK's JSON helpers (the SDK can't be had here): Gson with
 * the service's snake_case member names.
 */
package com.melrarex.lavasdk.internal

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

object JsonUtils {
    @PublishedApi
    internal val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun <T> fromJsonOrNull(json: String?, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }

    /** The object's top-level strings, numbers and booleans, as strings; null when json is no object. */
    fun fromJsonSliceStringMap(json: String?): Map<String, String>? = try {
        JsonParser.parseString(json).asJsonObject.entrySet()
            .filter { it.value.isJsonPrimitive }
            .associate { it.key to it.value.asString }
    } catch (e: RuntimeException) {
        null
    }

    fun toJson(value: Any): String = gson.toJson(value)

    /** Parcels a T as its JSON. */
    inline fun <reified T> parcelCreator() = object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = gson.fromJson(source.readString(), T::class.java)

        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }
}
