/*
 * Shows the order for one material passed in the "extra_data" extra, lets the user pick one
 * payment route, and finishes with a result for MaterialPayContract. The account route asks for
 * confirmation, then calls MaterialUnlockAid.colorAccountPay and returns its outcome as a JSON
 * string. Every other route runs PaymentManager.materialPurchase in a coroutine and finishes with
 * RESULT_OK and no extra on success or when the material is already owned. Back and missing input
 * finish with RESULT_CANCELED. materialPayModel is set in onCreate, and every later method reads
 * the material through it.
 */
package com.selritra.color.ui.activity.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialPayBinding
import com.selritra.color.app.Apps
import com.selritra.color.db.MaterialConnector
import com.selritra.color.purchase.PaymentManager
import com.selritra.color.purchase.PaymentResult
import com.selritra.color.purchase.channels.AlipayChannel
import com.selritra.color.purchase.channels.HuaweiChannel
import com.selritra.color.purchase.channels.WeChatChannel
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.material.MaterialPayCompat
import com.selritra.color.ui.material.MaterialUnlockAid
import com.selritra.color.ui.widget.titlebar.BaseMenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

import kotlinx.coroutines.launch

class MaterialPayActivity : BaseActivity(), View.OnClickListener {

    private val binding: FragmentMaterialPayBinding by lazy {
        FragmentMaterialPayBinding.inflate(layoutInflater)
    }

    /**
     * Assigned only in onCreate after the extra is found, so mDiaryMaterial and every order or pay
     * method must run after that.
     */
    private lateinit var materialPayModel: MaterialPayInput

    private val mDiaryMaterial: AbsDiaryMaterial
        get() = materialPayModel.diaryMaterial

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the overridden
     * getTitleBar() method.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key has to match the one MaterialPayContract.createIntent writes.
        val data = intent?.getParcelableExtra<MaterialPayInput>("extra_data")
        // With no input the activity finishes before setContentView, so the lateinit model is
        // never read.
        if(data == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        materialPayModel = data
        setContentView(binding.root)
        titleBar.setTitle(R.string.material_order_pay)
        if (!materialPayModel.supportColorAccount) {
            binding.platformColor.visibility = View.GONE
        }
        /**华为市场特殊处理,只集成了华为支付 */
        if(Apps.isHuaweiChannel()) {
            // Unchecking WeChat and checking Huawei up front means doPurchase resolves to
            // HuaweiChannel.HUAWEI without a tap unless the account row is chosen.
            binding.platformWechatCb.isChecked = false
            binding.platformWechat.visibility = View.GONE
            binding.platformHuaweiCb.isChecked = true
            binding.platformHuawei.visibility = View.VISIBLE
            binding.platformAlipay.visibility = View.GONE
        }
        setListener()
        refreshOrderInfo()
    }

    /**
     * 设置监听者
     */
    private fun setListener() {
        binding.platformColor.setOnClickListener(this)
        binding.platformWechat.setOnClickListener(this)
        binding.platformAlipay.setOnClickListener(this)
        binding.orderPayAction.setOnClickListener(this)
        binding.platformHuawei.setOnClickListener(this)
    }

    /**
     * 填充订单信息
     */
    private fun refreshOrderInfo() {
        binding.orderImg.setImageSign(mDiaryMaterial.materialImageSign)
        binding.orderTitle.text = mDiaryMaterial.name
        // A material with an author shows the author line, otherwise its type name from
        // MaterialConnector.
        if(!TextUtils.isEmpty(mDiaryMaterial.author)) {
            binding.orderDesc.text = getString(R.string.author_s, mDiaryMaterial.author)
        } else {
            binding.orderDesc.text = MaterialConnector.convertTypeName(resources, mDiaryMaterial.materialType)
        }
        // The unit price uses formatMoney and the total uses format, both prefixed with ¥.
        binding.orderMoneyNum.text = String.format("¥%s", MaterialPayCompat.formatMoney(mDiaryMaterial.price))
        binding.orderTotalMoneyNum.text = String.format("¥%s", MaterialPayCompat.format(mDiaryMaterial.price))
    }

    override fun onBackClick(menuItem: BaseMenuItem) {
        onBackPressed()
    }

