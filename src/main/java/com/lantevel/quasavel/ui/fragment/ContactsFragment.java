/*
 * Shows the contact list with sticky letter headers, a side bar for jumping to a letter, and three
 * mutually exclusive states: list, no data, and load failure. loadData sets up the context, the
 * letter index, the adapter and the event-bus subscription, then loads contacts through
 * ContactsRepository. Bus messages can reload the list, filter it by a search pattern, or update
 * one contact's block value in place. The contacts field holds the full result and is the source
 * for both searching and the letter index, while the adapter may be showing a filtered subset.
 * Tapping a contact either returns its number and name to the calling activity or opens a detail
 * screen.
 */
package com.lantevel.quasavel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.ui.activity.ContactDetailActivity;
import com.lantevel.quasavel.ui.activity.MainActivity;
import com.lantevel.quasavel.ui.adapter.ContactAdapter;
import com.lantevel.quasavel.ui.view.quicksidbar.QuickSideBarTipsView;
import com.lantevel.quasavel.ui.view.quicksidbar.QuickSideBarView;
import com.litesuits.common.assist.Check;
import com.litesuits.common.assist.Toastor;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.ContactsRepository;
import app.quasavel.ui.InjectedFragment;
import app.quasavel.ui.QuasaVelRepository;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.ItemClickListener;
import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.OnQuickSideBarTouchListener;
import app.quasavel.ui.ResponseTransformers;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ContactsFragment extends InjectedFragment implements ItemClickListener, OnQuickSideBarTouchListener {

    private static final String TAG = ContactsFragment.class.getSimpleName();
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView mQuickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView mQuickSideBarView;
    @BindView(R.id.fl_data_fail)
    FrameLayout mFlDataFail;
    @BindView(R.id.fl_no_data)
    FrameLayout mFlNoData;
    private ContactAdapter contactAdapter;
    private boolean loadingContacts = false;
    // 原始数据集
    private List<ContactsEntity> contacts;
    @Inject
    public ContactsRepository contactRepository;
    @Inject
    public QuasaVelRepository contactManager;
    @Inject
    public Toastor toaster;
    /**
     * Maps each side-bar letter to the first list position whose contact starts with that letter,
     * or to -1 when no contact does.
     */
    private HashMap<String, Integer> letterIndexMap;
    private boolean updatingBlock = false;

    @Override
    public void onItemClick(Object data, int position) {
        ContactsEntity item = (ContactsEntity) data;
        onContactClick(item, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_layout;
    }

    @Override
    public void injectComponents() {
        buildFragmentComponent().inject(this);
    }

    @Override
    public void loadData(View view, Bundle savedInstanceState) {
        AdManager.getInstance(mContext).setCategory(2);
        initViews();
        initRecyclerView();
        subscribeEvents();

        loadContacts();
    }

    /**
     * Follows the same guarded clear-then-append pattern as a reload. Both terminal callbacks
     * release loadingContacts, and until one fires, further calls, including those from event 107,
     * are ignored.
     */
    private void loadContacts() {
        if (loadingContacts) {
            return;
        }
        loadingContacts = true;
        addSubscription(contactRepository.queryContacts(contactManager)
                .compose(ResponseTransformers.<List<ContactsEntity>>ioToMain())
                .subscribe(new Subscriber<List<ContactsEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (contactAdapter != null) {
                            contactAdapter.clearData();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "------>onCompleted: 成功获取所有联系人数据");
                        // If no emission arrived, contacts is still the empty list created in
                        // initViews, so the no-data frame is shown.
                        if (Check.isEmpty(contacts)) {
                            showNoData();
                        }
                        loadingContacts = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "------>onError: 获取联系人失败" + e.getMessage());
                        // Shows the failure frame instead of the empty frame, so the user can tell
                        // an error from a genuinely empty list.
                        showDataFail();
                        loadingContacts = false;
                    }

                    @Override
                    public void onNext(List<ContactsEntity> contactsEntities) {
                        handleContacts(contactsEntities);
                    }

                    // The letter index is rebuilt from the adapter's accumulated data on every
                    // non-empty emission. An empty emission leaves the view and the index
                    // unchanged and only shows a toast.
                    public void handleContacts(List<ContactsEntity> contactList) {
                        Logger.d(TAG, "------>onNext: ");
                        //Update the original data
                        contactAdapter.addData(contactList);
                        contacts = contactAdapter.getData();
                        if (!Check.isEmpty(contacts)) {
                            showData();
                            updateLetterIndex(contacts);
                        } else {
                            toaster.showSingletonToast(R.string.empty);
                        }
                    }
                }));
    }

    private void subscribeEvents() {
        addSubscription(EventBus.getInstance().observe(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                       @Override
                       public void call(EventMessage message) {
                           // Codes 106 and 109 cast message.obj to a String and a ContactsEntity
                           // respectively; a payload of another type throws here and ends the bus
                           // subscription.
                           switch (message.what) {
                               case 106:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("联系人", "搜索联系人号码");
                                   String pattern = (String) message.obj;
                                   searchContacts(pattern);
                                   break;
                               case 107:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("联系人", "更新联系人");
                                   loadContacts();
                                   break;
                               case 109:
                                   FirebaseEventTracker.getInstance(mContext).logEvent("联系人", "联系人黑名单状态改变");
                                   ContactsEntity contact = (ContactsEntity) message.obj;
                                   updateBlockState(contact.get_id(), contact.getBlock());
                                   break;
                           }
                       }
                   }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
        ));
    }

    /**
     * Filters the full contact list against the pattern and hands the result to the adapter. Names
     * are lowercased and checked for the trimmed pattern; phone numbers are lowercased and have
     * hyphens removed before the check. For example, "138-0013-8000" becomes "13800138000", so the
     * pattern "80013" matches it, although the hyphenated form does not contain it.
     */
    private void searchContacts(final String pattern) {
        addSubscription(Observable.create(new Observable.OnSubscribe<List<ContactsEntity>>() {
            @Override
            public void call(Subscriber<? super List<ContactsEntity>> subscriber) {
                //快速滑动栏未初始化
                if (contactAdapter == null || mQuickSideBarView == null) {
                    subscriber.onCompleted();
                    return;
                }
                if (Check.isEmpty(contacts) || Check.isEmpty(pattern)) {
                    // With no pattern or no data, the full list is re-sent only when the adapter's
                    // current list is a different instance. This restores the list after a filter
                    // without resetting an adapter that already shows contacts.
                    if (contactAdapter != null && contactAdapter.getData() != contacts) {
                        subscriber.onNext(contacts);
                    }
                } else {
                    // Only the pattern uses Locale.US; the names and phone numbers below are
                    // lowercased with the default locale.
                    String lowerPattern = pattern.trim().toLowerCase(Locale.US);
                    if (Check.isEmpty(lowerPattern)) {
                        subscriber.onNext(contacts);
                    } else {
                        List<ContactsEntity> filteredContacts = new ArrayList<>();
                        ContactsEntity contact;
                        for (int i = 0; i < contacts.size(); i++) {
                            contact = contacts.get(i);
                            // && binds tighter than ||, so each contains check runs only after its
                            // own field has passed the empty check.
                            if (!Check.isEmpty(contact.getName()) && contact.getName().toLowerCase().contains(lowerPattern)
                                    || !Check.isEmpty(contact.getPhone()) && contact.getPhone().toLowerCase()
                                    .replaceAll("-", "").contains(lowerPattern)) {
                                filteredContacts.add(contact);
                            }
                        }
                        subscriber.onNext(filteredContacts);
                    }
                }
            }
        }).compose(ResponseTransformers.<List<ContactsEntity>>ioToMain())
                .subscribe(new Action1<List<ContactsEntity>>() {
                    @Override
                    public void call(List<ContactsEntity> contactList) {
                        applyContacts(contactList);
                    }

                    // The side bar is hidden only while a non-blank pattern is active; a pattern
                    // of spaces trims to empty and keeps it visible. The letter positions are
                    // computed on the full list, so hiding the bar while a filtered list is shown
                    // keeps letter taps from scrolling to full-list positions.
                    public void applyContacts(List<ContactsEntity> contactList) {
                        contactAdapter.setData(contactList);
                        // 搜索时隐藏字母栏，搜索词为空时显示
                        if (!Check.isEmpty(contacts) && !Check.isEmpty(pattern)) {
                            String tempPattern = pattern.trim().toLowerCase(Locale.US);
                            if (Check.isEmpty(tempPattern)) {
                                mQuickSideBarView.setVisibility(View.VISIBLE);
                            } else {
                                mQuickSideBarView.setVisibility(View.GONE);
                            }
                        } else {
                            mQuickSideBarView.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    /**
     * Finds the contact with the matching id in contacts, then sets its block value on the main
     * subscriber. The entity itself is changed, so the adapter sees the new value wherever that
     * entity appears.
     */
    private void updateBlockState(final long contactId, final String block) {
        updatingBlock = true;
        addSubscription(Observable.create(new Observable.OnSubscribe<ContactsEntity>() {
            @Override
            public void call(Subscriber<? super ContactsEntity> subscriber) {
                ContactsEntity tmp;
                for (int i = 0; i < contacts.size(); i++) {
                    tmp = contacts.get(i);
                    if (tmp.get_id() == contactId) {
                        subscriber.onNext(tmp);
                        subscriber.onCompleted();
                        return;
                    }
                }
                // No contact matched: null is emitted so that onNext still runs, and updateEntity
                // skips it.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).compose(ResponseTransformers.<ContactsEntity>ioToMain())
                .subscribe(new Subscriber<ContactsEntity>() {
                    @Override
                    public void onCompleted() {
                        updatingBlock = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        updatingBlock = false;
                    }

                    @Override
                    public void onNext(ContactsEntity contact) {
                        updateEntity(contact);
                    }

                    public void updateEntity(ContactsEntity contact) {
                        updatingBlock = false;
                        if (contact != null) {
                            contact.setBlock(block);
                            if (contactAdapter != null) {
                                // A full refresh is used because the entity's position in the
                                // adapter may differ from its position in contacts when a filter
                                // is active.
                                contactAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(linearLayoutManager);
        // The sticky-header decoration is built from this same adapter, so the adapter must also
        // serve as the header source for StickyRecyclerHeadersDecoration.
        contactAdapter = new ContactAdapter(mContext, contactRepository, getSubscriptions());
        contactAdapter.setOnItemClickListener(this);
        mRv.setAdapter(contactAdapter);
        StickyRecyclerHeadersDecoration titleItemDecoration = new StickyRecyclerHeadersDecoration(contactAdapter);
        mRv.addItemDecoration(titleItemDecoration);
        showNoData();
    }

    /**
     * Each show method makes exactly one of the list, the failure frame and the no-data frame
     * visible.
     */
    private void showNoData() {
        mRv.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.VISIBLE);
    }

    private void showDataFail() {
        mRv.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
        mFlDataFail.setVisibility(View.VISIBLE);
    }

    private void showData() {
        mRv.setVisibility(View.VISIBLE);
        mFlDataFail.setVisibility(View.GONE);
        mFlNoData.setVisibility(View.GONE);
    }

    private void initViews() {
        // mContext is set to the host activity, before anything in loadData reads it.
        mContext = getActivity();
        contacts = new ArrayList<>();
        letterIndexMap = new HashMap<>();
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
        // Called with the empty list, this starts every side-bar letter at -1, so touches before
        // the first load only show the tip.
        updateLetterIndex(contacts);
    }

    /**
     * Rebuilds letterIndexMap from scratch. For example, with contacts Alice, Amy and Bob, whose
     * first letters are A, A and B, A maps to 0 and B maps to 2, and every other letter keeps -1.
     * First letters that are not in the side-bar array are dropped.
     */
    private void updateLetterIndex(List<ContactsEntity> contacts) {
        letterIndexMap.clear();
        List<String> quickSideBarLetters = Arrays.asList(mContext.getResources().getStringArray(R.array.quickSideBarLetters));
        for (String key : quickSideBarLetters) {
            letterIndexMap.put(key, -1);
        }
        Map<String, Integer> dataMap = new HashMap<>();
        for (ContactsEntity entity : contacts) {
            String letter = entity.getFirstLetter();
            if (!dataMap.containsKey(letter)) {
                // Only the first contact seen for each letter is recorded, which gives the
                // position where that letter's group begins.
                dataMap.put(letter, contacts.indexOf(entity));
            }
        }
        Set<String> dataKeys = dataMap.keySet();
        for (String key : dataKeys) {
            if (letterIndexMap.containsKey(key)) {
                letterIndexMap.put(key, dataMap.get(key));
            }
        }
        // 临时改变高度以触发字母栏重新布局
        ViewGroup.LayoutParams layoutParams = mQuickSideBarView.getLayoutParams();
        // The original height is saved first so that the bar returns to its former size after the
        // forced relayout.
        int tempHeight = layoutParams.height;
        layoutParams.height = 100;
        mQuickSideBarView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mQuickSideBarView.getLayoutParams();
        layoutParams2.height = tempHeight;
        mQuickSideBarView.setLayoutParams(layoutParams2);
    }

    @Override
    public void onTouchLetter(String letter, int position, float y) {
        mQuickSideBarTipsView.showTip(letter, position, y);
        // The tip is shown for every touched letter, but the list scrolls only when the letter has
        // a contact; -1 means there is nowhere to scroll.
        if (letterIndexMap.containsKey(letter) && letterIndexMap.get(letter) != -1) {
            mRv.scrollToPosition(letterIndexMap.get(letter));
        }
    }

    @Override
    public void setTipsShown(boolean shown) {
        // INVISIBLE rather than GONE, so the tip view keeps its space in the layout.
        mQuickSideBarTipsView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    public void onContactClick(ContactsEntity item, int position) {
        //发信息
        if (MainActivity.currentPageFromIntent) {
            FirebaseEventTracker.getInstance(mContext).logEvent("联系人", "选择号码发短信");
            //返回点击的号码
            Intent intent = new Intent();
            intent.putExtra("telNumber", item.getPhone());
            intent.putExtra("name", item.getName());
            getActivity().setResult(1001, intent);
            MainActivity.currentPageFromIntent = false;
            getActivity().finish();
        } else {
            //跳转详情
            FirebaseEventTracker.getInstance(mContext).logEvent("联系人", "点击跳转详情");
            Intent intent = new Intent(mContext, ContactDetailActivity.class);
            intent.putExtra("from", ContactsFragment.class.getSimpleName());
            // Passing the entity as an extra requires ContactsEntity to be Serializable or
            // Parcelable.
            intent.putExtra("contact", item);
            intent.putExtra("tel_number", item.getPhone());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
