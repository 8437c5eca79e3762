package com.lantevel.quasavel.ui.activity.theme;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LocalThemeFragment extends InjectedFragment implements ThemeResAdapter.OnThemeSelectListener {

    @Inject
    public QuasaVelRepository themeRepository;
    private List<ThemeEntity> themeList;
    private ThemeResAdapter themeAdapter;

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;
    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_layout;
    }

    @Override
    public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        this.themeList = new ArrayList<>();
        initRecyclerView();
        loadThemes();
    }

    private void loadThemes() {
        if (!isLoading) {
            isLoading = true;
            addSubscription(themeRepository.loadThemes().compose(ResponseTransformers.ioToMain())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            List<ThemeEntity> themeList = (List<ThemeEntity>) o;
                            applyThemes(themeList);
                        }

                        @Override
                        public void onCompleted() {
                            isLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading = false;
                        }

                        /**
                         * 更新界面的主题换肤数据
                         */
                        public void applyThemes(List<ThemeEntity> themeList) {
                            if (themeList != null && themeList.size() > 0) {
                                if (themeAdapter != null) {
                                    themeAdapter.setData(themeList);
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadThemes();
    }

    private void initRecyclerView() {
        mRvTheme.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        themeAdapter = new ThemeResAdapter(getActivity(), themeList, 0);
        themeAdapter.setThemeSelectListener(this);
        mRvTheme.setAdapter(themeAdapter);
        mRvTheme.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onThemeSelected(ThemeEntity entity, int position) {
        if (!SettingsHelper.getThemeId(mContext).equals(entity.getThemeId())) {
            SettingsHelper.setThemeId(mContext, entity.getThemeId());
            SettingsHelper.setToolBarColor(mContext, entity.getToolrbar());
            SettingsHelper.setBgUrl(mContext, entity.getBgUrl());
            SettingsHelper.setBtUrl(mContext, entity.getBtUrl());
            SettingsHelper.setVerUrl(mContext, entity.getVerUrl());
            SettingsHelper.setStartColor(mContext, entity.getStartColor());
            SettingsHelper.setCenterColor(mContext, entity.getCenterColor());
            SettingsHelper.setEndColor(mContext, entity.getEndColor());
            EventBus.getInstance().post(new EventMessage(135));
            FirebaseEventTracker.getInstance(mContext).logEvent("本地主题", "点击切换主题");
            if (themeAdapter != null) {
                themeAdapter.notifyDataSetChanged();
            }
        }
    }
}