    override fun onClick(v: View?) {
        // Each row click checks its own box and clears the other three, so after any row click
        // exactly one route is selected.
        when(v?.id) {
            R.id.platform_color -> {
                binding.platformAlipayCb.isChecked = false
                binding.platformWechatCb.isChecked = false
                binding.platformHuaweiCb.isChecked = false
                binding.platformColorCb.isChecked = true
            }
            R.id.platform_wechat -> {
                binding.platformAlipayCb.isChecked = false
                binding.platformHuaweiCb.isChecked = false
                binding.platformWechatCb.isChecked = true
                binding.platformColorCb.isChecked = false
            }
            R.id.platform_alipay -> {
                binding.platformAlipayCb.isChecked = true
                binding.platformHuaweiCb.isChecked = false
                binding.platformWechatCb.isChecked = false
                binding.platformColorCb.isChecked = false
            }
            R.id.platform_huawei -> {
                binding.platformAlipayCb.isChecked = false
                binding.platformHuaweiCb.isChecked = true
                binding.platformWechatCb.isChecked = false
                binding.platformColorCb.isChecked = false
            }
            R.id.order_pay_action -> {
                if (binding.platformColorCb.isChecked) {
                    // Account payment needs an explicit confirmation that shows the price, while
                    // other routes start paying at once.
                    MessageDialog.make(context)
                            .setContent(getString(R.string.confirm_pay_s_get_material, MaterialPayCompat.format(mDiaryMaterial.price)))
                            .setAction2Listener {
                                onColorAccountPay()
                                true
                            }.show()
                } else {
                    doPurchase()
                }
            }
        }
    }

    /**
     * 颜色账户支付
     */
    private fun onColorAccountPay() {
        // On success the result object is serialised with Gsons, and a null serialisation becomes
        // an empty string. On failure a price above moneySum shows the balance message, otherwise
        // payInfo or a generic error. The last two lambdas show and hide loading.
        MaterialUnlockAid.colorAccountPay(mDiaryMaterial, {
            processorPayResult(Gsons.stringify(it) ?: "")
        }, { orderInfo, _ ->
            if(orderInfo != null && orderInfo.price > orderInfo.moneySum) {
                ToastUtils.shortToast(context, R.string.account_balance_is_insufficient)
            } else {
                if (!TextUtils.isEmpty(orderInfo?.payInfo)) {
                    ToastUtils.shortToast(context, orderInfo?.payInfo)
                } else {
                    ToastUtils.shortToast(context, R.string.pay_error)
                }
            }
        }, {
            showLoading()
        }, {
            hideLoading()
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is handed to PaymentManager along with this activity, after the
        // base class handles it.
        PaymentManager.onPaymentResult(this, requestCode, resultCode, data)
    }

    /**
     * 执行购买逻辑
     */
    private fun doPurchase() {
        // Checkboxes are tested in order Huawei, then Alipay, and WeChat is the fallback when
        // neither is checked.
        val payChannel = when {
            binding.platformHuaweiCb.isChecked -> HuaweiChannel.HUAWEI
            binding.platformAlipayCb.isChecked -> AlipayChannel.ALIPAY
            else -> WeChatChannel.WECHAT
        }
        // lifecycleScope ties the purchase to this activity's lifecycle. Loading stays visible
        // until the suspend call returns.
        lifecycleScope.launch {
            showLoading()
            val result = PaymentManager.materialPurchase(this@MaterialPayActivity, payChannel, mDiaryMaterial)
            hideLoading()
            handlePurchaseResult(result)
        }
    }

    /**
     * 处理支付的结果
     */
    private fun handlePurchaseResult(response: PaymentResult?) {
        // A null, errored or not-owned result counts as failure, and the dialog leaves the
        // activity open so the user can try again.
        if(response == null || response.isError || response.isNoOwned) {
            Log.e("", "handlePurchaseResult", response?.error)
            AlertDialog.Builder(this)
                    .setMessage(response?.errUserMsg ?: getString(R.string.pay_error))
                    .setPositiveButton(R.string.ok, null).show()
        } else if(response.isSuccessful) {
            ToastUtils.shortToast(context, R.string.pay_success)
            // No extra is attached, so the contract's result string is null on this path.
            setResult(RESULT_OK)
            finish()
        } else if(response.isOwned){
            AlertDialog.Builder(this)
                    .setMessage(response.errUserMsg ?: getString(R.string.purchase_owned))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        setResult(RESULT_OK)
                        finish()
                    }.show()
        }
    }

    /**
     * Only the account route comes here, and its string is stored under the key that
     * MaterialPayContract.parseResult reads.
     */
    private fun processorPayResult(result: String?) {
        val intent = Intent()
        intent.putExtra("extra_data", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Title-bar back goes through here too, so both always report RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
