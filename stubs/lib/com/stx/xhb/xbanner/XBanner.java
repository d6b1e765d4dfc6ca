// Stand-in for XBanner's com.stx.xhb.xbanner.XBanner (not on Maven Central): a banner that pages
// through one view per item (a horizontal RecyclerView snapping page by page).
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    /** Fills the page view of an item. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private int layoutRes;
    private List<?> models = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> pageAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, models.get(position), holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only a page-snapping RecyclerView is built here. Unlike XBanner, which by default turns its
     * pages on its own and draws an indicator, nothing here moves the pages and no indicator is
     * drawn.
     */
    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(pageAdapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One page per model, each an inflated layoutRes. */
    public void setBannerData(int layoutRes, List<?> models) {
        this.layoutRes = layoutRes;
        this.models = models;
        pageAdapter.notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        pageAdapter.notifyDataSetChanged();
    }
}
