/*
 * Shows a vertical stack of rows of Material chips, where each chip stands for a bit mask and the
 * current selection is the OR of the chosen masks, kept in filterValue. Setting items rebuilds the
 * rows: repopulate computes the union mask, can append an "all" chip, then addItems fills rows
 * through addLineView, createView and bindView. Chip clicks change filterValue according to
 * choiceMode. Each filterValue assignment masks the value, syncs every chip's checked state
 * through updateFilterState and notifies onFiltersChangeListener. itemsMap links each (mask,
 * label) pair to its chip and is shared by building, state sync and width alignment.
 */
package ru.garvefen.mobilebanksdk.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.utils.ChoiceMode

/**
 * defStyleAttr is used only when reading styled attributes; it is not passed to the LinearLayout
 * constructor.
 */
class FilterView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
        ) : LinearLayout(context, attrs) {

    //region attrs

    /**
     * Разметка кнопки фильтра
     */
    private var itemLayoutResId: Int = 0

    /**
     * Текст для кнопки "Все", которая выставляет все фильтры разом.
     *
     * Заполнять только в том случае, если нужна такая кнопка.
     */
    private var allItemLabel: String? = null

    /**
     * Максимальное число кнопок в ряде.
     */
    private var lineMaxCount: Int = 0

    /**
     * Расстояние между кнопками по горизонтали.
     */
    private var itemSpacingHorizontal: Int = 0

    /**
     * Расстояние между кнопками по вертикали.
     */
    private var itemSpacingVertical: Int = 0

    /**
     * Режим фильтрации.
     *
     * 0 - нажатие выбирает только один фильтр.
     *
     * 1 - каждое нажатие добавляет или удаляет определенный фильтр.
     *
     * 2 - нажатие сбрасывает все фильтры.
     */
    var choiceMode: Int = ChoiceMode.CHOICE_MODE_MULTIPLE
        set(value) {
            field = value

            // Changing the mode clears the selection through the filterValue setter, so all chips
            // are unchecked and the listener receives 0.
            filterValue = 0
        }

    /**
     * Заполнять ли все фильтры в ряд до конца.
     */
    private var fillLine: Boolean = false

    //endregion

    var onFiltersChangeListener: OnFiltersChangeListener? = null

    /**
     * Текущее значение фильтров.
     */
    var filterValue: Long = 0L
        set(value) {
            // Bits outside the union of item masks are dropped: with masks 1 and 4 (union 5),
            // assigning 6 stores 4. Before items are set the union is 0, so any value stores 0.
            field = allItemFilter and value

            updateFilterState()

            // The listener fires on every assignment, even when the stored value has not changed.
            onFiltersChangeListener?.onFiltersChange(field)
        }

    //region items

    /**
     * Все доступные фильтры для выбора.
     */
    var items: List<Pair<Long, String>> = emptyList()
        set(value) {
            field = value

            // A new list rebuilds all chips, but the current filterValue is kept.
            repopulate()
        }

    /**
     * Битовая маска всех фильтров.
     */
    private var allItemFilter: Long = 0L

    /**
     * Коллекция кнопок с фильтрами и их значениями, привязанными к кнопке.
     */
    private val itemsMap = mutableMapOf<Pair<Long, String>, ViewHolder>()

    //endregion

    init {
        orientation = LinearLayout.VERTICAL

        context.obtainStyledAttributes(
                attrs,
                R.styleable.FilterView,
                defStyleAttr,
                0
        ).run {
            try {
                // This is -1 when the attribute is absent. createView inflates this id, so
                // itemLayout must name a layout that holds a Chip with id android.R.id.button1.
                itemLayoutResId = getResourceId(R.styleable.FilterView_itemLayout, -1)
                allItemLabel = getString(R.styleable.FilterView_allItemLabel)
                // The default of Int.MAX_VALUE puts every chip on a single row.
                lineMaxCount = getInt(R.styleable.FilterView_lineMaxCount, Int.MAX_VALUE)
                itemSpacingHorizontal = getDimensionPixelOffset(R.styleable.FilterView_itemSpacingHorizontal, 0)
                itemSpacingVertical = getDimensionPixelOffset(R.styleable.FilterView_itemSpacingVertical, 0)
                // This goes through the choiceMode setter, which also resets filterValue to 0.
                choiceMode = getInt(R.styleable.FilterView_choiceMode, ChoiceMode.CHOICE_MODE_MULTIPLE)
                fillLine = getBoolean(R.styleable.FilterView_fillLine, false)
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                recycle()
            }
        }
    }

    /**
     * Удаление текущих кнопок фильтров и заполнение новыми кнопками.
     */
    private fun repopulate() {
        removeAllViews()

        itemsMap.clear()

        val tempFilters = mutableListOf<Pair<Long, String>>()

        // The union is rebuilt from scratch, so masks from the previous list do not linger.
        allItemFilter = 0L

        for ((filter, label) in items) {
            // Example: masks 1, 2 and 4 give a union of 7.
            allItemFilter = allItemFilter or filter

            tempFilters.add(filter to label)
        }

        // The "all" chip is added only when there are at least two items, a non-zero union and a
        // non-blank label. Its mask is the union, and it is appended last, so it lands on the last
        // row.
        if (items.size > 1 && allItemFilter != 0L) {
            allItemLabel
                    ?.takeIf(String::isNotBlank)
                    ?.let { allItemLabel ->
                        tempFilters.add(allItemFilter to allItemLabel)
                    }
        }

        addItems(tempFilters)

        // New chips take their checked state from the filterValue that is already set.
        updateFilterState()

        alignItems()
    }

    /**
     * Добавить новые кнопки для выбора фильтров.
     */
    private fun addItems(itemsToAdd: List<Pair<Long, String>>) {
        val layoutInflater = LayoutInflater.from(context)

        var currentLine: ChipGroup? = null

        for (index in itemsToAdd.indices) {
            // A new row starts every lineMaxCount chips. With lineMaxCount 3 and 7 chips, indices
            // 0, 3 and 6 start rows 0, 1 and 2, giving rows of 3, 3 and 1.
            if (index % lineMaxCount == 0) {
                currentLine = addLineView(layoutInflater, index / lineMaxCount)
            }

            currentLine?.run {
                addView(
                        layoutInflater,
                        this,
                        itemsToAdd[index]
                )
            }
        }
    }

    private fun addLineView(layoutInflater: LayoutInflater, lineNumber: Int): ChipGroup {
        // Inflating against this without attaching gives the row LinearLayout margin params, which
        // the cast below relies on.
        val lineView = layoutInflater
                .inflate(R.layout.view_filter_line, this, false)
                .also { view ->
                    addView(view)

                    // Only rows after the first get a top margin. The same vertical spacing is
                    // also applied inside each ChipGroup.
                    if (lineNumber != 0) {
                        (view.layoutParams as MarginLayoutParams)
                            .topMargin = itemSpacingVertical
                    }
                }

        return lineView.findViewById<ChipGroup>(R.id.filter_line_view).apply {
            setChipSpacingHorizontal(itemSpacingHorizontal)
            setChipSpacingVertical(itemSpacingVertical)
        }
    }

    private fun addView(
            layoutInflater: LayoutInflater,
            lineView: ViewGroup,
            item: Pair<Long, String>
    ) {
        val viewHolder = createView(layoutInflater, lineView)

        // Keyed by the pair, so equal pairs keep only the last chip here, and only that chip gets
        // checked-state and width updates.
        itemsMap[item] = viewHolder

        bindView(viewHolder, item)
    }

    /**
     * Создать новую кнопку и добавить ее в ряд [lineView].
     */
    private fun createView(
            layoutInflater: LayoutInflater,
            lineView: ViewGroup
    ): ViewHolder {
        // The item is inflated against this for its layout params but is added to the row, not to
        // this view.
        val view = layoutInflater.inflate(itemLayoutResId, this, false)
                .also { view ->
                    lineView.addView(view)
                }

        val buttonView = view.findViewById<Chip>(android.R.id.button1)

        return ViewHolder(buttonView)
    }

    private fun bindView(vh: ViewHolder, item: Pair<Long, String>) {
        val (filter, label) = item

        vh.chip.apply {
            text = label

            setOnClickListener {
                // Any choiceMode value other than the three constants makes clicks do nothing.
                when (choiceMode) {
                    ChoiceMode.CHOICE_MODE_SINGLE -> {
                        // In single mode the "all" chip selects every filter at once.
                        filterValue = filter
                    }
                    // Example: the value is 3 and the chip mask is 6; since 3 and 6 is 2, not 6,
                    // the value becomes 7. A second click sees 7 and 6 equal to 6 and clears back
                    // to 1.
                    ChoiceMode.CHOICE_MODE_MULTIPLE -> {
                        // Remove the filter if it is already selected,
                        // add it otherwise.
                        filterValue = if ((filterValue and filter) == filter) {
                            filterValue and filter.inv()
                        } else {
                            filterValue or filter
                        }
                    }
                    ChoiceMode.CHOICE_MODE_NONE -> {
                        filterValue = 0L
                    }
                }
            }
        }
    }

    /**
     * Выставить состояние для кнопки.
     *
     * Изменить только в том случае, если состояние не соответствует заданному.
     */
    private fun updateFilterState() {
        // View.post on a detached view is queued until attach, so states set before the view is
        // shown still apply.
        if (isAttachedToWindow) {
            updateCheckInView()
        } else {
            post {
                updateCheckInView()
            }
        }
    }

    private fun updateCheckInView() {
        // A chip is checked when every bit of its mask is in filterValue. The "all" chip is
        // therefore checked only when all filters are selected, and a chip with mask 0 is always
        // checked.
        itemsMap.keys.forEach { filter ->
            itemsMap[filter]?.let { vh ->
                val isCheck = (filterValue and filter.first) == filter.first

                // Only chips whose state differs are touched, so chips already in the right state
                // are not set again.
                if (vh.chip.isChecked != isCheck) {
                    vh.chip.isChecked = isCheck
                }
            }
        }
    }

    /**
     * Выровнять по ширине все кнопки.
     */
    private fun alignItems() {
        if (fillLine) {
            // Posting defers the work until after layout, when width is known.
            post {
                // Example: a width of 1080, padding of 16 on each side, spacing of 8 and
                // lineMaxCount of 4 give 1080 − 32 − 32 = 1016, so itemSize is 254 and is set as
                // each chip's minWidth.
                val visibleWidth =
                        width -
                        paddingLeft -
                        paddingRight -
                        (itemSpacingHorizontal * lineMaxCount)

                val itemSize = visibleWidth / lineMaxCount

                itemsMap.values.forEach { viewHolder ->
                    viewHolder.chip.minWidth = itemSize
                }
            }
        }
    }

    /**
     * Set the [allItemFilter] as the current filter.
     */
    fun setAllFilter() {
        // Does nothing while there are no chips. Otherwise it selects the union and notifies the
        // listener.
        if (itemsMap.isNotEmpty()) {
            filterValue = allItemFilter
        }
    }
}
