/*
 * Shows lock-screen themes in a three-column grid and switches the lock-screen theme when one is
 * tapped. loadData creates the list, builds the adapter around it, then asks belongRepository for
 * the themes; the subscriber switches the screen between progress bar, grid and failure text. A
 * tap saves the theme's id and URLs in SettingsHelper. If the background image is not on disk with
 * content, the tap also starts a download. During the download, a progress listener writes the
 * entity's percent and redraws the adapter, and the body is saved to the path that later taps
 * check.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lantevel.quasavel.entity.theme.LockScreenThemeEntity;
import com.lantevel.quasavel.entity.theme.LockScreenThemeSet;
import com.lantevel.quasavel.ui.view.CustomProcessView;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.AppFlags;
import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.DownloadProgressClient;
import app.quasavel.ui.FileUtils;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.HandlerProgressListener;
import app.quasavel.ui.NetworkModule;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ThemeApi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;

/**
 * Passed to the adapter as its click listener, so a grid tap calls onThemeClick with the tapped
 * entity, its position and that cell's progress view.
 */
public class LockScreenThemeFragment extends InjectedFragment implements LockScreenThemeAdapter.OnThemeClickListener {

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_load)
    TextView mTvLoadFailed;

    @Inject
    public BelongRepository belongRepository;
    private LockScreenThemeAdapter themeAdapter;

    /**
     * The adapter is built around this list, so it must exist before initRecyclerView. After a
     * non-empty load it points at the loaded list.
     */
    private List<LockScreenThemeEntity> themeEntities;
    /**
     * Set before subscribing and cleared only in onCompleted or onError, so a loadThemes call made
     * while a request is running returns without doing anything.
     */
    private boolean loading = false;

    @Override public int getLayoutId() {
        return R.layout.fragment_theme_layout;
    }

    @Override public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    @Override public void loadData(View view, Bundle savedInstanceState) {
        // Must come before initRecyclerView, which hands this list to the adapter; the load comes
        // last because the subscriber uses the adapter.
        themeEntities = new ArrayList<>();
        initRecyclerView();
        loadThemes();
    }

    private void loadThemes() {
        if (!loading) {
            loading = true;

            addSubscription(
                    belongRepository.getLockScreenThemes()
                            .compose(ResponseTransformers.ioToMain())
                            .subscribe(new Subscriber<LockScreenThemeSet>() {
                                @Override public void onStart() {
                                    super.onStart();

                                    // Old entries are dropped before the new request, so a reload
                                    // never shows a mix of old and new themes.
                                    if(themeAdapter != null) themeAdapter.clearThemes();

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

                                @Override public void onNext(LockScreenThemeSet themeSet) {
                                    onThemesLoaded(themeSet);
                                }

                                public void onThemesLoaded(LockScreenThemeSet themeSet) {

                                    // A null or empty set leaves the grid and the stored theme
                                    // count as they were, and onCompleted still shows the empty
                                    // grid.
                                    if (themeSet != null && themeSet.getData().size() > 0 && themeAdapter != null) {

                                        themeAdapter.setData(themeSet.getData());
                                        themeEntities = themeSet.getData();

                                        // The stored count is the size of the last non-empty set
                                        // received, for example 12 when twelve themes arrive.
                                        SettingsHelper.setThemeCount(mContext.getApplicationContext(), themeSet.getData().size());
                                    }
                                }
                            })
            );
        }
    }

    private void initRecyclerView() {

        // Three columns, so twelve themes fill four rows.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        themeAdapter = new LockScreenThemeAdapter(getActivity(), themeEntities);
        themeAdapter.setItemClickListener(this);
        mRvTheme.setHasFixedSize(true);
        mRvTheme.setLayoutManager(lm);
        mRvTheme.setAdapter(themeAdapter);

    }

    /**
     * The condition passes when the tapped id differs from the saved one, or when the entity has a
     * background URL whose local file has zero length. A missing file also reports zero length. So
     * a tap on the current theme with a lost or empty file saves it again and downloads again.
     */
    @Override
    public void onThemeClick(final LockScreenThemeEntity entity, final int position, final CustomProcessView process) {

        // Tapping the theme that is already current does nothing once its background is here: no
        // settings write, no event, no download.
        if(!SettingsHelper.getLockScreenThemeId(mContext).equals(entity.getThemeId())
                || null != entity.getBgUrl() && new File(FileUtils.getFilePath(getActivity(), entity.getBgUrl())).length() == 0) {

            // The settings are written before any download, so the choice stays saved even if the
            // download then fails; onFailure only resets the bar.
            SettingsHelper.setLockScreenThemeId(mContext, entity.getThemeId());
            SettingsHelper.setLockScreenBgUrl(mContext,entity.getBgUrl());
            SettingsHelper.setLockScreenVerUrl(mContext,entity.getVerUrl());

            AppFlags.skipNextScreenThemeUpdate = true;

            FirebaseEventTracker.getInstance(mContext).logEvent("锁屏主题","点击切换主题");

            File file = null;
            if(null != entity.getBgUrl()){

                // If the path cannot be built, file stays null and the tap takes the download
                // branch.
                try{
                    file = new File(FileUtils.getFilePath(getActivity(), entity.getBgUrl()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Already downloaded: just refresh the selection, otherwise fetch the background first
            if (null != file && file.exists() && file.length() > 0) {

                if(null != themeAdapter)themeAdapter.notifyDataSetChanged();

            }else {

                // The download is queued first and the cell's bar starts afterwards; the percent
                // later comes from the progress listener.
                downloadTheme(getActivity(), entity,position);
                process.startProgress();
            }
        }

    }

    /**
     * Builds a new Retrofit instance and HTTP client on each call, so each download has its own
     * progress listener bound to its own entity.
     */
    private void downloadTheme(final Context context, final LockScreenThemeEntity entity, final int position) {

        // Stores the grid position on the entity before any progress arrives.
        entity.setSelectPosition(position);

        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(NetworkModule.server("https://cdn.example/theme-store/"));

        DownloadProgressClient client = new DownloadProgressClient();

        ThemeApi themeApi = builder
                .client(client.addProgressInterceptor(null).build())
                .build()
                .create(ThemeApi.class);

        client.setProgressListener(new HandlerProgressListener() {
            // Percent is progress*10000/total. For example, 2048 of 8192 bytes gives 2500, which
            // is 25%. Setting 10000 on done makes later done reports skip the redraw.
            @Override public void onProgress(long progress, long total, boolean done) {

                // percent is stored in hundredths of a percent, 10000 means complete
                if(done && entity.getPercent() != 10000){
                    entity.setPercent(10000);
                    if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
                }else if(!done){
                    entity.setPercent((int)(progress * 10000/total));
                    if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
                }
            }
        });

        themeApi.downloadFile(entity.getBgUrl()).enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // A null body writes nothing and leaves the percent where the progress
                    // listener put it.
                    if (response != null && response.body() != null) {

                        if (response != null && response.body() != null) {
                            entity.setTotalLength(response.body().contentLength());
                        }

                        InputStream inputStream = response.body().byteStream();

                        // Written to the same path onThemeClick checks, so the next tap on this
                        // theme finds the file and does not download it again.
                        File file = new File(FileUtils.getFilePath(context, entity.getBgUrl()));

                        FileOutputStream fileOutputStream = new FileOutputStream(file);

                        BufferedInputStream bis = new BufferedInputStream(inputStream);

                        // Copies in 1024-byte chunks and flushes each one; the streams are closed
                        // only after the whole body has been read.
                        byte[] bytes = new byte[1024];

                        int index;

                        while ((index = bis.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, index);
                            fileOutputStream.flush();
                        }

                        fileOutputStream.close();
                        bis.close();
                        inputStream.close();
                        // The progress steps may have redrawn the grid before the file was written;
                        // redrawn now, the theme shows as applied.
                        if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A part of the file would pass for the whole; it goes, and the bar resets.
                    new File(FileUtils.getFilePath(context, entity.getBgUrl())).delete();
                    entity.setPercent(0);
                    if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The bar resets, and a tap on the theme downloads it again.
                entity.setPercent(0);
                if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
            }
        });


    }
}
