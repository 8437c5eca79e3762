/*
 * Runs a screen that looks up a typed phone number and shows the matching contact's name and
 * avatar along with the number's area. A search validates and trims the text, tags the name,
 * detail and icon views with the number, and shows the loading state. It then starts two
 * independent chains. The contact chain fills the name and avatar. The area chain tries a local
 * search list, then a number-info request, then a remote search request, and stops at the first
 * non-blank area. Callbacks write to a view only when its tag matches the current number. The
 * delete button resets everything to the empty state, and the detail button opens the contact
 * detail screen for the last result.
 */
package com.lantevel.quasavel.ui.activity.querytelnumber;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.ServiceTimeEntity;
import com.lantevel.quasavel.entity.TelNumberInfoEntity;
import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.lantevel.quasavel.ui.view.CircleImageView;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import rx.Subscriber;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.BelongRepository;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.DeviceInfo;
import app.quasavel.ui.FirebaseEventTracker;
import rx.android.schedulers.AndroidSchedulers;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.PhoneUtils;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ThemeHelper;

import java.util.List;

import javax.inject.Inject;

public class QueryTelBelongActivity extends InjectedActivity {

    /**
     * searchPhoneRepo serves the first, local area lookup and is also handed to the contact lookup
     * as a second source.
     */
    @Inject
    public QuasaVelRepository searchPhoneRepo;
    @Inject
    public ContactsRepository           contactRepo;
    @Inject
    public Toastor               toaster;
    /**
     * Supplies the platform, device id, version name and country code sent with the remote search
     * and service time requests.
     */
    @Inject
    public DeviceInfo            appInfo;
    /**
     * Backs the second and third area stages and the service time request.
     */
    @Inject
    public BelongRepository      belongRepository;
    /**
     * The bound views are assigned by QueryTelBelongActivity_ViewBinding and are null until that
     * binding runs.
     */
    @BindView(R.id.et_query_tel)
    AppCompatEditText mEtQueryTel;
    @BindView(R.id.iv_icon)
    CircleImageView   mIvIcon;
    @BindView(R.id.tv_name)
    TextView          mTvName;
    @BindView(R.id.tv_detail)
    TextView          mTvDetail;
    @BindView(R.id.iv_search)
    ImageView         mIvSearch;
    @BindView(R.id.iv_delete_et)
    ImageView         mIvDeleteEt;
    @BindView(R.id.ll_no_data)
    LinearLayout      mLlNoData;
    @BindView(R.id.ll_search_result)
    LinearLayout      mLlSearchResult;
    @BindView(R.id.ll_pb)
    LinearLayout      mLlPb;
    /**
     * Last contact matched by a search. loadContactName replaces it only with a contact whose id
     * is non-negative, and delete resets it to a fresh entity; refreshName and openContactDetail
     * read it.
     */
    private ContactsEntity contact;
    /**
     * Blocks new searches while true. search sets it after starting the lookups, and only the
     * delete button sets it back to false.
     */
    private  boolean           searching   = false;
    /**
     * Keeps at most one service time request in flight; it is cleared when that request completes
     * or fails.
     */
    private  boolean           fetchingServiceTime = false;
    /**
     * Trimmed number of the latest search. Every result callback compares it with the view tags,
     * and it is passed on to the detail screen.
     */
    private  String            currentNumber = "";

    @Override
    public void injectComponents() { getActivityComponent().inject(this); }

