/*
 * Shows online themes in a three-column grid and applies one when it is selected. loadData creates
 * the list, builds the adapter around it, then loads themes from belongRepository while toggling
 * progress bar, grid and failure text. A selection always stores the entity through dataManager.
 * Only when the id differs from the saved one does it write the theme's colours and URLs to
 * SettingsHelper, post an event, log, redraw the grid and load the new background image.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.entity.theme.ThemeSet;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.EventBus;
import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.NetworkModule;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.functions.Action1;

public class OnLineThemeFragment extends InjectedFragment implements ThemeResAdapter.OnThemeSelectListener {

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;

    @BindView(R.id.pb)
    ProgressBar mPb;

    @BindView(R.id.tv_load)
    TextView mTvLoadFailed;

    /**
     * Used only by saveTheme to store a selected theme.
     */
    @Inject
    public QuasaVelRepository dataManager;
    @Inject
    public BelongRepository belongRepository;

    private ThemeResAdapter themeAdapter;

    private List<ThemeEntity> themeEntities;
    /**
     * Set before subscribing and cleared in onCompleted or onError, so a load requested while one
     * is running is ignored.
     */
    private boolean loading = false;

    @Override public int getLayoutId() {
        return R.layout.fragment_theme_layout;
    }

    @Override public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    @Override public void loadData(View view, Bundle savedInstanceState) {
        // Must exist before initRecyclerView passes it to the adapter.
        themeEntities = new ArrayList<>();
        initRecyclerView();
        loadThemes();
    }

    private void loadThemes() {
        if (!loading) {
            loading = true;

            addSubscription(
                    belongRepository.getThemes()
                            .compose(ResponseTransformers.ioToMain())
                            .subscribe(new Subscriber<ThemeSet>() {
                                @Override public void onStart() {
                                    super.onStart();

                                    // Empties the grid before the request, so old themes never
                                    // stay next to new ones.
                                    if(themeAdapter != null) themeAdapter.clear();

                                    mRvTheme.setVisibility(View.GONE);
                                    mPb.setVisibility(View.VISIBLE);
                                    mTvLoadFailed.setVisibility(View.GONE);

                                }

                                @Override public void onCompleted() {
                                    loading = false;

                                    mPb.setVisibility(View.GONE);
                                    mRvTheme.setVisibility(View.VISIBLE);
                                    mTvLoadFailed.setVisibility(View.GONE);
                                }

                                @Override public void onError(Throwable e) {
                                    loading = false;

                                    mPb.setVisibility(View.GONE);
                                    mTvLoadFailed.setVisibility(View.VISIBLE);
                                }

                                @Override public void onNext(ThemeSet themeSet) {
                                    onThemesLoaded(themeSet);
                                }

                                public void onThemesLoaded(ThemeSet themeSet) {

                                    // A null or empty set keeps the current grid; onCompleted
                                    // still reveals it.
                                    if (themeSet != null && themeSet.getData().size() > 0 && themeAdapter != null) {

                                        themeAdapter.setData(themeSet.getData());
                                        themeEntities = themeSet.getData();
                                    }
                                }
                            })
            );
        }
    }

    private void initRecyclerView() {

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        // The third argument is passed to the adapter as it stands; its meaning lies in
        // ThemeResAdapter.
        themeAdapter = new ThemeResAdapter(getActivity(),themeEntities,1);
        themeAdapter.setThemeSelectListener(this);
        mRvTheme.setHasFixedSize(true);
        mRvTheme.setLayoutManager(lm);
        mRvTheme.setAdapter(themeAdapter);

    }

    @Override
    public void onThemeSelected(ThemeEntity themeEntity,int position) {

        // Runs before the id check, so re-selecting the current theme is still saved.
        saveTheme(themeEntity);
        // Every SettingsHelper write, the event, the log and the image load below happen only on a
        // real change of theme id.
        if(!SettingsHelper.getThemeId(mContext).equals(themeEntity.getThemeId())) {

            SettingsHelper.setThemeId(mContext, themeEntity.getThemeId());
            SettingsHelper.setToolBarColor(mContext, themeEntity.getToolrbar());
            SettingsHelper.setBgUrl(mContext, themeEntity.getBgUrl());
            SettingsHelper.setBtUrl(mContext, themeEntity.getBtUrl());
            SettingsHelper.setVerUrl(mContext,themeEntity.getVerUrl());
            SettingsHelper.setStartColor(mContext,themeEntity.getStartColor());
            SettingsHelper.setCenterColor(mContext,themeEntity.getCenterColor());
            SettingsHelper.setEndColor(mContext,themeEntity.getEndColor());

            // Posted after all settings are written, so any receiver that reads SettingsHelper
            // sees the complete new theme.
            EventBus.getInstance().post(new EventMessage(135));

            FirebaseEventTracker.getInstance(mContext).logEvent("在线主题","点击切换主题");

            if (themeAdapter != null) themeAdapter.notifyDataSetChanged();

            // Reads the background URL back from SettingsHelper, which the write a few lines above
            // has just set to this theme's value.
            ThemeHelper.loadImage(getActivity(), NetworkModule.server("https://cdn.example/theme-store/keytheme/"), SettingsHelper.getBgUrl(getActivity()));
        }
    }

    /**
     * Subscribes once per selection; selecting the same theme twice calls dataManager.saveTheme
     * twice.
     */
    private void saveTheme(ThemeEntity entity) {

        addSubscription(
                dataManager.saveTheme(entity)
                        .compose(ResponseTransformers.ioToMain())
                        .subscribe(new Action1<Long>() {
                            @Override public void call(Long rowId) {
                                onThemeSaved(rowId);
                            }

                            // The new row id is not used.
                            public void onThemeSaved(Long rowId) {

                            }
                        })
        );
    }
}
