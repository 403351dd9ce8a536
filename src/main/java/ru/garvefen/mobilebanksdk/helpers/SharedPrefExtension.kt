/*
 * Stores a list of values in flat preferences as one entry per index and reads it back in order.
 * Operator hides the backing store: get reads one key, and edit returns a Transaction whose put
 * and remove calls are batched in a single SharedPreferences.Editor until commit. The string
 * version wraps SharedPreferences getString and putString, and other types need their own Operator
 * passed to create.
 */
package ru.garvefen.mobilebanksdk.helpers

import android.content.SharedPreferences
import java.util.LinkedList

/**
 * Надстройка над [android.content.SharedPreferences]
 * <br/>Данный класс также прячет [android.content.SharedPreferences] под интерфейсом [Operator]
 * <br/>Не является обязательным к использованию
 */
class SharedPrefExtension<T> private constructor(private val extractor: Operator<T>) {

    /**
     * Значения хранятся под ключами [key]0, [key]1, ... до первого отсутствующего
     */
    fun get(key: String): List<T>? {
        val list = LinkedList<T>()
        var i = 0
        while (true) {
            // Reading stops at the first missing index, so a gap hides later entries, and with
            // nothing under key0 the result is null rather than an empty list. Example: a0 and a1
            // present with a2 absent gives a list of two.
            val value = extractor[key + i, null] ?: return if (list.isNotEmpty()) list else null
            list.add(value)
            i++
        }
    }

    fun set(key: String, values: List<T>) {
        // Clearing first removes leftovers when the new list is shorter; with three stored and two
        // written, key2 would otherwise remain. The clear commits separately from the writes.
        remove(key)
        val transaction = extractor.edit()
        var i = 0
        for (value in values) {
            transaction.put(key + i, value)
            i++
        }
        transaction.commit()
    }

    fun remove(key: String) {
        val transaction = extractor.edit()
        var i = 0
        // Reads see stored values, since pending removals apply only on commit, so the loop ends
        // at the first index that was already absent.
        while (extractor[key + i, null] != null) {
            transaction.remove(key + i)
            i++
        }
        transaction.commit()
    }

    /**
     * Объект, абстрагирующий от [android.content.SharedPreferences]
     * <br/>[get] -> [android.content.SharedPreferences.getString]
     * <br/>[edit] -> [android.content.SharedPreferences.Editor]
     */
    interface Operator<T> {
        /**
         * См. [android.content.SharedPreferences.getString]
         */
        operator fun get(key: String, defaultValue: T?): T?

        /**
         * См. [android.content.SharedPreferences.edit]
         */
        fun edit(): Transaction<T>

        interface Transaction<T> {
            fun put(key: String, value: T)
            fun remove(key: String)
            fun commit()
        }
    }

    companion object {
        @JvmStatic
        fun createForString(pref: SharedPreferences): SharedPrefExtension<String> {
            return create(StringOperator(pref))
        }

        fun <T> create(extractor: Operator<T>): SharedPrefExtension<T> {
            return SharedPrefExtension(extractor)
        }
    }

    private class StringOperator (private val pref: SharedPreferences):
        Operator<String> {

        override fun get(key: String, defaultValue: String?): String? {
            return pref.getString(key, defaultValue)
        }

        override fun edit(): Operator.Transaction<String> {
            return Transaction(this.pref)
        }

        class Transaction(pref: SharedPreferences) : OperatorAbs<String>(pref) {
            override fun put(key: String, value: String) {
                getEditor().putString(key, value)
            }
        }
    }

    abstract class OperatorAbs<T>(pref: SharedPreferences) :
        Operator.Transaction<T> {
        private val editor: SharedPreferences.Editor = pref.edit()

        protected fun getEditor(): SharedPreferences.Editor {
            return editor
        }

        override fun remove(key: String) {
            this.editor.remove(key)
        }

        override fun commit() {
            this.editor.commit()
        }
    }
}