    @Override
    public int getLayoutId() { return R.layout.query_tel_belong_layout; }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starting with an empty entity gives openContactDetail and refreshName a non-null contact
        // before any search.
        contact = new ContactsEntity();
    }

    /**
     * Each branch logs an analytics event first and then acts on the click.
     */
    @OnClick({R.id.iv_detail, R.id.iv_search, R.id.iv_delete_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_detail:
                FirebaseEventTracker.getInstance(this).logEvent("搜索号码归属地界面", "跳转详情");
                openContactDetail();
                break;
            case R.id.iv_search:
                FirebaseEventTracker.getInstance(this).logEvent("搜索号码归属地界面", "点击搜索按钮");
                search();
                break;
            case R.id.iv_delete_et:
                FirebaseEventTracker.getInstance(this).logEvent("搜索号码归属地界面", "点击删除按钮");
                // Clearing the flag is what lets the next search run. The detail text and contact
                // are reset so the detail screen no longer gets the old result.
                searching = false;
                mEtQueryTel.setText("");
                mTvDetail.setText("");
                contact = new ContactsEntity();
                showNoData();
                break;
        }
    }

    /**
     * Known contacts are passed by id together with the searched number. For a number without a
     * stored contact, a new entity with id -1 is sent instead, holding the number and the
     * looked-up name, block state and type.
     */
    private void openContactDetail(){
        Intent intent = new Intent(QueryTelBelongActivity.this, ContactDetailActivity.class);
        intent.putExtra("from", RecentsFragment.class.getSimpleName());
        // The detail screen always receives a non-empty type.
        if(Check.isEmpty(contact.getType())){
            contact.setType("7");
        }

        if(contact.get_id() >= 0){
            intent.putExtra("contact_id", contact.get_id());
            intent.putExtra("tel_number", currentNumber);
        }else {
            intent.putExtra("contact_id", -1);
            ContactsEntity entity = new ContactsEntity();
            entity.setAvatarUri(null);
            entity.setPinyin("");
            entity.setFirstLetter("");
            entity.setSelect(false);
            entity.setBlock(contact.getBlock());
            entity.setName(contact.getName());
            entity.set_id(-1L);
            entity.setPhone(currentNumber);
            entity.setType(contact.getType());
            intent.putExtra("tel_number", currentNumber);
            intent.putExtra("contact", entity);
        }
        this.startActivity(intent);
        // Replaces the default activity transition with the alpha fade animations.
        this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Looks up a contact for the number. A found contact replaces the field and triggers the
     * avatar load. Any answer or error ends in refreshName, which falls back to showing the number
     * itself.
     */
    private void loadContactName(String number) {
        addSubscription(contactRepo.loadContact(number,
                searchPhoneRepo).compose(ResponseTransformers.ioToMain())
                                        .subscribe(new Subscriber() {
                                            @Override public void onCompleted() {

                                            }

                                            @Override public void onError(Throwable e) {
                                                refreshName();
                                            }

                                            @Override public void onNext(Object o) {
                                                handleContact((ContactsEntity) o);
                                            }

                                            void handleContact(ContactsEntity contact) {
                                                if (contact != null) {
                                                    // A negative id means no stored contact, so the
                                                    // field and the default avatar are left as they
                                                    // were.
                                                    if (contact.get_id() >= 0) {
                                                        // Contact found
                                                        QueryTelBelongActivity.this.contact =
                                                                contact;
                                                        loadAvatar();
                                                    }
                                                }
                                                refreshName();
                                            }
                                        }));
    }

    /**
     * Shows the contact's avatar from the in-memory cache when it is there; otherwise it loads the
     * avatar, caches it under the URI path and then shows it. A contact without an avatar URI
     * keeps the default icon that search set.
     */
    private void loadAvatar() {
        // Delete may replace the field mid-load; the callback keeps the contact that started it.
        final ContactsEntity contact = this.contact;
        if (contact.getAvatarUri() != null) {
            final Drawable cachedLargeImage = contactRepo.getCachedDrawable(contact.getAvatarUri()
                                                                                   .getPath());
            if (cachedLargeImage != null) {
                // Only draws when the icon is still tagged with the current number.
                if (mIvIcon.getTag().equals(currentNumber)) {
                    mIvIcon.setImageDrawable(cachedLargeImage);
                }
            } else {
                addSubscription(contactRepo.loadDrawable(contact.getAvatarUri())
                                           .compose(ResponseTransformers.ioToMain())
                                           .subscribe(new Subscriber() {
                                               @Override public void onCompleted() {

                                               }

                                               @Override public void onError(Throwable e) {

                                               }

                                               @Override public void onNext(Object o) {
                                                   handleAvatar((Drawable) o);
                                               }

                                               void handleAvatar(Drawable drawable) {
                                                   if (drawable != null) {
                                                       // Caching under the URI path lets a later search for
                                                       // the same contact skip the load.
                                                       contactRepo.cacheDrawable(contact.getAvatarUri()
                                                                                        .getPath(),
                                                               drawable);
                                                       if (mIvIcon.getTag().equals(currentNumber)) {
                                                           mIvIcon.setImageDrawable(drawable);
                                                       }
                                                   }
                                               }
                                           }));
            }
        }
    }

    /**
     * Shows the contact's name when it is non-null and non-empty, otherwise the searched number.
     * For example, a number with no saved contact displays its own digits.
     */
    private void refreshName() {
        if (contact != null &&
            contact.getName() != null &&
            !contact.getName().equals("")) {
            if (mTvName.getTag().equals(currentNumber)) {
                mTvName.setText(contact.getName());
            }
        } else {
            if (mTvName.getTag().equals(currentNumber)) {
                mTvName.setText(currentNumber);
            }
        }

    }

    /**
     * Order matters here. The tags are set before any request starts so every callback can compare
     * against them, and the loading state is shown before any result can replace it.
     */
    private void search() {
        // A running search is not restarted; the user only gets a toast.
        if (searching) {
            toaster.showSingleLongToast(R.string.requestIng);
            return;
        }

        // Invalid input is cleared and the field made focusable, leaving the flags, tags and
        // panels untouched.
        if (!isValidNumber()) {
            toaster.showSingleLongToast(R.string.unStandrad_tel);
            mEtQueryTel.setText("");
            mEtQueryTel.setFocusable(true);
            return;
        }
        // Trimmed the same way as in isValidNumber, so the stored number is exactly the string
        // that passed validation.
        currentNumber = mEtQueryTel.getText().toString().trim();

        mTvDetail.setTag(currentNumber);
        mTvName.setTag(currentNumber);
        mIvIcon.setTag(currentNumber);
        // A search without an area hid the line; each new search shows it again.
        mTvDetail.setVisibility(View.VISIBLE);
        // Only a contact found for this number brings its own avatar.
        mIvIcon.setImageResource(R.mipmap.ic_recent_avatar);
        showLoading();
        loadContactName(currentNumber);
        searching = true;

        // First area stage. The first entry of the local list wins when its area is non-blank; an
        // empty or null list, or a blank area, moves on to queryBelongInfo.
        addSubscription(searchPhoneRepo.findSearchPhones(currentNumber)
                                        .compose(ResponseTransformers.ioToMain())
                                        .subscribe(new Subscriber() {
                                            @Override public void onCompleted() {

                                            }

                                            @Override public void onError(Throwable e) {

                                            }

                                            @Override public void onNext(Object o) {
                                                handleSearchResult((List<SearchPhoneEntity>) o);
                                            }

                                            void handleSearchResult(List<SearchPhoneEntity> list) {
                                                if (list != null && list.size() > 0) {
                                                    SearchPhoneEntity entity = list.get(0);
                                                    if (entity.getBelong_area() != null &&
                                                        !entity.getBelong_area().equals("")) {
                                                        if (mTvDetail.getTag()
                                                                     .equals(currentNumber)) {
                                                            mTvDetail.setText(entity.getBelong_area());
                                                            showResult();
                                                        }
                                                    } else {
                                                        queryBelongInfo(currentNumber);
                                                    }
                                                } else {
                                                    queryBelongInfo(currentNumber);
                                                }
                                            }
                                        }));
    }

    /**
     * The three state methods each show exactly one of the progress, no-data and result panels.
     * The delete icon is visible in the loading and result states, and the search icon only in the
     * no-data state.
     */
    private void showResult() {
        mLlPb.setVisibility(View.GONE);
        mIvSearch.setVisibility(View.GONE);
        mIvDeleteEt.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.VISIBLE);

    }

    /**
     * Used by delete, so the search icon is back for the next query.
     */
    private void showNoData() {
        mLlPb.setVisibility(View.GONE);
        mIvSearch.setVisibility(View.VISIBLE);
        mIvDeleteEt.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
        mLlSearchResult.setVisibility(View.GONE);
    }

    /**
     * Shown by search before any request; it stays until an area stage calls showResult.
     */
    private void showLoading() {
        mLlPb.setVisibility(View.VISIBLE);
        mIvSearch.setVisibility(View.GONE);
        mIvDeleteEt.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.GONE);


    }

    /**
     * Second stage. A null entity, status -1, a blank area or a failed request falls through to
     * searchPhone.
     */
    private void queryBelongInfo(final String telNumber){
        addSubscription(belongRepository.getTelNumberInfo(telNumber)
                                        .compose(ResponseTransformers.ioToMain())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed request is logged but still moves on to
                                                // the third stage, so a network error here does not
                                                // end the lookup.
                                                e.printStackTrace();
                                                System.out.println("BlockCallService.onError--------->");
                                                queryBelongFromSearch(telNumber);
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                handleTelInfo((TelNumberInfoEntity) o);
                                            }

                                            private void handleTelInfo(TelNumberInfoEntity entity){
                                                // Status -1 counts as no answer even when an area is
                                                // present.
                                                if(entity != null &&
                                                    entity.getStatus() != -1 &&
                                                    entity.getBelong_area() != null &&
                                                    !entity.getBelong_area().equals("")){
                                                    if (mTvDetail
                                                                .getTag()
                                                                .equals(currentNumber)) {
                                                        mTvDetail.setText(entity.getBelong_area());
                                                        showResult();
                                                    }
                                                }else {
                                                    queryBelongFromSearch(telNumber);
                                                }
                                            }
                                        }));
    }

    /**
     * Asks the server for its time and stores how far the device clock is ahead of it, in seconds.
     * The flag drops calls made while a request is still running, so repeated remote searches
     * trigger at most one at a time.
     */
    private void fetchServiceTime(){
        if(!fetchingServiceTime){
            fetchingServiceTime = true;
            addSubscription(belongRepository.getServiceTime(appInfo.getPlatform(),
                                                     appInfo.getDeviceUuid(),
                                                     appInfo.getVersionName(),
                                                     PhoneUtils.isVpnActive()).compose(ResponseTransformers
                                                                                               .ioToIo())
                                             .compose(ResponseTransformers.serviceTimeTransformer())
                                             .observeOn(AndroidSchedulers
                    .mainThread())
                                             .subscribe(new Subscriber() {
                                                 @Override
                                                 public void onCompleted() {
                                                     fetchingServiceTime = false;
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     e.printStackTrace();
                                                     fetchingServiceTime = false;
                                                 }

                                                 @Override
                                                 public void onNext(Object o) {
                                                     handleServiceTime((ServiceTimeEntity) o);
                                                 }

                                                 private void handleServiceTime(ServiceTimeEntity entity){
                                                     if(entity != null){
                                                         // Device seconds minus the server timestamp string
                                                         // parsed as seconds. For example, a device at
                                                         // 1000100 and a server at 1000000 stores 100; a
                                                         // device behind the server stores a negative value.
                                                         long delta =
                                                                 System.currentTimeMillis()/1000 -
                                                                 (Long.parseLong(entity.getTimestamp()));
                                                         SettingsHelper.setServiceTime
                                                                 (QueryTelBelongActivity.this,
                                                                         delta);
                                                     }
                                                 }
                                             }));
        }
    }

    /**
     * Third and last area stage. It also starts the service time request, then sends the remote
     * search with appInfo.signRequest of the number. Results are observed on the Android main
     * thread, so the handlers can touch views.
     */
    private void queryBelongFromSearch(String telNumber){
        fetchServiceTime();
        addSubscription(belongRepository.searchPhone(telNumber,appInfo.getPlatform(),
                appInfo.getDeviceUuid(), appInfo.getVersionName(),
                appInfo.getCountryCode(),appInfo.getCountryCode(),
                appInfo.signRequest(telNumber),"",
                PhoneUtils.isVpnActive()).compose(ResponseTransformers.ioToIo())
                .compose(ResponseTransformers.searchPhoneTransformer()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Ends the loading as an answer without an area does, and says the lookup failed.
                mTvDetail.setVisibility(View.GONE);
                showResult();
                toaster.showSingleLongToast(R.string.load_failed);
            }

            @Override
            public void onNext(Object o) {
                handleSearchPhone((SearchPhoneEntity) o);
            }

            void handleSearchPhone(SearchPhoneEntity entity){
                // A blank area hides the detail line rather than leaving it empty.
                if(entity.getBelong_area() != null && !entity.getBelong_area().equals("")){
                    if (mTvDetail.getTag().equals(currentNumber)) {
                        mTvDetail.setText(entity.getBelong_area());
                    }

                }else {
                    mTvDetail.setVisibility(View.GONE);
                }
                // Runs whatever the area, so an answer from this stage always ends the loading
                // state.
                showResult();
            }
        }));
    }
    /**
     * Trims the input and leaves the format check to PhoneUtils.isPhoneNumber.
     */
    private boolean isValidNumber() {
        String number = mEtQueryTel.getText().toString().trim();
        return number != null ? PhoneUtils.isPhoneNumber(number) : false;
    }

    @Override protected void onResume() {
        super.onResume();
        // The status bar colour is set again on every resume.
        ThemeHelper.applyStatusBarColor(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Posts event message 144 on the shared bus each time the screen pauses.
        EventBus.getInstance().post(new EventMessage(144));
    }
}
