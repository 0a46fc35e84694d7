/*
 * PaymentDialog is a bottom sheet that lists the given payment methods, each row showing an icon
 * and a title. Tapping a row hands that method to onPurchase and then closes the sheet. The list,
 * its layout manager, its 10dp spacing and its adapter are all set up once, in init.
 */
package com.selritra.color.ui.dialog

import android.content.Context
import android.fast.ui.adapter.FastAdapter
import android.fast.ui.adapter.ItemViewBinder
import android.fast.ui.adapter.ViewHolder
import android.fast.ui.recyclerview.ItemEdger
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellario.android.extension.getDp
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.DialogPaymentBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selritra.color.purchase.PaymentMethod
import kotlin.math.roundToInt

class PaymentDialog(context: Context, paymentMethods: List<PaymentMethod>, onPurchase: (PaymentMethod) -> Unit) : BottomSheetDialog(context) {
    /**
     * The binding is inflated on first use, which is the setContentView call in init.
     */
    private val binding: DialogPaymentBinding by lazy { DialogPaymentBinding.inflate(LayoutInflater.from(context))}
    init {
        setContentView(binding.root)


        // The list is copied into a MutableList<Any> for the adapter, so it no longer depends on
        // the caller's list object.
        val adapter=FastAdapter(paymentMethods.toMutableList<Any>())
        // The binder gives the row layout item_payment and fills each row from its PaymentMethod.
        adapter.register<PaymentMethod>(object : ItemViewBinder<PaymentMethod>(){
            override val itemViewLayoutId: Int
                get() = R.layout.item_payment

            override fun onBindViewHolder(holder: ViewHolder,  item: PaymentMethod) {
                holder.setImage(R.id.icon,item.icon)
                holder.setText(R.id.name,item.title)
                holder.setOnClickListener {
                    // The callback runs before dismiss, while the sheet is still showing.
                    onPurchase.invoke(item)
                    dismiss()
                }
            }

        })
        binding.recyclerView.layoutManager=LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        // 10dp is converted to pixels and rounded to a whole number for the vertical spacing.
        binding.recyclerView.addItemDecoration(ItemEdger().vertical(10.getDp().roundToInt()).create())
        binding.recyclerView.adapter=adapter

    }
}
