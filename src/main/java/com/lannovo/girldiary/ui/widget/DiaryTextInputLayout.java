/*
 * Provides an overlay editor that creates or edits a diary text item, with controls for clearing,
 * color, font, font size and emoji. The layout holds the current color, font name, size ratio and
 * the DiaryItem being edited. showTextLayout(item) loads that state from an item, and the OK
 * button writes it back and posts it as a DiaryTextEvent on the default EventBus. After a
 * successful OK, release() empties the editor so the next open starts fresh. The font and size
 * pickers are separate dialogs, and their results come back through setDiaryTypeface and the size
 * listener.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.DiaryTextEvent;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.dialog.ChooseColorDialog;
import com.lannovo.girldiary.ui.dialog.ChooseFontFragment;
import com.lannovo.girldiary.ui.dialog.ChooseFontSizeDialog;
import com.lannovo.girldiary.ui.widget.emojicon.EmojiconsFragment;
import com.lannovo.girldiary.ui.widget.emojicon.emoji.Emojicon;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.InputUtils;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class DiaryTextInputLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * When true, the size listener logs each selected ratio.
     */
    final static boolean DEBUG = true;
    final static String LOG_TAG = "DiaryTextInputLayout:";

    /**
     * 最大输入字数
     */
    private static final int MAX_TEXT_COUNT = 400;

    private CustomEditText mDiaryText;
    private ImageView      mColorView;
    private GradientDrawable mColorShape;

    private View mEmojiLayout;

    private Button mClearText;
    private Button mAddTextFont;
    private Button mAddTextEmoji;
    private Button mAddTextOk;
    private Button mTextSize;

    /**写日记时用*/
    private DiaryItem mDiaryItem;

    /**
     * 文字颜色
     */
    private int mColor = Color.BLACK;
    /**
     * The value "default" stands for the system typeface, and any other value is the base name of
     * a downloaded .ttf file.
     */
    private String mFont = "default";
    /** 字号缩放系数 */
    private float  mFontRatio = 18;

    /**
     * Used as the numerator for text size: pixel size equals screen width divided by the size
     * ratio.
     */
    private int mScreenWidth;

    /**
     * 剩余可输入字数的字体颜色
     */
    private int mWordCountColor;
    private static final int DEFAULT_WORD_COUNT_COLOR = 0xff999999;
    private static final int ILLEGAL_WORD_COUNT_COLOR = 0xffeb728b;

    public DiaryTextInputLayout(Context context) {
        super(context);
        init();
    }

    public DiaryTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiaryTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_diary_input, this);

        mScreenWidth = Constants.AppParams.mScreenW;

        mEmojiLayout = findViewById(R.id.emojicons);

        mClearText = (Button) findViewById(R.id.diary_text_clear);
        mClearText.setOnClickListener(this);

        mDiaryText = (CustomEditText) findViewById(R.id.diary_text);
        // Matches the default ratio of 18. For example, a screen 1080 px wide gives 1080 / 18 = 60
        // px. This uses integer division.
        mDiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenWidth / 18);
        mDiaryText.setOnClickListener(this);

        mAddTextFont = (Button) findViewById(R.id.diary_text_font);
        mAddTextFont.setOnClickListener(this);

        mAddTextEmoji = (Button) findViewById(R.id.diary_text_emoji);
        mAddTextEmoji.setOnClickListener(this);

        mAddTextOk = (Button) findViewById(R.id.add_text_ok);
        mAddTextOk.setOnClickListener(this);

        mTextSize = (Button) findViewById(R.id.diary_text_size);
        mTextSize.setOnClickListener(this);

        mColorView = (ImageView) findViewById(R.id.input_color_view);
        mColorView.setOnClickListener(this);

        // setTextColor recolors this drawable together with the text. The code below calls it
        // without a null check, so the drawable must resolve to a GradientDrawable.
        mColorShape = (GradientDrawable) getResources().getDrawable(R.drawable.diary_shape_font_trans_fg);
        if (mColorShape != null) {
            mColorShape.setDither(true);
            mColorShape.setColor(Color.BLACK);
        }

        // A click on the layout itself, outside the child controls, closes the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTextlayout();
            }
        });

        // Sets the editor, the drawable and mColor to the same starting color.
        setTextColor(mColor);
    }

    @Override
    public void onClick(View view) {
        if (view == mClearText) {
            mDiaryText.setText("");
        } else if (view == mAddTextEmoji) {
            // Switches between the soft keyboard and the emoji panel, so only one of them is open
            // at a time.
            if (mEmojiLayout.isShown()) {
                InputUtils.showKeyboard(mDiaryText);
                mEmojiLayout.setVisibility(GONE);
            } else {
                InputUtils.hideKeyboard(mDiaryText);
                mEmojiLayout.setVisibility(View.VISIBLE);
            }
        } else if (view == mDiaryText) {
            // Tapping the text closes the emoji panel so the keyboard can take over.
            if (mEmojiLayout.isShown()) {
                mEmojiLayout.setVisibility(GONE);
            }
        } else if (view == mColorView) {
            DialogUtils.showChooseColorDialog(getContext(), mColor, new ChooseColorDialog.OnChooseColorListener() {
                        @Override
                        public void onChooseColor(int color) {
                            setTextColor(color);
                        }
                    });
        } else if (view == mAddTextOk) {
            String text = mDiaryText.getText().toString();
            // Empty text posts nothing and keeps the item, but the panel still closes below.
            if (!TextUtils.isEmpty(text)) {
                // When editing, the item passed to showTextLayout(item) is changed in place.
                // Otherwise a new item is created.
                DiaryItem item = mDiaryItem == null ? new DiaryItem() : mDiaryItem;
                item.type = "text";
                item.text = text;
                item.color = getColor();
                item.fontType = mFont;
                item.fontSize = mFontRatio;

                // The event is posted before release(), which clears mDiaryItem, so the event
                // still holds the filled item.
                EventBus.getDefault().post(new DiaryTextEvent(1, item));
                release();
            }
            hideTextlayout();
        } else if (view == mAddTextFont) {
            InputUtils.hideKeyboard(mDiaryText);
            ChooseFontFragment.launch(getContext(), mFont);
            // Disables the button for 200 ms to swallow repeated taps that could open the font
            // picker twice.
            mAddTextFont.setClickable(false);
            mAddTextFont.postDelayed(new Runnable() {
                        public void run() {
                            mAddTextFont.setClickable(true);
                        }
                    }, 200);
        } else if (view == mTextSize) {
            InputUtils.hideKeyboard(mDiaryText);
            // The dialog is seeded with the edited item's stored size, or 0 when no item is being
            // edited. Sizes picked here are not reflected in that seed until the item is saved.
            ChooseFontSizeDialog.launch(getContext(), mDiaryItem != null ? mDiaryItem.fontSize : 0,
                     new ChooseFontSizeDialog.OnSizeSelectedListener() {
                                @Override
                                public void onSizeSelected(FontSizePicker fontSizePicker, int id, float ratio, float fontSize) {
                                    if (DEBUG) LogUtil.d(LOG_TAG, "onSizeSelected ### ratio ", ratio);
                                    // The ratio is what OK saves into the item, while fontSize is
                                    // applied to the editor in pixels. The keyboard reopens after
                                    // a pick or a cancel.
                                    mFontRatio = ratio;
                                    mDiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

                                    InputUtils.keyBoard(mDiaryText, "open");
                                }
                            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            InputUtils.keyBoard(mDiaryText, "open");
                        }
                    });
        }
    }

    /**
     * Keeps mColor, the editor text, and the drawable in step. mColorView is invalidated so it
     * redraws with the new color.
     */
    private void setTextColor(int color) {
        mColor = color;
        mDiaryText.setTextColor(color);
        mColorShape.setColor(color);
        mColorView.invalidate();
    }

    /**
     * Clears the text and forgets the edited item, but keeps the color, font and size for the next
     * entry.
     */
    public void release(){
        mDiaryText.setText("");
        mDiaryItem = null;
    }

    public void onEmojiconBackspaceClicked(View v) {
        if (mDiaryText != null) {
            EmojiconsFragment.backspace(mDiaryText);
        }
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        if (mDiaryText != null && emojicon != null) {
            EmojiconsFragment.input(mDiaryText, emojicon);
        }
    }

    /**
     * A null or empty name falls back to "default". The keyboard is reopened after the font is
     * applied.
     */
    public void setDiaryTypeface(String type) {
        if (TextUtils.isEmpty(type)) {
            mFont = "default";
        } else {
            mFont = type;
        }
        setDiaryTypeface();
        InputUtils.keyBoard(mDiaryText, "open");
    }

    private void setDiaryTypeface() {
        if ("default".equals(mFont)) {
            mDiaryText.setTypeface(Typeface.DEFAULT);
        } else {
            // For example, a font name of "abc" is looked up as DOWNLOAD_FONT + "/abc.ttf".
            File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + mFont + ".ttf");
            // If the file is missing, the current typeface stays and no message is shown.
            if (DiaryFontLayout.isFontExist(file)) {
                try {
                    Typeface tf = Typeface.createFromFile(file);
                    if (tf != null) {
                        mDiaryText.setTypeface(tf);
                        return;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // This is reached only when the file exists but loading threw or returned null.
                // The previous typeface is kept.
                ToastUtil.shortToast(getContext(), R.string.font_load_failed);
            }
        }
    }

    /**
     * 获取文字内容
     */
    public String getText() {
        // Returns an empty string when the editor is absent.
        return (mDiaryText != null ? mDiaryText.getText().toString() : "");
    }

    public void setText(CharSequence text) {
        if (mDiaryText != null) {
            mDiaryText.setText(text);
        }
    }

    /**
     * Converts mColor into the string form that DiaryItem.color stores.
     */
    public String getColor() {
        return StringUtil.parseColor2String(mColor);
    }

    public String getFontName() {
        return mFont;
    }

    public void hideTextlayout() {
        // The keyboard is hidden before the panel is, and repeated calls while already hidden do
        // nothing.
        if (getVisibility() == View.VISIBLE) {
            InputUtils.hideKeyboard(mDiaryText);

            setVisibility(GONE);
        }
    }

    public void showTextLayout() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
            // Focus is requested before the keyboard is shown, so the keyboard attaches to the
            // diary text.
            mDiaryText.requestFocus();

            InputUtils.showKeyboard(mDiaryText);
        }
    }

    public void showTextLayout(DiaryItem item) {
        showTextLayout();

        if (item != null) {
            mDiaryItem = item;
            //设置弹出框架的颜色
            String itemColor = item.color;
            // Color.parseColor throws IllegalArgumentException on a non-empty string it cannot
            // parse.
            if (!TextUtils.isEmpty(itemColor)) {
                setTextColor(Color.parseColor(itemColor));
            }
            //设置弹出框架的字体
            String itemFontType = item.fontType;
            // Reloads the typeface only when the item's font differs from the current one. An
            // empty font keeps the current one.
            if (!TextUtils.isEmpty(itemFontType) && !itemFontType.equals(mFont)) {
                mFont = itemFontType;
                setDiaryTypeface();
            }
            // A size of 0 or less keeps the current size. A ratio of 20 on a 1080 px screen gives
            // 1080 / 20 = 54 px.
            if (item.fontSize > 0) {
                mFontRatio = item.fontSize;
                mDiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenWidth/item.fontSize);
            }
            // Runs after the style is set, so the loaded text appears in the item's color, font
            // and size.
            setText(item.text);
        }
    }
}
