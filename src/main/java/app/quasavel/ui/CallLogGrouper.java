/*
 * Collapses a call log into one row per contact per month-and-day and streams the rows to a
 * subscriber in chunks, with an ad placeholder row mixed in. A first pass builds an
 * insertion-ordered map from a key (the name, or the number when the name is empty, followed by
 * the MM-dd date) to its call count. A second pass takes the first log with each key, stores the
 * count on it and adds it to the output. The work runs inside Observable.create, so it happens on
 * the subscribing thread, once per subscription.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.CallLogEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
// 按天+姓名或号码将通话记录分组
public class CallLogGrouper {
    /**
     * The pattern has no year, so calls on the same month and day of different years fall into one
     * group.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    public static Observable<List<CallLogEntity>> groupCallLogs(final List<CallLogEntity> callLogs) {
        return Observable.create(new Observable.OnSubscribe<List<CallLogEntity>>() {
            @Override
            public void call(Subscriber<? super List<CallLogEntity>> subscriber) {
                // LinkedHashMap keeps keys in the order their first log appears, which fixes the
                // output order; logs Ann 03-05, Bob 03-05, Ann 03-05 give Ann03-05=2 then
                // Bob03-05=1.
                final Map<String, Integer> callLogCountMap = new LinkedHashMap<>();
                List<CallLogEntity> resultList = new ArrayList<>();
                // 计算每天每个号码或姓名打了几次电话
                String format1 = "";
                String format2 = "";
                for (int i = 0; i < callLogs.size(); i++) {
                    try {
                        format1 = dateFormat.format(new Date(callLogs.get(i).getDate()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!callLogs.get(i).getName().equals("")) {// 判断 Name 不为空
                        // A key already in the map was fully counted when its first log was seen,
                        // so later logs with it are skipped; counting looks only forward from i,
                        // making the pass quadratic in the list size.
                        if (!callLogCountMap.containsKey(callLogs.get(i).getName() + format1)) {// 是第一次进行分组
                            int countPlus = 1;
                            for (int j = i + 1; j < callLogs.size(); j++) {
                                try {
                                    format2 = dateFormat.format(new Date(callLogs.get(j).getDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ((callLogs.get(i).getName() + format1).equals(callLogs.get(j).getName() + format2)) {
                                    countPlus++;
                                }
                            }
                            if (!callLogCountMap.containsKey(callLogs.get(i).getName() + format1)) {
                                callLogCountMap.put(callLogs.get(i).getName() + format1, countPlus);
                            }
                        }
                    } else {// 判断 Name 为空
                        if (!callLogCountMap.containsKey(callLogs.get(i).getNumber() + format1)) {// 是第一次进行分组
                            int countPlus = 1;
                            for (int j = i + 1; j < callLogs.size(); j++) {
                                try {
                                    format2 = dateFormat.format(new Date(callLogs.get(j).getDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ((callLogs.get(i).getNumber() + format1).equals(callLogs.get(j).getNumber() + format2)) {
                                    countPlus++;
                                }
                            }
                            if (!callLogCountMap.containsKey(callLogs.get(i).getNumber() + format1)) {
                                callLogCountMap.put(callLogs.get(i).getNumber() + format1, countPlus);
                            }
                        }
                    }
                }

                // 分组显示（返回的不是 List<List<CallLogEntity>>，而是返回一个 List）
                int j = 1;
                for (Map.Entry<String, Integer> entry1 : callLogCountMap.entrySet()) {
                    for (int i = 0; i < callLogs.size(); i++) {
                        try {
                            format1 = dateFormat.format(new Date(callLogs.get(i).getDate()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!callLogs.get(i).getName().equals("")) {
                            if (entry1.getKey().equals(callLogs.get(i).getName() + format1)) {
                                // This mutates the caller's entity and breaks after the first
                                // match, so each group is shown by its earliest log in list order.
                                callLogs.get(i).setCallLogCount(String.valueOf(entry1.getValue()));
                                resultList.add(callLogs.get(i));
                                break;
                            }
                        } else {
                            if (entry1.getKey().equals(callLogs.get(i).getNumber() + format1)) {
                                callLogs.get(i).setCallLogCount(String.valueOf(entry1.getValue()));
                                resultList.add(callLogs.get(i));
                                break;
                            }
                        }
                    }
                    // 每显示 10 条就插入一个广告条
                    if (j == 4 || (j - 4) % 10 == 0) {
                        CallLogEntity callLogEntity = new CallLogEntity();
                        callLogEntity.setViewType(1);
                        callLogEntity.set_id("9999");
                        resultList.add(callLogEntity);
                    }
                    j++;
                    // Trace: groups 1 to 3 give sizes 1 to 3, group 4 plus the placeholder gives
                    // 5, and group 9 reaches 10, so the first chunk holds 9 rows and one
                    // placeholder before a new list starts.
                    if (resultList.size() % 10 == 0) {// 每完成一次10个，就推送到UI上显示
                        subscriber.onNext(resultList);
                        resultList = new ArrayList<>();
                    }
                }
                // Emits the remainder, which is an empty list when the last chunk was just emitted
                // or there were no logs.
                subscriber.onNext(resultList);
                subscriber.onCompleted();
            }
        });
    }
}
