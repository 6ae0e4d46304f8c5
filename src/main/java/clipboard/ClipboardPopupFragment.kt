/*
 * Shows a dialog for a URL taken from the clipboard: the title first shows the URL, a shimmer
 * animates in the image slot, and the presenter loads the item by its id. The presenter answers
 * through showItem or showError, which replace the title and image. Confirming goes through the
 * presenter back to openItem, which starts ItemActivity. Every dismissal, including the one forced
 * in onPause, detaches the presenter.
 */
package clipboard

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import com.zalridor.androidapp.util.Shop
import com.zalridor.androidapp.view.item.ItemActivity
import com.zalridor.androidapp.view.item.ItemOrigin
import com.zalridor.androidapp.view.item.ItemSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import javax.inject.Inject

import app.utils.AppUtils
import app.utils.ImageLoader
import analytics.AnalyticsTracker
import events.AnalyticsEvent
import com.zalridor.androidapp.R.id as ViewIds
import app.di.ComponentImpl as DaggerInjector
import app.base.BaseActivity

class ClipboardPopupFragment : DialogFragment(), ClipboardView {

    companion object {

        private const val KEY_URL = "KEY_URL"
        private const val KEY_ITEM_ID = "KEY_ITEM_ID"

        /**
         * The URL and item id go into the fragment arguments, so the fragment can still read them
         * after the system recreates it.
         */
        fun newInstance(url: String, itemId: String): ClipboardPopupFragment {
            return ClipboardPopupFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL, url)
                    putString(KEY_ITEM_ID, itemId)
                }
            }
        }
    }

    @Inject
    lateinit var presenter: ClipboardPresenter
    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * This is built lazily on first use, in onCreateDialog. It casts the host to BaseActivity, so
     * any other host activity throws ClassCastException.
     */
    private val component by lazy {
        DaggerInjector.builder()
            .setDependencies((activity as BaseActivity).component)
            .build()
    }

    /**
     * These stay null until bindViews runs from onCreateDialog, so every later access uses a safe
     * call.
     */
    private var titleView: TextView? = null
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var imageView: ImageView? = null

    private fun bindViews(parentView: ViewGroup) {
        titleView = parentView.findViewById<TextView>(ViewIds.textTitle)
        cancelButton = parentView.findViewById<AppCompatButton>(ViewIds.buttonCancel)
        confirmButton = parentView.findViewById<AppCompatButton>(ViewIds.buttonCheck)
        imageView = parentView.findViewById<AppCompatImageView>(ViewIds.imageItem)

        // The URL is only a temporary title; showItem replaces it with the item name once loading
        // succeeds.
        titleView?.text = arguments?.getString(KEY_URL)
        cancelButton?.setOnClickListener {
            analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupCancelled)
            dialog?.cancel()
        }
        confirmButton?.setOnClickListener {
            // The presenter opens the item before the dialog is dismissed, because dismissing
            // triggers onDismiss, which detaches the presenter's view.
            presenter.openItem()
            analytics.logFirebaseEvent(AnalyticsEvent.clipboardPopupChecked)
            dialog?.dismiss()
        }

        // shimmer placeholder shown until the item image arrives
        val image = ContextCompat.getDrawable(requireContext(), R.drawable.shimmer_gradient_list) as AnimationDrawable
        // The animation is set as the background, not the image, so the later Glide load can draw
        // over it and loadImage can clear it.
        imageView?.background = image
        // Fade durations are in milliseconds: each frame fades in over 1000 and out over 2000.
        image.setEnterFadeDuration(1000)
        image.setExitFadeDuration(2000)
        image.start()
    }

    override fun onPause() {
        super.onPause()
        // The popup does not survive the host pausing; dismissing here also runs onDismiss and
        // detaches the presenter.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The load runs on every start. A missing id argument becomes an empty string instead of
        // null.
        presenter.loadItem(arguments?.getString(KEY_ITEM_ID).orEmpty())
    }

    override fun onDismiss(dialog: DialogInterface) {
        presenter.detachView()
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection must come first, because the presenter is used by attachView below and by the
        // button listeners.
        component.inject(this)

        val linearLayout = (activity
            ?.layoutInflater?.inflate(R.layout.dialog_clipboard, null)) as ViewGroup
        bindViews(linearLayout)

        presenter.attachView(this)

        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            background = ContextCompat.getDrawable(context, R.drawable.bg_popup)
        }
        builder.setView(linearLayout)

        return builder.create()
    }

    override fun showItem(item: ItemViewModel) {
        if (context == null) return
        loadImage(imageUrl = item.getImage())
        // The localized name is used only when it is non-empty and the app's check for Russian or
        // Ukrainian returns true; for example, an empty name always falls back to nameEng.
        titleView?.text = if (!item.name.isNullOrEmpty() && AppUtils.isRussianOrUkrainian())
            item.name
        else
            item.nameEng
        titleView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_01))
    }

    override fun showError() {
        // No URL is passed, so loadImage only clears the shimmer background and loads nothing.
        loadImage(true)
    }

    override fun openItem() {
        val intent = Intent(activity, ItemActivity::class.java).apply {
            putExtra(
                ItemSource::class.java.name, ItemSource.LOCAL.apply {
                    marketplace = Shop.AliExpress
                    imageUrl = arguments?.getString(KEY_ITEM_ID)
                }.ordinal
            )
            putExtra(ItemOrigin::class.java.name, ItemOrigin.CLIPBOARD.ordinal)
        }
        activity?.startActivity(intent)
    }

    private fun loadImage(isError: Boolean = false, imageUrl: String? = null) {
        // This skips the work once the fragment is detached or the views were never bound.
        if (imageView == null || context == null) return
        imageView?.background = null

        // The local copy gives a non-null value that the anonymous callback below can capture.
        val imageView = imageView

        if (imageView != null && imageUrl != null) {
            ImageLoader.load(
                imageView,
                imageUrl,
                object : Function1<String, Unit> {
                    // ImageLoader supplies a URL suited to the view's size. The original URL loads
                    // in parallel as a low-resolution thumbnail until the sized image arrives.
                    override fun invoke(imageUrlBySize: String) {
                        Glide.with(this@ClipboardPopupFragment)
                            .load(imageUrlBySize)
                            .thumbnail(
                                Glide.with(imageView.context)
                                    .load(imageUrl)
                            )
                            .apply(
                                RequestOptions().transform(
                                    CenterCrop(),
                                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.popup_image_corner_radius))
                                ).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(
                                        ContextCompat.getDrawable(
                                            requireContext(),
                                            R.drawable.ic_box_big
                                        )
                                    )
                            )
                            .into(imageView)
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // If the normal show throws, for example after state was saved, the fragment is added
            // through a plain transaction instead. An IllegalStateException from that second
            // attempt is swallowed, so the popup is simply not shown.
            super.show(manager, tag)
        } catch (throwable: Throwable) {
            // fall back to adding the fragment through a plain transaction
            try {
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                transaction.commit()
            } catch (ignored: IllegalStateException) {
            }
        }
    }
}
