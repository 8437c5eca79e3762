/*
 * RecentsFragment variant that keeps only one call-log query running at a time. loadCallLogs
 * returns at once while the loading flag is set. The flag is cleared when the query completes or
 * fails, so the next call can start a new query.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.ui.fragment.RecentsFragment;
import com.litesuits.common.assist.Check;

import java.util.List;

import rx.Subscriber;

/**
 * 继承自 @link{RecentsFragment}
 * 解决重复刷新问题
 */

public class RecentsLoadingFragment extends RecentsFragment {
    /**
     * Set before subscribing and cleared only in onCompleted or onError.
     */
    private boolean loading = false;


    @Override
    protected void loadCallLogs() {
        if (!loading) {
            loading = true;
            addSubscription(callLogRepository.queryCallLogs(contactManager, 3).compose(ResponseTransformers.ioToMain()).subscribe(new Subscriber<List<CallLogEntity>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (adapter != null) {
                        // The shown list is cleared as the query starts, so the new results
                        // replace the old rows instead of adding to them.
                        adapter.clearCallLogs();

                    }
                }

                @Override
                public void onCompleted() {
                    // The no-data view appears only if callLogs is still empty after all
                    // emissions.
                    if (Check.isEmpty(callLogs)) {
                        showNoData();
                    }
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {

                    // A failed query shows the failure view and frees the flag so a later call can
                    // retry.
                    showDataFail();
                    loading = false;


                }

                @Override
                public void onNext(List<CallLogEntity> callLogEntities) {

                    handleCallLogs(callLogEntities);

                }

                public void handleCallLogs(List<CallLogEntity> list) {
                    displayCallLogs(list);

                }
            }));
        }
    }
}
