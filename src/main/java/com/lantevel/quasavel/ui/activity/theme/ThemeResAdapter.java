/*
 * Shows a list of theme entities as images in a RecyclerView, marks the one whose id matches the
 * stored theme id, and reports taps through a listener. Data comes from the constructor or from
 * setData. Each bind looks up the entity at its position, sets the selected flag, loads the
 * picture with Glide and installs a click listener. The type given to the constructor decides
 * whether position 0 shows a bundled image instead of a downloaded one.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.LayoutSlotAdapter;
import app.quasavel.ui.NetworkModule;
import app.quasavel.ui.SettingsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ThemeResAdapter extends LayoutSlotAdapter {
    /**
     * Stays null when the constructor gets a null list; getItemCount then reports 0 until setData
     * supplies a list.
     */
    private List<ThemeEntity> themes;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Only type 0 makes position 0 show the bundled default_theme image.
     */
    private int themeType = 0;
    private OnThemeSelectListener themeSelectListener;

    public ThemeResAdapter(Context context, List<ThemeEntity> themeEntityList, int type) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        if (themeEntityList != null) {
            this.themes = themeEntityList;
        }
        this.themeType = type;
    }

    /**
     * The first list given is kept as the same object. Later calls clear that object and copy the
     * new entries into it, so the list that was first passed in changes in place.
     */
    public void setData(List<ThemeEntity> themeEntityList) {
        if (this.themes == null) {
            this.themes = themeEntityList;
            notifyDataSetChanged();
        } else {
            this.themes.clear();
            this.themes.addAll(themeEntityList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (themes != null) {
            themes.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    public ThemeResViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        return new ThemeResViewHolder(inflater.inflate(R.layout.item_theme_type_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ThemeResViewHolder) holder, position);
    }

    public void bindViewHolder(final ThemeResViewHolder holder, final int position) {
        // Position must be below getItemCount, so themes is non-null and holds that index whenever
        // the RecyclerView binds.
        final ThemeEntity themeEntity = themes.get(position);
        updateSelectedFlag(themeEntity, holder.mIvSelectedFlag);
        loadThemeImage(themeEntity, holder.mIvTheme, position);
        setThemeClickListener(holder.mIvTheme, themeEntity, position);
    }

    private void updateSelectedFlag(ThemeEntity themeEntity, ImageView ivSelectedFlag) {
        // The stored theme id is read on every bind, so a changed selection shows only after rows
        // rebind, for example through setData. A null theme id on the entity would throw here.
        if (themeEntity.getThemeId().equals(SettingsHelper.getThemeId(mContext))) {
            ivSelectedFlag.setVisibility(View.VISIBLE);
        } else {
            ivSelectedFlag.setVisibility(View.GONE);
        }
    }

    /**
     * The listener field is read at click time, so a listener set after binding still gets clicks.
     * The position passed on is the one from bind time.
     */
    private void setThemeClickListener(ImageView imageView, final ThemeEntity themeEntity, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeSelectListener != null) {
                    themeSelectListener.onThemeSelected(themeEntity, position);
                }
            }
        });
    }

    //加载主题图片
    private void loadThemeImage(ThemeEntity themeEntity, ImageView imageView, int position) {
        try {
            // Example: with type 0, position 0 loads the bundled mipmap, while position 1 loads
            // from the server. With any other type, position 0 also loads from the server.
            if (position == 0 && themeType == 0) {
                Glide.with(mContext)
                        .load(R.mipmap.default_theme)
                        .into(imageView);
            } else {
                // The URL is the server base from NetworkModule followed by the entity's
                // getVerUrl(). DiskCacheStrategy.ALL keeps both the fetched source and the resized
                // result on disk.
                Glide.with(mContext)
                        .load(NetworkModule.server("https://cdn.example/keytheme/") + themeEntity.getVerUrl())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        } catch (Exception e) {
            // If building the request throws, the exception is printed and the image view is left
            // showing whatever it had.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }

    public class ThemeResViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_theme)
        ImageView mIvTheme;
        @BindView(R.id.iv_select_flag)
        ImageView mIvSelectedFlag;

        public ThemeResViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnThemeSelectListener {
        void onThemeSelected(ThemeEntity themeEntity, int position);
    }

    public void setThemeSelectListener(OnThemeSelectListener listener) {
        this.themeSelectListener = listener;
    }
}
