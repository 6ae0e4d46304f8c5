/*
 * Shows a list of categories as chips in the row of the category_view_group layout. setCategories
 * rebuilds that row from scratch. Each chip click reports the category id and its selected flag to
 * the delegate. If the clicked chip is now selected, every other chip is then deselected, so
 * selecting one chip leaves only that chip selected.
 */
package com.zalridor.androidapp.view.custom.categorySelector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.category.view.CategoryChipView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.CategoryViewModel

class SearchCategoryViewGroup(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {


    interface Delegate {
        fun onCategorySelected(id: Long, value: Boolean)
    }

    var delegate: Delegate? = null
    lateinit var view: View

    init {
        inflateView()
    }

    private fun inflateView() {
        view = View.inflate(context, R.layout.category_view_group, null)
        this.addView(view)
    }

    fun setCategories(categories: List<CategoryViewModel>) {
        // Clearing first makes repeated calls replace the chips instead of appending to them. It
        // also keeps the row holding only CategoryChipView children, which the cast in the click
        // handler relies on.
        view.linearLayout.removeAllViews()

        categories.forEach {



            val categoryView = CategoryChipView(context, it)


            categoryView.delegate = object : CategoryChipView.OnCategoryClickListener {
                override fun onCategoryClick(newCategory: CategoryViewModel) {
                    // The delegate is read at click time, so it may be set after setCategories. It
                    // hears about the click before the other chips are deselected.
                    delegate?.onCategorySelected(newCategory.id, newCategory.selected)

                    if (newCategory.selected) {
                        for (i in 0 until view.linearLayout.childCount) {
                            val child = view.linearLayout.getChildAt(i) as CategoryChipView
                            if (child.category.id != newCategory.id) {
                                child.category.selected = false
                                child.category = child.category
                            }
                        }
                    }
                }

            }
            view.linearLayout.addView(categoryView)
        }
    }

}

// The chip row of category_view_group, found by id.
private val View.linearLayout: LinearLayout get() = findViewById(R.id.linearLayout)
