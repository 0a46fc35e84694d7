/*
 * Runs a text editing panel for a diary editor: it edits a DiaryItem's text, color, font and size,
 * shows color and font pickers in a panel that takes the soft keyboard's place, and hands results
 * to EditorController or the event bus. onCreate receives or builds the DiaryItem and picks one of
 * three modes; onViewCreated then sets up views, listeners and adapters, and loadData fetches the
 * font list. The mode decides most branches: add mode has no current element, while the two edit
 * modes also push each change straight to the controller's current TextElement. mLastOp,
 * keyboardAutoHide and mKeyboardHeight are shared by the click handlers and the keyboard listener
 * to keep the panel slid in or out in step with the keyboard.
 */
package com.selritra.color.ui.fragment.edit

import android.content.Context
import android.fast.http.api
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.fast.http.getErrUserMsg
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.BaseAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.component.Directory
import com.tellario.android.component.FontComponent
import com.tellario.android.component.TextStatusManager
import com.tellario.android.event.DiaryTextEvent
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.model.IdItem
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.material.Font
import com.tellario.android.model.material.MaterialExt
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.elements.TextElement
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.ui.widget.indicator.ColorView
import com.tellario.android.ui.widget.keyboard.KeyboardWatchLayout
import com.tellario.android.ui.widget.shareboard.ShareCallback
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.ui.widget.text.FontProcessorLayout
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.KeyboardUtils
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.tellario.authorization.AuthorizeType
import com.tellario.authorization.exception.AuthorizeException
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryTextBinding
import com.google.gson.annotations.SerializedName
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.pay.MaterialPayContract
import com.selritra.color.ui.activity.pay.MaterialPayInput
import com.selritra.color.ui.activity.pay.MaterialPayResult
import com.selritra.color.ui.fragment.BaseFragment
import com.selritra.color.ui.material.MaterialUnlockAid
import de.greenrobot.event.EventBus
import java.util.concurrent.TimeUnit

/**
 * Implements FontProcessorCallbacks so each font row can report download, unlock and selection
 * back here, and handles every op and title-bar click in one onClick.
 */
open class DiaryTextFragment : BaseFragment(), FontProcessorLayout.FontProcessorCallbacks, View.OnClickListener {

    companion object {
        /**
         * Mode values come from the "extra_ext" argument; a missing value falls back to
         * MODE_TEXT_FRAME_EDIT, where the text field and title bar are hidden and the op buttons
         * act on an element already placed.
         */
        const val MODE_TEXT_ADD = 0
        const val MODE_TEXT_EDIT = 1
        const val MODE_TEXT_FRAME_EDIT = 2
        /**
         * Pref key for the last measured keyboard height, reused on the next open so the panel
         * matches the keyboard before it appears.
         */
        private const val PREF_KEYBOARD_HEIGHT = "pref_keyboard_height"

        /**
         * Palette for the color grid; clicks look up this array by position, so the grid must keep
         * the same order as the array.
         */
        private val COLORS_V2 = arrayOf(
            DiaryTextColor("#7A353C"), DiaryTextColor("#AA5E46"), DiaryTextColor("#CD854A"),
            DiaryTextColor("#D58A6B"), DiaryTextColor("#F57761"), DiaryTextColor("#FFAE00"),
            DiaryTextColor("#FFD412"), DiaryTextColor("#F7CC70"), DiaryTextColor("#FFDF9B"),
            DiaryTextColor("#FCE9BF"), DiaryTextColor("#6A0000"), DiaryTextColor("#A30000"),
            DiaryTextColor("#E00000"), DiaryTextColor("#D30E40"), DiaryTextColor("#D4495F"),
            DiaryTextColor("#D36BB4"), DiaryTextColor("#C8728D"), DiaryTextColor("#F06F98"),
            DiaryTextColor("#FFB7D1"), DiaryTextColor("#FBD5D1"), DiaryTextColor("#4B6154"),
            DiaryTextColor("#1B5E49"), DiaryTextColor("#3D9094"), DiaryTextColor("#629958"),
            DiaryTextColor("#3B8549"), DiaryTextColor("#7CC989"), DiaryTextColor("#92E770"),
            DiaryTextColor("#CACB89"), DiaryTextColor("#A3C48A"), DiaryTextColor("#D3FC8C"),
            DiaryTextColor("#1F265B"), DiaryTextColor("#0A4B77"), DiaryTextColor("#0F6BA8"),
            DiaryTextColor("#4C6C80"), DiaryTextColor("#71B1DB"), DiaryTextColor("#1ABADB"),
            DiaryTextColor("#39A5BB"), DiaryTextColor("#72E7FF"), DiaryTextColor("#71F5EF"),
            DiaryTextColor("#CDEEFE"), DiaryTextColor("#000000"), DiaryTextColor("#542D62"),
            DiaryTextColor("#7C4C9D"), DiaryTextColor("#784264"), DiaryTextColor("#A173A5"),
            DiaryTextColor("#C37FBB"), DiaryTextColor("#CBADDA"), DiaryTextColor("#BD88CF"),
            DiaryTextColor("#E3A7FF"), DiaryTextColor("#E8C6F9"), DiaryTextColor("#FEB999"),
            DiaryTextColor("#D69A95"), DiaryTextColor("#FF6161"), DiaryTextColor("#FF7A26"),
            DiaryTextColor("#633E45"), DiaryTextColor("#4A474E"), DiaryTextColor("#766970"),
            DiaryTextColor("#9B9B9B"), DiaryTextColor("#DADADA"), DiaryTextColor("#FFFFFF")
        )
    }

