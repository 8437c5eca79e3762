package com.lantevel.quasavel.ui.activity.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.theme.LockScreenThemeEntity;
import com.lantevel.quasavel.ui.view.CustomProcessView;
import com.stools.bluecallblocker.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.quasavel.ui.FileUtils;
import com.bumptech.glide.Glide;
import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.NetworkModule;
import app.quasavel.ui.SettingsHelper;

import java.io.File;
import java.util.List;

/**
 * 锁屏壁纸列表适配器
 */
public class LockScreenThemeAdapter extends LayoutSlotAdapter {
    private LayoutInflater inflater;
    private List<LockScreenThemeEntity> themeList;
    private OnThemeClickListener itemClickListener;
    private Context mContext;

    public LockScreenThemeAdapter(Context context, List<LockScreenThemeEntity> themeList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.themeList = themeList;
        setHasStableIds(true);
    }

    public void setData(List<LockScreenThemeEntity> themeList) {
        if (this.themeList == null) {
            this.themeList = themeList;
            notifyDataSetChanged();
        } else {
            this.themeList.clear();
            this.themeList.addAll(themeList);
            notifyDataSetChanged();
        }
    }

    public void clearThemes() {
        if (themeList != null) {
            themeList.clear();
            notifyDataSetChanged();
        }
    }

    public LockScreenThemeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LockScreenThemeViewHolder viewHolder = null;
        View view = inflater.inflate(R.layout.item_lock_screen_theme_layout, parent, false);
        viewHolder = new LockScreenThemeViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(LockScreenThemeViewHolder viewHolder, int position) {
        LockScreenThemeEntity entity = themeList.get(position);
        loadPreview(entity, viewHolder.mIvTheme);
        updateItemState(entity, viewHolder.mIvSelectedFlag, viewHolder.mCustomProcessView, position);
        viewHolder.mIvTheme.setTag(R.id.entity, entity);
        bindClickListener(viewHolder.mIvTheme, position, viewHolder.mCustomProcessView);
    }

    /**
     * 加载缩略图
     */
    private void loadPreview(LockScreenThemeEntity entity, ImageView mIvTheme) {
        try {
            Glide.with(mContext).load(NetworkModule.server("https://cdn.example/screentheme/") + entity.getVerUrl()).placeholder(R.drawable.lock_loading).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvTheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新item状态
     */
    private void updateItemState(LockScreenThemeEntity entity, ImageView mIvSelectedFlag, final CustomProcessView mCustomProcessView, int position) {
        File file = null;
        try {
            if (entity.getBgUrl() != null) {
                file = new File(FileUtils.getFilePath(mContext, entity.getBgUrl()));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (file != null && file.exists() && file.length() > 0 && (entity.getSelectPosition() == -1 || entity.getTotalLength() == file.length())) {
            if (entity.getThemeId().equals(SettingsHelper.getLockScreenThemeId(mContext))) {
                mIvSelectedFlag.setVisibility(View.VISIBLE);
                mCustomProcessView.setApplied();
            } else {
                mIvSelectedFlag.setVisibility(View.GONE);
                mCustomProcessView.setCompleted();
            }
        } else {
            mIvSelectedFlag.setVisibility(View.GONE);
            if (entity.getPercent() > 0) {
                mCustomProcessView.setSrcProcessClip(entity.getPercent());
                if (entity.getPercent() == 10000 && entity.getThemeId().equals(SettingsHelper.getLockScreenThemeId(mContext))) {
                    mIvSelectedFlag.setVisibility(View.VISIBLE);
                }
            } else {
                mCustomProcessView.setVisibility(View.GONE);
            }

        }
    }

    private void bindClickListener(final ImageView mIvTheme, final int position, final CustomProcessView mCustomProcessView) {
        mIvTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onThemeClick((LockScreenThemeEntity) mIvTheme.getTag(R.id.entity), position, mCustomProcessView);
                }
            }
        });
    }


    public void setItemClickListener(OnThemeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return themeList == null ? 0 : themeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LockScreenThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class LockScreenThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_theme)
        ImageView mIvTheme;
        @BindView(R.id.iv_select_flag)
        ImageView mIvSelectedFlag;
        @BindView(R.id.custom_process)
        CustomProcessView mCustomProcessView;

        public LockScreenThemeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setIsRecyclable(false);
        }
    }

    public interface OnThemeClickListener {
        void onThemeClick(LockScreenThemeEntity entity, int position, CustomProcessView mCustomProcessView);
    }
}
