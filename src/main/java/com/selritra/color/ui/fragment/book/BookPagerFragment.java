/*
 * Shows a book as a horizontal pager, one page per screen, built from the PagerCollection held by
 * a PreviewHandler. The fragment owns one PreviewHandler and one adapter. onViewCreated gives the
 * RecyclerView a horizontal LinearLayoutManager and a PagerSnapHelper, attaches the adapter, and
 * then hands both the RecyclerView and the adapter to the handler. Every adapter call reads the
 * collection again through the handler, so its type, item and size answers must agree with each
 * other at any moment. Clicks on the add page go to the hosting BookActivity.
 */
package com.selritra.color.ui.fragment.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lannovo.girldiary.databinding.FragmentBookPagerBinding;
import com.selritra.color.ui.activity.book.BookActivity;
import com.selritra.color.ui.book.PagerCollection;
import com.selritra.color.ui.book.PreviewHandler;
import com.selritra.color.ui.fragment.BaseFragment;
import com.tellario.android.model.book.Pager;
import com.tellario.android.ui.widget.book.pager.AddPagerLayout;
import com.tellario.android.ui.widget.book.pager.BookPagerLayout;
import com.tellario.android.ui.widget.book.pager.CoverPagerLayout;
import com.tellario.android.ui.widget.book.pager.PagerActionCallbacks;
import com.tellario.android.ui.widget.book.pager.PagerLayout;

/**
 * 书的预览：封面、扉页、日记页、添加页和封底，一页一屏横向翻看。日记页的内容由 PreviewHandler 按需请求
 */
public class BookPagerFragment extends BaseFragment {

    /**
     * Created on the first getBinding call and reused after that, so every caller sees the same
     * views.
     */
    private FragmentBookPagerBinding mBinding;
    /**
     * Exposed through getPreviewHandler. The adapter reads its collection and its editable flag on
     * every bind.
     */
    private final PreviewHandler mPreviewHandler = new PreviewHandler();
    private final PagerAdapter mAdapter = new PagerAdapter();

    /**
     * One instance is shared by every page layout the adapter creates. Only the add-page click is
     * handled, and only when the host is a BookActivity; otherwise the click does nothing.
     */
    private final PagerActionCallbacks mPagerActionCallbacks = new PagerActionCallbacks() {
        @Override
        public void onPagerAddClick(PagerLayout pagerLayout) {
            if (getActivity() instanceof BookActivity) {
                ((BookActivity) getActivity()).openChooseDiary();
            }
        }
    };

    @NonNull
    @Override
    public FragmentBookPagerBinding getBinding() {
        if (mBinding == null) {
            mBinding = FragmentBookPagerBinding.inflate(LayoutInflater.from(requireContext()));
        }
        return mBinding;
    }

    public PreviewHandler getPreviewHandler() {
        return mPreviewHandler;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // With full-size pages, the snap helper makes each fling settle on a single page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Called last, after setAdapter, so the handler receives a RecyclerView that already shows
        // this adapter.
        mPreviewHandler.setAdapter(recyclerView, mAdapter);
    }

    /**
     * The collection's page types map to layouts as follows. Cover and back share
     * CoverPagerLayout, and the add page gets AddPagerLayout. Every other type, diary pages
     * included, gets BookPagerLayout.
     */
    private final class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private PagerCollection collection() {
            return mPreviewHandler.getCollection();
        }

        @Override
        public int getItemViewType(int position) {
            return collection().getType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final PagerLayout layout;
            switch (viewType) {
                case PagerCollection.TYPE_COVER:
                case PagerCollection.TYPE_BACK:
                    layout = new CoverPagerLayout(parent.getContext());
                    break;
                case PagerCollection.TYPE_ADD:
                    layout = new AddPagerLayout(parent.getContext());
                    break;
                default:
                    layout = new BookPagerLayout(parent.getContext());
                    break;
            }
            // MATCH_PARENT in both directions makes each page fill the RecyclerView, which is what
            // lets the snap helper show exactly one page per screen.
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setPagerActionCallbacks(mPagerActionCallbacks);
            // The subclass is anonymous because RecyclerView.ViewHolder is abstract. The layout is
            // reached again through itemView when binding.
            return new RecyclerView.ViewHolder(layout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because onCreateViewHolder only creates PagerLayout subclasses.
            final PagerLayout layout = (PagerLayout) holder.itemView;
            final Pager pager = collection().get(position);
            layout.setActionEditable(mPreviewHandler.isEditable());
            // Every page gets a number from position + 1, but only diary pages show it. Because
            // the cover sits at position 0, the first diary page right after it shows "2".
            layout.setPagerNumberVisibility(getItemViewType(position) == PagerCollection.TYPE_DIARY);
            layout.setPagerNumber(String.valueOf(position + 1));
            // A diary page without its content yet is requested, and drawn only when it arrives: a
            // page layout cannot restore empty content.
            if (pager != null && pager.contentJson == null && getItemViewType(position) == PagerCollection.TYPE_DIARY) {
                layout.showProgressLoading();
                mPreviewHandler.previewDiary(pager);
                return;
            }
            // A null pager skips the content request and is passed to renderBookPager as it is.
            layout.renderBookPager(pager);
        }

        @Override
        public int getItemCount() {
            return collection().size();
        }
    }
}
