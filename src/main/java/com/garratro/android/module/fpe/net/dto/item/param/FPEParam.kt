/*
 * Forms the base of every form param. Jackson reads the type field of each JSON object to pick a
 * subclass from the list below. Subclasses add their own value and settings. The base supplies the
 * shared id, label, description, ordering and parent fields and maps them onto the InputProperties
 * getters that input views read. OrderComparator sorts params by ordinalNumber.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.android.module.fpe.net.dto.item.ActionType
import com.garratro.inputs.views.entity.InputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * A missing or unlisted type id yields an UnknownParam instead of failing the read.
 */
@JsonTypeInfo(
	use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "type",
	defaultImpl = UnknownParam::class
)
/**
 * Each subclass starts its type field with the same string it is registered under here. So a param
 * read from JSON still reports its id, even though Jackson consumes that property to choose the
 * class.
 */
@JsonSubTypes(
	JsonSubTypes.Type(name = FPEParam.Type.MONEY, value = AmountParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.EMAIL, value = EmailParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.SOURCE, value = SourceMoneyHolderParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.STRING, value = StringParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.TARGET, value = TargetMoneyHolderParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.TEXT, value = TextParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.SELECT, value = SelectParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.DATE_TIME, value = DateTimeParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.MONTH_YEAR, value = MonthYearParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.PHONE, value = PhoneParam::class),
	JsonSubTypes.Type(name = FPEParam.Type.HIDDEN, value = HiddenParam::class),
)
/**
 * Skips JSON fields that no param class declares.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class FPEParam : Serializable, InputProperties {
	var id = ""
	/**
	 * Each subclass overrides this with its own type id string.
	 */
	abstract var type: String
	var label: String? = null
	var description: String? = null
	var ordinalNumber: Int? = null
	var parentId = ""
	var parentAction = ActionType.UNKNOWN

	@get:JsonIgnore
	override val label_: String? get() {
		return label
	}

	@get:JsonIgnore
	override val description_: String? get() {
		return description
	}

	@get:JsonIgnore
	override val hintUrl_: String? get() {
		return null
	}

	@get:JsonIgnore
	override val readOnly_: Boolean get() {
		return false
	}

	@get:JsonIgnore
	override val stereotype_: String? get() {
		return null
	}

	class OrderComparator : Comparator<FPEParam?> {
		/**
		 * Null params and null ordinal numbers both count as 0, so ordinals 3, null and -1 sort
		 * ascending as -1, null, 3.
		 */
		override fun compare(o1: FPEParam?, o2: FPEParam?): Int {
			val number1: Int = o1?.ordinalNumber ?: 0
			val number2: Int = o2?.ordinalNumber ?: 0
			return number1.compareTo(number2)
		}
	}

	object Type {
		const val MONEY = "money"
		const val EMAIL = "email"
		const val SOURCE = "source_storage"
		const val STRING = "string"
		const val TARGET = "target_storage"
		const val TEXT = "text"
		const val SELECT = "select"
		const val DATE_TIME = "datetime"
		const val MONTH_YEAR = "monthyear"
		const val PHONE = "phone"
		const val HIDDEN = "hidden"
	}
}
