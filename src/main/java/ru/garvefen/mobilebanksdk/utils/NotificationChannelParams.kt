/*
 * Holds notification channel settings, with the name and description given either as literal
 * strings or as string resource ids, each chosen by one of the public constructors. The getters
 * resolve a literal first and only otherwise read the resource through the supplied Context. Both
 * public constructors set bigStyle to true.
 */
package ru.garvefen.mobilebanksdk.utils

import android.content.Context
import androidx.annotation.StringRes

class NotificationChannelParams {
    private val _id: String
    private val _name: String?
    @StringRes
    private val _nameStrRes: Int?
    private val _description: String?
    @StringRes
    private val _descriptionStrRes: Int?
    private val _bigStyle: Boolean

    private constructor(
            id: String,
            name: String?, @StringRes nameStrRes: Int?,
            description: String?, @StringRes descriptionStrRes: Int?,
            bigStyle: Boolean = true) {
        this._id = id
        this._name = name
        this._nameStrRes = nameStrRes
        this._description = description
        this._descriptionStrRes = descriptionStrRes
        this._bigStyle = bigStyle
    }

    constructor(id: String, name: String, description: String?) :
            this(id, name, null, description, null, true)

    constructor(id: String, @StringRes name: Int, @StringRes description: Int?) :
            this(id, null, name, null, description, true)

    fun getId(): String {
        return _id
    }

    fun getName(context: Context): String {
        // Each public constructor sets exactly one of _name and _nameStrRes, so the resource is
        // read only for instances built from resource ids.
        return _name ?: context.getString(_nameStrRes!!)
    }

    fun getDescription(context: Context): String? {
        // Null only when neither a string nor a resource id was given.
        return _description ?: _descriptionStrRes?.let { context.getString(it) }
    }

    fun isBigStyle(): Boolean {
        return _bigStyle
    }
}
