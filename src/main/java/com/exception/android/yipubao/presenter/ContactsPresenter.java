/*
 * Loads contacts on one background thread and runs keyword searches on another, with the static
 * model doing the work. Results come back to the view as QueryContactsEvent on the main thread.
 * Searching is ignored until the first such event has arrived, because that event is what marks
 * the data as loaded.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.yipubao.event.QueryContactsEvent;
import com.exception.android.yipubao.model.IContactsModel;
import com.exception.android.yipubao.model.impl.ContactsModel;
import com.exception.android.yipubao.view.IView;

import de.greenrobot.event.EventBus;

public class ContactsPresenter implements Presenter {

    private IView view;

    private static IContactsModel model;
    private boolean isLoaded = false;
    private Thread loadDataThread;
    private Thread searchThread;

    public ContactsPresenter(IView view) {
        this.view = view;
        model = new ContactsModel();
        EventBus.getDefault().register(this);
    }

    @Override
    public void setView() {

    }

    public void getData() {
        loadDataThread = new LoadDataThread();
        loadDataThread.start();
    }

    /**
     * Before any QueryContactsEvent has been received, this call does nothing and the keyword is
     * not kept for later.
     */
    public void search(String kw) {
        if (isLoaded) {
            searchThread = new SearchThread(kw);
            searchThread.start();
        }
    }

    public void onEventMainThread(QueryContactsEvent event) {
        view.setView(event.getContactsList());
        isLoaded = true;
    }

    private void onStop() {

    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The nested thread classes are static, so they reach the model through the static field
     * rather than through an outer instance.
     */
    static class LoadDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            model.getData();
        }
    }

    static class SearchThread extends Thread {

        private String kw;

        SearchThread(String kw) {
            this.kw = kw;
        }

        @Override
        public void run() {
            super.run();
            // The search result is posted as the same event type as the initial load, so
            // onEventMainThread handles both in the same way.
            EventBus.getDefault().post(new QueryContactsEvent(model.getList(kw)));
        }
    }
}
