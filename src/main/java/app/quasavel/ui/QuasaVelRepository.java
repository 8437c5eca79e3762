/*
 * Reads and writes the blocker's SQLite tables and keeps a SharedPreferences list of blocked
 * numbers in step with the black-name table. Most methods return a cold Observable, so nothing
 * runs until it is subscribed. Every phone lookup first strips "+", "-", spaces and parentheses.
 * Lookups by number usually keep only the digits after the first three and match them anywhere in
 * the stored value with LIKE, so differently prefixed forms of the same number still match.
 * Changes to the black-name table are announced on EventBus, and updateCallLogBlock marks
 * in-memory call-log groups to match.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.greendao.gen.BlackNameEntityDao;
import com.lantevel.quasavel.greendao.gen.BlockRecordEntityDao;
import com.lantevel.quasavel.greendao.gen.RecordEntityDao;
import com.lantevel.quasavel.greendao.gen.SearchPhoneEntityDao;
import com.lantevel.quasavel.greendao.gen.ThemeEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Wraps the greenDAO tables used by the blocker. Methods returning Observable do their database
 * work inside call bodies. findBlockRecords and matchesBlackName instead query directly on the
 * calling thread.
 */
public class QuasaVelRepository {

    /**
     * The helper, master and session are all built in initDaos and kept for the repository's
     * lifetime. Every public DAO comes from this single session, so they share its identity cache.
     */
    private BlockerDaoMaster.UpgradeHelper openHelper;
    private BlockerDaoMaster daoMaster;
    private DaoSession daoSession;
    private Context mContext;

    public BlackNameEntityDao blackNameDao;
    public BlockRecordEntityDao blockRecordDao;
    public RecordEntityDao recordDao;
    public SearchPhoneEntityDao searchPhoneDao;
    public ThemeEntityDao themeDao;

    /**
     * The database is opened right away on the constructor's thread. On first run or after a
     * version change, that includes creating or rebuilding the tables.
     */
    public QuasaVelRepository(Context context) {
        mContext = context;
        initDaos();
    }

    private void initDaos() {
        // A null CursorFactory means SQLite's default cursors.
        openHelper = new BlockerDaoMaster.UpgradeHelper(mContext, "quasavel-db", null);
        daoMaster = new BlockerDaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();

        blackNameDao = daoSession.getBlackNameDao();
        blockRecordDao = daoSession.getBlockRecordDao();
        searchPhoneDao = daoSession.getSearchPhoneDao();
        themeDao = daoSession.getThemeDao();
        recordDao = daoSession.getRecordDao();
    }

