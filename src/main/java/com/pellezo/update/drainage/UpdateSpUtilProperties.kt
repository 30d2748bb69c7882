package com.pellezo.update.drainage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/** UpdateSpUtil's stored properties in declaration order, as the update button reads them ([2] is url). */
val UpdateSpUtil.Companion.delegatedProperties: Array<KProperty1<UpdateSpUtil, *>>
    get() = arrayOf(
        UpdateSpUtil::showUpdateDialog, UpdateSpUtil::showUpdateDialogCompulsory, UpdateSpUtil::url,
        UpdateSpUtil::message, UpdateSpUtil::title, UpdateSpUtil::logo, UpdateSpUtil::version
    )

/** The delegate behind [UpdateSpUtil.url], as the update button reads it. */
val UpdateSpUtil.urlDelegate: ReadWriteProperty<Any, String?>
    get() = object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = url

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            url = value ?: ""
        }
    }