    /**
     * Set in onCreate inside the arguments block; every later step reads it.
     */
    private lateinit var mDiaryItem: DiaryItem
    /**
     * True once the keyboard button is used, so a keyboard hide then also slides the op panel
     * down; the color and font buttons set it false so hiding the keyboard to show their panel
     * does not slide that panel away.
     */
    private var keyboardAutoHide: Boolean = false
    private var mMode: Int = 0
    /**
     * The op button pressed last; used to deselect it and to tell whether a tap into the text
     * should close a color or font panel.
     */
    private var mLastOp: View? = null
    /**
     * Pixel height of the soft keyboard, which is also the color/font panel's height and the
     * translationY that hides the panel.
     */
    private var mKeyboardHeight: Int = 0
    /**
     * Entry standing for the default typeface; it heads the font list built in loadData.
     */
    private val mDefault: Font = Font(null, "default")
    /**
     * Lazy because requireContext only works once the fragment is attached; first touched in
     * initAdapter.
     */
    private val mAdapter: FontAdapter by lazy {
        FontAdapter(requireContext(), ArrayList(), R.layout.item_choose_font)
    }
    private var mFont: String = "default"
    /**
     * Starts as the palette entry at index 40; onCreate replaces it with the item's own color when
     * an item is passed in.
     */
    private var mColor: String = COLORS_V2[40].color
    override val binding: FragmentDiaryTextBinding by lazy { FragmentDiaryTextBinding.inflate(layoutInflater) }
    /**
     * Null in add mode, where no element exists yet; otherwise the controller's current element if
     * it is a TextElement, so color, font and size changes show on the canvas at once.
     */
    private val curTextElement: TextElement?
        get() = if (mMode == MODE_TEXT_ADD) null else EditorController.get(context).curElement as? TextElement

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; a result may start the bought font's download.
     */
    private val materialPayLauncher: ActivityResultLauncher<MaterialPayInput> = registerForActivityResult(MaterialPayContract()) {
        onMaterialPayResult(it!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a height never measured; any value <= 0 falls back to the dimen resource.
        mKeyboardHeight = Pref.get().getInt(PREF_KEYBOARD_HEIGHT, -1)
        if (mKeyboardHeight <= 0) {
            mKeyboardHeight = resources.getDimensionPixelSize(R.dimen.input_method_height)
        }
        arguments?.also {
            var dataItem: DiaryItem? = it.getParcelable("extra_data")
            if (dataItem != null) {
                // Existing item: mode from "extra_ext", color and font from the item, with "" and
                // "default" used when they are absent.
                this.mMode = requireArguments().getInt("extra_ext", -1)
                if (mMode < 0) mMode = MODE_TEXT_FRAME_EDIT
                this.mColor = dataItem.color ?: ""
                this.mFont = dataItem.fontType ?: "default"
            } else {
                // No item passed: start a new text item in add mode, seeded with size 18, the
                // current color, and the font and draft text that TextStatusManager kept from
                // earlier.
                dataItem = DiaryItem()
                mMode = MODE_TEXT_ADD
                dataItem.type = "text"
                dataItem.fontSize = 18f
                dataItem.color = mColor
                mFont = if (TextUtils.isEmpty(TextStatusManager.get().font)) "default" else TextStatusManager.get().font
                dataItem.fontType = mFont
                dataItem.text = TextStatusManager.get().getText()
            }
            this.mDiaryItem = dataItem!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setListeners()
        initAdapter()
        loadData()
    }

    private fun initViews() {
        // Passes 0xFF000000 (opaque black) as parserColor's second argument alongside mColor.
        binding.diaryTextContent.setTextColor(EditorUtils.parserColor(mColor, 0xFF000000.toInt()))
        binding.diaryTextContent.typeface = FontComponent.get().get(mFont)
        if (mDiaryItem.fontSize == 0f) {
            mDiaryItem.fontSize = 18f
        }
        // fontSize acts as a divisor: the shown px size is datumSize / fontSize, so a smaller
        // fontSize gives larger text; with a datumSize of 360 and fontSize 18 the field shows 20
        // px.
        binding.diaryTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, EditorController.get(context).renderComponent.datumSize / mDiaryItem.fontSize)
        binding.diaryTextContent.setText(mDiaryItem.text)
        // Places the cursor after the loaded text.
        Selection.setSelection(binding.diaryTextContent.text as Spannable, mDiaryItem.text?.length ?: 0)
        refreshUI()
        // Outside frame-edit mode the field is focused and the keyboard shown after a 200 ms
        // delay, and mLastOp then points at the keyboard button.
        if (mMode != MODE_TEXT_FRAME_EDIT) {
            binding.diaryTextContent.postDelayed({
                binding.diaryTextContent.requestFocus()
                activity?.let { KeyboardUtils.showSoftInput(it, binding.diaryTextContent) }
                mLastOp = binding.opKeyboard
            }, 200)
        }
        // adjustFontSize(1f) only refreshes the enabled state of the size buttons, since a scale
        // of 1 returns before anything is changed.
        adjustKeyboardLayout()
        adjustFontSize(1f)
    }

    private fun refreshUI() {
        // Frame-edit mode shows only the op bar, and the clear button is relabelled OK there.
        binding.textTitleBar.isVisible = mMode != MODE_TEXT_FRAME_EDIT
        binding.textContainer.isVisible = mMode != MODE_TEXT_FRAME_EDIT
        binding.diaryTextContent.isGone = mMode == MODE_TEXT_FRAME_EDIT
        binding.opClear.setText(if (mMode == MODE_TEXT_FRAME_EDIT) R.string.ok else R.string.clear)
    }

    private fun setListeners() {
        binding.diaryTextCancel.setOnClickListener(this)
        binding.diaryTextComplete.setOnClickListener(this)
        binding.opClear.setOnClickListener(this)
        binding.opKeyboard.setOnClickListener(this)
        binding.opKeyboard.setOnClickListener(this)
        binding.opColor.setOnClickListener(this)
        binding.opFont.setOnClickListener(this)
        binding.opFontLager.setOnClickListener(this)
        binding.opFontSmall.setOnClickListener(this)
        // Each new keyboard height is stored and reapplied so the panel keeps the keyboard's size;
        // opKeyboard's selected state tracks whether the keyboard is up.
        binding.diaryKeyboardWatch.setOnKeyboardWatchListener(object : KeyboardWatchLayout.OnKeyboardWatchListener {
            override fun onKeyboardShow(v: KeyboardWatchLayout, height: Int) {
                if (mKeyboardHeight != height) {
                    mKeyboardHeight = height
                    Pref.get().put(PREF_KEYBOARD_HEIGHT, mKeyboardHeight)
                    adjustKeyboardLayout()
                }
                binding.opKeyboard.isSelected = true
                binding.opContainer.animate().translationY(0f).start()
            }

            override fun onKeyboardHide(v: KeyboardWatchLayout) {
                binding.opKeyboard.isSelected = false
                if (keyboardAutoHide) {
                    binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                }
            }
        })
        // A tap into the text while the color or font panel is open deselects that button and
        // slides the panel away; returning false leaves the touch to the EditText's normal
        // handling.
        binding.diaryTextContent.setOnTouchListener { _, _ ->
            if (mLastOp != null && mLastOp !== binding.opKeyboard) {
                mLastOp?.isSelected = false
                if (binding.opContainer.translationY != mKeyboardHeight.toFloat()) {
                    binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                }
            }
            false
        }
    }

    private fun adjustKeyboardLayout() {
        // Resizes the panel only when the height changed, then pushes the op container down by the
        // full height, its hidden position; translationY 0 shows it.
        if (binding.adapterContainer.layoutParams.height != mKeyboardHeight) {
            binding.adapterContainer.layoutParams.height = mKeyboardHeight
            binding.adapterContainer.requestLayout()
            binding.opContainer.translationY = mKeyboardHeight.toFloat()
        }
    }

    private fun initAdapter() {
        // Each swatch is marked selected by comparing its entry with mColor, so
        // notifyDataSetChanged after a change moves the mark.
        binding.colorView.adapter = object : QuickAdapter<DiaryTextColor>(requireContext(), COLORS_V2.toMutableList(), R.layout.layout_text_color_item) {
            override fun convert(helper: BaseViewHolder, item: DiaryTextColor, position: Int) {
                helper.getView<ColorView>(R.id.view_color).apply {
                    setColor(Color.parseColor(item.color))
                    isSelected = item.color == mColor
                }
            }
        }
        // Clicking the current color does nothing; otherwise the text field, the grid and, when
        // editing, the canvas element all take the new color.
        binding.colorView.setOnItemClickListener { _, _, position, _ ->
            val dtc = COLORS_V2[position]
            if (dtc.color != mColor) {
                mColor = dtc.color
                binding.diaryTextContent.setTextColor(EditorUtils.parserColor(mColor, 0xFF000000.toInt()))
                (binding.colorView.adapter as BaseAdapter).notifyDataSetChanged()

                curTextElement?.setTextColor(mColor)

            }
        }

        binding.fontView.layoutManager = GridLayoutManager(context, 2)
        // Gives every font cell an 8 dp gap on all four sides.
        binding.fontView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var space = DensityUtils.dp2px(resources, 8f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = this.space
                outRect.bottom = outRect.right
                outRect.top = outRect.bottom
                outRect.left = outRect.top
            }
        })
        binding.fontView.adapter = mAdapter
    }

    private fun loadData() {
        // Response is cached for one hour and asks for up to 200 fonts.
        Http.api<Resp<DataList<Font>, MaterialExt>> {
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "ColorV120.getMaterialMallFontList")
                put("limit", "200")
            }
            onSuccess {
                // A font counts as unlocked only when ext's fontIsUnlock map holds 1 for its id.
                if (it.ext != null && it.res?.datas != null) {
                    it.res!!.datas!!.forEach { font ->
                        font.mIsUnlock = (it.ext!!.fontIsUnlock?.get(font.id) == 1)
                    }
                }
                // Builds the list as default, then fonts already on disk oldest-first, then the
                // rest; e.g. A on disk at time 5, B not on disk and C on disk at time 3 give
                // [default, C, A, B].
                val installed = mutableListOf<Font>()
                val downloaded = mutableListOf<Font>()
                installed.add(mDefault)
                it.res?.datas?.forEach {
                    val file = Directory.getFontFile(it.name)
                    // A font file whose lastModified is 0 is treated as not downloaded.
                    if (file.exists() && file.lastModified() > 0) {
                        it.lastModifyTime = file.lastModified()
                        downloaded.add(it)
                    } else {
                        installed.add(it)
                    }
                }
                if (downloaded.size > 1) {
                    downloaded.sortWith { o1: Font, o2: Font ->
                        o1.lastModifyTime.compareTo(o2.lastModifyTime)
                    }
                }
                // Inserting at index 1 keeps mDefault first.
                installed.addAll(1, downloaded)
                mAdapter.setNewData(installed)
            }
            onError {
                // On failure the user sees the error's own message if it has one, else a generic
                // one, and the list falls back to the default font alone.
                Logs.e(it)
                if (!TextUtils.isEmpty(it.getErrUserMsg())) {
                    ToastUtils.shortToast(context, it.getErrUserMsg())
                } else {
                    ToastUtils.shortToast(context, R.string.font_load_failed)
                }
                val downloaded = mutableListOf<Font>()
                downloaded.add(mDefault)
                mAdapter.setNewData(downloaded)
            }
        }
    }


    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.diary_text_cancel -> {
                // Cancel keeps the typed text as a draft in TextStatusManager for the next open.
                TextStatusManager.get().setText(binding.diaryTextContent.text.toString())
                if (mMode == MODE_TEXT_ADD) {
                    EventBus.getDefault().post(HideToolsEvent())
                    return
                }
                // Outside add mode, returns to the frame-edit toolbar with mDiaryItem as it was
                // passed in.
                EditorController.get(context)?.doAttacheFragment("tool_bar_text", mDiaryItem, MODE_TEXT_FRAME_EDIT)
            }
            R.id.diary_text_complete -> {
                // New text, or no text element selected: color, font and text are copied into
                // mDiaryItem, which is posted as an add event when it has text, while empty text
                // closes the tools.
                if (mMode == MODE_TEXT_ADD || curTextElement == null) {
                    //新增
                    mDiaryItem.color = mColor
                    mDiaryItem.fontType = mFont
                    mDiaryItem.text = binding.diaryTextContent.text.toString()
                    if (TextUtils.isEmpty(mDiaryItem.text)) {
                        if (curTextElement != null) {
                            EditorController.get(context)?.removeCurElement()
                        } else {
                            EventBus.getDefault().post(HideToolsEvent())
                        }
                    } else {
                        EventBus.getDefault().post(DiaryTextEvent(DiaryTextEvent.EVENT_ID_ADD_TEXT, mDiaryItem))
                        EditorController.get(context)?.doAttacheFragment("tool_bar_text", mDiaryItem, MODE_TEXT_FRAME_EDIT)
                    }
                } else {
                    // Editing an existing element: empty text deletes it; otherwise color, font
                    // and text are written to the element and the toolbar reopens in frame-edit
                    // mode with the element's current data.
                    val content = binding.diaryTextContent.text.toString()
                    if (TextUtils.isEmpty(content)) {
                        EditorController.get(context)?.removeCurElement()
                    } else {
                        curTextElement!!.setTextColor(mColor)
                        curTextElement!!.setFontType(mFont)
                        curTextElement!!.setText(content)
                        EditorController.get(context)?.doAttacheFragment("tool_bar_text", curTextElement!!.obtainElementData(), MODE_TEXT_FRAME_EDIT)
                    }
                }
                // The draft is cleared after either branch.
                TextStatusManager.get().setText("")
            }
            // In frame-edit mode this button is labelled OK and detaches the last element before
            // closing the tools; elsewhere it asks before clearing, and only when there is text.
            R.id.op_clear -> if (mMode == MODE_TEXT_FRAME_EDIT) {
                EditorController.get(context)?.doDetachedLastElement()
                EventBus.getDefault().post(HideToolsEvent())
            } else {
                if (!TextUtils.isEmpty(binding.diaryTextContent.text)) {
                    MessageDialog.make(context)
                            .setContent(R.string.complete_clear_text_content)
                            .setAction2Listener {
                                binding.diaryTextContent.setText("")
                                true
                            }.show()
                }
                // Logged on every press, even when the field was already empty.
                StatisticsUtils.onEvent(context, "clear_diary_text")
            }
            R.id.op_keyboard -> {
                // v.isSelected is set by the keyboard listener, so it tells whether the keyboard
                // is up; the press toggles the keyboard and slides the panel to match.
                if (mLastOp !== v) {
                    mLastOp?.isSelected = false
                }
                if (mMode != MODE_TEXT_FRAME_EDIT) {
                    if (v.isSelected) {
                        activity?.let { KeyboardUtils.hideSoftInput(it, binding.diaryTextContent) }
                        binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                    } else {
                        binding.diaryTextContent.requestFocus()
                        activity?.let { KeyboardUtils.showSoftInput(it, binding.diaryTextContent) }
                        binding.opContainer.animate().translationY(0f).start()
                    }
                    mLastOp = v
                    keyboardAutoHide = true
                } else {
                    // In frame-edit mode the keyboard button reopens this toolbar in
                    // MODE_TEXT_EDIT so the text itself can be edited.
                    EditorController.get(context)?.doAttacheFragment("tool_bar_text", mDiaryItem, MODE_TEXT_EDIT)
                }
            }
            R.id.op_voice -> {
                if (mLastOp !== v && mLastOp != null) {
                    binding.fontView.visibility = GONE
                    mLastOp?.isSelected = false
                }
                // Hides the keyboard and the panel and moves the cursor to the start of the text.
                activity?.let { KeyboardUtils.hideSoftInput(it, binding.diaryTextContent) }
                binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                binding.diaryTextContent.setSelection(0)
                mLastOp = v
                StatisticsUtils.onEvent(context, "select_text_voice")
            }
            R.id.op_color -> {
                // Cleared first so the keyboard hide triggered below does not slide the panel
                // away.
                keyboardAutoHide = false
                // Coming from another op hides the font grid and deselects that button, since both
                // grids share the one panel.
                if (mLastOp !== v && mLastOp != null) {
                    binding.fontView.visibility = GONE
                    mLastOp?.isSelected = false
                }
                activity?.let { KeyboardUtils.hideSoftInput(it, binding.diaryTextContent) }
                // A second press on the selected button closes the panel; otherwise the color grid
                // shows and the panel slides up.
                if (v.isSelected) {
                    binding.colorView.visibility = GONE
                    binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                } else {
                    binding.colorView.visibility = VISIBLE
                    binding.opContainer.animate().translationY(0f).start()
                }
                v.isSelected = !v.isSelected
                mLastOp = v
                StatisticsUtils.onEvent(context, "select_text_color")
            }
            R.id.op_font -> {
                // Same steps as op_color with the two grids swapped.
                keyboardAutoHide = false
                if (mLastOp !== v && mLastOp != null) {
                    binding.colorView.visibility = GONE
                    mLastOp?.isSelected = false
                }
                activity?.let { KeyboardUtils.hideSoftInput(it, binding.diaryTextContent) }
                if (v.isSelected) {
                    binding.fontView.visibility = GONE
                    binding.opContainer.animate().translationY(mKeyboardHeight.toFloat()).start()
                } else {
                    binding.fontView.visibility = VISIBLE
                    binding.opContainer.animate().translationY(0f).start()
                }
                v.isSelected = !v.isSelected
                mLastOp = v
                StatisticsUtils.onEvent(context, "select_text_font")
            }
            R.id.op_font_lager -> {
                // Lowering fontSize enlarges the text because it divides the datum size, so the
                // larger button scales by 0.95 and the smaller one by 1.05.
                adjustFontSize(0.95f)
            }
            R.id.op_font_small -> {
                adjustFontSize(1.05f)
            }
        }
    }

    /**
     * Scales mDiaryItem.fontSize within [2, 70] and applies it to the text field and, when
     * editing, to the element.
     */
    private fun adjustFontSize(fontScale: Float) {
        var fontScales = fontScale
        if (mDiaryItem.fontSize == 0f) {
            mDiaryItem.fontSize = 18f
        }
        // Button states use the product before clamping: at fontSize 2.1 a 0.95 step gives 1.995,
        // which disables the larger button, and the clamp below lands the size on exactly 2.
        binding.opFontLager.isEnabled = mDiaryItem.fontSize * fontScale > 2f
        binding.opFontSmall.isEnabled = mDiaryItem.fontSize * fontScale < 70f
        if (fontScales == 1f) {
            return
        }
        // Clamp example: 2.05 * 0.95 = 1.9475 is below 2, so the scale becomes 2 / 2.05 and the
        // new size is 2.
        if (fontScales < 1f && mDiaryItem.fontSize * fontScales < 2f) {
            fontScales = (2f / mDiaryItem.fontSize)
        } else if (fontScales > 1f && mDiaryItem.fontSize * fontScales > 70f) {
            fontScales = (70f / mDiaryItem.fontSize)
        }
        // At a bound the clamped scale works out to 1, so the size is unchanged and nothing is
        // redrawn.
        if (mDiaryItem.fontSize == mDiaryItem.fontSize * fontScales) {
            return
        }
        mDiaryItem.fontSize *= fontScales
        binding.diaryTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, EditorUtils.editorDatumSize / mDiaryItem.fontSize)
        if (curTextElement != null) {
            curTextElement?.setTextSize(mDiaryItem.fontSize)
        }
    }

    override fun onFontDownload(font: Font?, v: FontProcessorLayout) {
        // Free fonts go straight to download through the row's own layout.
        v.processFontDownload()
    }

    override fun onFontUnlock(font: Font?, v: FontProcessorLayout) {
        if (font == null) {
            return
        }
        // Paid fonts open the purchase screen; others unlock by sharing, and only a successful
        // share reports the unlock and starts the download, while cancel and error do nothing.
        if (font.hasPayUnlock()) {
            materialPayLauncher.launch(MaterialPayInput(font, false))
            return
        }
        val shareParams = ShareParams()
        shareParams.mActivity = activity
        shareParams.mShareCallback = object : ShareCallback {
            override fun onShareSucceed(authorizeType: AuthorizeType) {
                MaterialUnlockAid.unlockReport(font, "share", "", null)
                v.processFontDownload()
            }

            override fun onShareCancel() {}
            override fun onShareError(e: AuthorizeException) {}
        }
        shareParams.params("materialId", font.id)
        shareParams.params("st", font.type)
        shareParams.params("sobj", "shareUrl")
        shareParams.params("cmd", "Share.getShareDataWithImg")
        shareParams.clearFlag(1)
        shareParams.clearFlag(8)
        ShareDialog.share(context, shareParams)
    }

    private fun onMaterialPayResult(result: MaterialPayResult) {
        if (!result.isSuccess) {
            return
        }
        // Finds the first row whose font id matches the bought material and starts the download on
        // that row's view.
        var position = -1
        val font = result.material
        this.mAdapter.datas?.forEachIndexed { i, font1 ->
            if (position < 0 && font1.id == font.id) {
                position = i
            }
        }
        if (position >= 0) {
            val viewHolder = binding.fontView.findViewHolderForAdapterPosition(position)
            (viewHolder as BaseViewHolder).getView<FontProcessorLayout>(R.id.font_processor).processFontDownload()
        }
    }

    override fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip5)
    }

    override fun onChooseFont(font: Font?, v: FontProcessorLayout, isDownload: Boolean) {
        // The old row's index is read before mFont changes so both the old and the new row get
        // redrawn.
        val index = mAdapter.indexOf(mFont)
        mFont = font?.name ?: "default"
        // A fresh download moves the font up behind the default entry and scrolls to the top.
        if (isDownload) {
            mAdapter.onItemDownloaded(font)
            binding.fontView.smoothScrollToPosition(0)
        } else {
            if (index != -1) {
                mAdapter.notifyItemChanged(index)
            }
            val newIndex = mAdapter.indexOf(mFont)
            if (newIndex != -1) {
                mAdapter.notifyItemChanged(newIndex)
            }
        }
        binding.diaryTextContent.typeface = FontComponent.get().get(mFont)
        curTextElement?.setFontType(mFont)

        // Saved so the next new text starts with this font.
        TextStatusManager.get().setFont(mFont)
    }

    override fun onDestroyView() {
        // Hides the keyboard before super.onDestroyView runs, while the text field is still in
        // hand.
        activity?.let { KeyboardUtils.hideSoftInput(it, binding.diaryTextContent) }
        super.onDestroyView()
    }

    /**
     * Palette entry; the id only satisfies IdItem and defaults to "".
     */
    data class DiaryTextColor(
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            override var id: String? = "",
    ) : IdItem

    inner class FontAdapter(context: Context, datas: MutableList<Font>, layoutId: Int) : CommonAdapter<Font>(
        context, datas, layoutId
    ) {
        /**
         * Removes the font, then reinserts it at 0 if it is the default or unnamed, else at 1 just
         * behind the default, so it never appears twice; done under the adapter's mLock.
         */
        fun onItemDownloaded(font: Font?) {
            synchronized(mLock) {
                datas().remove(font)
                datas().add(if ("default" == font!!.name || TextUtils.isEmpty(font.name)) 0 else 1, font)
                notifyDataSetChanged()
            }
        }

        fun indexOf(font: Font): Int {
            return datas().indexOf(font)
        }

        /**
         * Matches by name and returns the first hit, or -1 when none match.
         */
        fun indexOf(font: String): Int {
            datas().forEachIndexed { index, font1 ->
                if (font == font1.name) {
                    return index
                }
            }
            return -1
        }

        override fun convert(holder: BaseViewHolder, entry: Font?, position: Int) {
            entry ?: return
            val v = holder.getView<FontProcessorLayout>(R.id.font_processor)
            // Marks the row as chosen when its name equals mFont and passes this fragment as the
            // callback target.
            v.setFont(entry, mFont == entry.name, this@DiaryTextFragment)
        }
    }
}