    public Observable<Boolean> saveRecord(final RecordEntity r) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> e) {
                // A row with the same key is replaced rather than duplicated. The observable
                // always emits true once the write returns.
                recordDao.insertOrReplace(r);

                e.onNext(true);
                e.onCompleted();
            }
        });
    }

    public Observable<List<RecordEntity>> loadRecords(final ContactsRepository resolver) {
        return Observable.create(new Observable.OnSubscribe<List<RecordEntity>>() {
            @Override
            public void call(Subscriber<? super List<RecordEntity>> e) {
                List<RecordEntity> recordList = null;

                // The table is queried twice, and only the second list is used.
                if (recordDao.queryBuilder().list().size() > 0) {
                    recordList = recordDao.queryBuilder().list();
                    // The query has no ORDER BY, so the list comes back in SQLite's row order and
                    // is then reversed.
                    Collections.reverse(recordList);
                } else {
                    recordList = new ArrayList<RecordEntity>();
                }

                for (int i = 0; i < recordList.size(); i++) {
                    RecordEntity rec = recordList.get(i);
                    // A record with a null or empty contact name gets one from the resolver. The
                    // name is only set on the in-memory entity and is not saved back.
                    if (rec.getContactName() == null || rec.getContactName().equals("")) {
                        String contactName = resolver.getContactName(rec.getTelNumber(), mContext);

                        rec.setContactName(contactName);
                    }
                }

                e.onNext(recordList);
                e.onCompleted();
            }
        });
    }

    public Observable<Boolean> deleteRecord(final long recordStartTime) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                try {
                    // Looks records up by their exact start time.
                    final List<RecordEntity> recordList = recordDao.queryBuilder().where(RecordEntityDao.Properties.recordStartTimeProperty.eq(recordStartTime)).list();
                    // Deletes only when exactly one row matches. When zero or several rows match,
                    // no value is emitted and the observable just completes.
                    if (recordList.size() == 1) {
                        recordDao.delete(recordList.get(0));
                        emitter.onNext(true);
                    }

                    emitter.onCompleted();
                } catch (Exception e) {
                    // The error is reported after any value already emitted, so a subscriber may
                    // see true followed by onError only if the delete itself throws.
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the entity in each map value and emits it after its delete, following the set's
     * iteration order, then completes. The map keys are ignored.
     */
    public Observable<BlockRecordEntity> deleteBlockRecords(final Set<Map.Entry<Long, BlockRecordEntity>> entries) {
        return Observable.create(new Action1() {
            @Override
            public void call(Object o) {
                // The raw Action1 receives the Emitter as an Object, so it has to be cast here.
                deleteEntries((Emitter<BlockRecordEntity>) o);
            }

            public void deleteEntries(Emitter<BlockRecordEntity> emitter) {
                for (Map.Entry<Long, BlockRecordEntity> entry : entries) {
                    // Deletes by the entity's key and emits the entity only after its row is gone.
                    // If a delete throws, the entries after it are neither deleted nor emitted.
                    blockRecordDao.delete(entry.getValue());
                    emitter.onNext(entry.getValue());
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER).compose(ResponseTransformers.ioToIo());
    }

    public Observable<List<BlockRecordEntity>> loadBlockRecords() {
        return Observable.create(new Observable.OnSubscribe<List<BlockRecordEntity>>() {
            @Override
            public void call(Subscriber<? super List<BlockRecordEntity>> emitter) {
                // Returns every block record with no ordering applied.
                final List<BlockRecordEntity> recordList = blockRecordDao.queryBuilder().list();

                emitter.onNext(recordList);
                emitter.onCompleted();
            }
        });
    }

    public List<BlockRecordEntity> findBlockRecords(final String name) {
        // Stripping example: "+1 (555) 123-4567" becomes "15551234567".
        String s = name.replace("+", "").replace("-", "").replace(" ", ""
        ).replace("(", "").replace(")", "");

        // Continuing the example, the first three digits are dropped, leaving "51234567". Input of
        // three characters or fewer is used whole.
        if (s.length() > 3) s = s.substring(3, s.length());

        // Matches the shortened digits anywhere in the stored number. Results are ordered by block
        // time, oldest first, with at most 10 rows.
        return blockRecordDao.queryBuilder().where(BlockRecordEntityDao.Properties.phoneNumberProperty.like("%" + s + "%"
        )).orderAsc(BlockRecordEntityDao.Properties.blockTimeProperty).limit(10).list();
    }


    public Observable<Boolean> addBlackName(final BlackNameEntity entity, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // Saves the numbers before the events are posted, so any listener sees the table
                // already updated.
                saveBlackNameEntries(entity, settings);

                ContactsEntity contact = new ContactsEntity();
                // The event carries the caller's entity. saveBlackNameEntries may have changed its
                // phone to the stripped form, and a ";" list is passed on unsplit.
                contact.set_id(entity.getContactsId());
                contact.setPhone(entity.getPhoneNumber());

                contact.setBlock("1");
                // The first event carries the contact marked as blocked. The second has no payload
                // and is also posted by the remove methods after they change the table.
                EventBus.getInstance().post(new EventMessage(109, contact));
                EventBus.getInstance().post(new EventMessage(136));

                // Always emits true, even when every number was skipped as already blocked.
                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }

    private void saveBlackNameEntries(BlackNameEntity entity, SharedPreferences settings) {
        List<BlackNameEntity> entities = new ArrayList<>();
        // A ";"-separated field becomes one entity per number, all with the same contact id. For
        // example, "111;222" becomes two entities.
        if (entity.getPhoneNumber().contains(";")) {
            String[] numbers = entity.getPhoneNumber().split(";");
            for (int i = 0; i < numbers.length; i++) {
                BlackNameEntity e = new BlackNameEntity();
                e.setContactsId(entity.getContactsId());
                e.setPhoneNumber(numbers[i]);
                entities.add(e);
            }
        } else {
            // A single number reuses the caller's object, so the phone-number change below shows
            // up in the caller's entity too.
            entities.add(entity);
        }

        for (BlackNameEntity blackName : entities) {
            String telNumber = blackName.getPhoneNumber();
            // Skips numbers already matched by matchesBlackName, which drops the first three
            // digits only when a number is longer than five characters.
            if (!matchesBlackName(telNumber)) {
                try {
                    String numbers = telNumber.replace("+", "")
                            .replace("-", "")
                            .replace(" ", "")
                            .replace("(", "")
                            .replace(")", "");
                    // The stripped number is what gets stored and what goes into preferences.
                    blackName.setPhoneNumber(numbers);

                    String shortNumber = numbers;
                    // The same three-digit trim as in findBlockRecords: "15551234567" becomes
                    // "5551234567"... no, it becomes "51234567".
                    if (numbers.length() > 3) shortNumber = numbers.substring(3, numbers.length());
                    // A number is inserted only when no row with the same contact id already
                    // contains the shortened digits. This keeps a contact from gaining duplicate
                    // entries for one number.
                    if (blackNameDao.queryBuilder().where(
                            blackNameDao.queryBuilder().and(BlackNameEntityDao.Properties.contactsIdProperty.eq(blackName.getContactsId()),
                                    BlackNameEntityDao.Properties.phoneNumberProperty.like("%" + shortNumber + "%"))).count() <= 0) {
                        blackNameDao.insertOrReplace(blackName);

                        // Both the stripped number and LocalNumberFormatter.formatNumber's form go
                        // into preferences. The removals below drop both forms the same way, so keep
                        // these pairs in step.
                        PreferenceHelper.addBlockedNumber(settings, blackName.getPhoneNumber());
                        PreferenceHelper.addBlockedNumber(settings, LocalNumberFormatter.formatNumber(mContext, blackName.getPhoneNumber()));
                    }
                } catch (Exception e) {
                    // A failure on one number is logged and swallowed, and the loop goes on with
                    // the rest.
                    e.printStackTrace();
                }
            }
        }
    }


    public Observable<Boolean> addBlackNames(final List<BlackNameEntity> blackNames, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // Each entity is split and saved in turn, and a block event is posted for each
                // one. The no-payload event is posted only once, after the whole list.
                for (BlackNameEntity entity : blackNames) {
                    saveBlackNameEntries(entity, settings);

                    ContactsEntity contact = new ContactsEntity();
                    contact.set_id(entity.getContactsId());
                    contact.setPhone(entity.getPhoneNumber());

                    contact.setBlock("1");
                    EventBus.getInstance().post(new EventMessage(109, contact));
                }
                EventBus.getInstance().post(new EventMessage(136));

                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }


    public Observable<Boolean> addNewBlackNames(final List<BlackNameEntity> blackNames, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // Works like saveBlackNameEntries, but without ";" splitting, without catching
                // errors and without the per-contact event. The caller's entities get their phone
                // numbers stripped in place.
                for (BlackNameEntity entity : blackNames) {
                    String telNumber = entity.getPhoneNumber();
                    if (!matchesBlackName(telNumber)) {
                        String numbers = telNumber.replace("+", "")
                                .replace("-", "")
                                .replace(" ", "")
                                .replace("(", "")
                                .replace(")", "");
                        entity.setPhoneNumber(numbers);

                        String shortNumber = numbers;
                        if (numbers.length() > 3) shortNumber = numbers.substring(3, numbers.length());
                        if (blackNameDao.queryBuilder().where(
                                blackNameDao.queryBuilder().and(BlackNameEntityDao.Properties.contactsIdProperty.eq(entity.getContactsId()),
                                        BlackNameEntityDao.Properties.phoneNumberProperty.like("%" + shortNumber + "%"))).count() <= 0) {
                            blackNameDao.insertOrReplace(entity);

                            PreferenceHelper.addBlockedNumber(settings, entity.getPhoneNumber());
                            PreferenceHelper.addBlockedNumber(settings, LocalNumberFormatter.formatNumber(mContext, entity.getPhoneNumber()));
                        }
                    }
                }
                EventBus.getInstance().post(new EventMessage(136));
                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }


    /**
     * Deletes exactly this entity by key and removes both preference forms of its stored number.
     * Emits true, or false when the delete throws.
     */
    public Observable<Boolean> removeBlackName(final BlackNameEntity entity, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                try {
                    // Removes the preference forms only after the delete succeeds. If the delete
                    // throws, preferences and the table are left as they were.
                    blackNameDao.delete(entity);

                    PreferenceHelper.removeBlockedNumber(settings, entity.getPhoneNumber());
                    PreferenceHelper.removeBlockedNumber(settings, LocalNumberFormatter.formatNumber(mContext, entity.getPhoneNumber()));

                    EventBus.getInstance().post(new EventMessage(136));

                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }

                emitter.onCompleted();
            }
        });
    }

    /**
     * whereOr removes every entry of the same contact (a real one, id >= 0), plus any entry whose number
     * contains the digits after the first three.
     */
    public Observable<Boolean> removeBlackNameAndMatches(final BlackNameEntity entity, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                String telNumber = entity.getPhoneNumber();
                try {
                    String number = telNumber.replace("+", "")
                            .replace("-", "")
                            .replace(" ", "")
                            .replace("(", "")
                            .replace(")", "");

                    String shortNumber = number;
                    if (number.length() > 3) shortNumber = number.substring(3, number.length());


                    // The contact-id branch requires id >= 0, so entries with a negative contact
                    // id are removed only through the number match.
                    final List<BlackNameEntity> blackNameEntities = blackNameDao.queryBuilder().whereOr(blackNameDao.queryBuilder().and(BlackNameEntityDao.Properties.contactsIdProperty.eq(entity.getContactsId()), BlackNameEntityDao.Properties.contactsIdProperty.ge(0)),
                            BlackNameEntityDao.Properties.phoneNumberProperty.like("%" + shortNumber + "%")).list();

                    // The rows are deleted in one transaction. Their stored numbers, not the
                    // caller's, are then removed from preferences.
                    blackNameDao.deleteInTx(blackNameEntities);
                    for (BlackNameEntity e : blackNameEntities) {
                        PreferenceHelper.removeBlockedNumber(settings, e.getPhoneNumber());
                        PreferenceHelper.removeBlockedNumber(settings, LocalNumberFormatter.formatNumber(mContext, e.getPhoneNumber()));
                    }

                    EventBus.getInstance().post(new EventMessage(136));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Emits true even when the catch block ran, so a failed delete looks the same as a
                // successful one.
                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }

    public Observable<Boolean> removeBlackNamesForContact(final long contactId, final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                try {
                    // Removes every row for this contact id, whatever its number.
                    final List<BlackNameEntity> blackNameEntities = blackNameDao.queryBuilder().where(BlackNameEntityDao.Properties.contactsIdProperty.eq(contactId)).list();

                    blackNameDao.deleteInTx(blackNameEntities);
                    for (BlackNameEntity e : blackNameEntities) {
                        PreferenceHelper.removeBlockedNumber(settings, e.getPhoneNumber());
                        PreferenceHelper.removeBlockedNumber(settings, LocalNumberFormatter.formatNumber(mContext, e.getPhoneNumber()));
                    }

                    EventBus.getInstance().post(new EventMessage(136));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Like removeBlackNameAndMatches, this emits true whether or not the block above
                // threw.
                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }


    public Observable<List<BlackNameEntity>> loadBlackNames() {
        return Observable.create(new Observable.OnSubscribe<List<BlackNameEntity>>() {
            @Override
            public void call(Subscriber<? super List<BlackNameEntity>> emitter) {
                // Returns every black-name row, with no ordering and no filtering.
                final List<BlackNameEntity> blackNameEntities = blackNameDao.queryBuilder().list();
                emitter.onNext(blackNameEntities);
                emitter.onCompleted();
            }
        });
    }

    /**
     * Only adds to preferences, never removes, so preference entries with no matching row are left
     * as they are. Only non-empty numbers passing PhoneUtils.isPhoneNumber are copied, and only in
     * stored form, without LocalNumberFormatter.formatNumber's form. A failure emits false rather
     * than an error.
     */
    public Observable<Boolean> syncBlackNamesToPrefs(final SharedPreferences settings) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                try {
                    final List<BlackNameEntity> blackNameEntities = blackNameDao.queryBuilder().list();
                    for (BlackNameEntity entity : blackNameEntities) {
                        // Skips null or empty numbers and any number PhoneUtils.isPhoneNumber
                        // rejects.
                        if (entity.getPhoneNumber() != null && !entity.getPhoneNumber().equals("") && PhoneUtils.isPhoneNumber(entity.getPhoneNumber())) {
                            PreferenceHelper.addBlockedNumber(settings, entity.getPhoneNumber());
                        }
                    }

                    emitter.onNext(true);
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onNext(false);
                    emitter.onCompleted();
                    e.printStackTrace();
                }
            }
        });
    }

    public Observable<List<BlackNameEntity>> findBlackNames(final String name) {
        return Observable.create(new Observable.OnSubscribe<List<BlackNameEntity>>() {
            @Override
            public void call(Subscriber<? super List<BlackNameEntity>> emitter) {
                // The same stripping and three-digit trim as findBlockRecords.
                String s = name.replace("+", "").replace("-", "").replace(" ", ""
                ).replace("(", "").replace(")", "");
                if (s.length() > 3) s = s.substring(3, s.length());
                if (s.isEmpty()) { // a hidden number matches no entry (LIKE '%%' would match all)
                    emitter.onNext(new ArrayList<BlackNameEntity>());
                    emitter.onCompleted();
                    return;
                }

                // May return several rows, including rows that belong to different contacts.
                final List<BlackNameEntity> blackNameEntities = blackNameDao.queryBuilder().where(BlackNameEntityDao.Properties.phoneNumberProperty.like("%" + s + "%"
                )).list();

                emitter.onNext(blackNameEntities);
                emitter.onCompleted();
            }
        });
    }

    public Observable<Boolean> isBlackListed(final String name) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // The lookup runs when the observable is subscribed. Calling matchesBlackName
                // directly runs it at once on the caller's thread.
                boolean exist = matchesBlackName(name);

                emitter.onNext(exist);
                emitter.onCompleted();
            }
        });
    }

    public boolean matchesBlackName(String telNumber) {
        telNumber = telNumber.replace("+", ""
        ).replace("-", ""
        ).replace(" ", ""
        ).replace("(", "").replace(")", "");

        String numbers = telNumber;
        // Unlike the other lookups, the first three digits are dropped only for numbers longer
        // than five characters. For example, "12345" is matched whole, while "123456" is matched
        // as "456".
        if (telNumber.length() > 5) numbers = telNumber.substring(3, telNumber.length());
        long count = blackNameDao.queryBuilder().where(
                BlackNameEntityDao.Properties.phoneNumberProperty.like("%" + numbers + "%")
        ).count();
        // Any row whose number contains the digits counts as a match, whichever contact it belongs
        // to.
        return count > 0;
    }

    public Observable<Boolean> saveSearchPhone(final SearchPhoneEntity searchPhone) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // The number is stripped but not shortened before saving. The caller's entity is
                // changed in place.
                String s = searchPhone.getTel_number().replace("+", "").replace("-", "").replace(" ", ""
                ).replace("(", "").replace(")", "");
                searchPhone.setTel_number(s);

                searchPhoneDao.insertOrReplace(searchPhone);

                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }

    public Observable<SearchPhoneEntity> loadSearchPhone(final String telNumber) {
        // Stripping happens when the observable is created, on the caller's thread. Only the query
        // is deferred to subscription.
        final String tNumber = telNumber.replace("+", ""
        ).replace("-", "").replace(" ", ""
        ).replace("(", "").replace(")", "");

        return Observable.create(new Observable.OnSubscribe<SearchPhoneEntity>() {
            @Override
            public void call(Subscriber<? super SearchPhoneEntity> emitter) {
                SearchPhoneEntity searchPhone = null;
                try {
                    // Unlike findSearchPhones, the full stripped number is matched, with no digits
                    // dropped.
                    final List<SearchPhoneEntity> searchPhones = searchPhoneDao.queryBuilder().where(
                            SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + tNumber + "%")
                    ).list();

                    // Only the first matching row is used. An empty result makes get(0) throw,
                    // which goes to the catch block.
                    searchPhone = searchPhones.get(0);
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }

                emitter.onNext(searchPhone);
                emitter.onCompleted();
            }
        });
    }


    public Observable<Boolean> clearSearchTags(final String number) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // Stripping removes spaces but keeps ";", so a list like "111; 222" splits cleanly
                // into "111" and "222".
                String telNumber = number.replace("+", ""
                ).replace("-", "").replace(" ", ""
                ).replace("(", "").replace(")", "");

                if (telNumber.contains(";")) {
                    String[] numbers = telNumber.split(";");
                    for (int i = 0; i < numbers.length; i++) {
                        try {
                            // Each number is matched whole, not shortened, and every row
                            // containing it is cleared.
                            List<SearchPhoneEntity> searchPhones = searchPhoneDao.queryBuilder().where(
                                    SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + numbers[i] + "%")
                            ).list();

                            if (searchPhones.size() > 0) {
                                for (int j = 0; j < searchPhones.size(); j++) {
                                    SearchPhoneEntity entity = searchPhones.get(j);
                                    // The tag is set to the empty string rather than null, and the
                                    // update writes the change back to the row.
                                    entity.setTag("");

                                    searchPhoneDao.update(entity);
                                }
                            }
                        } catch (Exception e) {
                            emitter.onError(e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        List<SearchPhoneEntity> searchPhones = searchPhoneDao.queryBuilder().where(
                                SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + telNumber + "%")
                        ).list();

                        // The single-number path does the same as one pass of the loop above.
                        if (searchPhones.size() > 0) {
                            for (int j = 0; j < searchPhones.size(); j++) {
                                SearchPhoneEntity entity = searchPhones.get(j);
                                entity.setTag("");

                                searchPhoneDao.update(entity);
                            }
                        }

                    } catch (Exception e) {
                        emitter.onError(e);
                        e.printStackTrace();
                    }
                }

                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }

    public Observable<List<SearchPhoneEntity>> findSearchPhones(final String name) {
        return Observable.create(new Observable.OnSubscribe<List<SearchPhoneEntity>>() {
            @Override
            public void call(Subscriber<? super List<SearchPhoneEntity>> emitter) {
                String finalNumbers = name.replace("+", ""
                ).replace("-", ""
                ).replace(" ", ""
                ).replace("(", "").replace(")", "");

                String numbers = finalNumbers;
                if (numbers.length() > 3) numbers = finalNumbers.substring(3, finalNumbers.length());
                final List<SearchPhoneEntity> searchPhones = searchPhoneDao.queryBuilder().where(
                        SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + numbers + "%")
                ).list();

                emitter.onNext(searchPhones);
                emitter.onCompleted();
            }
        });
    }

    public Observable<List<SearchPhoneEntity>> searchPhones(final String name) {
        return Observable.create(new Observable.OnSubscribe<List<SearchPhoneEntity>>() {
            @Override
            public void call(Subscriber<? super List<SearchPhoneEntity>> emitter) {
                try {
                    String finalNumbers = name.replace("+", ""
                    ).replace("-", ""
                    ).replace(" ", ""
                    ).replace("(", "").replace(")", "");

                    List<SearchPhoneEntity> searchPhones = new ArrayList<>();

                    QueryBuilder builder = searchPhoneDao.queryBuilder();
                    // Each ";"-separated number is shortened and queried on its own, and all
                    // results are gathered into one list.
                    if (finalNumbers.contains(";")) {
                        String[] numbers = finalNumbers.split(";");
                        for (int i = 0; i < numbers.length; i++) {
                            if (numbers[i].length() > 3)
                                numbers[i] = numbers[i].substring(3, numbers[i].length());

                            // a fresh builder per number, so conditions don't pile up
                            searchPhones.addAll(searchPhoneDao.queryBuilder().where(SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + numbers[i] + "%")
                            ).list());
                        }
                    } else {
                        String numbers = finalNumbers;
                        if (numbers.length() > 3)
                            numbers = finalNumbers.substring(3, finalNumbers.length());

                        // The builder created above is used only on this single-number path.
                        searchPhones.addAll(builder.where(SearchPhoneEntityDao.Properties.telNumberProperty.like("%" + numbers + "%")
                        ).list());
                    }

                    // When a row matches more than one number in a ";" list, it appears once for
                    // each match, since addAll does not remove duplicates.
                    emitter.onNext(searchPhones);
                    emitter.onCompleted();
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        });
    }


    public Observable<Boolean> updateCallLogBlock(final long contactId, final String number, final String block, final List<CallLogEntity> groups) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                // A null list changes nothing, and the observable still emits true.
                if (groups != null) {
                    Iterator iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        CallLogEntity groupEntity = (CallLogEntity) iterator.next();
                        // Only groups with view type 0 are considered. A group is updated when its
                        // contact id matches or its number contains the given string. The change
                        // is made to the in-memory objects only; nothing is written to the
                        // database.
                        if (groupEntity.getViewType() == 0) {
                            if (contactId == groupEntity.getContactId() || groupEntity.getNumber().contains(number)) {
                                groupEntity.setBlock(block);
                            }
                        }
                    }
                }
                emitter.onNext(true);
                emitter.onCompleted();
            }
        });
    }

    public Observable<List<ThemeEntity>> loadThemes() {
        return Observable.create(new Observable.OnSubscribe<List<ThemeEntity>>() {
            @Override
            public void call(Subscriber<? super List<ThemeEntity>> emitter) {
                try {
                    final QueryBuilder<ThemeEntity> queryBuilder = themeDao.queryBuilder();
                    // The list includes the K_0 theme seeded when the tables were created.
                    final List<ThemeEntity> themeEntities = queryBuilder.list();

                    emitter.onNext(themeEntities);
                    emitter.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Inserts only when no row has this theme id. The emitted value is the row id that
     * insertOrReplace returns; a stored theme id emits nothing and just completes.
     */
    public Observable<Long> saveTheme(final ThemeEntity theme) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> emitter) {
                try {
                    // Looks up by theme id, not by row key.
                    List<ThemeEntity> themeEntities = themeDao.queryBuilder().where(ThemeEntityDao.Properties.themeId.eq(theme.getThemeId())).list();
                    if (themeEntities.size() <= 0) {
                        long id = themeDao.insertOrReplace(theme);

                        emitter.onNext(id);
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }
    
}
