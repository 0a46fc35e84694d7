package com.selritra.color.ui.fragment

import android.app.Activity
import android.fast.ui.adapter.ViewHolder
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.account.AccountUpdater
import com.tellario.android.extension.dp
import com.tellario.android.extension.fromHtml
import com.tellario.android.extension.gone
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.tellario.android.extension.visible
import com.tellario.android.model.account.Account
import com.tellario.android.model.pay.ProductItem
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentSubscribeBinding
import com.selritra.color.app.Apps
import com.selritra.color.purchase.PaymentKind
import com.selritra.color.purchase.PaymentManager
import com.selritra.color.purchase.PaymentMethod
import com.selritra.color.purchase.PaymentResult
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.dialog.PaymentDialog
import com.selritra.color.viewmodel.SubscribeViewModel
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeFragment(val fromGuide: Boolean = false, val listener: SubscribeListener? = null) : BaseFragment() {

    interface SubscribeListener {
        fun onSuccess()
        fun onCancel()
    }

    /**
     * Unsynchronised lazy: this is first read on the main thread.
     */
    override val binding: FragmentSubscribeBinding by lazy(NONE) { FragmentSubscribeBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<SubscribeViewModel>()
    private val mProductList: MutableList<ProductItem> by lazy { mutableListOf() }
    private val mAdapter by lazy(NONE) { ProductAdapter(mProductList) }

    private var mSelectedItem: Int = 0
    var isRecovering = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.icClose.setOnClickListenerWithEffect {
            listener?.onCancel()
            finish()
        }

        // Restore is offered only outside the guide flow, on Huawei devices, to users who are not
        // VIP.
        if (!fromGuide && Apps.isHuaweiDevice() && !AccountManager.isVip()) {
            binding.recovery.visible()
            binding.recovery.setOnClickListenerWithEffect {
                recovery()
            }
        }

        binding.continueAction.setOnClickListenerWithEffect {
            // mSelectedItem starts at 0, so the first product is preselected. getItem returns null
            // when the list is empty, and the tap then does nothing.
            val product = mAdapter.getItem(mSelectedItem) ?: return@setOnClickListenerWithEffect
            if (binding.checkBox.isChecked == false) {
                ToastUtils.shortMessage(context, R.string.agree_vip_member_usage_first)
                return@setOnClickListenerWithEffect
            }
            // The agreement checkbox is checked before sign-in is required, so the toast appears
            // even for signed-out users.
            runActionWithSignedIn {
                Logs.d("SubscribeFragment. runActionWithSignedIn. tryPurchase")
                tryPurchase(product)
            }
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Spacing: the first item gets 45dp on the left; every later item gets 15dp on
                    // the left; the last item also gets 45dp on the right. A single item matches
                    // the first branch only, so it gets no right margin.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        outRect.left = 45.dp.roundToInt()
                        outRect.right = 0
                    } else if (position == mAdapter.itemCount - 1) {
                        outRect.left = 15.dp.roundToInt()
                        outRect.right = 45.dp.roundToInt()
                    } else {
                        outRect.left = 15.dp.roundToInt()
                        outRect.right = 0
                    }
                }
            })
            addOnItemTouchListener(object : RecyclerViewItemClickListener(requireContext(), this) {
                override fun onItemClick(view: View, position: Int) {
                    // Every row is rebound because onBindViewHolder sets isSelected by comparing
                    // each position with mSelectedItem.
                    mSelectedItem = position
                    mAdapter.notifyDataSetChanged()

                    val product = mAdapter.getItem(position) ?: return
                    // The subscription terms and agreement row are shown only for subscribe-kind
                    // products. Their listeners are reassigned on each tap and do the same thing
                    // as the ones set below.
                    if (product.isSubscribeKind()) {
                        binding.subscriptionNoteLayout.visible()
                        binding.productNote.setOnClickListener {
                            BrowserActivity.launch(requireContext(), "https://clause.example/pages/subscription/zh_android.html", "")
                        }
                        binding.readAndAgree.setOnClickListener { binding.checkBox.isChecked = !binding.checkBox.isChecked }
                    } else {
                        binding.subscriptionNoteLayout.gone()
                    }
                }
            })
            adapter = mAdapter
        }

        if (AccountManager.isVip()) {
            // The expiry time is in seconds and DateUtils takes milliseconds. For example,
            // 1_700_000_000 s becomes 1_700_000_000_000 ms.
            val data = DateUtils.format(AccountManager.getVipExpireTime() * 1000, "yyyy-MM-dd")
            binding.vipExpire.text = getString(R.string.vip_expire_holder, data)
            binding.vipExpire.visibility = View.VISIBLE
        } else {
            binding.vipExpire.visibility = View.GONE
        }

        binding.productNote.setOnClickListenerWithEffect {
            BrowserActivity.launch(requireContext(), "https://clause.example/pages/subscription/zh_android.html", "")
        }
        binding.readAndAgree.setOnClickListener { binding.checkBox.isChecked = !binding.checkBox.isChecked }
        viewModel.productLiveData.observe(viewLifecycleOwner) {
            // On an error the progress bar stays visible and no products are added.
            if (!TextUtils.isEmpty(it.errMsg)) {
                ToastUtils.shortToast(requireContext(), it.errMsg ?: "")
            } else {
                binding.progressBar.hide()
                dispatchProductChanged(it.list)
            }
        }
        viewModel.request()
    }

    private fun dispatchProductChanged(list: List<ProductItem>) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Product mapping runs on the IO dispatcher. The shared list and adapter are changed
            // only back on the main thread.
            val finalList = withContext(Dispatchers.IO) { PaymentManager.getMappingProducts(list) }
            mProductList.addAll(finalList)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun tryPurchase(product: ProductItem) {
        val paymentMethods = PaymentManager.getPaymentMethod(product.methods, product.getPaymentKind())
        // More than one method opens a picker, exactly one is used directly, and none shows a
        // toast.
        if (paymentMethods.size > 1) {
            PaymentDialog(requireContext(), paymentMethods) { paymentMethod ->
                Logs.d("SubscribeFragment. tryPurchase. doPurchase")
                doPurchase(paymentMethod, product)
            }.show()
        } else if (paymentMethods.isNotEmpty()) {
            doPurchase(paymentMethods.first(), product)
        } else {
            ToastUtils.shortToast(context, R.string.payment_channel_unavailable)
        }
    }

    private fun doPurchase(paymentMethod: PaymentMethod, product: ProductItem) = lifecycleScope.launch {
        var response: PaymentResult? = null
        showLoading(true)
        try {
            response = PaymentManager.purchase(requireActivity(), paymentMethod, product.type)
        } catch (e: Throwable) {
            Log.e("", "doPurchase", e)
        } finally {
            hideLoading()
        }
        // A null response means purchase() threw. A not-owned result is reported the same way as
        // an error. A result that is neither successful nor owned falls through both branches
        // below and shows nothing.
        if (response == null || response.isError || response.isNoOwned) {
            Log.e("", "doPurchase. error", response?.error)
            AlertDialog.Builder(requireContext())
                    .setMessage(response?.errUserMsg ?: getString(R.string.pay_error))
                    .setPositiveButton(R.string.ok, null).show()
        } else {
            if (response.isSuccessful) {
                Logs.d("SubscribeFragment. doPurchase. response.isSuccessful")
                // Success is reported and the screen is closed only after the account refresh
                // calls back, so the caller sees the updated VIP state.
                AccountUpdater.update {
                    ToastUtils.shortToast(context, R.string.vip_pay_success)
                    Logs.d("SubscribeFragment. response.isSuccessful. callback success")
                    listener?.onSuccess()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else if (response.isOwned) {
                Logs.d("SubscribeFragment. doPurchase. response.isOwned")
                // An already-owned product is treated as a success, but only once the user
                // dismisses the dialog.
                AlertDialog.Builder(requireContext())
                        .setMessage(response.errUserMsg ?: getString(R.string.purchase_owned))
                        .setPositiveButton(R.string.ok) { dialog, which ->
                            listener?.onSuccess()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }.show()
            }
        }
    }

    /**
     * The isRecovering flag drops repeated taps while a restore is running. It is cleared only in
     * the account callback, so if that callback never fires, later taps are ignored.
     */
    private fun recovery() = lifecycleScope.launch {
        if (isRecovering) return@launch
        isRecovering = true
        showLoading()
        // Each subscribe-kind payment method is restored in turn. An exception from any of them
        // skips the remaining methods, but the account refresh below still runs.
        try {
            PaymentManager.getPaymentMethod(PaymentKind.SUBSCRIBE).forEach { method ->
                PaymentManager.recovery(requireActivity(), method)
            }
        } catch (e: Throwable) {
            // A failed restore still falls through to the account refresh below
        }
        AccountUpdater.update(object : AccountCallback() {
            override fun onSuccess(response: Account) {
                hideLoading()
                isRecovering = false
                if (AccountManager.isVip()) {
                    ToastUtils.shortToast(context, R.string.vip_updated)
                } else {
                    ToastUtils.shortToast(context, R.string.not_vip)
                }
            }

            override fun onFailure() {
                hideLoading()
                isRecovering = false
                ToastUtils.shortToast(context, R.string.recovery_failed)
            }
        })
    }

    inner class ProductAdapter(val list: List<ProductItem>) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder.from(parent, R.layout.item_vip_product)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            getItem(position)?.run {
                holder.getTextView(R.id.product_sale).text = sale
                holder.getTextView(R.id.product_price).text = price.fromHtml
                holder.getTextView(R.id.product_title).text = title
                holder.getTextView(R.id.product_desc).text = desc
            }
            // Selection state is set even when getItem returns null for this position.
            holder.itemView.isSelected = position == mSelectedItem
        }

        override fun getItemCount(): Int = list.size

        /**
         * Out-of-range positions, including RecyclerView's -1 for no position, return null instead
         * of throwing.
         */
        fun getItem(position: Int): ProductItem? {
            if (position < 0 || position >= list.size) {
                return null
            } else {
                return list[position]
            }
        }
    }
}
