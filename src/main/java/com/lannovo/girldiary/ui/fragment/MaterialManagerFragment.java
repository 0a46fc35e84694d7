/*
 * Shows the stored diary materials as sections in a list and lets the user select and delete them
 * or reorder them, then writes the result back through DiaryMaterialManger. mCurrentState drives
 * the flow: the title's right button moves DEFAULT to CANCEL (edit mode, nothing selected), clicks
 * on materials toggle between CANCEL and DELETE, and a drag reorder sets COMPLETE. From DELETE or
 * COMPLETE the same button either confirms and deletes the selected materials or, with none
 * selected, saves the new order in an Observable task. An animated delete prompt slides out from
 * behind the title bar during edit mode, and loadData refills the shared section list after a
 * deletion.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.MultiTypeAdapter;
import com.lannovo.girldiary.adapter.item.AdapterItem;
import com.lannovo.girldiary.adapter.item.MaterialAdapterItem;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.listener.OnMaterialClickListener;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.MaterialModel;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.lannovo.girldiary.utils.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MaterialManagerFragment extends BaseFragment implements OnMaterialClickListener, MaterialAdapterItem.OnSortChangedListener {
    private static final String LOG_TAG = "MaterialManagerFragment:";
    private static final boolean DEBUG = true;

    public static final String KEY_MATERIAL_DETAILS = "key_material_details";
    static final int VIEW_TYPE_COUNT = 4;

    static final int STATE_DEFAULT = 1;
    static final int STATE_DELETE = 2;
    static final int STATE_CANCEL = 3;
    static final int STATE_COMPLETE = 4;

    /**
     * Sections shown in the list; this same list instance is handed to the adapter in onCreate and
     * refilled in place by loadData.
     */
    private List<MaterialModel> mMaterialModels;
    private MaterialAdapter mMaterialAdapter;

    /**
     * Selected materials mapped to the index of the section that holds them, so removeMaterials
     * can find the list to remove each one from; filled and emptied by onRemoveMaterialChanged.
     */
    private Map<DiaryMaterial, Integer> mRemoveMaterials = new HashMap<>();
    private ListView mListView;
    private DiaryMaterialManger mDiaryMaterialManger;
    private LoadingDialog mLoadingDialog;

    /**
     * Holds one of the four STATE_ constants; onEditableChanged maps it to the label of the
     * title's right button.
     */
    private int mCurrentState = STATE_DEFAULT;

    private TextView mDeletePrompt;
    /**
     * Set once the prompt has been laid out; until then it is 0, so the hidden position would
     * equal mTitleBarHeight.
     */
    private int mDeletePromptHeight;
    private int mTitleBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingDialog = DialogUtils.getLoadingDialog(getContext(), true);

        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.home_title_height);

        mMaterialModels = new ArrayList<>();
        mDiaryMaterialManger = new DiaryMaterialManger();
        // Built before the view exists so onViewCreated can attach it; this fragment serves as
        // both the click listener and the sort listener.
        mMaterialAdapter = new MaterialAdapter(mMaterialModels, VIEW_TYPE_COUNT, this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDeletePrompt = (TextView) findViewById(R.id.tv_delete_prompt);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.empty));
        mListView.setAdapter(mMaterialAdapter);
        setTitleName(R.string.material_manager);
        setTitleRightName(R.string.edit);
        setRightShow(1);
        findViewById(R.id.go_download).setOnClickListener(this);

        // The prompt's height is only known after layout, so it is read here and the prompt is
        // parked with its bottom edge at the title bar's bottom; for example a 48px title bar and
        // a 30px prompt give a translation of 18.
        ViewUtils.addOnGlobalLayoutListener(mDeletePrompt, new Runnable() {
            @Override
            public void run() {
                mDeletePromptHeight = mDeletePrompt.getMeasuredHeight();

                ViewCompat.setTranslationY(mDeletePrompt, mTitleBarHeight - mDeletePromptHeight);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In DELETE or CANCEL, back leaves edit mode and clears every selection flag, so
                // the checks do not reappear on the next edit; in DEFAULT or COMPLETE it closes
                // the fragment.
                if (mCurrentState == STATE_DELETE || mCurrentState == STATE_CANCEL) {
                    for (DiaryMaterial material : mRemoveMaterials.keySet()) {
                        material.selected = false;
                    }
                    mRemoveMaterials.clear();
                    mCurrentState = STATE_DEFAULT;
                    mMaterialAdapter.setChanged(false, true);
                    onEditableChanged();
                    displayDeletePrompt(false);
                } else {
                    finish();
                }
                break;

            case R.id.go_download:
                finish();
                break;

            case R.id.tv_ext:
                // Ignored while the list has no sections. In DELETE or COMPLETE the button
                // commits: with nothing selected it saves the order, otherwise it asks to delete.
                // CANCEL leaves edit mode and DEFAULT enters it; setChanged gets true only when
                // entering.
                if (!mMaterialAdapter.isEmpty()) {
                    if (mCurrentState == STATE_DELETE || mCurrentState == STATE_COMPLETE) {
                        if (mRemoveMaterials.isEmpty()) {
                            onDragCompleted();
                        } else {
                            showRemoveMaterialsDialog();
                        }
                    } else if (mCurrentState == STATE_CANCEL) {
                        mCurrentState = STATE_DEFAULT;
                        mMaterialAdapter.setChanged(false, true);
                        displayDeletePrompt(false);
                    } else {
                        mCurrentState = STATE_CANCEL;
                        mMaterialAdapter.setChanged(true, true);
                        displayDeletePrompt(true);
                    }
                    // Relabels the button for whatever state the branch left; both commit paths
                    // relabel again once their work finishes.
                    onEditableChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Persists the display order of every material. Each section is numbered on its own from
     * 100001 upward, so a section of three items gets 100001, 100002 and 100003, and the counter
     * restarts for the next section. The state leaves COMPLETE only on success; on failure the
     * state and the in-memory order stay as they were.
     */
    private void onDragCompleted() {
        Observable.create(new OnSubscribeImpl<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                DiaryMaterialManger manager = new DiaryMaterialManger();

                for (MaterialModel datas : mMaterialModels) {
                    AtomicLong order = new AtomicLong(100000);

                    for (DiaryMaterial material : datas.datas) {
                        String orderStr = String.valueOf(order.incrementAndGet());
                        manager.updateMaterialOrder(material.onlyId, material.getType(), orderStr);
                    }
                }
                return true;
            }
        }).subscribe(new ResponseHandler<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(Boolean result) throws Exception {
                mLoadingDialog.dismiss();
                mMaterialAdapter.setChanged(false, true);
                displayDeletePrompt(false);
                mCurrentState = STATE_DEFAULT;
                onEditableChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mLoadingDialog.dismiss();
                ToastUtil.shortToast(getContext(), R.string.material_sort_failed);
            }
        });
    }

    private void displayDeletePrompt(boolean display) {
        // Shown, the prompt sits just below the title bar (translation equals the title height);
        // hidden, it is shifted up by its own height to sit behind it. The 400 ms animation
        // decelerates.
        Animator animator = ObjectAnimator.ofFloat(mDeletePrompt, "translationY", display ? mTitleBarHeight : mTitleBarHeight - mDeletePromptHeight).setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void showRemoveMaterialsDialog() {
        // The message is formatted with the number of selected materials; deletion only happens
        // when the dialog's confirm listener fires.
        DialogUtils.showPromptDialog(getActivity(), getString(R.string.confirm_delete_$s_theme_sticker, mRemoveMaterials.size()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMaterials();
            }
        });
    }

    private void removeMaterials() {
        // Each selected material is removed from its section's in-memory list and deleted from the
        // database by its onlyId and type; a section with a null list is skipped for both steps.
        for (Map.Entry<DiaryMaterial, Integer> entry : mRemoveMaterials.entrySet()) {
            MaterialModel materialModel = mMaterialModels.get(entry.getValue());
            if (materialModel.datas != null) {
                materialModel.datas.remove(entry.getKey());
                mDiaryMaterialManger.deleteMaterial(entry.getKey().onlyId, entry.getKey().getType());
            }
        }
        // Returns to DEFAULT, then rebuilds the list from the database through loadData instead of
        // relying on the in-memory removals alone.
        mCurrentState = STATE_DEFAULT;
        onEditableChanged();
        mRemoveMaterials.clear();
        displayDeletePrompt(false);
        loadData();
    }

    private void onEditableChanged() {
        if (mCurrentState == STATE_DELETE) {
            setTitleRightName(R.string.delete);
        } else if (mCurrentState == STATE_COMPLETE) {
            setTitleRightName(R.string.crop__done);
        } else if (mCurrentState == STATE_CANCEL) {
            setTitleRightName(R.string.cancel);
        } else {
            setTitleRightName(R.string.edit);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Fetches all sections through a fresh DiaryMaterialManger inside the Observable task and, on
     * success, replaces the contents of the shared list before refreshing the adapter with edit
     * mode off. No failure handler is given here.
     */
    private void loadData() {
        Observable.create(new OnSubscribeImpl<List<MaterialModel>>() {
            @Override
            public List<MaterialModel> execute() throws Exception {
                return new DiaryMaterialManger().getAllMaterials();
            }
        }).subscribe(new ResponseHandler<List<MaterialModel>>() {
            @Override
            public void onSuccess(List<MaterialModel> result) throws Exception {
                // Clears the adapter's data list, then appends the results to mMaterialModels, the
                // list passed to the adapter's constructor.
                mMaterialAdapter.getData().clear();
                mMaterialModels.addAll(result);
                mMaterialAdapter.setChanged(false, true);
            }
        });
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onMaterialClicked(View v, int section, int position, DiaryMaterial diaryMaterial) {
        // In any edit state, including COMPLETE, a click toggles selection, so selecting after a
        // drag switches the state to DELETE or CANCEL. Otherwise the material is serialized to
        // JSON with mBpStateMode set to 32 and passed to MaterialDetailFragment under
        // KEY_MATERIAL_DETAILS.
        if (mCurrentState == STATE_DELETE || mCurrentState == STATE_CANCEL || mCurrentState == STATE_COMPLETE) {
            onRemoveMaterialChanged(section, position, diaryMaterial);
        } else {
            diaryMaterial.mBpStateMode = 32;
            String json = GsonUtil.toJson(diaryMaterial);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MATERIAL_DETAILS, json);
            startFragment(MaterialDetailFragment.class, bundle);
        }
    }


    private void onRemoveMaterialChanged(int section, int position, DiaryMaterial diaryMaterial) {
        if (diaryMaterial != null) {
            // Toggling adds the material with its section index or removes it, so the state is
            // DELETE while at least one material is selected and CANCEL once the last one is
            // cleared.
            diaryMaterial.selected = !diaryMaterial.selected;

            if (diaryMaterial.selected) {
                mRemoveMaterials.put(diaryMaterial, section);
            } else {
                mRemoveMaterials.remove(diaryMaterial);
            }
            mCurrentState = mRemoveMaterials.isEmpty() ? STATE_CANCEL : STATE_DELETE;
            onEditableChanged();

            // The section argument is ignored by the adapter; the whole list redraws.
            mMaterialAdapter.notifyDataSetChanged(section);
        }
    }

    /**
     * Swaps the two items in place within the section's list using the positions reported by the
     * item; the database is untouched until onDragCompleted. The state becomes COMPLETE even when
     * the section or its list is missing.
     */
    @Override
    public void onSortChanged(@NonNull DiaryMaterial from, @NonNull DiaryMaterial to, int fromPosition, int toPosition, int section) {
        MaterialModel materialModel = mMaterialAdapter.getItem(section);

        if (materialModel != null && materialModel.datas != null) {
            LogUtil.i(LOG_TAG, "onSortChanged  ### from:" + fromPosition + "   ,to:" + toPosition);

            Collections.swap(materialModel.datas, fromPosition, toPosition);
        }

        mCurrentState = STATE_COMPLETE;
        onEditableChanged();
    }


    /**
     * Every row uses the same MaterialAdapterItem whatever its type, each one wired to the
     * fragment's click and sort listeners.
     */
    class MaterialAdapter extends MultiTypeAdapter<MaterialModel> {
        private OnMaterialClickListener mListener;
        private MaterialAdapterItem.OnSortChangedListener mOnSortChangedListener;

        protected MaterialAdapter(@NonNull List<MaterialModel> data, int viewTypeCount, OnMaterialClickListener listener, MaterialAdapterItem.OnSortChangedListener sortChangedListener) {
            super(data, viewTypeCount);
            mListener = listener;
            mOnSortChangedListener = sortChangedListener;
        }

        @Override
        public AdapterItem<MaterialModel> getViewAdapter(Object type) {
            return new MaterialAdapterItem(mListener, mOnSortChangedListener);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void notifyDataSetChanged(int section) {
            notifyDataSetChanged();
        }
    }
}
